/*
 * Placeholder screen that only sets the activity_function_be_developing layout; its slideshow and
 * title-button hooks are empty.
 */
package com.torrario.activity;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;

/**
 *功能开发中界面
 */
public class FunctionBeDevelopingActivity extends BaseActivity
{

    @Override
    protected void setBaseContentView()
    {
        setContentView(R.layout.activity_function_be_developing);
    }

    @Override
    protected void findSlideShowView()
    {

    }

    @Override
    protected void onMainTitleRightButtonClick()
    {

    }
}
