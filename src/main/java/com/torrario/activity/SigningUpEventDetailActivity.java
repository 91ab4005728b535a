/*
 * Shows one sign-up event whose id and title arrive as intent extras, and lets the user sign up,
 * open a cancel screen, share the event or open a prize. initData passes the event object inside
 * signingUpEventMap to EventPresenter, and after getEventDetailSucceed, refreshView binds the
 * fields, the prize strip and the intro and rules blocks, reading "hasSignUp" and "shareUrl" back
 * from the same map. The hasSignUp string decides which of the two buttons are enabled. It is
 * updated by the presenter's sign-up callback or by the result of CancelSignUpActivity. A nonempty
 * visitor id in EnvShare overrides that state.
 */
package com.torrario.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.entity.Prize;
import com.torrario.entity.SigningUpEvent;
import com.torrario.jpush.JPushManager;
import com.torrario.mvp.presenter.EventPresenter;
import com.torrario.mvp.view.IEventDetailView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.OneKeyShareUtil;
import com.torrario.widget.HorizontalListView;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

public class SigningUpEventDetailActivity extends BaseActivity implements
		IEventDetailView {
	
	private final String TAG = SigningUpEventDetailActivity.class.getSimpleName();
	/**活动Id*/
	private String id;
	/**
	 * Shared by the presenter, the prize adapter and the views: the presenter gets it through
	 * signingUpEventMap, and refreshView and the adapter read it afterwards.
	 */
	private SigningUpEvent signingUpEvent = new SigningUpEvent();
	/**
	 * Carries the event to the presenter under the "signingUpEvent" key; after a successful load
	 * the "hasSignUp" and "shareUrl" entries are read back from it.
	 */
	private Map<String, Object> signingUpEventMap = new HashMap<String, Object>();
	
	private TextView titleTV, dateTV, ageTV, regionalTV, organizersTV,
			immediatelySignUpTV, countTV;
	private ImageView imgIV;
	private LinearLayout itemLayout;    //活动简介和活动规则所在LinearLayout
	private HorizontalListView horizontalListView;
	private JPushManager jpushManager;
	private EventPresenter presenter;
	/**是否报名,0:未报名,1:已报名,2:已满额*/
	private String hasSignUp;
	/**活动分享链接*/
	private String shareUrl;
	
	/**
	 * Action values for presenter.signUpEventOrCancel; in this class only ACTION_SIGN_UP is sent,
	 * since cancelling goes through CancelSignUpActivity.
	 */
	public static final String ACTION_SIGN_UP = "add";
	public static final String ACTION_CANCEL_SIGN_UP = "delete";
	
	/**
	 * refreshSignUpAndCancelTV treats any hasSignUp other than HAS_SIGN_UP or ENROLLMENT_IS_FULL,
	 * null included, the same way as NOT_SIGN_UP.
	 */
	public static final String NOT_SIGN_UP="0";
	public static final String HAS_SIGN_UP="1";
	public static final String ENROLLMENT_IS_FULL="2";
	
	private TextView cancelSignUpTV;
	private EnvShare envShare;
	
	/**
	 * Matches the CancelSignUpActivity result in onActivityResult.
	 */
	private final int REQUEST_CODE_CANCEL_SIGN_UP = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		titleTV = (TextView) findViewById(R.id.layout_event_detail_title_tv);
		imgIV = (ImageView) findViewById(R.id.layout_event_detail_img_iv);
		countTV = (TextView) findViewById(R.id.layout_event_detail_count_tv);
		dateTV = (TextView) findViewById(R.id.layout_event_detail_date);
		ageTV = (TextView) findViewById(R.id.layout_event_detail_age_tv);
		regionalTV = (TextView) findViewById(R.id.layout_event_detail_regional_tv);
		itemLayout = (LinearLayout) findViewById(R.id.activity_signing_up_event_detail_item_ll);
		organizersTV = (TextView) findViewById(R.id.layout_event_detail_organizers_tv);
		immediatelySignUpTV = (TextView) findViewById(R.id.immediately_sign_up_tv);
		cancelSignUpTV = (TextView) findViewById(R.id.cancel_sign_up_tv);
		horizontalListView = (HorizontalListView) findViewById(R.id.activity_signing_up_horizontallistview);
	}

	private void setListener() {
		
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// position indexes the same prize list the adapter counts, so each cell opens the
				// prize it shows.
				Prize prize = signingUpEvent.getPrizeList().get(position);
				String id = prize.getId();
				
				Intent intent = new Intent(SigningUpEventDetailActivity.this,EventPrizeDetailActivity.class);
				intent.putExtra("detailType", "prize");
				intent.putExtra("gifts_sort", prize.getRanking());
				intent.putExtra("id", id);
				// Qualified with the outer class because the local id above shadows the event id
				// field.
				intent.putExtra("eventId", SigningUpEventDetailActivity.this.id);
				intent.putExtra("eventType", "signingUp");
				intent.putExtra("eventTitle", signingUpEvent.getTitle());
				startActivity(intent);
			}
		});
		
		immediatelySignUpTV.setOnClickListener(this);
		cancelSignUpTV.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void initData() {
		envShare = new EnvShare(this);
		// Moves the date label to the right of the count label with a 12dp gap. The cast assumes
		// its parent in the layout is a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dateTV.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF,R.id.layout_event_detail_count_tv);
		params.leftMargin = DensityUtils.dp2px(this, 12);
		dateTV.setLayoutParams(params);
		
		Drawable dateTVIcon = getResources().getDrawable(R.drawable.shizhong);
		// setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are set
		// to its minimum size first.
		dateTVIcon.setBounds(0, 0, dateTVIcon.getMinimumWidth(), dateTVIcon.getMinimumHeight());
		dateTV.setCompoundDrawables(dateTVIcon, null, null, null);
		
		Drawable countTVIcon = getResources().getDrawable(R.drawable.rili);
		countTVIcon.setBounds(0, 0, countTVIcon.getMinimumWidth(), countTVIcon.getMinimumHeight());
		countTV.setCompoundDrawables(countTVIcon, null, null, null);
		
		jpushManager = JPushManager.getInstance(this);
		presenter = new EventPresenter(this);

		id = getIntent().getStringExtra("id");
		LogUtil.e("id:" + id);
		String title = getIntent().getStringExtra("title");
		// The title from the intent fills the header while details load; refreshView later
		// overwrites it with the loaded title.
		signingUpEvent.setTitle(title);
		titleMiddleTv.setText(title);
		
		titleRightBtn.setImageResource(R.drawable.event_share);
		// Drops the default background so only the share icon shows; setBackground needs API 16,
		// hence the NewApi suppression on this method.
		titleRightBtn.setBackground(null);
		titleRightBtn.setVisibility(View.VISIBLE);
		
		signingUpEvent.setId(id);
		signingUpEventMap.put("signingUpEvent", signingUpEvent);
		horizontalListView.setAdapter(mAdapter);
		
		// Closed in getEventDetailSucceed; on failure the message goes to requestFail instead.
		showWaitingDialog(getString(R.string.loading_datat));
		presenter.getSigningUpEventDetail(id,signingUpEventMap,this);
	}
	
	private void refreshView() {
		titleMiddleTv.setText(signingUpEvent.getTitle());
		titleTV.setText(signingUpEvent.getTitle());

		String surplus = getString(R.string.signing_up_event_surplus,signingUpEvent.getDate());
		SpannableStringBuilder builder = new SpannableStringBuilder(surplus);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(0xff, 0x7b, 0x2a));
		// The coloured span runs from character 2 up to the first 人, so the formatted resource
		// string must contain that character after position 2.
		builder.setSpan(span, 2, surplus.indexOf("人"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dateTV.setText(builder);
		
		ageTV.setText(getString(R.string.join_age, signingUpEvent.getAge()));
		regionalTV.setText(getString(R.string.regional, signingUpEvent.getRegional()));
		organizersTV.setText(getString(R.string.organizers,signingUpEvent.getOrganizers()));
		
		countTV.setText(signingUpEvent.getRemaining());
		ImageLoaderUtil.loadImg(this, signingUpEvent.getImgUrl(),
				R.drawable.loading_saishi_xianqingi_jiazai, imgIV);
		// Redraws the prize strip, whose count comes from the prize list the presenter just
		// filled.
		mAdapter.notifyDataSetChanged();
		// The cast assumes a String value; a missing entry leaves hasSignUp null, which is drawn
		// like not signed up.
		hasSignUp = (String) signingUpEventMap.get("hasSignUp");
		refreshSignUpAndCancelTV();
		initItemLayout();
	}
	
	/**
	 * Checks run in order and the first match wins. A visitor always gets a grey, enabled sign-up
	 * button with cancel disabled. Signed up gives a grey "has signed up" label with only cancel
	 * enabled, full disables both, and anything else gets the main-colour sign-up button.
	 */
	private void refreshSignUpAndCancelTV() {
		/**当游客登陆状态时*/
		if (!TextUtils.isEmpty(envShare.getVisitorId())) {
			immediatelySignUpTV.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
			immediatelySignUpTV.setText(R.string.immediately_sign_up);
			immediatelySignUpTV.setEnabled(true);
			cancelSignUpTV.setEnabled(false); //取消报名状态设置为无效
		}else if (hasSignUp != null && hasSignUp.equals(HAS_SIGN_UP)) {
			immediatelySignUpTV.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
			immediatelySignUpTV.setText(R.string.has_sign_up);
			immediatelySignUpTV.setEnabled(false);
			cancelSignUpTV.setEnabled(true);
		} else if (hasSignUp != null && hasSignUp.equals(ENROLLMENT_IS_FULL)) {
			immediatelySignUpTV.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
			immediatelySignUpTV.setText(R.string.enrollment_is_full);
			immediatelySignUpTV.setEnabled(false);
			cancelSignUpTV.setEnabled(false);
		}else {
			immediatelySignUpTV.setBackgroundColor(getResources().getColor(R.color.main_color));
			immediatelySignUpTV.setText(R.string.immediately_sign_up);
			immediatelySignUpTV.setEnabled(true);
			cancelSignUpTV.setEnabled(false);
		}
	}
	
	/**
	 * itemLayout显示活动简介和活动规则
	 */
	private void initItemLayout() {
		Map<String, String> signingUpEventInfoMAP = signingUpEvent.getEventInfoMap();
		// Cleared first so that repeated refreshes replace the blocks instead of stacking
		// duplicates.
		itemLayout.removeAllViews();
		// Builds one block per map entry, looking values up by key: index 0 shows "abstract" and
		// every later index shows "rules". A map with two entries gives intro then rules, and
		// three entries would show the rules twice.
		for (int i = 0; i < signingUpEventInfoMAP.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_event_detail_item, null);
			TextView title = (TextView) view.findViewById(R.id.activity_privilege_details_welfare_details_title_tv);
			TextView instructions = (TextView) view.findViewById(R.id.activity_privilege_details_welfare_details_instructions_tv);
			if (i == 0) {
				title.setText("活动简介");
				instructions.setText(signingUpEventInfoMAP.get("abstract"));
			} else {
				title.setText("活动规则");
				instructions.setText(signingUpEventInfoMAP.get("rules"));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, DensityUtils.dp2px(this, 10), 0, 0);
			view.setLayoutParams(lp);
			itemLayout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.immediately_sign_up_tv:
			//当游客登陆状态时
			if (!TextUtils.isEmpty(envShare.getVisitorId())) {
				DialogUtils.showNotLoginDialog(this, null,getString(R.string.not_login_prompt_start_more_content));
			}else if (hasSignUp != null && hasSignUp.equals("0")) {
				showWaitingDialog("正在报名，请稍后……");
				// The new state arrives in onSignUpEventOrCancelSucceed, which redraws the
				// buttons.
				presenter.signUpEventOrCancel(id, ACTION_SIGN_UP, null, this);
			}
			break;
		case R.id.cancel_sign_up_tv:
			// The id is passed so the cancel screen knows the event; its outcome comes back
			// through onActivityResult.
			Intent intent = new Intent(this,CancelSignUpActivity.class);
			intent.putExtra("id", id);
			startActivityForResult(intent,REQUEST_CODE_CANCEL_SIGN_UP);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_signing_up_event_detail);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
		String title = "【报名中赛事】"+ signingUpEvent.getTitle();
		// The share text is the abstract, a newline and shareUrl, which is set only after the
		// detail has loaded.
		String text = signingUpEvent.getEventInfoMap().get("abstract") + "\n" + shareUrl;
		OneKeyShareUtil.showShare(this, title, text, shareUrl, signingUpEvent.getImgUrl());
	}
	
	@Override
	protected void findSlideShowView() {
		
	}
	
	@Override
	public void getEventDetailSucceed() {
		refreshView();
		// Read after refreshView, so a share link exists only once loading has succeeded.
		shareUrl = (String) signingUpEventMap.get("shareUrl");
		closeWaitingDialog();
	}

	@Override
	public void getEventDetailFail(String failStr) {
		requestFail(failStr);
	}
	
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// getView and the strip's click listener index this same list, so positions line up
			// across all three.
			return signingUpEvent.getPrizeList().size();
		}

		@Override
		public Object getItem(int position) {
			// Cells read prizes straight from the event, so getItem and getItemId are not used by
			// this class's own code.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view reuses the ViewHolder stored in its tag, so findViewById runs only
			// when a cell is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.activity_signing_up_event_detail_horizontallistview_item,
						null);

				holder = new ViewHolder();
				holder.rankingTV = (TextView) convertView.findViewById(R.id.prize_ranking);
				holder.nameTV = (TextView) convertView.findViewById(R.id.prize_name);
				holder.numTV = (TextView) convertView.findViewById(R.id.prize_num);
				holder.imgIV = (ImageView) convertView.findViewById(R.id.prize_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			List<Prize> prizeList = signingUpEvent.getPrizeList();
			Prize prize = prizeList.get(position);
			holder.rankingTV.setText(prize.getRanking());
			holder.nameTV.setText(prize.getName());
			holder.numTV.setText(getString(R.string.number, prize.getNum()));
			ImageLoaderUtil.loadImg(SigningUpEventDetailActivity.this,
					prize.getImg(), R.drawable.loading_square_jiazai,
					holder.imgIV);
			return convertView;
		}

		class ViewHolder {
			TextView rankingTV, nameTV, numTV;
			ImageView imgIV;
		}
	};

	@Override
	public void onSignUpEventOrCancelSucceed(String state,String tags) {
		// Passes the tags from the presenter to the push manager with a null alias before storing
		// the new state and redrawing the buttons.
		jpushManager.setAlias(null,tags);
		hasSignUp = state;
		refreshSignUpAndCancelTV();
		closeWaitingDialog();
	}

	@Override
	public void onSignUpEventOrCancelFail(String failStr) {
		closeWaitingDialog();
		showNormalDialog(failStr);
	}
	
	/**
	 * When EnvShare holds no bound band address, the presenter's message is replaced by a prompt
	 * to bind or buy a band. Either way the positive button opens a fixed shop page through
	 * ACTION_VIEW and the negative one opens DeviceManagerActivity.
	 */
	private void showNormalDialog(String msg) {
		final AlertDialog.Builder normalDialog = 
				new AlertDialog.Builder(this);
		normalDialog.setIcon(R.drawable.notice_large);
		normalDialog.setTitle("报名失败");
		if(new EnvShare(this).getBleConnectedAddr() == null){
			normalDialog.setMessage("请绑定悦跑赛事专用手环!\n是否前往商城购买？");
		} else{
			normalDialog.setMessage(msg);
		}

		normalDialog.setPositiveButton("购买手环",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//商城地址
						Uri uri = Uri.parse("http://shop.example/band");
						Intent intent_shop = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent_shop);
					}
				});
		normalDialog.setNegativeButton("取消，已有手环",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//返回绑定手环界面
						Intent intent = new Intent(SigningUpEventDetailActivity.this, DeviceManagerActivity.class);
						startActivity(intent);
					}
				});
		// 显示
		normalDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cancel screen reports back with RESULT_CANCELED and a "state" extra. A result with
		// no data or no state leaves the buttons as they were.
		if (requestCode == REQUEST_CODE_CANCEL_SIGN_UP && resultCode == RESULT_CANCELED && data != null) {
			String state = data.getStringExtra("state");
			if (state != null) {
				hasSignUp = state;
				refreshSignUpAndCancelTV();
			}
		}
	}

}
