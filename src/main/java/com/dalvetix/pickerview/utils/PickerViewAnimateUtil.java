/*
 * Maps a dialog gravity to the slide animation resource used when a picker enters or leaves; only
 * bottom gravity is supported.
 */
package com.dalvetix.pickerview.utils;

import android.view.Gravity;

import com.torrario.R;

/**
 * 入场动画的工具类
 */
public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 获取进入和退出动画
     *
     * @param gravity
     *            进入或退出效果
     * @param isInAnimation
     *            true为进入效果,false为退出效果
     * @return 动画资源id, 不支持的gravity返回INVALID
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation)
    {
        // Any gravity other than Gravity.BOTTOM falls through the switch and returns INVALID (-1).
        int animationResource = INVALID;
        switch (gravity)
        {
            case Gravity.BOTTOM:
                animationResource = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return animationResource;
    }
}
