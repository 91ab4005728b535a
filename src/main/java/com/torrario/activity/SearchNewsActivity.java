/*
 * Provides a news search screen on top of SearchBaseActivity. It supplies its layout through
 * setBaseContentView, creates a NewsPresenter during onCreate and sends search failures to the
 * inherited requestFail.
 */
package com.torrario.activity;

import android.os.Bundle;

import com.torrario.R;
import com.torrario.activity.base.SearchBaseActivity;
import com.torrario.mvp.presenter.NewsPresenter;
import com.torrario.mvp.view.ISearchNewsView;

public class SearchNewsActivity extends SearchBaseActivity implements ISearchNewsView{


    private NewsPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init(){
        findView();
        setListener();
        initData();
    }

    private void findView() {
    }

    private void setListener() {

    }

    private void initData() {
        presenter = new NewsPresenter(this);
    }


    @Override
    protected void setBaseContentView() {
       setContentView(R.layout.activity_search_news);
    }


    @Override
    protected void onSearchCallback() {
        inputET.getText().toString();
    }

    @Override
    public void onSearchNewsSucceed() {

    }

    @Override
    public void onSearchNewsFail(String failStr) {
        // The failure message goes to the base class's requestFail, the same way
        // SearchFriendsActivity handles it.
        requestFail(failStr);
    }
}
