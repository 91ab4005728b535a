/*
 * Shows the smart reminder settings screen: a list of six reminder rows plus switches that push
 * notification, display orientation and music settings straight to the connected device through
 * the ProtocolUtils singleton. On each creation it first opens the system notification-listener
 * settings screen, then finds views, wires listeners and loads data, in that order. The presenter
 * fetch ends in a success or failure callback, and both callbacks rebuild the rows from the local
 * SmartReminder database record and the values cached in EnvShare. The adapter then renders each
 * row's state differently by position, so list order and update order must stay aligned.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melteno.view.UISwitchButton;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.nativedatabase.NoticeOnOff;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.activity.base.SmartReminderBaseActivity;
import com.torrario.entity.Reminder;
import com.torrario.mvp.presenter.SmartReminderPresenter;
import com.torrario.mvp.view.ISmartReminderView;
import com.jaldano.getfit.database.SmartReminderDao;
import com.jaldano.getfit.db.bean.SmartReminder;
import com.jaldano.getfit.db.share.EnvShare;

import org.zenvero.library.utils.LogUtil;

/**
 * 更多智能提醒页面
 */
public class SmartReminderMoreActivity extends SmartReminderBaseActivity
		implements ISmartReminderView, OnCheckedChangeListener {

	/**
	 * Parallel arrays of row titles and small icons: index i of one belongs with index i of the
	 * other.
	 */
	private int[] titleResIds = { R.string.call_reminder,
			R.string.sms_reminder, R.string.bracelet_alarm_clock,
			R.string.sport_target_reminder, R.string.app_notification_reminder,
			R.string.events_begin_reminder};
	private int[] imgResIds = { R.drawable.laidian_small, R.drawable.duanxin_small,
			R.drawable.naozhon_small, R.drawable.mubiao_small,
			R.drawable.tonzhi_small, R.drawable.saishi_small };
	private ListView reminderListView;
	private ListView reminderListViewAboutUt;
	
	private UISwitchButton phoneSwitchBtn;
	private UISwitchButton messageSwitchBtn;
	private UISwitchButton weChatSwitchBtn;
	private UISwitchButton qqSwitchBtn;
	private UISwitchButton photoSwitchBtn;
	private UISwitchButton setOrientationBtn;
	private UISwitchButton alarmSwitchBtnButton;
	/**
	 * 重置分支布局按钮
	 */
	private RelativeLayout mResetBranchLayout;
	private RelativeLayout mSetOrientation;
	private RelativeLayout mLongSit;
	private RelativeLayout mTakePhoto;
	private RelativeLayout mMusicControl;
	private RelativeLayout mAlarmClock;
	private SmartReminderPresenter presenter;
	/**
	 * Cached local values read and written here: user id, call alert flag and time, alarm clock
	 * count, and the connected device name.
	 */
	private EnvShare envShare;
	private SmartReminderDao smartReminderDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//让设备获取消息：
		Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		// Launches the system notification-listener settings screen on every creation, before this
		// activity's own views are set up.
		startActivity(intent);
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the rows and redraws each time the screen returns to the front, for example
		// after leaving the long-sit or alarm clock screens opened from this one.
		initReminderList();
		reminderListAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始页面
	 */
	private void init() {
		// Listeners need the views found first, and initData needs the adapter's ListView, so the
		// order of these three calls matters.
		findView();
		setListener();
		initData();
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		reminderListView = (ListView) findViewById(R.id.smart_reminder_more_istview);
		phoneSwitchBtn = (UISwitchButton) findViewById(R.id.reminder_more_list_about_ut_phone);
		messageSwitchBtn = (UISwitchButton) findViewById(R.id.reminder_more_list_about_ut_sms);
		weChatSwitchBtn = (UISwitchButton) findViewById(R.id.reminder_more_list_about_ut_wechat);
		qqSwitchBtn = (UISwitchButton) findViewById(R.id.reminder_more_list_about_ut_qq);
		photoSwitchBtn = (UISwitchButton) findViewById(R.id.reminder_more_list_about_ut_photo);
		alarmSwitchBtnButton	=	(UISwitchButton) findViewById(R.id.reminder_more_list_about_ut_naozhong_switch);
		setOrientationBtn = (UISwitchButton) findViewById(R.id.reminder_more_list_about_ut_setorirntation_switechbutton);
		mResetBranchLayout = (RelativeLayout) findViewById(R.id.reminder_more_list_item_icon_reset_rl);
		mSetOrientation = (RelativeLayout) findViewById(R.id.reminder_more_list_item_icon_orientation_rl);
		mLongSit = (RelativeLayout) findViewById(R.id.reminder_more_list_item_icon_longsit_rl);
		mTakePhoto = (RelativeLayout) findViewById(R.id.reminder_more_list_item_icon_photo_rl);
		mMusicControl = (RelativeLayout) findViewById(R.id.reminder_more_list_item_icon_music_control_rl);
		mAlarmClock = (RelativeLayout) findViewById(R.id.reminder_more_list_item_icon_alarm_clock_rl);

	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		phoneSwitchBtn.setOnCheckedChangeListener(this);
		messageSwitchBtn.setOnCheckedChangeListener(this);
		weChatSwitchBtn.setOnCheckedChangeListener(this);
		qqSwitchBtn.setOnCheckedChangeListener(this);
		photoSwitchBtn.setOnCheckedChangeListener(this);
		alarmSwitchBtnButton.setOnCheckedChangeListener(this);
		setOrientationBtn.setOnCheckedChangeListener(this);
		// The clickable layouts route to onClick below; the switches route to onCheckedChanged.
		mResetBranchLayout.setOnClickListener(this);
		mLongSit.setOnClickListener(this);
		mTakePhoto.setOnClickListener(this);
		titleLeftBtn.setOnClickListener(this);
		mMusicControl.setOnClickListener(this);
		mAlarmClock.setOnClickListener(this);
	}

	protected void initData() {
		titleMiddleTv.setText(R.string.smart_reminder);

		// Row order is call, long sit, alarm clock, sport target, app notification, event start;
		// updateSmartReminderList and getView address rows by these positions.
		reminderTypeStrResIds = new int[] { R.string.call_reminder,
				R.string.long_sit_reminder_str, R.string.bracelet_alarm_clock, R.string.sport_target_reminder,
				R.string.app_notification_reminder, R.string.events_begin_reminder};
		reminderIconResIds = new int[] { R.drawable.laidian_small, R.drawable.icon_long_sit,
				R.drawable.naozhon_small, R.drawable.mubiao_small,
				R.drawable.tonzhi_small, R.drawable.saishi_small };
		reminderListAdapter	= new ReminderListAdapter();
		reminderListView.setAdapter(reminderListAdapter);
		reminderListView.setOnItemClickListener(onItemClickListener);
		presenter = new SmartReminderPresenter(this);
		envShare = new EnvShare(this);
		smartReminderDao = new SmartReminderDao(this);
		// This activity is passed as the view, and both the success and the failure callback
		// rebuild the list from the local database, so rows get filled even when the fetch fails.
		presenter.getSmartReminderMore(reminderList, this, this);
		
		// The four notice switches are seeded from the device's current notice flags only when the
		// stored connected device name does not contain "G".
		if (!envShare.getBleConnectedName().contains("G")) {
			NoticeOnOff onOff = ProtocolUtils.getInstance().getNotice();
			phoneSwitchBtn.setChecked(onOff.getCallonOff());
			messageSwitchBtn.setChecked(onOff.getMsgonOff());
			weChatSwitchBtn.setChecked(onOff.getWxonOff());
			qqSwitchBtn.setChecked(onOff.getQQonOff());
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch below only handles this screen's own
		// layouts.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.reminder_more_list_item_icon_music_control_rl: {
			Intent intent = new Intent();
			intent.setClass(this, MusicControlActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.reminder_more_list_item_icon_photo_rl: {
			Intent intent = new Intent();
			intent.setClass(this, TakePhotoActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.reminder_more_list_item_icon_alarm_clock_rl: {
			Intent intent = new Intent();
			intent.setClass(this, AlarmClockActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.reminder_more_list_item_icon_reset_rl:
			ProtocolUtils.getInstance().reStartDevice();
			// The duration argument 1 equals Toast.LENGTH_LONG; the message tells the user the
			// device is restarting and to wait for it to reconnect.
			Toast toast = Toast.makeText(this, "设备重启中，请等待重新连接", 1);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		case R.id.reminder_more_list_item_icon_longsit_rl:
			Intent intent = new Intent();
			intent.setClass(this, LongSitActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.reminder_more_list_about_ut_phone: {
			// Each notice switch reads the full current flag set, changes one flag and writes the
			// whole set back, so the other three flags keep their values.
			NoticeOnOff onOff = ProtocolUtils.getInstance().getNotice();
			onOff.setCallonOff(isChecked);
			ProtocolUtils.getInstance().addNotice(onOff);
		}
		break;
		case R.id.reminder_more_list_about_ut_sms: {
			NoticeOnOff onOff = ProtocolUtils.getInstance().getNotice();
			onOff.setMsgonOff(isChecked);
			ProtocolUtils.getInstance().addNotice(onOff);
		}
		break;
		case R.id.reminder_more_list_about_ut_wechat: {
			NoticeOnOff onOff = ProtocolUtils.getInstance().getNotice();
			onOff.setWxonOff(isChecked);
			ProtocolUtils.getInstance().addNotice(onOff);
		}
		break;
		case R.id.reminder_more_list_about_ut_qq: {
			NoticeOnOff onOff = ProtocolUtils.getInstance().getNotice();
			onOff.setQQonOff(isChecked);
			ProtocolUtils.getInstance().addNotice(onOff);
		}
		break;
		case R.id.reminder_more_list_about_ut_setorirntation_switechbutton: {
			// Checked selects horizontal display mode, unchecked selects vertical.
			ProtocolUtils.getInstance().setDisplayMode(
					isChecked ? Constants.HORIZONTAL_SCREEN_MODE
							: Constants.VERTICAL_SCREEN_MODE);
			break;
		}
		case R.id.reminder_more_list_about_ut_naozhong_switch:
			// This switch only shows a message that the alarm feature opens later; nothing is sent
			// to the device.
			Toast toast = Toast.makeText(this, "闹钟功能稍后开放", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		case R.id.reminder_more_list_about_ut_music: {
			// The music flag is stored first, then playback is started or stopped to match it.
			ProtocolUtils.getInstance().setMusicOnoff(isChecked);
			if (isChecked) {
				ProtocolUtils.getInstance().startMusic();
			} else {
				ProtocolUtils.getInstance().stopMusic();
			}
			break;
		}

		default:
			break;
		}
		
		
	}
	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_smart_reminder_more);
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		super.onMainTitleLeftButtonClick();
		// Closes the screen after the base class handles the title back button.
		finish();
	}

	@Override
	protected void findSlideShowView() {

	}

	@Override
	public void getSmartReminderListSucceed() {
		// Success and failure share the same local-database refresh.
		updateSmartReminderList();
	}

	/**
	 * 获取智能提醒列表失败
	 */
	@Override
	public void getSmartReminderListFail(String failStr) {
		updateSmartReminderList();
	}
// 根据本地的数据库更新提醒列表
	private void updateSmartReminderList() {
		// Reads the record for the current user id; every getter used below is dereferenced, so
		// the record and the call reminder state must be non-null.
		SmartReminder smartReminder	=	smartReminderDao.getSmartReminderByUserId(envShare.getUid());
		LogUtil.e("smartReminder.toString():"+smartReminder.toString());
		String callReminderstate	=	smartReminder.getCallReminder();
		// The call alert time is always reset to 3 on every refresh, whatever the stored record
		// holds.
		envShare.setCallAlertTime(3);
		reminderList.get(0).setReminderState(callReminderstate);//来电提醒
		// The state must be non-null; only "1" turns the cached call alert on, and any other value
		// turns it off.
		if (callReminderstate.equals("1")) {//来电提醒本地缓存是否打开
			envShare.setCallAlert(true);
		}else {
			envShare.setCallAlert(false);
		}
		
		// Position 2 gets the stored alarm clock count.
		reminderList.get(2).setQuantity(envShare.getAlarmClockCount());
		// 目标提醒
		String targetReminderState	=	smartReminder.getSportTargetReminder();
		// Positions 3, 1, 4 and 5 store raw state strings; position 1 holds a sit time in minutes
		// rather than an on/off flag, which getView formats differently.
		reminderList.get(3).setReminderState(targetReminderState);
		//久坐
		String longSitTime	=	smartReminder.getLongSitReminder();
		reminderList.get(1).setReminderState(longSitTime);
		// APP消息提醒
		String appReminderState	= smartReminder.getAppNoticeReminder();
		reminderList.get(4).setReminderState(appReminderState);
		// 事件开始提醒
		String eventBeginReminderState	=	smartReminder.getEventStartReminder();
		reminderList.get(5).setReminderState(eventBeginReminderState);
		// One redraw after all six rows are updated.
		reminderListAdapter.notifyDataSetChanged();
	}

	/**
	 * 智能提醒列表适配器
	 */
	private class ReminderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from the shared reminder list, which the index-based updates
			// above expect to have at least six entries.
			return reminderList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// Views are inflated only when there is no row view to recycle; the holder stored as
			// the tag avoids repeated findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						SmartReminderMoreActivity.this).inflate(
						R.layout.smart_reminder_more_list_item, null);
				viewHolder.reminderIconIV = (ImageView) convertView
						.findViewById(R.id.reminder_more_list_item_icon_iv);
				viewHolder.reminderTitleTV = (TextView) convertView
						.findViewById(R.id.reminder_more_list_item_title_tv);
				viewHolder.reminderStateTV = (TextView) convertView
						.findViewById(R.id.reminder_more_list_item_state_tv);
				convertView.setTag(viewHolder);
				
				
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Reminder reminder = reminderList.get(position);
			viewHolder.reminderIconIV.setImageResource(reminder
					.getReminderImgResId());
			viewHolder.reminderTitleTV.setText(reminder.getReminderType());
			// Position 1 shows minutes: "30" becomes "30分钟", while an empty value or "0" shows the
			// not-open text.
			if (position == 1) {
				String longSitTime	= reminder.getReminderState();
				if (!TextUtils.isEmpty(longSitTime)&&!longSitTime.equals("0")) {
					viewHolder.reminderStateTV.setText(longSitTime+"分钟");
				} else {
					viewHolder.reminderStateTV.setText(R.string.not_open);
				}
			}else if (position == 2) {
				// Position 2 shows the alarm count, e.g. 2 gives "共设置了2闹钟".
				viewHolder.reminderStateTV.setText("共设置了"+reminder.getQuantity()+"闹钟");
			}
			else {

				// All other rows show open only for the exact string "1"; any other non-null value
				// shows not open.
				if (reminder.getReminderState().equals("1")) {//打开状态
					viewHolder.reminderStateTV.setText(R.string.open);
				}else {
					viewHolder.reminderStateTV.setText(R.string.not_open);
				}
			}
			
			return convertView;
		}

		class ViewHolder {
			ImageView reminderIconIV;
			TextView reminderTitleTV;
			TextView reminderStateTV;
		}

	}
	
	/**
	 * Same settings action string that onCreate passes to the Intent.
	 */
	private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
	
}
