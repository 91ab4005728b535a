/*
 * Shows up to three bracelet alarm clocks as inflated rows in a vertical layout and rebuilds them
 * from clockList once the presenter reports a successful load. Each row, a ClockItem, holds a
 * Clock whose time is a five-character code: an on/off digit, then a two-digit hour and a
 * two-digit minute. Adding, editing and deleting go through the presenter behind a waiting dialog.
 * Each success callback then runs saveInfo, which packs the first three rows into one string,
 * stores it in EnvShare and sends it to the bracelet over BLE.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.entity.Clock;
import com.torrario.fragment.ClockDialogFragment;
import com.torrario.fragment.ClockDialogFragment.OnTimePickerListener;
import com.torrario.mvp.presenter.SmartReminderPresenter;
import com.torrario.mvp.view.IBraceletClockView;
import com.torrario.utils.DeviceUtils;
import com.torrario.utils.DialogUtils;
import com.jaldano.getfit.ble.BleCmd;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.ArrayList;
import java.util.List;

import org.zenvero.ble.core.BLEHandler;
import org.zenvero.library.utils.LogUtil;

/**
 * 闹钟活动页
 */
public class ClockActivity extends BaseFragmentActivity implements OnClickListener, IBraceletClockView {
	private SmartReminderPresenter presenter;
	private LinearLayout clockLL;
	/**
	 * Handed to the presenter on load; rows are built from it only in initClockLL, after
	 * onGetBraceletClockSucceed.
	 */
	private List<Clock> clockList = new ArrayList<>();
	/**
	 * Kept in step with clockLL's children, since rows are added and removed from both together;
	 * its order decides which alarm slot each row fills in saveInfo.
	 */
	private List<ClockItem> clockItemList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		findView();

		setListener();

		initData();
	}

	private void findView() {
		clockLL = (LinearLayout) findViewById(R.id.clock_ll);
	}

	protected void setListener() {
		titleRightTv.setOnClickListener(this);
	}

	private void initData() {
		titleMiddleTv.setText(R.string.bracelet_alarm_clock);

		titleRightTv.setVisibility(View.GONE);

		// The presenter must exist before any row is built, because the delete and save handlers
		// of every row call it.
		presenter = new SmartReminderPresenter(this);// get闹钟
		presenter.getBraceletClock(clockList, this);
	}

	private void initClockLL() {
		// Both the list and the layout are cleared first, so a repeated successful load replaces
		// the rows instead of appending duplicates.
		clockItemList.clear();
		clockLL.removeAllViews();
		for (int i = 0; i < clockList.size(); i++) {
			addClock(clockList.get(i));
		}
		showOrHideTitleRightBtn();
		LogUtil.e("clockLL.getChildCount():" + clockLL.getChildCount());
	}

	private void addClock(final Clock clock) {
		final View view = LayoutInflater.from(this).inflate(R.layout.activity_clock_item, null);
		final ClockItem clockItem = new ClockItem(view);
		clockItem.setValue(clock);
		clockItem.setOnDelClockIVClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Without a BLE connection nothing is removed, neither locally nor through the
				// presenter.
				if (!DeviceUtils.isConnectBLE(ClockActivity.this)) {
					DialogUtils.showToast(ClockActivity.this, R.string.alert_dev_noconnect);
					return;
				}
				String id = clock.getId();
				// A clock with a non-empty id goes through the presenter, and its row is removed
				// only in onDeletBraceletClockSucceed. A row added by the title button has no id
				// and is dropped locally without a request.
				if (id != null && !TextUtils.isEmpty(id)) {
					showWaitingDialog(getString(R.string.deleting_clock));
					presenter.deleteBraceletClock("delete", view, clockItem, clock, ClockActivity.this);
				} else {
					clockItemList.remove(clockItem);
					clockLL.removeView(view);
					showOrHideTitleRightBtn();
				}
			}
		});
		clockItem.setOnSaveCallback(new OnSaveCallback() { // 在设置页面中调用当前Activity中的方法

					@Override
					public void onSaveInfo() {
						String id = clock.getId();
						// Only a null id counts as a new clock here, so an empty id is sent as an
						// edit; the delete handler treats null and empty the same.
						if (id == null) {
							showWaitingDialog(getString(R.string.adding_clock));
							presenter.setBraceletClock("add", clock, ClockActivity.this);
						} else {
							showWaitingDialog(getString(R.string.editing_clock));
							presenter.setBraceletClock("edit", clock, ClockActivity.this);
						}
					}
				});
		clockLL.addView(view);
		clockItemList.add(clockItem);
		showOrHideTitleRightBtn();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private void saveInfo() {
		EnvShare eshare = new EnvShare(this);
		StringBuilder sb = new StringBuilder();
		// Fills exactly three five-character slots, using "00000" for missing rows; two rows
		// "10730" and "02215" give "107300221500000".
		for (int i = 0; i < 3; i++) {
			if (i < clockItemList.size()) {
				sb.append(clockItemList.get(i).clock.getTime());
			} else {
				sb.append("00000");
			}
		}
		eshare.setClockCfg(sb.toString());

		boolean enm1 = false;
		boolean enm2 = false;
		boolean enm3 = false;
		// A slot counts as enabled when its code starts with "1"; rows past the third are ignored.
		for (int i = 0; i < clockItemList.size(); i++) {
			if (i == 0) {
				enm1 = clockItemList.get(i).clock.getTime().startsWith("1");
			} else if (i == 1) {
				enm2 = clockItemList.get(i).clock.getTime().startsWith("1");
			} else if (i == 2) {
				enm3 = clockItemList.get(i).clock.getTime().startsWith("1");
			}
		}
		// The stored alarm switch is on if at least one of the three slots is enabled.
		if (!enm1 && !enm2 && !enm3) {
			eshare.setClock(false);
		} else {
			eshare.setClock(true);
		}
		// The same fifteen-character string that was stored is turned into the alarm command and
		// sent.
		BLEHandler.get().sendCMD(BleCmd.get().getAlarm(sb.toString()));
	}

	/**
	 * 是否显示titleRight上的添加按钮，闹钟数量达到3个则隐藏
	 */
	private void showOrHideTitleRightBtn() {
		// Counts views in the layout rather than entries in clockItemList; the limit of three
		// matches the three slots written by saveInfo.
		int childCount = clockLL.getChildCount();
		LogUtil.e("childCount:" + childCount);
		if (childCount < 3) {
			titleRightBtn.setImageResource(R.drawable.add_friends);
			titleRightBtn.setVisibility(View.VISIBLE);
		} else {
			titleRightBtn.setVisibility(View.GONE);
		}
	}

	protected void setBaseContentView() {
		setContentView(R.layout.activity_clock);
	}

	protected void findCalendarView() {
	}

	protected void onSelDate(String sDate) {
	}

	protected void findSlideShowView() {
	}

	protected void onMainTitleRightButtonClick() {
		// The new clock is off at 00:00 and has no id, so saving it sends "add" and deleting it
		// needs no request.
		final Clock clock = new Clock();
		clock.setState("0");
		clock.setTime("00000");
		addClock(clock);
	}

	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	public void onGetBraceletClockSucceed() {
		initClockLL();// 取出数据进行展示
	}

	public void onGetBraceletClockFail(String str) {
	}

	public void onDeletBraceletClockSucceed(View view, ClockItem clockItem) {
		// saveInfo runs after the removal, so the remaining rows move up into earlier slots and
		// the freed slot becomes "00000".
		clockItemList.remove(clockItem);
		clockLL.removeView(view);
		showOrHideTitleRightBtn();
		saveInfo();
		closeWaitingDialog();
	}

	public void onDeletBraceletClockFail(String str) {
		requestFail(str);
	}

	public void onSetBraceletClockSucceed() {
		// Unlike the delete path, the dialog closes before saveInfo sends the BLE command.
		closeWaitingDialog();
		saveInfo();
	}

	public void onSetBraceletClockFail(String str) {
		requestFail(str);
	}

	public class ClockItem implements OnTimePickerListener {
		public int hour = 0;
		public int minute = 0;
		public TextView txtTime;
		public CheckBox btnSwitch;
		public View rootView;
		public LinearLayout editClockLL;// 编辑闹钟的地子整体LL
		public boolean isEditClockLLShow;
		/**
		 * The same Clock object is captured by the activity's delete and save handlers, so the
		 * time written here on save is what the presenter sends.
		 */
		private Clock clock;
		private OnSaveCallback onSaveCallback;
		private ImageView deleteClockIV;// 删除闹钟IV
		private ImageView cancelSettingIV;// 取消闹钟设置按钮
		private ImageView saveSettingIV;// 保存闹钟设置按钮
		private LinearLayout clockTimeLL;// 闹钟时间LL
		// 当第一次赋值时候setChecked的时候会回调到OnCheckedChangeListener里面，所以在这里定义一个变量
		private boolean isInitCheckBox = true;

		public ClockItem(View rootView) {
			this.rootView = rootView;
			clockTimeLL = (LinearLayout) rootView.findViewById(R.id.clock_time_ll);
			txtTime = (TextView) rootView.findViewById(R.id.txtTime);
			btnSwitch = (CheckBox) rootView.findViewById(R.id.btnSwitch);
			editClockLL = (LinearLayout) rootView.findViewById(R.id.edit_clock_ll);
			deleteClockIV = (ImageView) rootView.findViewById(R.id.delete_clock_iv);
			cancelSettingIV = (ImageView) rootView.findViewById(R.id.cancel_clock_setting_iv);
			saveSettingIV = (ImageView) rootView.findViewById(R.id.save_clock_setting_iv);
			btnSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The isInitCheckBox check skips the callback fired by the first setValue; any
					// later toggle opens the edit panel if it is hidden.
					if (!isEditClockLLShow && !isInitCheckBox) {
						editClockLL.setVisibility(View.VISIBLE);
						isEditClockLLShow = !isEditClockLLShow ? true : false;
					}
				}
			});
			clockTimeLL.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (isEditClockLLShow) {
						editClockLL.setVisibility(View.GONE);
					} else {
						editClockLL.setVisibility(View.VISIBLE);
					}
					// Flips the flag so it keeps matching the panel's visibility.
					isEditClockLLShow = !isEditClockLLShow ? true : false;
				}
			});
			txtTime.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The picked time returns through onTime; the edit panel is opened so that the
					// new time can be saved or cancelled.
					ClockDialogFragment clockFragment = new ClockDialogFragment();
					clockFragment.setOnTimePickerListener(ClockItem.this);
					clockFragment.show(getSupportFragmentManager(), null);
					if (!isEditClockLLShow) {
						editClockLL.setVisibility(View.VISIBLE);
						isEditClockLLShow = !isEditClockLLShow ? true : false;
					}
				}
			});
			// 取消设置
			cancelSettingIV.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Restores hour, minute and the switch from the held Clock, discarding unsaved
					// changes. Because the panel is shown, the flag is still true while setChecked
					// fires, so the listener does not reopen it.
					setValue(clock);
					editClockLL.setVisibility(View.GONE);
					isEditClockLLShow = !isEditClockLLShow;
				}
			});
			// 保存设置
			saveSettingIV.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (!DeviceUtils.isConnectBLE(ClockActivity.this)) {
						DialogUtils.showToast(ClockActivity.this, R.string.alert_dev_noconnect);
						return;
					}
					// The new code is written into the Clock before the callback, so the presenter
					// sends the edited time.
					clock.setTime(getClock());
					editClockLL.setVisibility(View.GONE);
					isEditClockLLShow = !isEditClockLLShow;
					if (onSaveCallback != null) {
						onSaveCallback.onSaveInfo();
					}
				}
			});
		}
		
		public boolean isChecked() {
			return btnSwitch.isChecked();
		}
		
		/**
		 * 点击删除闹钟的时候所传递过来的事件
		 * @param listener
		 */
		public void setOnDelClockIVClickListener(OnClickListener listener){
			deleteClockIV.setOnClickListener(listener);
		}

		/**
		 * 点击保存闹钟设置时回调
		 * 
		 * @param saveCallback
		 */
		public void setOnSaveCallback(OnSaveCallback saveCallback) {
			onSaveCallback = saveCallback;
		}

		public void setValue(Clock clock) {
			this.clock = clock;
			String clockInfo = clock.getTime();

			// The first character is the on/off digit; setChecked here fires the change listener.
			if (clockInfo.substring(0, 1).equals("1")) {
				btnSwitch.setChecked(true);
			} else {
				btnSwitch.setChecked(false);
			}
			if (isInitCheckBox) {
				// Cleared after the first call, so later switch changes open the edit panel.
				isInitCheckBox = !isInitCheckBox ? true : false;
			}

			// Characters 1–2 hold the hour and the rest the minute; "10730" gives checked, hour 7,
			// minute 30 and "07:30". Non-digit text makes Integer.valueOf throw
			// NumberFormatException.
			String hourStr = clockInfo.substring(1, 3);
			hour = Integer.valueOf(hourStr);

			String minuteStr = clockInfo.substring(3);
			minute = Integer.valueOf(minuteStr);

			txtTime.setText(new StringBuilder(String.valueOf(hourStr)).append(":").append(minuteStr).toString());
		}

		public void setTime(int h, int m) {
			hour = h;
			minute = m;
			txtTime.setText(String.format("%02d:%02d", h, m));
		}

		public String getClock() {
			// Builds the same format that setValue reads; checked with 7:05 gives "10705".
			return btnSwitch.isChecked() ? String.format("1%02d%02d", hour, minute) : String.format("0%02d%02d", hour, minute);
		}

		/**
		 * Changes only the row's fields and text; the Clock keeps its old time until save is
		 * pressed.
		 */
		public void onTime(int hour, int minute) {
			this.setTime(hour, minute);
		}
	}

	public interface OnSaveCallback {
		/**
		 * 点击保存闹钟设置时回调
		 */
		void onSaveInfo();
	}
}
