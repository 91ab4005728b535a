/*
 * Shows the smart reminder screen: a grid of four reminders (call, long sit, alarm clock, sport
 * target) and a summary card for one event open for sign-up. On each resume SmartReminderPresenter
 * fills signingUpEventMap and calls back; success redraws the grid and the event card, failure
 * redraws only the grid. Grid state comes from SmartReminderDao for the current uid, plus the
 * alarm count from EnvShare, and updateSmartReminderList and the adapter both treat positions 0 to
 * 3 as call, long sit, alarm clock and sport target, in the order of the resource arrays set in
 * initData. Clicks open the event list, the event detail, or the extra reminders screen when a
 * band is connected.
 */
package com.torrario.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.solmeza.multi.ble.BleManager;
import com.torrario.R;
import com.torrario.activity.base.SmartReminderBaseActivity;
import com.torrario.entity.Event;
import com.torrario.entity.Reminder;
import com.torrario.mvp.presenter.SmartReminderPresenter;
import com.torrario.mvp.view.ISmartReminderView;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.widget.MyGridView;
import com.jaldano.getfit.database.SmartReminderDao;
import com.jaldano.getfit.db.bean.SmartReminder;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.HashMap;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

/**
 * @Description: 智能提醒界面
 */
public class SmartReminderActivity extends SmartReminderBaseActivity implements ISmartReminderView {
	/**
	 * Created in initData, which onCreate runs before the first onResume uses it.
	 */
	private SmartReminderPresenter presenter;
	// 赛事的map信息
	private Map<String, Object> signingUpEventMap = new HashMap<String, Object>();
	private RelativeLayout signingUpEventModuleRL;
	private RelativeLayout signingUpEventContentRL;
	private MyGridView reminderListView;
	private Button btnReminderMore;
	private View singningUpEventView;
	private TextView signingUpEventCountTV;
	private TextView eventTitleTV;
	/**
	 * counTV shows the remaining places and dateTV the expiration date, both with parts recolored
	 * in getSmartReminderListSucceed.
	 */
	private TextView counTV;
	private TextView dateTV;
	private EnvShare envShare;
	private ImageView eventImgIV ;

	/**
	 * Reads the per-user reminder settings that updateSmartReminderList copies into reminderList.
	 */
	private SmartReminderDao smartReminderDao;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The presenter writes "signingUpEvent" and "count" into signingUpEventMap, which the
		// success callback then reads.
		presenter.getSmartReminderList(signingUpEventMap, this, this);
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		signingUpEventModuleRL = (RelativeLayout) findViewById(R.id.signing_up_event_rl);
		signingUpEventContentRL = (RelativeLayout) findViewById(R.id.signing_up_event_content_rl);
		btnReminderMore = (Button) findViewById(R.id.btn_reminder_more);
		reminderListView = (MyGridView) findViewById(R.id.activity_smart_reminder_listview);
		singningUpEventView = findViewById(R.id.activity_smart_reminder_signing_up_event);
		signingUpEventCountTV = (TextView) singningUpEventView.findViewById(R.id.signing_up_event_tv);
		/**
		 * 获取赛事基本信息
		 */
		eventTitleTV = (TextView) singningUpEventView.findViewById(R.id.smart_reminder_signing_up_event_title_tv);
		counTV = (TextView) singningUpEventView.findViewById(R.id.event_textview1);
		dateTV = (TextView) singningUpEventView.findViewById(R.id.event_textview2);
		eventImgIV = (ImageView) singningUpEventView.findViewById(R.id.smart_reminder_signing_up_event_img_iv);
	}

	private void setListener() {
		// Both views route to onClick below, which tells them apart by view id.
		signingUpEventModuleRL.setOnClickListener(this);
		btnReminderMore.setOnClickListener(this);
		eventImgIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SmartReminderActivity.this,SigningUpEventDetailActivity.class);
				// This is null until a successful load has put "signingUpEvent" into the map; a
				// tap before then does nothing.
				Event signingUpEvent = (Event) signingUpEventMap
						.get("signingUpEvent");
				String id = signingUpEvent == null ? null : signingUpEvent.getId();
				if (id != null && !TextUtils.isEmpty(id)) {
					intent.putExtra("id",id);
					intent.putExtra("title", signingUpEvent.getTitle());
					startActivity(intent);
				}
			}
		});
	}

	protected void initData() {
		titleMiddleTv.setText(R.string.smart_reminder);

		presenter = new SmartReminderPresenter(this);
		smartReminderDao = new SmartReminderDao(this);
		envShare = new EnvShare(this);
		
		// 初始化提醒数据
		reminderTypeStrResIds = new int[] { R.string.call_reminder,
				R.string.long_sit_reminder, R.string.bracelet_alarm_clock,
				R.string.sport_target_reminder };
		// Must keep the same order as reminderTypeStrResIds, because index i of each array
		// describes the same reminder.
		reminderIconResIds = new int[] { R.drawable.telephone,
				R.drawable.icon_long_sit, R.drawable.alarm_clock,
				R.drawable.target };
		initReminderList();
		reminderListAdapter = new ReminderListAdapter();
		reminderListView.setAdapter(reminderListAdapter);
		reminderListView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_smart_reminder);
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; unmatched ids fall through to the default
		// branch here.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.signing_up_event_rl:
			// 显示赛事列表
			startActivity(new Intent(this, SigningUpEventListActivity.class));
			break;
		case R.id.btn_reminder_more:
			// 提醒更多 判断是否连接智能手环 是则跳转 否则提示用户连接手环
			// 获取连接的设备名，判断G，判断BLE
				if(envShare.getBleConnectedName().contains("G")){
				startActivity(new Intent(this, SmartReminderMoreActivity.class));
			} else {
				if(BleManager.getInstance().isDeviceConnected()){
					startActivity(new Intent(this, SmartReminderMoreActivity.class));
				}else{
					// Centered so the prompt is visible over the grid.
					Toast toast = Toast.makeText(this, "请连接上手环再打开更多提醒", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void findSlideShowView() {

	}

	@Override
	public void getSmartReminderListSucceed() {
		
		// The grid is refreshed before the event card, so it updates even when no event was
		// returned.
		updateSmartReminderList();
		
		Event signingUpEvent = (Event) signingUpEventMap.get("signingUpEvent");
		// The count is shown after the label in parentheses, e.g. a count of "5" gives the label
		// followed by "(5)".
		String count = (String) signingUpEventMap.get("count");
		signingUpEventCountTV.setText(getString(R.string.signing_up_event)
				+ "(" + count + ")");
		if (signingUpEvent != null) {
			signingUpEventContentRL.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImg(this, signingUpEvent.getImgUrl(),R.drawable.loading_saishi_xianqingi_jiazai, eventImgIV);
			LogUtil.e("signingUpEvent.getImgUrl():"+signingUpEvent.getImgUrl());
			eventTitleTV.setText(signingUpEvent.getTitle());
			counTV.setText(getString(R.string.remaining, signingUpEvent.getRemaining()));
			/**
			 * 修改剩余人数的颜色
			 */
			String remaining = getString(R.string.remaining, signingUpEvent.getRemaining());
			SpannableStringBuilder remainingBuilder = new SpannableStringBuilder(remaining);
			// Colors from index 2 up to, but not including, the first "人"; e.g. if "人" sits at
			// index 5, characters 2, 3 and 4 are recolored.
			remainingBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), 2, remaining.indexOf("人"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			counTV.setText(remainingBuilder);
			
			String expirationDate = "";
			// Recoloring is only done when the start time contains both "月" and "日", since both
			// indexes bound the spans.
			if (signingUpEvent.getStartTime().contains("月") && signingUpEvent.getStartTime().contains("日")) {
				expirationDate = getString(R.string.event_expiration_date, signingUpEvent.getStartTime());
				SpannableStringBuilder dateBuilder = new SpannableStringBuilder(expirationDate);
				// Two spans: index 4 up to "月", then just after "月" up to the last "日"; e.g. with
				// "月" at 6 and "日" at 9, characters 4–5 and 7–8 are recolored.
				dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), 4, expirationDate.indexOf("月"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), expirationDate.indexOf("月")+1, expirationDate.lastIndexOf("日"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				dateTV.setText(dateBuilder);
			}else{
				// Without both markers the label is filled with an empty string instead of the
				// start time.
				dateTV.setText(getString(R.string.event_expiration_date, expirationDate));
			}
			
			
			
		} else {
			// Hides the card when the presenter found no event.
			signingUpEventContentRL.setVisibility(View.GONE);
		}
	}

	@Override
	public void getSmartReminderListFail(String failStr) {
		
		// Settings live in the local database, so the grid can still be redrawn when the network
		// request fails.
		updateSmartReminderList();
	}
	
	private void updateSmartReminderList(){
		// 更新数据
		// 通过envshare获取用户的uid，然后从数据库中取出數據設置图标及信息
		
		// 从数据库中取信息，设置信息
		SmartReminder smartReminder = smartReminderDao.getSmartReminderByUserId(envShare.getUid());
		// Reads the stored settings for the uid held in EnvShare.
		LogUtil.e("smartReminder.toString():"+smartReminder.toString());
		String callReminderstate = smartReminder.getCallReminder();
		// The call alert time is set to 3 on every refresh, whatever the stored state.
		envShare.setCallAlertTime(3);
		// A stored state of "1" means on; the result is mirrored into EnvShare's call alert flag.
		if (callReminderstate.equals("1")) {
			envShare.setCallAlert(true);
		}else{
			envShare.setCallAlert(false);
		}
		reminderList.get(0).setReminderState(callReminderstate);

		// The alarm clock count comes from EnvShare rather than from the database row.
		reminderList.get(2).setQuantity(envShare.getAlarmClockCount());

		String targetReminderState = smartReminder.getSportTargetReminder();
		reminderList.get(3).setReminderState(targetReminderState);//运动目标提醒
		
		String longSitTime = smartReminder.getLongSitReminder();
		// The long-sit entry stores minutes, which the adapter shows with a minutes suffix; empty
		// or "0" is shown as not open.
		reminderList.get(1).setReminderState(longSitTime);//久坐提醒时间
		
		reminderListAdapter.notifyDataSetChanged();
	}

	private class ReminderListAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// Inflates and caches child views only for a new row; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						SmartReminderActivity.this).inflate(
						R.layout.activity_smart_reminder_gridview_item, null);
				viewHolder.reminderIconIV = (ImageView) convertView
						.findViewById(R.id.activity_smart_reminder_icon_iv);
				viewHolder.reminderTypeTV = (TextView) convertView
						.findViewById(R.id.activity_smart_reminder_type_tv);
				viewHolder.reminderStateTV = (TextView) convertView
						.findViewById(R.id.activity_smart_reminder_state_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Reminder reminder = reminderList.get(position);
			
			// Loads the icon from a drawable resource id rather than a URL.
			Picasso.with(SmartReminderActivity.this).load(reminder.getReminderImgResId()).into(viewHolder.reminderIconIV);
			viewHolder.reminderTypeTV.setText(reminder.getReminderType());
			// Position 1 shows minutes and position 2 shows the alarm count; every other position
			// is a plain on/off state.
			if (position == 1) {
				String longSitTime = reminder.getReminderState();
				if (TextUtils.isEmpty(longSitTime) || longSitTime.equals("0")) {
					viewHolder.reminderStateTV.setText(R.string.not_open);
				} else {
					viewHolder.reminderStateTV.setText(longSitTime + "分钟");
				}
			} else if (position == 2) {
				viewHolder.reminderStateTV.setText("共设置了"
						+ reminder.getQuantity() + "闹钟");
			}else{
				// Only the exact string "1" counts as open.
				if (reminder.getReminderState().equals("1")) {
					viewHolder.reminderStateTV.setText(R.string.open);
				} else {
					viewHolder.reminderStateTV.setText(R.string.not_open);
				}
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows are reached through reminderList by position; this method returns null rather
			// than the Reminder.
			return null;
		}

		@Override
		public int getCount() {
			return reminderList.size();
		}

		class ViewHolder {
			ImageView reminderIconIV;
			TextView reminderTypeTV;
			TextView reminderStateTV;
		}
	}
	
}
