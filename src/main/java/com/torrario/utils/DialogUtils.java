/*
 * Builds and shows the app's toasts and dialogs, wiring each dialog's buttons to listeners or
 * callbacks supplied by the caller, so calling code only receives the user's choice. Each method
 * creates a new dialog, sets its text or initial value, attaches listeners and shows it. The class
 * keeps no state between calls apart from the TAG constant. The smart-reminder prompt can lead
 * into the long-sit dialog. That dialog reads the stored long-sit value for the current EnvShare
 * uid from SmartReminderDao and returns the chosen value as "0", "30", "60" or "90" through the
 * same callback.
 */
package com.torrario.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrario.R;
import com.torrario.activity.PersonalInformationActivity;
import com.torrario.activity.SetSportTargetActivity;
import com.torrario.activity.base.SmartReminderBaseActivity;
import com.torrario.dialog.BleConnectFailDialog;
import com.torrario.dialog.CalendarDialog;
import com.torrario.dialog.FoundNewVersionDialog;
import com.torrario.dialog.ModifySignatureDialog;
import com.torrario.dialog.NotLoginDialog;
import com.torrario.dialog.SelImgSourceDialog;
import com.torrario.dialog.SetBirthDayDialog;
import com.torrario.dialog.SetGenderDialog;
import com.torrario.dialog.SetHeightDialog;
import com.torrario.dialog.SetWeightDialog;
import com.torrario.entity.Version;
import com.torrario.widget.MyRoundCornerDialog;
import com.torrario.widget.SetSmartReminderDialog;
import com.jaldano.getfit.database.SmartReminderDao;
import com.jaldano.getfit.db.share.EnvShare;

public class DialogUtils {
	
	/**
	 * Log tag used by the confirm handlers of the personal-information dialog and the signature
	 * dialog.
	 */
	private static final String TAG = DialogUtils.class.getSimpleName();
	
	/**
	 * Description 简单的Toast提示语的方法
	 * 
	 * @param context 上下文
	 * @param text 要显示的内容字符串
	 */
	public static void showToast(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Description 简单的Toast提示语的方法,用于弹出Toast的时候
	 * 
	 * @param context 上下文
	 * @param resId  要显示的内容id
	 */
	public static void showToast(Context context, int resId){
		// The resource is resolved before the toast is built, so an unknown resId makes getString
		// throw Resources.NotFoundException and no toast is shown.
		Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 弹出兑换商品成功或参与抽奖成功
	 * */
	public static void showExchangeOrTakePartInSucceedToast(Context context,int resId){
		Toast toast = Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_LONG);
		// The text is enlarged to 18 only when the toast view is a LinearLayout whose first child
		// is a TextView. With any other layout, or a null view, the instanceof checks are false
		// and the toast keeps its default text size.
		if(toast.getView() instanceof LinearLayout){
			LinearLayout ll = (LinearLayout)toast.getView();
			if(ll.getChildAt(0) instanceof TextView){
				TextView tv = (TextView)ll.getChildAt(0);
				tv.setTextSize(18);
			}
		}
		
		// Centres the toast with zero offsets instead of the default position that showToast uses.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 弹出选择图片来源的Dialog
	 * */
	public static void openSelImgSoureDialog(Context context){
		// The context serves as the listener when it implements OnSelImgSourceDialogListener;
		// otherwise null is passed as the listener.
		openSelImgSoureDialog(context, context instanceof SelImgSourceDialog.OnSelImgSourceDialogListener
				? (SelImgSourceDialog.OnSelImgSourceDialogListener) context : null);
	}

	/**
	 * 弹出选择图片来源的Dialog, whose choice goes to the given listener
	 * */
	public static void openSelImgSoureDialog(Context context, SelImgSourceDialog.OnSelImgSourceDialogListener listener){
		SelImgSourceDialog selImgResDialog = new SelImgSourceDialog(context);
		selImgResDialog.showDialog(100, 0);
		selImgResDialog.setOnSelImgSourceDialogListener(listener);
	}
	
	/**
	 * 弹出日历Dialog
	 * */
	public static void openCalendarDialog(Context context){
		CalendarDialog calendarDialog = new CalendarDialog(context);
		calendarDialog.showDialog(100, 100);
	}
	
	/**
	 * 弹出修改个人信息的Dialog
	 * 
	 * @param titleId Dialog标题
	 * @param oldPersionalInfomation 原来的个人信息
	 * */
	public static void showModifyPersionalInformationDialog(Context context,String titleId,String oldPersionalInfomation,final PersonalInformationActivity.IModifyPersionalInformation iModifyPersionalInformation){
		// Cancel only dismisses the dialog. Confirm reads the dialog's current text, hands it to
		// the caller and then dismisses.
		final MyRoundCornerDialog dialog = new MyRoundCornerDialog(context);
		dialog.setTitle(titleId);
		dialog.setMsg(oldPersionalInfomation);
		dialog.setOnCancelClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setOnConfirmClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String msg = dialog.getMsg();
				Log.d(TAG, "msg:"+msg);
				// The callback receives whatever getMsg returns, whether edited or not; empty or
				// unchanged text is not checked here.
				iModifyPersionalInformation.modifyPersionInformation(msg);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 弹出修改个性签名的Dialog
	 * 
	 * @param titleId Dialog标题
	 * @param oldPersionalInfomation 原来的个人信息
	 * */
	public static void showModifySignatureDialog(Context context,String titleId,String oldPersionalInfomation,final PersonalInformationActivity.IModifyPersionalInformation iModifyPersionalInformation){
		// Same flow as showModifyPersionalInformationDialog, but the dialog is a
		// ModifySignatureDialog.
		final ModifySignatureDialog dialog = new ModifySignatureDialog(context);
		dialog.setTitle(titleId);
		dialog.setMsg(oldPersionalInfomation);
		dialog.setOnCancelClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setOnConfirmClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String msg = dialog.getMsg();
				Log.d(TAG, "msg:"+msg);
				iModifyPersionalInformation.modifyPersionInformation(msg);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 版本更新的弹出框
	 * 
	 * @param activity 打开弹出框的Activity
	 * @param newVersionInstructions 新版本的说明信息
	 * @param version 新版本实体类
	 * */
	public static void showVersionUpdateDialog(final Activity activity,String newVersionInstructions,final Version version){
		FoundNewVersionDialog dialog = new FoundNewVersionDialog(activity);
		dialog.setTitle(R.string.found_the_new_version);
		dialog.SetIntroduction(newVersionInstructions);
		dialog.setOnConfirmClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// ACTION_VIEW on the download URI lets the system choose an app to open the link.
				// If no app can handle it, startActivity throws ActivityNotFoundException. This
				// handler does not dismiss the dialog.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri downloadUri = Uri.parse(version.getDownloadUrl());
				intent.setData(downloadUri);
				activity.startActivity(intent);
			}
		});
		dialog.show();
	}
	
	/**
	 * 打开选择出生日期Dialog
	 * */
	public static void openSetBirthDayDialog(Context context,int year,int month,int date,SetBirthDayDialog.OnBirthdayChooseListener onBirthdayChooseListener){
		// The four picker helpers all follow the same order: create the dialog, preset the
		// caller's current value, attach the choose listener, then show it.
		SetBirthDayDialog setBirthDayDialog = new SetBirthDayDialog(context);
		setBirthDayDialog.setBirDate(year, month, date);
		setBirthDayDialog.setOnBirthdayChooseListener(onBirthdayChooseListener);
		setBirthDayDialog.showDialog(100, 0);
	}
	
	/**
	 * 打开选择性别的Dialog
	 * */
	public static void openSetGenderDialog(Context context,int gender,SetGenderDialog.OnGenderChooseListener onGenderChooseListener){
		SetGenderDialog setGenderDialog = new SetGenderDialog(context);
		setGenderDialog.setGender(gender);
		setGenderDialog.setOnGenderChooseListener(onGenderChooseListener);
		setGenderDialog.showDialog(100, 0);
	}
	
	/**
	 * 打开选择身高的Dialog
	 * */
	public static void openSetHeightDialog(Context context,int height,SetHeightDialog.OnHeightChooseListener onHeightChooseListener){
		SetHeightDialog setHeightDialog = new SetHeightDialog(context);
		setHeightDialog.setHeight(height);
		setHeightDialog.setOnHeightChooseListener(onHeightChooseListener);
		setHeightDialog.showDialog(100, 0);
	}
	
	/**
	 * 打开选择体重的Dialog
	 * */
	public static void openSetWeightDialog(Context context,int weight,SetWeightDialog.OnWeightChooseListener onWeightChooseListener){
		SetWeightDialog setWeightDialog = new SetWeightDialog(context);
		setWeightDialog.setWeight(weight);
		setWeightDialog.setOnWeightChooseListener(onWeightChooseListener);
		setWeightDialog.showDialog(100, 0);
	}
	
	/**
	 * 弹出设置运动目标的Dialog
	 * 
	 * @param activity 启动Activity
	 * @param requestCode startActivityForResult的请求码
	 * @param title Dialog标题
	 * @param msg Dialog内容
	 * */
	public static void showNotSetSportTargetTipDialog(final Activity activity,final int requestCode,String title,String msg){
		final SetSmartReminderDialog dialog = new SetSmartReminderDialog(activity);
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setOnCancelClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setOnConfirmClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The result of SetSportTargetActivity comes back to the passed activity's
				// onActivityResult under requestCode.
				activity.startActivityForResult(new Intent(activity, SetSportTargetActivity.class), requestCode);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 弹出设置智能提醒的Dialog
	 * 
	 * @param context 上下文
	 * @param type Dialog的类型（1:设置久坐提醒，其他直接回调）
	 * */
	public static void showSetSmartReminderDialog(final Context context,final int type,String title,String msg,final SmartReminderBaseActivity.OnSetReminderDialogCallback callback){
		final SetSmartReminderDialog dialog = new SetSmartReminderDialog(context);
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setOnCancelClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setOnConfirmClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With a null callback, confirm only dismisses the dialog. When type is 1, the
				// long-sit dialog opens and its choice reaches the callback later. Any other type
				// calls onSetReminder(null) right away.
				if(callback != null){
					if(type == 1){
						showSetLongSitReminderDialog(context, callback);
					}else{
						callback.onSetReminder(null);
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 弹出设置久坐提醒Dialog
	 * */
	public static void showSetLongSitReminderDialog(final Context context,final SmartReminderBaseActivity.OnSetReminderDialogCallback callback){
		// Full-screen dialog with its own title bar. The left image button cancels and the right
		// text confirms.
		final Dialog dialog = new Dialog(context, R.style.dialog_fullscreen_not_transparent);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_long_sit, null,false);
		final LinearLayout longSitTimeLL = (LinearLayout)view.findViewById(R.id.long_sit_time_ll);
		TextView titleTV = (TextView)view.findViewById(R.id.activity_title_middle_tv);
		TextView rightTV = (TextView)view.findViewById(R.id.activity_title_right_tv);
		ImageButton leftIb = (ImageButton)view.findViewById(R.id.activity_title_left_ib);
		titleTV.setText(R.string.long_sit_reminder_str);
		rightTV.setText(R.string.confirm);
		rightTV.setVisibility(View.VISIBLE);
		final CheckBox longSitCB = (CheckBox)view.findViewById(R.id.dialog_long_sit_cb);
		// The listener is attached before setChecked(true), so if the box started unchecked,
		// checking it shows the interval row through the listener.
		longSitCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){
					longSitTimeLL.setVisibility(View.VISIBLE);
				}else{
					longSitTimeLL.setVisibility(View.GONE);
				}
			}
		});
		longSitCB.setChecked(true);
		final TextView longSitTimeTV = (TextView)view.findViewById(R.id.long_sit_reminder_time);
		final RadioGroup longSitRG = (RadioGroup)view.findViewById(R.id.long_sit_rg);
		// Mirrors the chosen radio button into longSitTimeTV: thirty_rb gives "30", sixty_rb "60"
		// and ninety_rb "90". Any other id leaves the text as it is.
		longSitRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				if(checkedId == R.id.thirty_rb){
					longSitTimeTV.setText("30");
				}else if(checkedId == R.id.sixty_rb){
					longSitTimeTV.setText("60");
				}else if(checkedId == R.id.ninety_rb){
					longSitTimeTV.setText("90");
				}
			}
		});
		RadioButton thirtyRB = (RadioButton)view.findViewById(R.id.thirty_rb);
		RadioButton sixtyRB = (RadioButton)view.findViewById(R.id.sixty_rb);
		RadioButton ninetyRB = (RadioButton)view.findViewById(R.id.ninety_rb);
		
		EnvShare envShare = new EnvShare(context);
		SmartReminderDao smartReminderDao = new SmartReminderDao(context);
		// Precondition: a reminder record must exist for the uid and its long-sit value must be
		// non-null. Both are dereferenced here and by the equals checks below.
		String longSitTime = smartReminderDao.getSmartReminderByUserId(envShare.getUid()).getLongSitReminder();
		LogUtil.e("init longSitTime:"+longSitTime);
		// "0" means off: the box is unchecked and the row is hidden, but thirty_rb is still
		// preselected, so checking the box later shows 30 as chosen. A stored value other than 0,
		// 30, 60 or 90 leaves the widgets as set above.
		if(longSitTime.equals("0")){
			longSitCB.setChecked(false);
			thirtyRB.setChecked(true);
			longSitTimeLL.setVisibility(View.GONE);
		}else if(longSitTime.equals("30")){
			longSitCB.setChecked(true);
			thirtyRB.setChecked(true);
			longSitTimeLL.setVisibility(View.VISIBLE);
		}else if(longSitTime.equals("60")){
			longSitCB.setChecked(true);
			sixtyRB.setChecked(true);
			longSitTimeLL.setVisibility(View.VISIBLE);
		}else if(longSitTime.equals("90")){
			longSitCB.setChecked(true);
			ninetyRB.setChecked(true);
			longSitTimeLL.setVisibility(View.VISIBLE);
		}
		
		rightTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Result is "0" when the box is unchecked, otherwise the checked button's value.
				// If the box is checked but no button is checked, getCheckedRadioButtonId returns
				// -1 and the result stays "0".
				String longSitTime = "0";
				if(longSitCB.isChecked()){
					int checkedId = longSitRG.getCheckedRadioButtonId();
					if(checkedId == R.id.thirty_rb){
						longSitTime = "30";
					}else if(checkedId == R.id.sixty_rb){
						longSitTime = "60";
					}else if(checkedId == R.id.ninety_rb){
						longSitTime = "90";
					}
				}
				LogUtil.e("longSitTime:"+longSitTime);
				// Precondition: callback must be non-null. showSetSmartReminderDialog only opens
				// this dialog after checking that it is.
				callback.onSetReminder(longSitTime);
				dialog.dismiss();
			}
		});
		
		// The back button dismisses without calling the callback, so the caller is not notified.
		leftIb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// The inflated view becomes the dialog content only after all widgets are initialised,
		// just before show.
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * 弹出蓝牙连接问题处理提示
	 * 
	 * @param onIkownClickCallback 了解了后的回调
	 * */
	public static void showBleConnectFailDialog(final Context context,final OnIkownClickCallback onIkownClickCallback){
		final BleConnectFailDialog dialog = new BleConnectFailDialog(context);
		// Title and message are literal strings set here rather than string resources.
		dialog.setTitle("温馨提示");
		dialog.setMsg("连接手环失败，您可以尝试：\n"+"1、点击重连；\n2、用苹果手机登录连接;\n3、解绑后重新绑定。");
		dialog.setIkownTVClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The callback is optional: a null callback is skipped and the dialog is still
				// dismissed.
				if(onIkownClickCallback != null){
					onIkownClickCallback.onClick();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 弹出未登录选择框
	 * 
	 * @param context 上下文
	 * @param title 标题
	 * @param msg 提示信息
	 * */
	public static void showNotLoginDialog(Context context,String title,String msg){
		// Only title and message are set; no listeners are attached here.
		NotLoginDialog dialog = new NotLoginDialog(context);
		dialog.setTitle(title);
		dialog.setMsgText(msg);
		dialog.show();
	}
	
	/**
	 * 了解了后的回调
	 * */
	public interface OnIkownClickCallback{
		/**
		 * Called once when the user taps the acknowledge button of the BLE-failure dialog, before
		 * that dialog is dismissed.
		 */
		public void onClick();
	}
}
