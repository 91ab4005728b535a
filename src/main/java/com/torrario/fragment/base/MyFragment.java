/*
 * Base for all these fragments. It keeps a root view built in onCreate through setContentView and
 * hands back that same view from every onCreateView. Its flags record when the view is ready and
 * when the fragment is visible to the user, and both events call lazyLoad. It also provides view
 * lookup in root and the waiting-dialog helpers.
 */
package com.torrario.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrario.R;
import com.torrario.dialog.CustomProgressDialog;

import org.zenvero.library.utils.LogUtil;

public abstract class MyFragment extends Fragment {
    /**
     * Built once and reused each time onCreateView is called, so the views found in onCreate stay
     * valid.
     */
    protected View root;

    /**
     * 标志Fragment是否已经创建完毕的标志
     */
    private boolean isCreated;

    protected CustomProgressDialog waitingDialog;

    protected boolean isPrepared;
    protected boolean isVisible;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    public void setContentView(View view) {
        root = view;
    }

    public void setContentView(int id) {
        // Inflated with no parent; onCreateView returns it for the framework to attach.
        View view = View.inflate(getActivity(), id, null);
        root = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (root != null) {
            // A view can have only one parent, so root is detached from the container it was last
            // added to before it is returned again.
            ViewGroup vp = (ViewGroup) root.getParent();
            if (vp != null) {
                vp.removeView(root);
            }
        }
        LogUtil.e("========onCreateView========");
        // lazyLoad is reached both from here and from setUserVisibleHint, so an override may run
        // more than once. It can check isPrepared and isVisible to decide whether to load.
        isPrepared = true;
        lazyLoad();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 视图可见时触发懒加载
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
    }

    protected void onInvisible() {
    }

    /**
     * 网络请求访问失败时关闭等待进度条
     */
    protected void requestFail(String failStr) {
        closeWaitingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public View findViewById(int resId) {
        // Returns null until a content view has been set.
        return root != null ? root.findViewById(resId) : null;
    }

    public boolean isCreated() {
        return isCreated;
    }

    /**
     * 显示等待进度条
     *
     * @param text 文本信息
     */
    protected void showWaitingDialog(String text) {
        waitingDialog = new CustomProgressDialog(getActivity(), R.layout.custom_progress_dialog, text);
        waitingDialog.show();
    }

    /**
     * 关闭等待进度条
     */
    protected void closeWaitingDialog() {
        // Nothing is done unless a dialog exists and is showing. The field is cleared after
        // dismissal.
        if (null != waitingDialog && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }
}
