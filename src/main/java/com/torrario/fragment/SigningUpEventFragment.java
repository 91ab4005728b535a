/*
 * Lists events that are open for sign-up in the base class's pull-to-refresh list, starting from
 * the "signingUpEventList" argument. Pull-down and pull-up gestures are handed to the callback
 * registered by the host, which then calls notifyListView to redraw the rows and end the refresh
 * indicator. Each row shows the title, the remaining places or a "full" message, and an expiry
 * date with its numbers coloured orange through text spans. Tapping a row opens the event's detail
 * screen with its id and title.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.SigningUpEventDetailActivity;
import com.torrario.entity.EventListViewItem;
import com.torrario.fragment.base.BaseEventFragment;
import com.torrario.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.zenvero.library.utils.LogUtil;

public class SigningUpEventFragment extends BaseEventFragment {
	/**
	 * This empty list is replaced by the argument list in initData.
	 */
	private List<EventListViewItem> signingUpEventList = new ArrayList<EventListViewItem>();

	private OnSigningUpEventFragmentCallback callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {

	}

	private void setListener() {

	}

	public void notifyListView() {
		LogUtil.e("signingUpEventList:"+signingUpEventList.size());
		// mAdapter is only assigned in initData; if it is not built yet, the notify is skipped but
		// the refresh is still ended.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		refreshComplete(true);
	}

	private void initData() {
		signingUpEventList = (List<EventListViewItem>) getArguments()
				.getSerializable("signingUpEventList");
		
		mAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View v, ViewGroup vGoup) {
				ViewHolder vh;
				if (v == null) {
					v = LayoutInflater.from(getActivity()).inflate(
							R.layout.event_list_item, null);
					vh = new ViewHolder();
					vh.titleTV = (TextView) v
							.findViewById(R.id.event_list_item_title_tv);
					vh.countTV = (TextView) v
							.findViewById(R.id.event_list_item_count_tv);
					vh.dateTV = (TextView) v
							.findViewById(R.id.event_list_item_date);
					vh.imgIV = (ImageView) v
							.findViewById(R.id.events_list_item_img_iv);
					v.setTag(vh);
				} else {
					vh = (ViewHolder) v.getTag();
				}

				EventListViewItem itemt = signingUpEventList.get(position);
				vh.titleTV.setText(itemt.getTitle());
				// A count of "0" shows the full message; any other value is put into the remaining
				// string.
				if (!itemt.getCount().equals("0")) {
					vh.countTV.setText(getString(R.string.remaining,
							itemt.getCount()));

					SpannableStringBuilder stylebt = new SpannableStringBuilder(
							vh.countTV.getText().toString());
					int bl = vh.countTV.getText().toString().length();
					ForegroundColorSpan fco = new ForegroundColorSpan(Color
							.rgb(255, 123, 42));
					// Colours from index 2 up to the last character, leaving the first two and
					// final characters plain. For example, a text of length 8 colours indices 2 to
					// 6. The formatted text must be at least three characters long.
					stylebt.setSpan(fco, 2, bl - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					vh.countTV.setText(stylebt);
				} else {
					vh.countTV.setText(R.string.registration_number_is_full);
				}
				
				String dateStr = itemt.getDate();
				String expirationDate = "";
				// The check is made on getDate(), but the coloured text is built from
				// getStartTime(). If that text lacks 月 or 日, it is shown without colour.
				if (dateStr.contains("月") && dateStr.contains("日")) {
					expirationDate = getString(
							R.string.event_expiration_date,
							itemt.getStartTime());
					
					SpannableStringBuilder stylebt = new SpannableStringBuilder(
							expirationDate);
					ForegroundColorSpan fco = new ForegroundColorSpan(Color
							.rgb(255, 123, 42));
					if (expirationDate.contains("月") && expirationDate.contains("日")) {
					// Colours the text between index 4 and "月", and between "月" and the last "日".
					// For a text made of four characters then "12月25日", this colours "12" and
					// "25".
					stylebt.setSpan(fco, 4, expirationDate.indexOf("月"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					ForegroundColorSpan fco3 = new ForegroundColorSpan(Color
							.rgb(255, 123, 42));
					stylebt.setSpan(fco3, expirationDate.indexOf("月") + 1, expirationDate.lastIndexOf("日"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);			
					}
					
					vh.dateTV.setText(stylebt);
				} else {
					// When getDate lacks either character, the date view is set to an empty
					// string.
					vh.dateTV.setText(expirationDate);
				}
				
				ImageLoaderUtil.loadImg(getActivity(), itemt
						.getImgUrl(), R.drawable.loading_square_jiazai,
						vh.imgIV);
				return v;
			}

			@Override
			public long getItemId(int p) {
				return 0;
			}

			@Override
			public Object getItem(int p) {
				return null;
			}

			@Override
			public int getCount() {
				return signingUpEventList.size();
			}

			class ViewHolder {
				TextView titleTV, dateTV, countTV;
				ImageView imgIV;
			}
		};

		refreshListView.setAdapter(mAdapter);
	}

	public void setOnSigningUpEventFragmentCallback(
			OnSigningUpEventFragmentCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPullDownToRefreshCallback() {
		// setOnSigningUpEventFragmentCallback must be called before any refresh gesture, because
		// callback is used without a null check.
		callback.onPullDownToRefreshSigningUpEventCallback();
	}

	@Override
	protected void onPullUpToRefreshCallback() {
		callback.onPullUpToRefreshSigningUpEvenCallback();
	}

	public interface OnSigningUpEventFragmentCallback {
		public void onPullDownToRefreshSigningUpEventCallback();

		public void onPullUpToRefreshSigningUpEvenCallback();
	}

	@Override
	protected void onItemClickCallback(int position) {
		Intent intent = new Intent(getActivity(),
				SigningUpEventDetailActivity.class);
		
		// position is offset by one from the list index, so position 1 opens list entry 0.
		EventListViewItem item = signingUpEventList.get(position - 1);
		intent.putExtra("id", item.getId());
		intent.putExtra("title", item.getTitle());
		startActivity(intent);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.fragment_pull_to_refresh_listview_base);
	}
}
