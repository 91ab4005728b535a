/*
 * Band music-control screen: the switch starts from the on/off state held by ProtocolUtils, and
 * each change stores the new state there and starts or stops music. It also lists installed
 * packages through an APKAdapter filtered by a fixed text. init runs findView, setListener and
 * initData in that order because the later two use the views looked up first.
 */
package com.torrario.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melteno.adapter.APKAdapter;
import com.melteno.view.UISwitchButton;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;

import java.util.List;

/**
 * 描述: 手环音乐控制
 */
public class MusicControlActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private UISwitchButton controlSwitch;
    private TextView seleceMusicPlayerTv;
    private ListView mMusicPlayerList;
    private APKAdapter adp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        findView();
        setListener();
        initData();
    }

    @Override
    protected void onMainTitleRightButtonClick() {

    }

    @Override
    protected void findSlideShowView() {

    }

    private void findView() {
        controlSwitch = (UISwitchButton) findViewById(R.id.activity_music_control_switch);
        seleceMusicPlayerTv = (TextView) findViewById(R.id.select_player_name);
        mMusicPlayerList = (ListView) findViewById(R.id.activity_music_player_listview);
    }

    private void setListener() {
        controlSwitch.setOnCheckedChangeListener(this);
    }

    private void initData() {
        titleMiddleTv.setText("音乐控制");
        // The listener is already attached, so if the stored state differs from the switch's
        // current one, this call can reach onCheckedChanged and send a start or stop.
        controlSwitch.setChecked(ProtocolUtils.getInstance().getMusicOnoff());

        // Flag 0 asks for no extra package details.
        List<PackageInfo> apps = getPackageManager()
                .getInstalledPackages(0);

        adp = new APKAdapter(this, apps);

        // Android's Filter works asynchronously, so its results replace the adapter's data later,
        // not before setAdapter runs.
        adp.getFilter().filter("音乐");

        mMusicPlayerList.setAdapter(adp);

        mMusicPlayerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_music_control);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only the switch's id is handled; any other button is ignored.
        switch (buttonView.getId()) {
            case R.id.activity_music_control_switch:
                // The state is stored before the command, so the screen reopens with the switch
                // matching it.
                ProtocolUtils.getInstance().setMusicOnoff(isChecked);
                if (isChecked)
                    ProtocolUtils.getInstance().startMusic();
                else
                    ProtocolUtils.getInstance().stopMusic();
                break;
        }
    }
}
