/*
 * Shows today's maximum, average, minimum and current pulse from a BLE band. While the screen is
 * resumed, bleAction receives raw notifications and passes them to bleDecode, which calls
 * pulseShow on this listener. pulseShow moves to the UI thread, where setPulse updates the running
 * figures. bindEvent restores the figures from PulseShare when the stored date is today, and
 * onPause saves them back. The checkbox stores the measuring switch and sends it to the band.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.AbsActivity;
import com.jaldano.getfit.ble.BleCmd;
import com.jaldano.getfit.ble.BleDecode;
import com.jaldano.getfit.ble.listener.IBlePulseListener;
import com.jaldano.getfit.ble.listener.IBleSyncPulseListener;
import com.jaldano.getfit.database.PulseDao;
import com.jaldano.getfit.db.bean.Pulse;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.PulseShare;

import java.util.Calendar;

import org.zenvero.ble.core.BLEAction;
import org.zenvero.ble.core.BLEHandler;
import org.zenvero.library.utils.LogUtil;

public class PulseActivity extends AbsActivity implements IBlePulseListener,
		OnClickListener, IBleSyncPulseListener, OnCheckedChangeListener {

	private TextView txtMaxPulse, txtAvgPulse, txtMixPulse, txtCurPulse;
	private CheckBox checkbox;
	private int maxPulse;
	private int minPulse;
	private int avgPulse;
	private int year,month,day;

	private void assignViews() {
		txtMaxPulse = (TextView) findViewById(R.id.txtMaxPulse);
		txtAvgPulse = (TextView) findViewById(R.id.txtAvgPulse);
		txtMixPulse = (TextView) findViewById(R.id.txtMixPulse);
		txtCurPulse = (TextView) findViewById(R.id.txtCurPulse);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
	}

	@Override
	protected void bindEvent() {
		// Calendar.MONTH is zero-based. The same values key PulseShare here and in onPause, while
		// initPulseView passes a one-based month to PulseDao. The date is taken once, so onPause
		// stores the day the screen was opened.
		Calendar calendar = Calendar.getInstance();
		 year = calendar.get(Calendar.YEAR);
		 month = calendar.get(Calendar.MONTH);
		 day = calendar.get(Calendar.DAY_OF_MONTH);
		EnvShare envShare = new EnvShare(this);
		boolean bool = BLEHandler.get().isConnect(
				envShare.getBleConnectedAddr());
		// The stored switch is shown only while the band at the saved address is connected;
		// otherwise the box is unchecked.
		if (bool) {
			checkbox.setChecked(envShare.getPulseStatu());
		} else {
		    checkbox.setChecked(false);
		}
		// The listener is attached after setChecked so that restoring the box does not fire
		// onCheckedChanged and resend the switch command.
		checkbox.setOnCheckedChangeListener(this);
		bleDecode.setPulseListener(this);
		
		PulseShare pulseShare=new PulseShare(this);
		long time=pulseShare.transLongValue(year, month, day);
		// On any other stored date the figures keep their field default of 0, so a new day starts
		// from scratch.
		if(time==pulseShare.getPulseDate()){
		  maxPulse=pulseShare.getPulseMax();
		  minPulse=pulseShare.getPulseMin();
		  avgPulse=pulseShare.getPulseAvg();
		}
		txtMaxPulse.setText(""+maxPulse);
		txtAvgPulse.setText(""+avgPulse);
		txtMixPulse.setText(""+minPulse);
		// Until a reading arrives, the current value shows the average.
		txtCurPulse.setText(""+avgPulse);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BLEHandler.get().registerCallback(bleAction);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering stops BLE data while paused and pairs with the registration in onResume.
		BLEHandler.get().unregisterCallback(bleAction);
		PulseShare pulseShare=new PulseShare(this);
		pulseShare.setPulseDate(year, month, day);
		pulseShare.setPulseMax(maxPulse);
		pulseShare.setPulseMin(minPulse);
		pulseShare.setPulseAvg(avgPulse);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulse);
		assignViews();
		bindEvent();
		initPulseView();
	}

	/**
	 * Field initialisers run before onCreate, so bleDecode and bleAction already exist when
	 * bindEvent and onResume use them.
	 */
	private BleDecode bleDecode = new BleDecode();

	private BLEAction bleAction = new BLEAction() {

		@Override
		public void receiveCMD(byte[] value) {
			bleDecode.decode(value);
		}

	};

	private void initPulseView() {
		PulseDao dao = new PulseDao(this);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		dao.getDayPublse(year, month, day);

	}

	/**
	 * While max is still 0 (no reading yet today), the first reading seeds max, min and avg.
	 * Reading 72 gives max 72, min 72 and avg
	 * 72. A following 80 gives max 80 and avg (72+80)/2 = 76. The average halves toward each new
	 * reading, and integer division truncates.
	 */
	public void setPulse(int pulse) {
		if(maxPulse==0){
			maxPulse=pulse;
			minPulse=pulse;
			avgPulse=pulse;
		}
		if(pulse>maxPulse){
			maxPulse=pulse;
		}
		if(pulse<minPulse){
			minPulse=pulse;
		}
		avgPulse=(avgPulse+pulse)/2;
		txtMaxPulse.setText(""+maxPulse);
		txtAvgPulse.setText(""+avgPulse);
		txtMixPulse.setText(""+minPulse);
		txtCurPulse.setText("" + pulse);
	}

	@Override
	public void pulseShow(final int pulse) {
		LogUtil.e("cur- pulse ->" + pulse);

		// The update is posted with runOnUiThread so that setPulse touches the views only on the
		// UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setPulse(pulse);
			}
		});

	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void syncPulse(Pulse pulse) {
		com.torrario.utils.LogUtil.d("pulse:" + pulse);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The switch is stored first, so bindEvent can restore it next time, and then the command
		// is sent over BLE.
		new EnvShare(this).setPulseStatus(isChecked);
		BLEHandler.get().sendCMD(BleCmd.get().getPulseSwitch(isChecked));
	}
}
