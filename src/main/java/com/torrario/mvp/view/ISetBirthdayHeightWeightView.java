/*
 * View callbacks for an operation's outcome: a plain success notice, or failure with a message.
 */
package com.torrario.mvp.view;

public interface ISetBirthdayHeightWeightView {

    void onSetBirthdayHeightWeightSucceed();

    void onSetBirthdayHeightWeightFail(String msg);
}
