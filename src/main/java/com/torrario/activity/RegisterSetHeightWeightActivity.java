/*
 * Runs a two-step registration flow in which this one activity class is shown twice. The first
 * instance, started with type "setHeight", lets the user pick a height and starts a second
 * instance of itself with type "setWeight", carrying the same launch extras plus the height. The
 * weight instance reads every extra and calls the presenter's register. On success it returns
 * RESULT_CODE_SET_WEIGHT. The height instance turns that into RESULT_CODE_SET_HEIGHT for its own
 * caller and finishes.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalvetix.pickerview.view.NumericalPickerView;
import com.dalvetix.pickerview.view.WheelNumerical;
import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.mvp.presenter.RegisterPresenter;
import com.torrario.mvp.view.IRgisterView;

import org.zenvero.library.utils.LogUtil;

/**
 * 
 * @description 设置身高体重界面
 */
public class RegisterSetHeightWeightActivity extends BaseFragmentActivity implements IRgisterView{

	/**
	 * Request code used when the height step starts the weight step; its value equals
	 * RESULT_CODE_SET_WEIGHT, but onActivityResult compares the two against different arguments.
	 */
	public static final int REQUEST_CODE_SET_WEIGHT = 1;
	/**设置身高页返回*/
	public static final int RESULT_CODE_SET_HEIGHT = 2;
	/**设置体重页返回*/
	public static final int RESULT_CODE_SET_WEIGHT = 1;
	private RegisterPresenter presenter;
	/**设置身高或体重的滑轮*/
	private WheelNumerical wheelNumerical;
	/**下一步按钮*/
	private Button nextBtn;
	/**设置类型：setHeight 或 setWeight*/
	public String type;
	/**默认身高*/
	private final int DEFAULT_HEIGHT_NUMERICAL = 170;
	/**默认体重*/
	private final int DEFAULT_WEIGHT_NUMERICAL = 60;
	
	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_register_set_height_weight_base);
	}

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
		nextBtn = (Button) findViewById(R.id.activity_register_set_height_weight_next_btn);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
		
	}

	@Override
	protected void findSlideShowView() {
		
	}

	private void setListener() {
		nextBtn.setOnClickListener(this);
	}
	
	private void initData() {
		presenter = new RegisterPresenter(this, this);
		View numpickerview = findViewById(R.id.numpicker);
		type = getIntent().getStringExtra("type");
		// Any type value other than "setHeight" takes the weight branch, which also relabels the
		// button as the final registration action.
		boolean isSetHeight = type.equals("setHeight");
		if(isSetHeight){
			titleMiddleTv.setText(R.string.set_height);
			wheelNumerical = new WheelNumerical(numpickerview,NumericalPickerView.Type.HEIGHT);
			// The range is set before the default is placed; 170 lies inside 130–220, and 60 lies
			// inside 35–150 in the weight branch.
			setRange(130,220);
			wheelNumerical.setPicker(DEFAULT_HEIGHT_NUMERICAL);
		}else{
			titleMiddleTv.setText(R.string.set_weight);
			nextBtn.setText(R.string.confirm_register);
			wheelNumerical = new WheelNumerical(numpickerview,NumericalPickerView.Type.WEIGHT);
			setRange(35,150);
			wheelNumerical.setPicker(DEFAULT_WEIGHT_NUMERICAL);
		}
		wheelNumerical.setCyclic(false);
	}

	public void setRange(int startNumerical, int endNumerical) {
		wheelNumerical.setStartNumerical(startNumerical);
		wheelNumerical.setEndNumerical(endNumerical);
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void findCalendarView() {

	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_register_set_height_weight_next_btn:
				if(type.equals("setHeight")){
					//设置身高
					int num = this.wheelNumerical.getNum();
					LogUtil.e("num:"+num);
					// The activity's own launch intent is reused, so the account, verifyCode, pwd,
					// birthday and region extras ride along to the weight step, while the type
					// extra is overwritten.
					Intent intent = getIntent();
					intent.setClass(this, RegisterSetHeightWeightActivity.class);
					intent.putExtra("height", num);
					intent.putExtra("type", "setWeight");
					startActivityForResult(intent, REQUEST_CODE_SET_WEIGHT);
				}else{
					showWaitingDialog("请稍后……");
					String account =  getIntent().getStringExtra("account");
					String verifyCode = getIntent().getStringExtra("verifyCode");
					String pwd = getIntent().getStringExtra("pwd");
					int weight = this.wheelNumerical.getNum();
					// The height comes from the extra added by the height step, and defaults to 0
					// if it is absent.
					int height = getIntent().getIntExtra("height", 0);
					String birthday = getIntent().getStringExtra("birthday");
					String region = getIntent().getStringExtra("region");
					LogUtil.e("account"+account);
					// Height and weight are sent as decimal strings; for example, 170 and 60
					// become "170" and "60".
					presenter.register(account, verifyCode, pwd, birthday, region, height+"", weight+"");
				}
				
				
			break;

			default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the weight step through the title's left button gives no success code, so
		// the height step stays open for another try.
		if(requestCode == RegisterSetHeightWeightActivity.REQUEST_CODE_SET_WEIGHT 
				&& resultCode == RegisterSetHeightWeightActivity.RESULT_CODE_SET_WEIGHT ){
			setResult(RESULT_CODE_SET_HEIGHT, getIntent());
			finish();
		}
	}
	
	@Override
	protected void onSelDate(String date) {

	}

	@Override
	public void onRegisterSucceed(String account, String pwd) {
		// This is the result code the height step waits for in onActivityResult before passing
		// success on to its own caller.
		setResult(RegisterSetHeightWeightActivity.RESULT_CODE_SET_WEIGHT, getIntent());
		finish();
	}

	@Override
	public void onRegisterFail(String failStr) {
		
	}
	
}
