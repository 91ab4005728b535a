/*
 * Hosts four child fragments, one per radio button in fragment_kemai_health_rg, and shows one at a
 * time in fragment_kemai_health_fl. init() runs after the layout is inflated because findView()
 * reads rootView. setListener() needs the group that findView() found. initDate() then shows the
 * thin fragment first.
 */
package com.torrario.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrario.R;

/**
 * 科迈健康这个fragment
 * 
 */
public class KeMaiHealthFragment extends Fragment {
	
	private View rootView;
	private RadioGroup mSelectRg;
	private RadioButton thinRb;
	private RadioButton shapeRb;
	private RadioButton powerRb;
	private RadioButton runRb;
	
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_kemai_health, null);
		init();
		return rootView;
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// The order matters: setListener dereferences mSelectRg, which only findView assigns.
		findView();
		setListener();
		initDate();
	}

	/**
	 * 找到相应的控件
	 */
	private void findView() {
		mSelectRg = (RadioGroup) rootView.findViewById(R.id.fragment_kemai_health_rg);
		thinRb = (RadioButton) rootView.findViewById(R.id.fragment_kemai_health_thin_rb);
		shapeRb = (RadioButton) rootView.findViewById(R.id.fragment_kemai_health_shape_rb);
		powerRb = (RadioButton) rootView.findViewById(R.id.fragment_kemai_health_power_rb);
		runRb = (RadioButton) rootView.findViewById(R.id.fragment_kemai_health_run_rb);
	}

	/**
	 * 点击事件
	 */
	private void setListener() {
		mSelectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				//瘦身
				case R.id.fragment_kemai_health_thin_rb:
					// Each selection builds a new child instance, so returning to a tab makes that
					// child fetch its list again.
					replaceFragment(new KeMaiHealthThinFragment());
					break;
				//塑形
				case R.id.fragment_kemai_health_shape_rb:
					replaceFragment(new KeMaiHealthShapeFragment());
					break;
					//增力
				case R.id.fragment_kemai_health_power_rb:
					replaceFragment(new KeMaiHealthPowerFragment());
					break;
					//跑步
				case R.id.fragment_kemai_health_run_rb:
					replaceFragment(new KeMaiHealthRunFragment());
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// This call does not check thinRb; the group's checked state is left as the layout sets
		// it.
		replaceFragment(new KeMaiHealthThinFragment());
	}

	/**
	 * 替换fragment
	 * @param fragment
	 */
	private void replaceFragment(Fragment fragment) {
		// The child fragment manager is used, so the child is placed into
		// fragment_kemai_health_fl inside this fragment. commit() runs later and throws
		// IllegalStateException if the activity state is already saved.
		FragmentManager manager=getChildFragmentManager();
		FragmentTransaction transaction=manager.beginTransaction();
		transaction.replace(R.id.fragment_kemai_health_fl, fragment);
		transaction.commit();
	}

}
