package com.melteno.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment for a ViewPager page that loads its data only once the page is both created and shown
 * to the user, so neighbouring pages kept alive by the pager do not load early.
 */
public abstract class LazyLoadFragment extends Fragment {

	private View contentView;
	private boolean isInit;
	private boolean isLoad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(setContentView(), container, false);
		isInit = true;
		isCanLoadData();
		return contentView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isCanLoadData();
	}

	/**
	 * Loads once per created view, on the first time it is visible.
	 */
	private void isCanLoadData() {
		if (isInit && !isLoad && getUserVisibleHint()) {
			isLoad = true;
			lazyLoad();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isInit = false;
		isLoad = false;
	}

	/**
	 * The layout of this page.
	 */
	protected abstract int setContentView();

	/**
	 * Finds views and loads the data; runs when the page is first shown.
	 */
	protected abstract void lazyLoad();

	protected View getContentView() {
		return contentView;
	}

	/**
	 * A view of this page, or else of the hosting activity (its title bar).
	 */
	protected View findViewById(int id) {
		View view = contentView.findViewById(id);
		if (view == null && getActivity() != null) {
			view = getActivity().findViewById(id);
		}
		return view;
	}
}
