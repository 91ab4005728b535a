/*
 * Shows and changes the user's region as a province, city and county. On create it shows the
 * region stored in TorrarioShare and asks the presenter for the server's value;
 * onGetRegionalSucceed splits that space-joined reply, stores the parts and shows the reply. A
 * background thread fills static province, city and county lists from RegionDAO, then posts to a
 * main-thread Handler that loads them into the picker and makes the row clickable. A picked triple
 * goes to the presenter, and onSetRegionalSucceed shows it and stores it under both the region
 * keys and the event-region keys.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetix.pickerview.RegionInfo;
import com.dalvetix.pickerview.dao.RegionDAO;
import com.dalvetix.pickerview.view.OptionsPickerView;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.mvp.presenter.ChooseRegionalPresenter;
import com.torrario.mvp.view.IChooseRegionalView;
import com.jaldano.getfit.db.share.TorrarioShare;

import java.util.ArrayList;

/**
 * 选择地区
 */
public class ChooseRegionalActivity extends BaseActivity implements IChooseRegionalView {

    /**
     * 打开地区选择器
     */
    private RelativeLayout openRegionalChooser;
    /**
     * 地区
     */
    private TextView regionalTV;

    private ChooseRegionalPresenter presenter;

    private TorrarioShare torrarioShare;

    /**
     * Three-level picker whose data comes from the static lists item1, item2 and item3.
     */
    OptionsPickerView pvOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() creates torrarioShare and presenter, so it must run before getRegionalFromSP
        // below.
        init();
        pvOptions = new OptionsPickerView<>(this);

        // These views must be found before getRegionalFromSP, which writes to regionalTV.
        openRegionalChooser = (RelativeLayout) findViewById(R.id.open_regional_chooser_rl);
        regionalTV = (TextView) findViewById(R.id.regional_tv);

        getRegionalFromSP();

        openRegionalChooser.setOnClickListener(ChooseRegionalActivity.this);

        // Created on the main thread in onCreate, so handleMessage runs there, where the picker
        // may be touched. handleMessage ignores the message contents.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                System.out.println(System.currentTimeMillis());
                // The picker columns follow the list nesting: province index, then city index
                // within it, then county index within that.
                pvOptions.setPicker(item1, item2, item3, true);
                pvOptions.setCyclic(false, false, false);
                pvOptions.setSelectOptions(0, 0, 0);
                // This re-enables the row that was disabled at the end of onCreate, so the picker
                // cannot be opened before its data is set.
                openRegionalChooser.setClickable(true);
            }
        };

        // The RegionDAO reads run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println(System.currentTimeMillis());
                // The class lock keeps two instances, such as a recreated activity, from filling
                // the shared static lists at the same time. The second one finds item1 set and
                // only posts the message.
                synchronized (ChooseRegionalActivity.class) {
                // item2 and item3 start non-null, so in practice this tests whether item1 has been
                // loaded.
                if (item1 == null || item2 == null || item3 == null) {
                    // item2 gets one city list per province in the same order as item1, and item3
                    // gets one list of county lists per province, so item3[p][c] holds the
                    // counties of city c in province p.
                    item1 = (ArrayList<RegionInfo>) RegionDAO.getProvences();
                    //省
                    for (RegionInfo temp : item1) {
                        //市
                        ArrayList<RegionInfo> csi = (ArrayList<RegionInfo>) RegionDAO.getCityOnParent(temp.getId());
                        item2.add(csi);
                    }

                    for (ArrayList<RegionInfo> cityList : item2) {
                        ArrayList<ArrayList<RegionInfo>> ci = new ArrayList<ArrayList<RegionInfo>>();
                        for (RegionInfo xianList : cityList) {
                            ArrayList<RegionInfo> xian = (ArrayList<RegionInfo>) RegionDAO.getZoneOnParent(xianList.getId());
                            ci.add(xian);
                        }
                        item3.add(ci);
                    }
                    // Both branches post the same message, so the picker is configured whether or
                    // not the lists were just loaded.
                    handler.sendEmptyMessage(291);
                } else {
                    handler.sendEmptyMessage(291);
                }
                }
            }
        }).start();
        pvOptions.setTitle(getString(R.string.choose_regional_instructions));
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                // Each part defaults to an empty string when its list is empty. For example,
                // selection (2, 0, 1) yields item1[2], item2[2][0] and item3[2][0][1].
                String province = "";
                String city = "";
                String county = "";
                if (item1.size() > 0) {
                    province = item1.get(options1).getPickerViewText();//省
                }
                if (item2.size() > 0 && item2.get(options1).size() > 0) {
                    city = item2.get(options1).get(option2).getPickerViewText();//市
                }
                if (item3.size() > 0 && item3.get(options1).size() > 0 && item3.get(options1).get(option2).size() > 0) {
                    county = item3.get(options1).get(option2).get(option3).getPickerViewText();//区或县
                }
                presenter.setRegional(province, city, county, ChooseRegionalActivity.this);
            }
        });

        // Disabled until the Handler has given the picker its data.
        openRegionalChooser.setClickable(false);

    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {

    }

    private void setListener() {

    }

    /**
     * The server's region arrives later in onGetRegionalSucceed or onGetRegionalFail.
     */
    private void initData() {
        titleMiddleTv.setText(R.string.choose_regional);

        presenter = new ChooseRegionalPresenter(this);
        torrarioShare = new TorrarioShare(this);

        presenter.getRegional(this);
    }

    /**
     * 保存地区到share
     */
    private void setRegionalToSP(String province, String city, String county) {
        torrarioShare.setRegionalProvince(province);
        torrarioShare.setRegionalCity(city);
        torrarioShare.setRegionalCounty(county);

        torrarioShare.setEventRegionalCity(city);
        torrarioShare.setEventRegionalCounty(county);

    }

    /**
     * 从share获取地区
     */
    private void getRegionalFromSP() {
        String province = torrarioShare.getRegionalProvince();
        String city = torrarioShare.getRegionalCity();
        String county = torrarioShare.getRegionalCounty();
        // The three parts are joined with single spaces, the same format onGetRegionalSucceed
        // splits.
        String tx = province + " " + city + " " + county;
        regionalTV.setText(tx);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.open_regional_chooser_rl:
                pvOptions.show();
                break;
        }
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_choose_regional);
    }

    @Override
    protected void onMainTitleRightButtonClick() {
    }

    @Override
    protected void findSlideShowView() {
    }

    /**
     * Shared by every instance and null until the first load; the loader thread checks it to
     * decide whether to query RegionDAO.
     */
    static ArrayList<RegionInfo> item1;
    static ArrayList<ArrayList<RegionInfo>> item2 = new ArrayList<ArrayList<RegionInfo>>();

    static ArrayList<ArrayList<ArrayList<RegionInfo>>> item3 = new ArrayList<ArrayList<ArrayList<RegionInfo>>>();

    @Override
    public void onGetRegionalSucceed(String regional) {
        // A reply of "a b c" gives province "a", city "b" and county "c". Fewer parts leave the
        // rest empty, and any part after the third only reassigns the county from index 2, so it
        // is ignored.
        String[] regionalArray = regional.split(" ");
        String province = "";
        String city = "";
        String county = "";
        for (int i = 0; i < regionalArray.length; i++) {
            if (i == 0) {
                province = regionalArray[0];
            } else if (i == 1) {
                city = regionalArray[1];
            } else {
                county = regionalArray[2];
            }
        }
        // The parsed parts are stored, but the raw reply string is what gets shown.
        setRegionalToSP(province, city, county);
        regionalTV.setText(regional);
    }

    @Override
    public void onGetRegionalFail(String failStr) {
        requestFail(failStr);
    }

    @Override
    public void onSetRegionalSucceed(String province, String city, String county) {
        // Shown in the same space-joined form that getRegionalFromSP builds.
        String tx = province + " " + city + " " + county;
        regionalTV.setText(tx);
        setRegionalToSP(province, city, county);
    }

    @Override
    public void onSetRegionalFail(String failStr) {
        requestFail(failStr);
    }
}
