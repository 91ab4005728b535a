/*
 * Shows and edits the signed-in user's profile. onCreate runs findView, setListener and initData
 * in that order: the views are looked up, every row is wired to onClick, and the date, height,
 * weight and gender pickers are built before the presenter is asked to load the profile. Each row
 * either opens a picker or text dialog that hands the chosen value to
 * PersionalInformationPresenter, or starts a child activity whose reply arrives in
 * onActivityResult. The presenter answers through the onModify...Succeed and Fail callbacks, so a
 * label changes only after the presenter confirms the new value. Changing the avatar runs camera
 * or album, then crop, then upload, with the photo and crop paths kept in fields and mirrored into
 * TempDataShare.
 */
package com.torrario.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetix.pickerview.view.GenderPickerView;
import com.dalvetix.pickerview.view.NumericalPickerView;
import com.dalvetix.pickerview.view.TimePickerView;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.dialog.SelImgSourceDialog;
import com.torrario.dialog.SetBirthDayDialog;
import com.torrario.dialog.SetGenderDialog;
import com.torrario.dialog.SetHeightDialog;
import com.torrario.dialog.SetWeightDialog;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.PersionalInformationPresenter;
import com.torrario.mvp.presenter.SportFriendsPresenter;
import com.torrario.mvp.view.IAddFriendView;
import com.torrario.mvp.view.IGetUserInfoView;
import com.torrario.mvp.view.IPersionalInformationView;
import com.torrario.utils.DateUtil;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.FileUtil;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.PictureUtil;
import com.torrario.widget.CircleImageView;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.TempDataShare;
import com.jaldano.getfit.db.share.TorrarioShare;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.zenvero.library.utils.LogUtil;

/**
 * 个人信息
 * 
 */
public class PersonalInformationActivity extends BaseActivity implements
		IPersionalInformationView, IGetUserInfoView, IAddFriendView,
		SelImgSourceDialog.OnSelImgSourceDialogListener {
	private final String TAG = PersonalInformationActivity.class
			.getSimpleName();
	private RelativeLayout headRL;
	private RelativeLayout nickNameRL;
	private RelativeLayout realNameRL;
	private RelativeLayout signatureRL;
	private RelativeLayout bindMobileRL;
	private RelativeLayout emailRL;
	private RelativeLayout ageRL;
	private RelativeLayout sexRL;
	private RelativeLayout heightRL;
	private RelativeLayout weightRL;
	private RelativeLayout addressRL;

	private CircleImageView headIV;
	private TextView nickNameTV;
	private TextView realNameTV;
	private TextView signatureTV;
	private TextView bindMobileTV;
	private TextView emailTV;
	private TextView ageTV;
	private TextView sexTV;
	private TextView heightTV;
	private TextView weightTV;
	private Button addFriendBtn;
	private TextView addressTv;

	/**
	 * Carries every profile change and the initial load, and calls back into this activity as its
	 * view; onClick and all picker listeners rely on initData having created it.
	 */
	private PersionalInformationPresenter presenter;
	private SportFriendsPresenter sportFriendsPresenter;
	/**
	 * Current user from MyApplication; the load callback, the age row, the sex and upload
	 * callbacks and the add-friend button all read it, so it is set before getPersionalInformation
	 * is called.
	 */
	private User user;
	/** 时间选择器 */
	private TimePickerView pvTime;
	/** 身高 */
	private NumericalPickerView pvHeight;
	/** 体重 */
	private NumericalPickerView pvWeight;
	/** 性别选择器 */
	private GenderPickerView genderPickerView;
	/** 图片存储路径 */
	private String picPath;
	/** 图片名称 */
	private String picName;
	/** 剪切图片存储路径 */
	private String cutPicPath;
	/** 剪切图片名称 */
	private String cutPicName;
	/** 临时的数据共享对象 */
	private TempDataShare tempDataShare;
	/**
	 * Gender choices in picker order: index 0 must stay the male entry and index 1 the female one,
	 * because the selected index is compared with GENDER_MEN and the sex row maps its label back
	 * to these indexes.
	 */
	private ArrayList<String> genderList;

	/**
	 * Indexes into genderList, also compared with the value SetGenderDialog reports.
	 */
	private final int GENDER_MEN = 0;
	private final int GENDER_WOMEN = 1;

	// 请求码-跳至修改资料界面
	public static final byte REQUEST_CODE = 4;
	// 结果码-修改手机
	public static final byte RESULT_CODE_MODIFY_MOBILE = 4;
	// 结果码-修改邮箱
	public static final byte RESULT_CODE_MODIFY_EMAIL = 5;
	private EnvShare envShare;
	/**
	 * Supplies the province, city and county that getRegionalFromSP joins into the address row.
	 */
	private TorrarioShare torrarioShare;

	/**
	 * Forwards a date picked in SetBirthDayDialog; the parts are joined without zero padding, so
	 * month 3 and day 7 give -3-7 after the year, unlike the yyyy-MM-dd text the time picker
	 * sends.
	 */
	private SetBirthDayDialog.OnBirthdayChooseListener onBirthdayChooseListener = new SetBirthDayDialog.OnBirthdayChooseListener() {
		@Override
		public void onBirthday(int year, int month, int day) {
			String ageStr = year + "-" + month + "-" + day;
			presenter.modifyAge(ageStr, PersonalInformationActivity.this);
		}
	};

	/**
	 * Any index other than GENDER_MEN is sent as the women string.
	 */
	private SetGenderDialog.OnGenderChooseListener onGenderChooseListener = new SetGenderDialog.OnGenderChooseListener() {
		@Override
		public void onGender(int gender) {
			String genderStr;
			if (gender == GENDER_MEN) {
				genderStr = getString(R.string.men);
			} else {
				genderStr = getString(R.string.women);
			}
			presenter.modifySex(genderStr, PersonalInformationActivity.this);
		}
	};

	/**
	 * Height and weight reach the presenter as decimal strings, so 175 is sent as "175".
	 */
	private SetHeightDialog.OnHeightChooseListener onHeightChooseListener = new SetHeightDialog.OnHeightChooseListener() {
		@Override
		public void onHeight(int height) {
			presenter.modifyHeight(String.valueOf(height),
					PersonalInformationActivity.this);
		}
	};

	private SetWeightDialog.OnWeightChooseListener onWeightChooseListener = new SetWeightDialog.OnWeightChooseListener() {
		@Override
		public void onWeight(int weight) {
			presenter.modifyWeight(String.valueOf(weight),
					PersonalInformationActivity.this);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init needs the layout in place, since findView looks up its ids.
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e("=======onDestroy=======");
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_personal_information);
	}

	@Override
	protected void findSlideShowView() {

	}

	/**
	 * 初始化方法
	 */
	private void init() {
		// Order matters: setListener needs the views from findView, and the load started at the
		// end of initData writes into those same views.
		findView();
		setListener();
		initData();
	}

	private void findView() {
		addressRL = (RelativeLayout) findViewById(R.id.activity_personal_information_address_rl);
		addressTv = (TextView) findViewById(R.id.activity_personal_information_address_tv);
		headRL = (RelativeLayout) findViewById(R.id.activity_personal_information_module_head_rl);
		headIV = (CircleImageView) findViewById(R.id.activity_personal_information_head_img);
		nickNameRL = (RelativeLayout) findViewById(R.id.activity_personal_information_item_nick_name_rl);
		realNameRL = (RelativeLayout) findViewById(R.id.activity_personal_information_item_name_rl);
		signatureRL = (RelativeLayout) findViewById(R.id.activity_personal_information_item_signature_rl);
		bindMobileRL = (RelativeLayout) findViewById(R.id.activity_personal_information_item_bind_mobile_rl);
		emailRL = (RelativeLayout) findViewById(R.id.activity_personal_information_email_rl);
		ageRL = (RelativeLayout) findViewById(R.id.activity_personal_information_item_age_rl);
		sexRL = (RelativeLayout) findViewById(R.id.activity_personal_information_item_sex_rl);
		heightRL = (RelativeLayout) findViewById(R.id.activity_personal_information_item_height_rl);
		weightRL = (RelativeLayout) findViewById(R.id.activity_personal_information_item_weight_rl);

		nickNameTV = (TextView) findViewById(R.id.activity_personal_information_item_nick_name_tv);
		realNameTV = (TextView) findViewById(R.id.activity_personal_information_item_name_tv);
		signatureTV = (TextView) findViewById(R.id.activity_personal_information_signature_tv);
		bindMobileTV = (TextView) findViewById(R.id.activity_personal_information_item_bind_mobile_tv);
		emailTV = (TextView) findViewById(R.id.activity_personal_information_email_tv);
		ageTV = (TextView) findViewById(R.id.activity_personal_information_item_age_tv);
		sexTV = (TextView) findViewById(R.id.activity_personal_information_sex_tv);
		weightTV = (TextView) findViewById(R.id.activity_personal_information_weight_tv);
		heightTV = (TextView) findViewById(R.id.activity_personal_information_item_height_tv);
		addFriendBtn = (Button) findViewById(R.id.activity_personal_information_add_friend_btn);
		// The add-friend button is hidden on this screen but still gets a click listener below.
		addFriendBtn.setVisibility(View.GONE);
	}

	private void setListener() {
		headRL.setOnClickListener(this);
		nickNameRL.setOnClickListener(this);
		realNameRL.setOnClickListener(this);
		signatureRL.setOnClickListener(this);
		bindMobileRL.setOnClickListener(this);
		emailRL.setOnClickListener(this);
		ageRL.setOnClickListener(this);
		sexRL.setOnClickListener(this);
		heightRL.setOnClickListener(this);
		weightRL.setOnClickListener(this);
		addFriendBtn.setOnClickListener(this);
		addressRL.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		torrarioShare = new TorrarioShare(this);
		titleMiddleTv.setText(R.string.persional_info);
		tempDataShare = new TempDataShare(this);
		envShare = new EnvShare(this);
		// 获取保存的文件路径，便于上传图片
		String tempPicPath = tempDataShare.getTakePhotoPath();
		String tempPicCutPath = tempDataShare.getTakePhotoCutPath();
		// Restores the camera and crop paths saved before leaving for the camera or cropper, so
		// onActivityResult can still find the files if this activity was recreated in between.
		if (!TextUtils.isEmpty(tempPicPath)) {
			picPath = tempPicPath;
		}
		if (!TextUtils.isEmpty(tempPicCutPath)) {
			cutPicPath = tempPicCutPath;
		}
		// 时间选择器
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime.setTitle(getString(R.string.date_picker_title));
		// 控制时间范围
		pvTime.setRange(1900, 2099);
		// Sends the birthday as yyyy-MM-dd, the form the age row parses when it reopens this
		// picker.
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				String dateStr = DateUtil.transDate(date, "yyyy-MM-dd");
				LogUtil.e("dateStr:" + dateStr);
				presenter.modifyAge(dateStr, PersonalInformationActivity.this);
			}
		});
		// 身高
		pvHeight = new NumericalPickerView(this, NumericalPickerView.Type.HEIGHT);
		pvHeight.setTitle(getString(R.string.modify_height));
		pvHeight.setOnNumSelectListener(new NumericalPickerView.OnNumSelectListener() {

			@Override
			public void onNumSelect(final int num) {
				presenter.modifyHeight(num + "",
						PersonalInformationActivity.this);
			}
		});
		// 体重
		pvWeight = new NumericalPickerView(this, NumericalPickerView.Type.WEIGHT);
		// Weight picks are limited to 35 through 150 without wrapping; height gets the same
		// treatment further down with 130 through 220.
		pvWeight.setRange(35, 150);
		pvWeight.setCyclic(false);
		pvWeight.setTitle(getString(R.string.modify_weight));
		pvWeight.setOnNumSelectListener(new NumericalPickerView.OnNumSelectListener() {

			@Override
			public void onNumSelect(int num) {
				presenter.modifyWeight(num + "",
						PersonalInformationActivity.this);
			}
		});

		pvHeight.setRange(130, 220);
		pvHeight.setCyclic(false);

		genderPickerView = new GenderPickerView<>(this);
		genderPickerView.setTitle(getString(R.string.modify_gender));
		genderList = new ArrayList<String>();
		genderList.add("男");
		genderList.add("女");
		genderPickerView.setPicker(genderList);
		genderPickerView.setCyclic(false);
		// options is the index in genderList, so 0 sends the men string and any other index the
		// women string.
		genderPickerView
				.setOnoptionsSelectListener(new GenderPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options) {
						String genderStr = "";
						if (options == GENDER_MEN) {
							genderStr = getString(R.string.men);
						} else {
							genderStr = getString(R.string.women);
						}
						presenter.modifySex(genderStr,
								PersonalInformationActivity.this);
					}
				});

		// Both presenters take this activity as their view, and user is read before the load
		// request so the load callback has an object to fill the rows from.
		presenter = new PersionalInformationPresenter(this);

		sportFriendsPresenter = new SportFriendsPresenter(this);

		user = MyApplication.get().getCurrentUser();

		presenter.getPersionalInformation(this, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_personal_information_module_head_rl:
			// 打开选择图片来源对话框
			DialogUtils.openSelImgSoureDialog(this);
			break;
		case R.id.activity_personal_information_item_nick_name_rl:
			// 昵称
			final String nickName = nickNameTV.getText().toString();
			// The dialog is prefilled with the current label; on confirm a waiting dialog opens
			// and the text goes to the presenter, while the label itself changes only in
			// onModifyNickNameSucceed. The dialog must pass a String, since obj is cast directly.
			DialogUtils.showModifyPersionalInformationDialog(
					PersonalInformationActivity.this, getString(R.string.modify)
							+ getString(R.string.nick_name), nickName,
					new IModifyPersionalInformation() {

						@Override
						public void modifyPersionInformation(Object obj) {
							showWaitingDialog("请稍后");
							final String newNickName = (String) obj;
							presenter.modifyNickName(newNickName,
									PersonalInformationActivity.this);
						}
					});
			break;
		case R.id.activity_personal_information_item_name_rl:
			// 真实姓名
			final String realName = realNameTV.getText().toString();
			DialogUtils.showModifyPersionalInformationDialog(
					PersonalInformationActivity.this, getString(R.string.modify)
							+ getString(R.string.name), realName, new IModifyPersionalInformation() {

						@Override
						public void modifyPersionInformation(Object obj) {
							showWaitingDialog("请稍后");
							final String newRealName = (String) obj;
							presenter.modifyRealName(newRealName,
									PersonalInformationActivity.this);
						}
					});
			break;
		case R.id.activity_personal_information_item_sex_rl:
			// 性别
			final String genderStr = sexTV.getText().toString();
			// Any label other than the men string, an empty one included, preselects the women
			// option.
			int genderInt = -1;
			if (genderStr.equals(getString(R.string.men))) {
				genderInt = GENDER_MEN;
			} else {
				genderInt = GENDER_WOMEN;
			}
			genderPickerView.setSelectOptions(genderInt);
			genderPickerView.show();

			break;
		case R.id.activity_personal_information_item_age_rl:
			// 年龄
			String birthDay = user.getAge();
			Date date;
			// Only a value with three dash-separated parts is parsed; anything else, or text that
			// fails to parse, opens the picker on the current date.
			if (birthDay.split("-").length == 3) {
				SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date = parser.parse(birthDay);
				} catch (ParseException e) {
					date = new Date();
					e.printStackTrace();
				}
			} else {
				date = new Date();
			}
			pvTime.setTime(date);
			pvTime.show();
			break;
		case R.id.activity_personal_information_item_height_rl:
			// 身高
			String height = heightTV.getText().toString();
			// The height label is parsed as an integer to preselect the picker.
			pvHeight.setNum(Integer.valueOf(height));
			pvHeight.show();
			break;
		case R.id.activity_personal_information_item_weight_rl:
			// 体重
			String weight = weightTV.getText().toString();
			// An empty weight label preselects 0 instead of being parsed.
			if (weight != null && !TextUtils.isEmpty(weight)) {
				pvWeight.setNum(Integer.valueOf(weight));
			} else {
				pvWeight.setNum(0);
			}
			pvWeight.show();
			break;
		case R.id.activity_personal_information_item_bind_mobile_rl:
			// 绑定手机
			String mobile = bindMobileTV.getText().toString();

			// The current number goes to ModifyMobileActivity under the key mobile; the new one
			// comes back in onActivityResult when that screen returns RESULT_CODE_MODIFY_MOBILE.
			Intent modifyMobileIntent = new Intent(
					PersonalInformationActivity.this, ModifyMobileActivity.class);
			modifyMobileIntent.putExtra("mobile", mobile);
			startActivityForResult(modifyMobileIntent, REQUEST_CODE);
			break;
		case R.id.activity_personal_information_email_rl:
			// 绑定邮箱
			String email = emailTV.getText().toString();
			// The current address goes out under the key email; the reply is read back when the
			// child returns RESULT_CODE_MODIFY_EMAIL.
			Intent modifyEmailIntent = new Intent(
					PersonalInformationActivity.this, ModifyEmailActivity.class);
			modifyEmailIntent.putExtra("email", email);
			startActivityForResult(modifyEmailIntent, REQUEST_CODE);
			break;
		case R.id.activity_personal_information_address_rl:
			// 地址
			String address = addressTv.getText().toString().trim();
			// The trimmed address is passed along; the address label on this screen is set only by
			// getRegionalFromSP.
			Intent modifyAddressIntent = new Intent(
					PersonalInformationActivity.this,
					ModifyAddressActivity.class);
			modifyAddressIntent.putExtra("address", address);
			startActivityForResult(modifyAddressIntent, REQUEST_CODE);
			break;
		case R.id.activity_personal_information_item_signature_rl:
			// 签名
			final String signature = signatureTV.getText().toString();
			// Same flow as the nickname row but through the signature dialog, with the label
			// updated in onModifySignatureSucceed.
			DialogUtils.showModifySignatureDialog(
					PersonalInformationActivity.this, getString(R.string.modify)
							+ getString(R.string.signature), signature,
					new IModifyPersionalInformation() {

						@Override
						public void modifyPersionInformation(Object obj) {
							showWaitingDialog("请稍后");
							final String newSignature = (String) obj;
							presenter.modifySignature(newSignature,
									PersonalInformationActivity.this);
						}
					});
			break;
		// Sends a friend request for the id of the user held in user; success shows a toast and
		// the failure callback does nothing.
		case R.id.activity_personal_information_add_friend_btn:
			// 添加好友
			sportFriendsPresenter
					.addFriend(user.getUserId(), this);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改资料类接口
	 * 
	 */
	public interface IModifyPersionalInformation {

		/**
		 * Receives the confirmed value as Object; each caller in this activity casts it to String.
		 */
		public void modifyPersionInformation(Object obj);
	}

	/*
	 * ****************************************************************************
	 * *********************************************
	 * 
	 * 以下为IPersionalInformationView接口方法
	 * 
	 * 
	 * ****************************************************************
	 * ****************************************************
	 */

	@Override
	public void onModifyNickNameSucceed(String newNickName) {
		// Each success callback closes the waiting dialog, writes the confirmed value into its
		// label and shows a toast; each failure callback passes the message to requestFail.
		closeWaitingDialog();
		nickNameTV.setText(newNickName);
		DialogUtils.showToast(this, "修改昵称成功");
	}

	@Override
	public void onModifyNickNameFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onModifyRealNameSucceed(String newRealName) {
		closeWaitingDialog();
		realNameTV.setText(newRealName);
		DialogUtils.showToast(this, "修改真实名字成功");
	}

	@Override
	public void onModifyRealNameFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onModifySignatureSucceed(String newSignature) {
		closeWaitingDialog();
		signatureTV.setText(newSignature);
		DialogUtils.showToast(this, "修改签名成功");
	}

	@Override
	public void onModifySignatureFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onModifyAgeSucceed(String newAge) {
		closeWaitingDialog();
		// The age row holds a birthday, not an age: user keeps the new date string so the next
		// click reopens the picker on it, and setAge turns it into years.
		user.setAge(newAge);
		setAge(newAge);
		DialogUtils.showToast(this, "修改年龄成功");
	}

	@Override
	public void onModifyAgeFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onModifySexSucceed(String newSex) {
		closeWaitingDialog();
		sexTV.setText(newSex);
		// With no head URL the default avatar follows the new sex, compared against the literal
		// strings used in genderList; with a URL the image is reloaded with the male default as
		// placeholder.
		String headUrl = user.getUserHead();
		// 更新头像
		if ((headUrl == null || TextUtils.isEmpty(headUrl))
				&& newSex.equals("女")) {
			headIV.setImageResource(R.drawable.default_avatar_woman);
		} else if ((headUrl == null || TextUtils.isEmpty(headUrl))
				&& newSex.equals("男")) {
			headIV.setImageResource(R.drawable.default_avatar_man);
		} else {
			ImageLoaderUtil.loadImg(this, headUrl,
					R.drawable.default_avatar_man, headIV);
		}
		DialogUtils.showToast(this, "修改性别成功");
	}

	@Override
	public void onModifySexFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onModifyHeightSucceed(String newHeight) {
		closeWaitingDialog();
		heightTV.setText(newHeight);
		DialogUtils.showToast(this, "修改身高成功");
	}

	@Override
	public void onModifyHeightFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onModifyWeightSucceed(String newWeight) {
		closeWaitingDialog();
		weightTV.setText(newWeight);
		DialogUtils.showToast(this, "修改体重成功");
	}

	@Override
	public void onModifyWeightFail(String failStr) {
		requestFail(failStr);
	}

	/*
	 * *******************************************************************
	 * *************************************
	 * 
	 * 以下为IGetUserInfoView接口方法
	 * 
	 * 
	 * ****************************************************************
	 * ****************************************************
	 */
	@Override
	public void onGetPersionalInformationSucceed(String praiseNum, String tag) {
		// Ignores praiseNum and tag and fills every row from the user object read in initData; the
		// avatar choice follows the same rule as in onModifySexSucceed.
		String gender = user.getSex();
		String headUrl = user.getUserHead();
		// 更新头像
		if ((headUrl == null || TextUtils.isEmpty(headUrl))
				&& "女".equals(gender)) {
			headIV.setImageResource(R.drawable.default_avatar_woman);
		} else if ((headUrl == null || TextUtils.isEmpty(headUrl))
				&& "男".equals(gender)) {
			headIV.setImageResource(R.drawable.default_avatar_man);
		} else {
			ImageLoaderUtil.loadImg(this, headUrl,
					R.drawable.default_avatar_man, headIV);
		}
		nickNameTV.setText(user.getNickName());
		realNameTV.setText(user.getRealName());
		signatureTV.setText(user.getSignature());
		bindMobileTV.setText(user.getMobile());
		emailTV.setText(user.getEmail());
		setAge(user.getAge());
		sexTV.setText(user.getSex());
		// Height and weight are concatenated with an empty string, so whatever the getters return
		// is shown as its text.
		heightTV.setText(user.getHeight() + "");
		weightTV.setText(user.getWeight() + "");
		// The address comes from TorrarioShare rather than from user.
		getRegionalFromSP();
	}

	private void setAge(String birthData) {
		// Age is the current calendar year minus the text before the first dash, so month and day
		// are not considered.
		String[] birthdayArray = birthData.split("-");
		if (birthdayArray.length > 0) {
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			ageTV.setText(String.valueOf(currentYear
					- Integer.valueOf(birthdayArray[0])));
		}
	}

	@Override
	public void onGetPersionalInformationFail(String failStr) {
		requestFail(failStr);
	}

	/**
	 * 获取图片名称 + 路径
	 */
	private void getPicNameAndPath() {
		// Names the new image from the current time with a .png suffix under MyApplication's image
		// folder; the bare name is what the camera call receives.
		picName = FileUtil.curTimeToFileName(".png");
		picPath = MyApplication.getImgPath() + "/" + picName;
	}

	@Override
	public void onOpenCameraClick() {
		// picPath is stored in TempDataShare before the camera starts, so initData can restore it
		// if the activity is recreated.
		getPicNameAndPath();
		// 存储拍照生成图片路径
		tempDataShare.setTakePhotoPath(picPath);
		PictureUtil.TakePictures(this, MyApplication.getImgPath(), picName);
	}

	@Override
	public void onOpenPhonePhotoAlbumClick() {
		// Only a fresh picName and picPath are set here; the chosen image's Uri arrives in
		// onActivityResult.
		getPicNameAndPath();
		PictureUtil.openPhonePhotoAlbum(this);
	}

	@Override
	public void onCancelClick() {

	}

	/**
	 * 从相册回调方法获取的图片路径
	 * 
	 * @param data
	 */
	private void getPhotoAlbumPicPath(Intent data) {
		// Queries MediaStore's DATA column for the chosen Uri and stores the value from the first
		// row as picPath.
		getContentResolver();
		String[] pojo = { MediaStore.Images.Media.DATA };
		// 获得用户选择的图片的URI
		Uri uri = data.getData();

		CursorLoader laoder = new CursorLoader(this, uri, pojo, null, null,
				null);
		Cursor cursor = laoder.loadInBackground();
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(pojo[0]);
		// 获取图片路径
		picPath = cursor.getString(columnIndex);
	}

	/**
	 * 获取剪裁后的图片名称 + 路径
	 */
	private void getCutPicNameAndPath() {
		// Crop output gets its own time-based name in the same image folder, separate from the raw
		// photo.
		cutPicName = FileUtil.curTimeToFileName(".png");
		cutPicPath = MyApplication.getImgPath() + "/" + cutPicName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("resultCode:" + resultCode);
		LogUtil.e("requestCode:" + requestCode);
		// 修改邮箱
		if (requestCode == REQUEST_CODE
				&& resultCode == RESULT_CODE_MODIFY_EMAIL) {
			String newEmail = data.getStringExtra("account");
			emailTV.setText(newEmail);
		}
		// 修改手机
		if (requestCode == REQUEST_CODE
				&& resultCode == RESULT_CODE_MODIFY_MOBILE) {
			bindMobileTV.setText(data.getStringExtra("account"));
		}

		// 取消裁剪
		if (requestCode == 3 && resultCode == RESULT_CANCELED) {
			// A cancelled crop deletes the file at picPath.
			FileUtil.delFile(picPath);
		}

		// 拍照
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Camera return: the photo at picPath goes to the cropper with a fresh cutPicPath,
			// which is stored in TempDataShare first so it survives a recreation.
			LogUtil.e("picPath:" + picPath);
			// 拍照修剪图片
			File tempFile = new File(picPath);
			getCutPicNameAndPath();
			tempDataShare.setTakePhotoCutPath(cutPicPath);
			// 裁剪照片
			PictureUtil.cropRawPhoto(this, Uri.fromFile(tempFile), cutPicPath,
					480, 1.0d);
		}

		// 相册
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// An album return without data stops here, before super.onActivityResult is reached.
			if (data == null) {
				return;
			}
			// The album Uri goes straight to the cropper, so picPath plays no part in this path.
			getCutPicNameAndPath();
			tempDataShare.setTakePhotoCutPath(cutPicPath);
			PictureUtil.cropRawPhoto(this, data.getData(), cutPicPath, 480, 1.0d);
		}

		// 裁剪完成
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// 上传服务器
			showWaitingDialog("正在上传背头像，请稍后……");
			LogUtil.e("======上传图片========");
			// Crop finished: cutPicPath is uploaded; when it is null the waiting dialog is closed
			// here, since no upload callback will come.
			if (cutPicPath != null) {
				try {
					uploadPicture(cutPicPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				closeWaitingDialog();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传图片
	 * 
	 * @param picPath
	 * @throws IOException
	 */
	private void uploadPicture(String picPath) throws IOException {
		// Hands the path to the presenter, whose answer arrives in onUploadImgSucceed or
		// onUploadImgFail.
		presenter.uploadHeadImg(picPath, PersonalInformationActivity.this);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
	}

	@Override
	public void onUploadImgSucceed(String imgUrl) {
		closeWaitingDialog();
		DialogUtils.showToast(this, "头像上传成功！");
		// Loads the returned URL into the avatar, using the default picture that matches user's
		// sex as placeholder.
		if (user.getSex().equals("女")) {
			ImageLoaderUtil.loadImg(this, imgUrl,
					R.drawable.default_avatar_woman, headIV);
		} else {
			ImageLoaderUtil.loadImg(this, imgUrl,
					R.drawable.default_avatar_man, headIV);
		}

	}

	private void getRegionalFromSP() {
		String province = torrarioShare.getRegionalProvince();
		String city = torrarioShare.getRegionalCity();
		String county = torrarioShare.getRegionalCounty();
		// Joins province, city and county with single spaces.
		String tx = province + " " + city + " " + county;
		addressTv.setText(tx);
	}

	@Override
	public void onUploadImgFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onAddFriendSucceed() {
		// Only a toast is shown; the friend request itself is handled by SportFriendsPresenter.
		DialogUtils.showToast(this, "请求已发送，等待对方通过！");
	}

	@Override
	public void onAddFriendFail(String failStr) {

	}

	@Override
	public void onAddFocusOnSucceed() {

	}

	@Override
	public void onAddFocusOnFail(String failStr) {

	}
}
