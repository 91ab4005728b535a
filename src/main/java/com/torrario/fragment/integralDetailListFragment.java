/*
 * Shows a list of point records that can be refreshed by pulling down, with an edit mode for
 * checking records and deleting them. The list loads lazily when the fragment is both prepared and
 * visible, and it loads again on each pull-down; each load passes the action string and the shared
 * integralList to the presenter. editOrComplete and allCheckedOrCancel set flags on every loaded
 * item and then redraw. deleteIntegralDetail sends the checked items to the presenter, and removes
 * them from the list only after the presenter reports success.
 */
package com.torrario.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.entity.IntegralDetalListItem;
import com.torrario.fragment.base.BasePullToRefreshListViewFragment;
import com.torrario.mvp.presenter.WelfarePresenter;
import com.torrario.mvp.view.IIntegralDetailListView;
import com.torrario.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分详细列表
 */
public class integralDetailListFragment extends BasePullToRefreshListViewFragment implements IIntegralDetailListView {
	// 积分列表项的高度(dp)
	private final int NEWS_LIST_ITEM_HEIGHT = 70;
	/**
	 * Read from the fragment arguments and passed unchanged to every list request.
	 */
	private String action;
	// present
	private WelfarePresenter presenter;
	// 积分列表
	private List<IntegralDetalListItem> integralList = new ArrayList<IntegralDetalListItem>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
    @Override
    public void onResume() {
    	super.onResume();

    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
	private void init() {
		initData();
	}
	private void initData() {
		// The fragment must be created with an arguments bundle, otherwise getArguments returns
		// null and this call throws.
		action = getArguments().getString("action");
		presenter = new WelfarePresenter(getActivity());
		// The adapter is built here and assigned to mAdapter, which the later methods use to
		// redraw after changing integralList.
		mAdapter = new BaseAdapter() {
			@SuppressLint("ResourceAsColor")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.integral_detail_list_item, null);
					viewHolder.parentLL = (LinearLayout)convertView.findViewById(R.id.integral_detail_list_item_parent);
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)viewHolder.parentLL.getLayoutParams();
					// Each row is fixed at NEWS_LIST_ITEM_HEIGHT dp, converted to pixels, and
					// applied back to the parent layout.
					linearParams.height = DensityUtils.dp2px(getActivity(), NEWS_LIST_ITEM_HEIGHT);
					viewHolder.parentLL.setLayoutParams(linearParams);
					viewHolder.timeTV = (TextView)convertView.findViewById(R.id.integral_detail_list_item_time);
					viewHolder.instructionTV = (TextView)convertView.findViewById(R.id.integral_detail_list_item_instruction);
					viewHolder.integralTV = (TextView)convertView.findViewById(R.id.integral_detail_list_item_integral);
					viewHolder.checkbox = (ImageView)convertView.findViewById(R.id.integral_detail_list_item_checkbox);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder)convertView.getTag();
				}
				final IntegralDetalListItem item = integralList.get(position);  
				viewHolder.timeTV.setText(item.getTime());
				viewHolder.instructionTV.setText(item.getInstruction());
				// Any points text containing "+" is shown green; anything else is grey.
				if(item.getIntegral().contains("+")){
					viewHolder.integralTV.setTextColor(getResources().getColor(R.color.color_2ad132));
				}else{
					viewHolder.integralTV.setTextColor(getResources().getColor(R.color.color_999999));
				}
				// isChecked is captured when the row is bound. The click sets the opposite value
				// and redraws, so the next bind captures the new state.
				final boolean isChecked = item.getIsChecked();
				if (isChecked){
					viewHolder.checkbox.setImageResource(R.drawable.checked); 
				}else{
					viewHolder.checkbox.setImageResource(R.drawable.not_checked); 
				}
				boolean isEdit = item.getIsEdit();
				// The checkbox is only visible while the item's edit flag is set, and that flag is
				// set for all items together by editOrComplete.
				if(isEdit){
					viewHolder.checkbox.setVisibility(View.VISIBLE);
				}else{
					viewHolder.checkbox.setVisibility(View.GONE);
				}
				viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
					@Override 
					public void onClick(View v) {
						item.setIsChecked(!isChecked);
						notifyDataSetChanged();
					}
				});
				viewHolder.integralTV.setText(item.getIntegral());
				return convertView;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				return integralList.size();
			}
			class ViewHolder {
				LinearLayout parentLL;
				TextView timeTV;
				TextView instructionTV;
				TextView integralTV;
				ImageView checkbox;
			}
		};
		refreshListView.setAdapter(mAdapter);

	}
	/**
	 * 懒加载积分列表
	 */
	@Override
	protected void lazyLoad() {
		// Skips the request until both flags from the base fragment are set; the base class is
		// expected to call this again when they change.
		if (!isPrepared || !isVisible) {
			return;
		}
		presenter.getIntegralDetailList(action, integralList, this);
	}
	//切换所有列表项的编辑状态
	public void editOrComplete(final boolean isEdit) {
		// Only items already in integralList are changed; a single notify after the loop redraws
		// all rows.
		for (int i = 0; i < integralList.size(); i++) {
			IntegralDetalListItem item = integralList.get(i);
			item.setIsEdit(isEdit);
		}
		mAdapter.notifyDataSetChanged();
	}
	//全选或取消全选
	public void allCheckedOrCancel(boolean isChecked) {
		for (int i = 0; i < integralList.size(); i++) {
			IntegralDetalListItem item = integralList.get(i);
			item.setIsChecked(isChecked);
		}
		mAdapter.notifyDataSetChanged();
	}
	//删除选中的积分明细
	public void deleteIntegralDetail(){
		// Checked items are collected into a separate list, so integralList stays unchanged until
		// deletion succeeds.
		List<IntegralDetalListItem> delIntegralDetailList = new ArrayList<IntegralDetalListItem>();
		for (int i = 0; i < integralList.size(); i++) {
			IntegralDetalListItem item = integralList.get(i);
			if(item.getIsChecked()){
				delIntegralDetailList.add(integralList.get(i));
			}
		}
		// Nothing is sent when no item is checked.
		if(delIntegralDetailList.size()>0){
			presenter.delIntegralDetailList(delIntegralDetailList, this);
		}
	}
	
	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.fragment_integral_detail_list);
	}

	@Override
	protected void onPullDownToRefreshCallback() {
		presenter.getIntegralDetailList(action, integralList, this);
	}

	@Override
	protected void onPullUpToRefreshCallback() {

	}

	@Override
	protected void onItemClickCallback(int position) {
	
	}

	@Override
	public void onGetIntegralDetailListSucceed() {
		mAdapter.notifyDataSetChanged();
		refreshComplete(true);
	}

	@Override
	public void onGetIntegralDetailListFail(String failStr) {
		requestFail(failStr);
		// Failure ends the refresh with false, while success at refreshComplete(true) passes true.
		refreshComplete(false);
	}

	@Override
	public void onDelIntegralDetailSucceed(List<IntegralDetalListItem> delIntegralDetailList) {
		// removeAll drops every element of integralList that equals an element of the list
		// returned by the presenter.
		integralList.removeAll(delIntegralDetailList);
		mAdapter.notifyDataSetChanged();
		closeWaitingDialog();
	}
	@Override
	public void onDelIntegralDetailFail(String failStr) {
		requestFail(failStr);
	}
}
