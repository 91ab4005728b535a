/*
 * Builds the smart-reminder list from two resource-id arrays supplied by a subclass and turns each
 * row tap into a confirm dialog, a screen change or a request to SmartReminderPresenter. Rows are
 * matched by position, so the subclass arrays must list reminders in the order given in the class
 * comment. Each request first shows a waiting dialog. The presenter answers through the
 * ISmartReminderView callbacks below: successes close the dialog and refresh reminderListAdapter,
 * and failures go to requestFail. The subclass must assign reminderListAdapter before any callback
 * arrives.
 */
package com.torrario.activity.base;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.torrario.R;
import com.torrario.activity.ClockActivity;
import com.torrario.activity.SetSportTargetActivity;
import com.torrario.entity.Reminder;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.SmartReminderPresenter;
import com.torrario.mvp.view.ISmartReminderView;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.SportTargetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能提醒页面的基类：子类给出提醒的名称和图标，基类生成提醒列表并处理点击：
 * 0 来电提醒、1 久坐提醒、2 手环闹钟、3 运动目标提醒、4 APP通知提醒、5 赛事开始提醒。
 */
public abstract class SmartReminderBaseActivity extends BaseActivity implements ISmartReminderView {

	/**
	 * Supplied by the subclass; its length sets the list length, and reminderIconResIds must have
	 * at least as many entries.
	 */
	protected int[] reminderTypeStrResIds;
	protected int[] reminderIconResIds;
	/**
	 * Reminder objects whose state survives repeated initReminderList calls; onActivityResult
	 * assumes index 3 is the sport-target reminder.
	 */
	protected List<Reminder> reminderList = new ArrayList<Reminder>();
	protected BaseAdapter reminderListAdapter;

	private SmartReminderPresenter reminderPresenter;

	/**
	 * 按reminderTypeStrResIds和reminderIconResIds生成提醒列表，只生成一次，之后保留各项的状态
	 */
	protected void initReminderList() {
		// With 6 ids, the first call adds 6 items and later calls return here, so states already
		// toggled are not reset to REMINDER_OFF; any size mismatch rebuilds the whole list.
		if (reminderList.size() == reminderTypeStrResIds.length) {
			return;
		}
		reminderList.clear();
		for (int i = 0; i < reminderTypeStrResIds.length; i++) {
			reminderList.add(new Reminder(reminderIconResIds[i], getString(reminderTypeStrResIds[i]), Reminder.REMINDER_OFF));
		}
	}

	/**
	 * Created on the first request and reused after that, so one presenter serves every row.
	 */
	private SmartReminderPresenter getReminderPresenter() {
		if (reminderPresenter == null) {
			reminderPresenter = new SmartReminderPresenter(this);
		}
		return reminderPresenter;
	}

	/**
	 * Each case is tied to a fixed row position; positions above 5 do nothing, and a subclass with
	 * fewer rows never reaches the higher cases.
	 */
	protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final Reminder reminder = reminderList.get(position);
			switch (position) {
			case 0:
				switchReminder(Reminder.ACTION_CALL, reminder);
				break;
			case 1:
				// 先确认，再在久坐对话框中选择间隔（分钟，"0"为关闭）
				DialogUtils.showSetSmartReminderDialog(SmartReminderBaseActivity.this, 1, reminder.getReminderType(),
						getString(R.string.set_long_sit_reminder_msg), new OnSetReminderDialogCallback() {
							@Override
							public void onSetReminder(String minutes) {
								showWaitingDialog(getString(R.string.please_wait));
								// For the long-sit row the chosen minutes string goes where the
								// other rows pass the new on/off state.
								getReminderPresenter().setSmartReminder(Reminder.ACTION_MESSAGE, minutes, reminder,
										SmartReminderBaseActivity.this, SmartReminderBaseActivity.this);
							}
						});
				break;
			case 2:
				startActivity(new Intent(SmartReminderBaseActivity.this, ClockActivity.class));
				break;
			case 3:
				// 没有设置运动目标时先去设置
				if (MyApplication.get().getCurrentUser().getTargetSteps() <= 0) {
					DialogUtils.showNotSetSportTargetTipDialog(SmartReminderBaseActivity.this,
							SetSportTargetActivity.REQUEST_CODE_SET_SPORT_TARGET, reminder.getReminderType(),
							getString(R.string.not_set_sport_target_msg));
				} else {
					switchReminder(Reminder.ACTION_TARGET, reminder);
				}
				break;
			case 4:
				switchReminder(Reminder.ACTION_APP, reminder);
				break;
			case 5:
				switchReminder(Reminder.ACTION_ACTIVITY, reminder);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 确认后把提醒在开、关之间切换
	 */
	private void switchReminder(final String action, final Reminder reminder) {
		// REMINDER_ON flips to OFF; any other state, null included, flips to ON. It is computed
		// before the dialog so the message and the request agree.
		final String newState = Reminder.REMINDER_ON.equals(reminder.getReminderState()) ? Reminder.REMINDER_OFF : Reminder.REMINDER_ON;
		String msg = getString(newState.equals(Reminder.REMINDER_ON) ? R.string.open_reminder_msg : R.string.close_reminder_msg,
				reminder.getReminderType());
		// Dialog type 0 is a plain confirmation; the callback argument is ignored here.
		DialogUtils.showSetSmartReminderDialog(this, 0, reminder.getReminderType(), msg, new OnSetReminderDialogCallback() {
			@Override
			public void onSetReminder(String minutesOrNull) {
				showWaitingDialog(getString(R.string.please_wait));
				getReminderPresenter().setSmartReminder(action, newState, reminder, SmartReminderBaseActivity.this,
						SmartReminderBaseActivity.this);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置好运动目标后开启运动目标提醒
		if (requestCode == SetSportTargetActivity.REQUEST_CODE_SET_SPORT_TARGET && resultCode == RESULT_OK) {
			showWaitingDialog(getString(R.string.please_wait));
			// Turns the target reminder on with no confirm dialog once a target was saved;
			// reminderList must hold at least four items.
			getReminderPresenter().setSmartReminder(Reminder.ACTION_TARGET, Reminder.REMINDER_ON, reminderList.get(3), this, this);
		}
	}

	@Override
	public void onSetSmartReminderSucceed(String actionType) {
		closeWaitingDialog();
		reminderListAdapter.notifyDataSetChanged();
		// Only the sport-target action also calls SportTargetUtil.setSportTargetReminder after
		// success.
		if (Reminder.ACTION_TARGET.equals(actionType)) {
			SportTargetUtil.setSportTargetReminder(this);
		}
	}

	@Override
	public void onSetSmartReminderFail(String errorMsg) {
		requestFail(errorMsg);
	}

	@Override
	public void onGetLongSitOrSportTargetReminderSucceed() {
		// Unlike the set callbacks, this one does not close the waiting dialog.
		reminderListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetLongSitOrSportTargetReminderFail(String errorMsg) {
		requestFail(errorMsg);
	}

	@Override
	public void onSetLongSitReminderSucceed(String actionType) {
		closeWaitingDialog();
		reminderListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSetLongSitReminderFail(String errorMsg) {
		requestFail(errorMsg);
	}

	@Override
	public void onSetSportTargetReminderSucceed() {
		closeWaitingDialog();
		reminderListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSetSportTargetReminderFail(String errorMsg) {
		requestFail(errorMsg);
	}

	/**
	 * 设置提醒对话框的回调；久坐提醒传入间隔分钟数，其他提醒传入null
	 */
	public interface OnSetReminderDialogCallback {
		/**
		 * switchReminder ignores the argument; the long-sit handler forwards it to the presenter.
		 */
		void onSetReminder(String minutesOrNull);
	}
}
