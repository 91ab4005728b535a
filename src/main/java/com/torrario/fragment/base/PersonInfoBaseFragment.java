/*
 * Drives a profile screen built from fragment_mine: a header with avatar, nickname, background,
 * points and battery level, step and mileage totals with a milestone badge, and two event cards.
 * onCreate builds the upload presenter, SportDao and DbService, then runs findView, setListener
 * and initData in that order, so views exist before listeners and the device callback touch them.
 * Live step packets from the device go through the registered ProtocalCallBack into a local Sport
 * row and, when enabled, a server upload; a successful upload re-fetches totals that feed
 * refreshSportData. Subclasses push server data in through refreshPersonInfo, refreshUserInfoView
 * and refreshBackgroundView, and onDestroy unregisters the callback, cancels requests tagged
 * "cancle" and drops pending handler work.
 */
package com.torrario.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melteno.bean.SportInfo;
import com.melteno.db.DbService;
import com.squareup.picasso.Picasso;
import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.entity.SwitchDataAppBleEnd;
import com.solmeza.multi.entity.SwitchDataAppBlePause;
import com.solmeza.multi.entity.SwitchDataAppBleRestore;
import com.solmeza.multi.entity.SwitchDataAppEndReply;
import com.solmeza.multi.entity.SwitchDataAppIngReply;
import com.solmeza.multi.entity.SwitchDataAppPauseReply;
import com.solmeza.multi.entity.SwitchDataAppRestoreReply;
import com.solmeza.multi.entity.SwitchDataAppStartReply;
import com.solmeza.multi.entity.SwitchDataBleEnd;
import com.solmeza.multi.entity.SwitchDataBleIng;
import com.solmeza.multi.entity.SwitchDataBlePause;
import com.solmeza.multi.entity.SwitchDataBleRestore;
import com.solmeza.multi.entity.SwitchDataBleStart;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.GsensorParam;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthHeartRateAndItems;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.HealthSportAndItems;
import com.solmeza.multi.nativedatabase.HrSensorParam;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativedatabase.healthSleepAndItems;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.activity.BackgroundActivity;
import com.torrario.activity.EndedEventDetailActivity;
import com.torrario.activity.OngoingEventDetailActivity;
import com.torrario.activity.SigningUpEventDetailActivity;
import com.torrario.activity.SportDataActivity;
import com.torrario.activity.UtSportDataActivity;
import com.torrario.entity.EndedEvent;
import com.torrario.entity.Event;
import com.torrario.entity.OngoingEvent;
import com.torrario.entity.SigningUpEvent;
import com.torrario.fragment.MineFragment;
import com.torrario.global.Constants;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.UploadDataPresenter;
import com.torrario.mvp.view.IUploadDataView;
import com.torrario.utils.DateUtil;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.ScreenUtils;
import com.torrario.utils.SportUtil;
import com.torrario.widget.CircleImageView;
import com.jaldano.getfit.ble.listener.IBleRealTimeListener;
import com.jaldano.getfit.database.SportDao;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

/**
 * Subclasses supply setMyEventTV; when a subclass is MineFragment, several branches check for a
 * visitor id and show login prompts or placeholder images instead of real content.
 */
public abstract class PersonInfoBaseFragment extends BaseFragment implements View.OnClickListener,IBleRealTimeListener{
    /**
     * Created in initData, so it stays null until onCreate has run init; every method that reads
     * it depends on that.
     */
    protected EnvShare envShare;
    /**
     * Replaced by loadStart and cancelled by close; loadStart cancels any earlier instance first,
     * so the fragment holds at most one.
     */
    public Timer healthTimer;

    protected RelativeLayout titileRL;
    protected ImageView titleBackIV;
    protected LinearLayout titlePraiseLL;
    protected TextView titlePraiseNumTV;
    protected LinearLayout integralLL;
    private TextView viewRankingTV;

    protected View myEventView,signingUpEventView;
    protected RelativeLayout myEventTitleRL,myEventContentRL,signingUpEventTitleRL,signingUpEventContentRL;
    private ImageView myEventIV,signingUpEventIV;
    private TextView myEventTitleTV,signingUpEventTitleTV;
    private TextView myEventTextView1,myEventTextView2,signingUpEventTextView1,signingUpEventTextView2;
    protected TextView myEventTV;
    private TextView signingUpEventTV;

    private UploadDataPresenter presenter;

    protected RelativeLayout userInfoBgRL;
    protected ImageView userInfoBgIV;
    private CircleImageView userHeadCiv;
    private ImageView userGenderIV;
    private TextView nickNameTV;
    private TextView signatureTV;
    private ImageView rankingIconIv;
    private TextView integralTV;
    private TextView powerValueTV;
    private ImageView degreeIv;
    protected PullToRefreshScrollView scrollview;

    protected int screenWidth;
    protected int screenHeight;
    protected ImageView visitorSigningUpEventIV,hasNoMyEventIV;
    /**
     * This list and signingUpEventList are the same instances that initData stores in myEventMap
     * and signingUpEventMap, so filling a list or reading it through its map reaches the same
     * object.
     */
    protected List<Event> myEventList = new ArrayList<>();
    protected List<Event> signingUpEventList = new ArrayList<>();
    /**
     * Besides the list and the placeholder, refreshPersonInfo expects callers to have put a
     * "counts" String here before it runs.
     */
    protected Map<String,Object> myEventMap = new HashMap<>();
    protected Map<String,Object> signingUpEventMap = new HashMap<>();
    /**
     * refreshPersonInfo reads the placeholder back out of myEventMap, not from this field, so
     * replacing the map entry changes which image shows.
     */
    protected NoMyEvent noMyEvent = new NoMyEvent();
    protected boolean isRefresh;
    protected boolean isLoadMore;
    private SportDao sportDao;
    private DbService dbService;
    /**
     * -1 means the background came from a remote URL or has not been set; otherwise it is the
     * position of the chosen asset path in BackgroundActivity.BG_RES_PATHS.
     */
    protected int bgResIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These helpers are built before init because the device callback registered in initData
        // uses the presenter, sportDao and dbService when live data arrives.
        presenter = new UploadDataPresenter(getActivity());
        sportDao = new SportDao(getActivity());
        dbService=new DbService(getActivity());
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order matters: setListener dereferences views that findView assigns, and initData registers
     * a callback that writes to powerValueTV.
     */
    private void init(){
        findView();
        setListener();
        initData();
    }

    private void findView(){
        scrollview = (PullToRefreshScrollView) findViewById(R.id.fragment_mine_scrollview);
        // getLoadingLayoutProxy(true, false) returns the header used for pull-down refresh, and
        // (false, true) below returns the footer used for pull-up loading, so each set of labels
        // lands on its own end.
        ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
        startLabels.setRefreshingLabel(getString(R.string.loading));
        startLabels.setReleaseLabel(getString(R.string.release_to_refresh));
        ILoadingLayout endLabels = scrollview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.pull_up_to_load));
        endLabels.setRefreshingLabel(getString(R.string.loading));
        endLabels.setReleaseLabel(getString(R.string.release_to_load_more));
        titileRL = (RelativeLayout) findViewById(R.id.fragment_mine_title_rl);
        titleBackIV = (ImageView) findViewById(R.id.fragment_mine_title_back);
        titlePraiseLL = (LinearLayout) findViewById(R.id.fragment_mine_title_praise_ll);
        titlePraiseNumTV = (TextView) findViewById(R.id.fragment_mine_praise_num_tv);
        integralLL = (LinearLayout) findViewById(R.id.fragment_mine_integral_ll);
        integralTV = (TextView) findViewById(R.id.fragment_mine_integral_tv);
        viewRankingTV = (TextView) findViewById(R.id.fragment_mine_ranking_tv);
        myEventView = findViewById(R.id.fragment_mine_my_event);
        // Both event cards reuse the same inner ids, so each lookup runs inside its container view
        // rather than the fragment root to keep the two cards apart.
        myEventTitleRL = (RelativeLayout) myEventView.findViewById(R.id.signing_up_event_rl);
        myEventContentRL = (RelativeLayout) myEventView.findViewById(R.id.signing_up_event_content_rl);
        hasNoMyEventIV = (ImageView) myEventView.findViewById(R.id.has_no_my_event_iv);
        signingUpEventView = findViewById(R.id.fragment_mine_signing_up_event);
        myEventTV = (TextView) myEventView.findViewById(R.id.signing_up_event_tv);
        // Shows a zero count until refreshPersonInfo supplies the real value from myEventMap.
        myEventTV.setText(setMyEventTV("0"));
        myEventIV = (ImageView) myEventView.findViewById(R.id.smart_reminder_signing_up_event_img_iv);
        myEventTitleTV = (TextView) myEventView.findViewById(R.id.smart_reminder_signing_up_event_title_tv);
        myEventTextView1 = (TextView) myEventView.findViewById(R.id.event_textview1);
        myEventTextView2 = (TextView) myEventView.findViewById(R.id.event_textview2);
        visitorSigningUpEventIV = (ImageView) signingUpEventView.findViewById(R.id.has_no_my_event_iv);
        signingUpEventTV = (TextView) signingUpEventView.findViewById(R.id.signing_up_event_tv);
        // The list is still empty here, so the label starts with a count of 0.
        signingUpEventTV.setText(getString(R.string.signing_up,signingUpEventList.size()));
        signingUpEventTitleRL = (RelativeLayout) signingUpEventView.findViewById(R.id.signing_up_event_rl);
        signingUpEventContentRL = (RelativeLayout) signingUpEventView.findViewById(R.id.signing_up_event_content_rl);
        signingUpEventIV = (ImageView) signingUpEventView.findViewById(R.id.smart_reminder_signing_up_event_img_iv);
        signingUpEventTitleTV = (TextView) signingUpEventView.findViewById(R.id.smart_reminder_signing_up_event_title_tv);
        signingUpEventTextView1 = (TextView) signingUpEventView.findViewById(R.id.event_textview1);
        signingUpEventTextView2 = (TextView) signingUpEventView.findViewById(R.id.event_textview2);
        userInfoBgRL = (RelativeLayout) findViewById(R.id.user_info_bg_rl);
        userInfoBgIV = (ImageView) findViewById(R.id.user_info_bg_iv);
        userHeadCiv = (CircleImageView) findViewById(R.id.fragment_mine_head_iv);
        userGenderIV = (ImageView) findViewById(R.id.fragment_mine_gender_iv);
        nickNameTV = (TextView) findViewById(R.id.fragment_mine_nick_name_tv);
        signatureTV = (TextView) findViewById(R.id.fragment_mine_signature_tv);
        todayStepsTV = (TextView) findViewById(R.id.fragment_mine_today_steps_tv);
        mileageTV = (TextView) findViewById(R.id.fragment_mine_mileage_tv);
        totalStepsTV = (TextView) findViewById(R.id.fragment_mine_total_steps_tv);
        totalMileageTV = (TextView) findViewById(R.id.fragment_mine_total_mileage_tv);
        rankingIconIv = (ImageView) findViewById(R.id.fragment_mine_ranking_icon_iv);
        powerValueTV= (TextView) findViewById(R.id.power_value_tv);
        degreeIv = (ImageView) findViewById(R.id.fragment_mine_degree_iv);
        // Screen size must be read before initUserInfoBgRL, which derives the header height from
        // screenWidth.
        initScreenWidthHeight();
        initUserInfoBgRL();
    }

    private void initUserInfoBgRL(){
        // The cast requires the header's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) userInfoBgRL.getLayoutParams();
        // The header height is 48% of the screen width, truncated by the cast: a 1080 px wide
        // screen gives (int)518.4 = 518 px.
        lp.height = (int)(screenWidth*0.48);
        LogUtil.e("lp.height:"+lp.height);
        LogUtil.e("screenWidth:"+screenWidth);
        userInfoBgRL.setLayoutParams(lp);
    }

    /**
     * The four views registered with this go through the id switch in onClick; the two event
     * images get their own listeners below.
     */
    private void setListener(){
        viewRankingTV.setOnClickListener(this);
        hasNoMyEventIV.setOnClickListener(this);
        visitorSigningUpEventIV.setOnClickListener(this);
        rankingIconIv.setOnClickListener(this);
        myEventIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first event is shown and opened; an empty list makes the click do
                // nothing. The detail screen follows the runtime type, and any Event that is
                // neither SigningUpEvent nor OngoingEvent opens the ended-event screen.
                if (myEventList.size()>0){
                    Event event = myEventList.get(0);
                    Intent intent = new Intent();
                    if (event instanceof SigningUpEvent) {
                        intent.setClass(getActivity(), SigningUpEventDetailActivity.class);
                    }else if (event instanceof OngoingEvent){
                        intent.setClass(getActivity(),OngoingEventDetailActivity.class);
                    }else {
                        intent.setClass(getActivity(),EndedEventDetailActivity.class);
                    }
                    intent.putExtra("id",event.getId());
                    intent.putExtra("title",event.getTitle());
                    startActivity(intent);
                }
            }
        });

        signingUpEventIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signingUpEventList.size()>0){
                    Event event = signingUpEventList.get(0);
                    // The signing-up card always opens the signing-up detail screen, whatever
                    // subtype the first event has.
                    Intent intent = new Intent(getActivity(),SigningUpEventDetailActivity.class);
                    intent.putExtra("id",event.getId());
                    intent.putExtra("title",event.getTitle());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every queued Volley request tagged "cancle", which includes the one
        // refreshSportInfo adds, so its response cannot update views after destroy.
        MyApplication.getQueue().cancelAll("cancle");
        // ProtocolUtils is a shared instance; removing the same callback object stops it from
        // calling back into this destroyed fragment.
        ProtocolUtils.getInstance().removeProtocalCallBack(protocalCallBack);
        // Passing null removes every pending runnable, including the 200 ms delayed work posted by
        // onLiveData.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initData(){
        // Created first because the callback and refreshPersonInfo both read uid, MAC, token and
        // visitor id from it.
        envShare = new EnvShare(getActivity());
        myEventMap.put("myEventList",myEventList);
        myEventMap.put("noMyEvent",noMyEvent);
        signingUpEventMap.put("signingUpEventList",signingUpEventList);
        // Of all these overrides, only onDeviceInfo and onLiveData do any work; every other one
        // has an empty body.
        protocalCallBack = new ProtocalCallBack() {
            @Override
            public void onWriteDataToBle(byte[] data) {

            }

            @Override
            public void onSysEvt(int event, int param1, int param2, int param3) {

            }

            @Override
            public void onSwitchDataBleStart(SwitchDataBleStart data, int status) {

            }

            @Override
            public void onSwitchDataBleRestore(SwitchDataBleRestore data, int status) {

            }

            @Override
            public void onSwitchDataBlePause(SwitchDataBlePause data, int status) {

            }

            @Override
            public void onSwitchDataBleIng(SwitchDataBleIng data, int status) {

            }

            @Override
            public void onSwitchDataBleEnd(SwitchDataBleEnd data, int status) {

            }

            @Override
            public void onSwitchDataAppStart(SwitchDataAppStartReply data, int status) {

            }

            @Override
            public void onSwitchDataAppRestore(SwitchDataAppRestoreReply data, int status) {

            }

            @Override
            public void onSwitchDataAppPause(SwitchDataAppPauseReply data, int status) {

            }

            @Override
            public void onSwitchDataAppIng(SwitchDataAppIngReply data, int status) {

            }

            @Override
            public void onSwitchDataAppEnd(SwitchDataAppEndReply data, int status) {

            }

            @Override
            public void onSwitchDataAppBleRestore(SwitchDataAppBleRestore data, int status) {

            }

            @Override
            public void onSwitchDataAppBlePause(SwitchDataAppBlePause data, int status) {

            }

            @Override
            public void onSwitchDataAppBleEnd(SwitchDataAppBleEnd data, int status) {

            }

            @Override
            public void onSleepData(healthSleep data, healthSleepAndItems data2) {

            }

            @Override
            public void onSensorData(byte[] data) {

            }

            @Override
            public void onMacAddr(byte[] data) {

            }

            @Override
            public void onDeviceInfo(BasicInfos obj) {
                Log.e("info", "回调mac---------------------------" + obj.getMacAddress());
                // The energe value is shown followed by a percent sign, so a value of 85 displays
                // as "85%".
                powerValueTV.setText(String.valueOf(obj.getEnerge())+"%");
            }

            @Override
            public void onLogData(byte[] data, boolean bresult) {

            }
            @Override
            public void onLiveData(RealTimeHealthData data) {
                // Null packets are dropped; otherwise the work is deferred 200 ms on mHandler,
                // whose pending runnables onDestroy clears.
                if (data != null) {
                    mHandler.postDelayed((new Runnable(){
                        @Override
                        public void run() {

                            int steps = data.getTotalStep();

                            LogUtil.e("======realTimeShow======");

                            // Mileage comes from the fixed step length in Constants and the
                            // device's total step count, not from a distance measured by the
                            // device.
                            float distance = SportUtil.get().calcDistance(Constants.SportData.STEP_LENGTH,steps);

                            // The row is stored through updateOrInsert before any upload decision,
                            // so the local record is kept even when the upload is skipped or
                            // fails. The date used for "time" below comes from whatever year,
                            // month and day the new Sport object carries, since none are set here.
                            Sport sport = new Sport();
                            sport.setUid(envShare.getUid());
                            String mac = envShare.getBleConnectedAddr();
                            sport.setMac(mac);
                            sport.setSteps(steps);
                            sport.setMileage(distance);

                            sport.setMinuteByDay(0);

                            sportDao.updateOrInsert(sport);

                            // The runnable can fire after the fragment detaches; then getActivity
                            // is null and the upload branch is skipped, though the local save
                            // above has already happened.
                            if (getActivity() != null) {
                                SharedPreferences preferences = getActivity().getSharedPreferences("bind", Activity.MODE_PRIVATE);
                                // Uploads only when "isfirstread" in the "bind" preferences is
                                // true; a missing key counts as false.
                                final boolean isfirstread = preferences.getBoolean("isfirstread", false);
                                if(isfirstread) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("uid", envShare.getUid());
                                        obj.put("mac", mac);
                                        // Steps and mileage go to the server as strings, built by
                                        // string concatenation.
                                        obj.put("steps", steps + "");
                                        obj.put("mileage", distance + "");
                                        String time = DateUtil.getDate(sport.getYear(), sport.getMonth(), sport.getDay());
                                        obj.put("time", time);
                                        presenter.uploadData("sport", obj.toString(), new IUploadDataView() {
                                            @Override
                                            public void onUploadDataSucceed() {
                                                // Adds the break-day offset from refreshPersonInfo
                                                // to the live count and logs a milestone when the
                                                // sum is above 100 and within 100 steps past a
                                                // multiple of 2500: break 0 and 5030 steps gives
                                                // remainder 30, so a record is added; 5150 gives 150
                                                // and adds none.
                                                int sportStep=todayBreakfootstep+steps;
                                                int remainder=sportStep%2500;

                                                if (sportStep > 100 && remainder < 100) {
                                                    User user=MyApplication.get().getCurrentUser();
                                                    String userid=user.getUserId();

                                                    // The record carries the local time in the default
                                                    // locale, the user id from the application's current
                                                    // user, the step sum and the MAC read fresh from a
                                                    // new EnvShare.
                                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                                    String nowTime= formatter.format(new Date());
                                                    EnvShare share = new EnvShare(getActivity());
                                                    String macString=share.getBleConnectedAddr();

                                                    String contextString = "用户完成" + sportStep+ "步  MAC:"+macString;

                                                    dbService.addRecord(userid,nowTime, contextString);
                                                }

                                                // Runs after every successful upload, whether or not
                                                // a milestone record was written.
                                                refreshSportInfo();
                                            }

                                            @Override
                                            public void onUploadDataFail(String failStr) {

                                            }
                                        });
                                        LogUtil.e("obj.toString():" + obj.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    }), 200);
                }

            }



            @Override
            public void onHrSensorParam(HrSensorParam data) {

            }

            @Override
            public void onHealthSport(HealthSport data, HealthSportAndItems data2) {

            }

            @Override
            public void onHealthHeartRate(HealthHeartRate data, HealthHeartRateAndItems data2) {

            }

            @Override
            public void onGsensorParam(GsensorParam data) {

            }

            @Override
            public void onFuncTable(FunctionInfos obj) {

            }

            @Override
            public void onActivityData(SportData data, int len) {

            }

            @Override
            public void healthData(byte[] data) {

            }

        };
        // The callback is kept in a field so onDestroy can pass the same instance to
        // removeProtocalCallBack.
        ProtocolUtils.getInstance().setProtocalCallBack(protocalCallBack);
        loadStart();

    }

    /**
     * Calling it when no timer exists does nothing; afterwards healthTimer is null until loadStart
     * runs again.
     */
    public void close() {
        if (healthTimer != null) {
            healthTimer.cancel();
            healthTimer = null;
        }
    }
    public void loadStart()
    {
        // Cancelling the old timer before creating a new one keeps repeated loadStart calls from
        // leaving earlier timers alive.
        if(healthTimer !=null){
            healthTimer.cancel();
            healthTimer = null;
        }
        healthTimer = new Timer();
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ProtocolUtils.getInstance().isAvailable();
                        int i = ProtocolUtils.SUCCESS;
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Posts the saved token as a form parameter and, on a parsable reply, pushes today's and total
     * steps and kilometres into the stat views. A null reply, one without a footstep section,
     * malformed JSON or a non-numeric footstep_sum all leave the views unchanged.
     */
    private void refreshSportInfo(){
        final String token = envShare.getToken();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.sportapp.example/app/member/MyHomes.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Gson gson = new Gson();
                            try {
                                SportInfo sportInfo = gson.fromJson(response, SportInfo.class);
                                if (sportInfo == null || sportInfo.getFootstep() == null) {
                                    return;
                                }
                                SportInfo.FootstepBean footstepBean = sportInfo.getFootstep();
                                // refreshSportData calls setDegreeView before setting any text, so
                                // a footstep_sum that is not an int throws NumberFormatException
                                // there, is caught below, and no text view is updated.
                                refreshSportData(footstepBean.getFootstep_today(), footstepBean.getFootstep_sum(), footstepBean.getKm_fs_today(), footstepBean.getKm_fs_sum());
                                setDegreeView(Integer.parseInt(footstepBean.getFootstep_sum()));
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("token", token);

                return map;
            }
        };

        // The tag ties this request to the cancelAll call in onDestroy.
        request.setTag("cancle");
        MyApplication.getQueue().add(request);
    }

    private void initScreenWidthHeight(){
        // Stored once at setup; initUserInfoBgRL and subclasses read these fields.
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
    }

    /**
     * Set only on the first refreshPersonInfo call as total minus today: a total of "12000" and
     * today of "3000" give 9000.
     */
    protected int yesterdayTotalSteps;
    /**
     * Flipped to false after the first refreshPersonInfo, so the SportData step figures fill the
     * views only once; later values come from refreshSportInfo.
     */
    private boolean isFirst = true;
    private Handler mHandler = new Handler();
    private ProtocalCallBack protocalCallBack;
    /**
     * Expects "counts" strings already in both maps; the signing-up count must parse as an int or
     * Integer.valueOf throws NumberFormatException at the end.
     */
    protected void refreshPersonInfo(com.torrario.entity.SportData sportData,String praiseNum){
        titlePraiseNumTV.setText(praiseNum);
        if (isFirst) {
            refreshSportData(sportData.getTodaySteps() + "", sportData.getTotalSteps(), sportData.getMileage(), sportData.getTotalMileage());
            // Both values must parse as ints, or NumberFormatException is thrown before isFirst
            // flips, so the next call tries again.
            yesterdayTotalSteps = Integer.valueOf(sportData.getTotalSteps()) - Integer.valueOf(sportData.getTodaySteps());
            isFirst = !isFirst;
        }
        integralTV.setText(getString(R.string.integral,sportData.getIntegral()));
        String todayBreakfootstep=sportData.getTodayBreakfootstep();
        String todayBreakmileage=sportData.getTodayBreakmileage();
        LogUtil.e("todayBreakfootstep:"+todayBreakfootstep);
        LogUtil.e("todayBreakmileage:"+todayBreakmileage);

        // The server sends "" for a day without a break, as MinePresenter reads it.
        if (!TextUtils.isEmpty(todayBreakfootstep) && !TextUtils.isEmpty(todayBreakmileage)) {
            // Both fields are replaced only when both strings are non-empty; otherwise the
            // previous values, 0 at first, stay in use for the milestone check and the sport-data
            // screens.
            this.todayBreakfootstep = Integer.valueOf(todayBreakfootstep);
            this.todayBreakmileage = Float.valueOf(todayBreakmileage);
        }
        // A visitor in MineFragment sees a fixed placeholder image instead of event details,
        // whatever the list holds.
        if (this instanceof MineFragment && !TextUtils.isEmpty(envShare.getVisitorId())) {
            myEventContentRL.setVisibility(View.GONE);
            hasNoMyEventIV.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.drawable.visitor_fragment_mine_my_event).into(hasNoMyEventIV);
        }else if (myEventList.size() > 0) {
            Event myEvent = myEventList.get(0);
            if (myEvent instanceof SigningUpEvent) {
                String remaining = myEvent.getRemaining();
                // A remaining count of "0" switches to the full-registration text. The coloured
                // span runs from index 2 to one before the end, so it assumes the formatted string
                // has two characters before the number and one after it.
                if (!remaining.equals("0")) {
                    myEventTextView1.setText(getString(R.string.remaining, myEvent.getRemaining()));
                    SpannableStringBuilder builder = new SpannableStringBuilder(myEventTextView1.getText().toString());
                    int countTVTextLen = myEventTextView1.getText().toString().length();
                    ForegroundColorSpan colorFF7B2A = new ForegroundColorSpan(Color.rgb(255, 123, 42));
                    builder.setSpan(colorFF7B2A, 2, countTVTextLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myEventTextView1.setText(builder);
                } else {
                    myEventTextView1.setText(R.string.registration_number_is_full);
                }
                String dateStr = myEvent.getDate();
                String expirationDate = "";
                // The check uses getDate, but the text shown is built from getStartTime; a date
                // without both marker characters leaves the second line empty.
                if (dateStr.contains("月") && dateStr.contains("日")) {
                    expirationDate = getString(R.string.event_expiration_date, myEvent.getStartTime());
                    SpannableStringBuilder dateBuilder = new SpannableStringBuilder(expirationDate);
                    // The formatted text is checked again because indexOf returns -1 when a marker
                    // is missing, and a -1 span end makes setSpan throw.
                    if (expirationDate.contains("月") && expirationDate.contains("日")) {
                        // Colours from index 4 up to the first marker, then from just after it up
                        // to the last second marker, covering the two numbers between the labels.
                        dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), 4, expirationDate.indexOf("月"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), expirationDate.indexOf("月") + 1, expirationDate.lastIndexOf("日"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    myEventTextView2.setText(dateBuilder);
                } else {
                    myEventTextView2.setText(expirationDate);
                }
            } else if (myEvent instanceof OngoingEvent) {
                OngoingEvent ongoingEvent = (OngoingEvent) myEvent;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getString(R.string.ongoing_event_today_steps));
                stringBuilder.append(ongoingEvent.getTodaySteps());
                stringBuilder.append(getString(R.string.ongoing_event_ranking));
                stringBuilder.append(ongoingEvent.getRanking());

                SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder.toString());
                int countTVTextLen = stringBuilder.toString().length();
                LogUtil.e("stringBuilder.toString():" + stringBuilder.toString());
                LogUtil.e("stringBuilder.toString().indexOf(\"排名\"):" + stringBuilder.toString().indexOf("排名"));
                // The first span starts at index 4 and ends where the ranking label literal
                // begins; the second starts two characters into the ranking label and runs to the
                // end. If the literal is missing, indexOf returns -1 and setSpan throws.
                builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), 4, stringBuilder.toString().indexOf("排名"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), stringBuilder.toString().indexOf(getString(R.string.ongoing_event_ranking)) + 2, countTVTextLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                myEventTextView1.setText(builder);

                // The countdown is split on "-" and its first two parts fill the format, so "3-12"
                // passes "3" and "12"; with fewer than two parts the second line is left empty.
                String[] countDownArray = ongoingEvent.getCountDown().split("-");
                String countDownStr = "";
                if (countDownArray.length >= 2) {
                    countDownStr = getString(R.string.onging_event_count_down, countDownArray[0], countDownArray[1]);
                    SpannableStringBuilder dateBuilder = new SpannableStringBuilder(countDownStr);
                    // Colours from index 3 to the first day marker, then from just after it to the
                    // last hour marker.
                    dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), 3, countDownStr.indexOf("天"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), countDownStr.indexOf("天") + 1, countDownStr.lastIndexOf("小时"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myEventTextView2.setText(dateBuilder);
                } else {
                    myEventTextView2.setText(countDownStr);
                }

            } else if (myEvent instanceof EndedEvent) {
                EndedEvent endedEvent = (EndedEvent) myEvent;
                myEventTextView1.setText(endedEvent.getDate());
                // A null or empty ranking clears the line. Otherwise the span covers the ranking
                // digits after a two-character label: ranking "15" colours characters 2 to 4.
                if (endedEvent.getRanking() != null && !TextUtils.isEmpty(endedEvent.getRanking())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getString(R.string.ongoing_event_ranking));
                    stringBuilder.append(endedEvent.getRanking());
                    stringBuilder.append(getString(R.string.event_reputation));
                    myEventTextView1.setText(stringBuilder.toString());
                    SpannableStringBuilder builder = new SpannableStringBuilder(myEventTextView1.getText().toString());
                    ForegroundColorSpan colorFF7B2A = new ForegroundColorSpan(Color.rgb(255, 123, 42));
                    builder.setSpan(colorFF7B2A, 2, endedEvent.getRanking().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myEventTextView1.setText(builder);
                } else {
                    myEventTextView1.setText("");
                }
            }
            // Image, title and visibility are set the same way for every event type once the
            // type-specific lines are filled.
            ImageLoaderUtil.loadImg(getActivity(), myEvent.getImgUrl(), R.drawable.loading_square_jiazai, myEventIV);
            myEventTitleTV.setText(myEvent.getTitle());
            myEventContentRL.setVisibility(View.VISIBLE);
            hasNoMyEventIV.setVisibility(View.GONE);
        }else {
            myEventContentRL.setVisibility(View.GONE);
            hasNoMyEventIV.setVisibility(View.VISIBLE);
            // Read from the map rather than the field, so whatever object a subclass stored under
            // "noMyEvent" supplies the image URL.
            NoMyEvent noMyEvent = (NoMyEvent) myEventMap.get("noMyEvent");
            LogUtil.e("noMyEvent.getImgUrl():"+noMyEvent.getImgUrl());
            ImageLoaderUtil.loadImg(getActivity(), noMyEvent.getImgUrl(), R.drawable.loading_square_jiazai, hasNoMyEventIV);
        }
        // The count stays a String and may be null if no caller put "counts"; setMyEventTV decides
        // how it is shown.
        String myEventCounts = (String) myEventMap.get("counts");
        myEventTV.setText(setMyEventTV(myEventCounts));

        if (this instanceof MineFragment && !TextUtils.isEmpty(envShare.getVisitorId())){
            signingUpEventContentRL.setVisibility(View.GONE);
            visitorSigningUpEventIV.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.drawable.visitor_fragment_mine_signingup_event).into(visitorSigningUpEventIV);
        }else if (signingUpEventList.size() > 0){
            Event signingUpevent = signingUpEventList.get(0);
            ImageLoaderUtil.loadImg(getActivity(), signingUpevent.getImgUrl(), R.drawable.loading_square_jiazai, signingUpEventIV);
            signingUpEventTitleTV.setText(signingUpevent.getTitle());
            String remaining = signingUpevent.getRemaining();
            if (!remaining.equals("0")) {
                signingUpEventTextView1.setText(getString(R.string.remaining, signingUpevent.getRemaining()));
                SpannableStringBuilder builder = new SpannableStringBuilder(signingUpEventTextView1.getText().toString());
                int countTVTextLen = signingUpEventTextView1.getText().toString().length();
                ForegroundColorSpan colorFF7B2A = new ForegroundColorSpan(Color.rgb(255, 123, 42));
                builder.setSpan(colorFF7B2A, 2, countTVTextLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                signingUpEventTextView1.setText(builder);
            } else {
                signingUpEventTextView1.setText(R.string.registration_number_is_full);
            }
            String dateStr = signingUpevent.getDate();
            String expirationDate = "";
            if (dateStr.contains("月") && dateStr.contains("日")) {
                expirationDate = getString(R.string.event_expiration_date, signingUpevent.getStartTime());
                SpannableStringBuilder dateBuilder = new SpannableStringBuilder(expirationDate);
                if (expirationDate.contains("月") && expirationDate.contains("日")) {
                    dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), 4, expirationDate.indexOf("月"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), expirationDate.indexOf("月") + 1, expirationDate.lastIndexOf("日"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                signingUpEventTextView2.setText(dateBuilder);
            } else {
                signingUpEventTextView2.setText(expirationDate);
            }
            signingUpEventContentRL.setVisibility(View.VISIBLE);
        }else {
            signingUpEventContentRL.setVisibility(View.GONE);
        }


        String signingUpEventCounts = (String) signingUpEventMap.get("counts");
        // The count must be a numeric String, or Integer.valueOf throws.
        signingUpEventTV.setText(getString(R.string.fragment_mine_signing_up_event,Integer.valueOf(signingUpEventCounts)));
    }

    /**
     * Builds the first card's title from a count string; called with "0" during findView and with
     * the map's "counts" value in refreshPersonInfo.
     */
    protected abstract String setMyEventTV(String counts);

    /**
     * getSex must be non-null, since it is compared with equals in both branches below.
     */
    protected void refreshUserInfoView(User user) {
        nickNameTV.setText(user.getNickName());
        signatureTV.setText(user.getSignature());
        String gender = user.getSex();
        String headUrl = user.getUserHead();
        // With no head URL, the first gender literal picks the woman avatar and the second the man
        // avatar; any other value falls to the loader with an empty URL and the woman placeholder.
        if ((headUrl==null || TextUtils.isEmpty(headUrl)) && gender.equals("女")) {
            userHeadCiv.setImageResource(R.drawable.default_avatar_woman);
            userGenderIV.setImageResource(R.drawable.gender_women);
        } else if ((headUrl==null || TextUtils.isEmpty(headUrl)) && gender.equals("男")) {
            userHeadCiv.setImageResource(R.drawable.default_avatar_man);
            userGenderIV.setImageResource(R.drawable.gender_man);
        } else {
            ImageLoaderUtil.loadImg(getActivity(), headUrl, R.drawable.default_avatar_woman, userHeadCiv);
        }
        // Visitors get no gender icon; for others the icon is the women icon only for the first
        // literal and the man icon for every other value, overriding the icon set above.
        if (!TextUtils.isEmpty(envShare.getVisitorId())) {
            userGenderIV.setVisibility(View.GONE);
        }else {
            if (gender.equals("女")) {
                userGenderIV.setImageResource(R.drawable.gender_women);
            } else {
                userGenderIV.setImageResource(R.drawable.gender_man);
            }
        }
    }

    /**
     * totalSteps must parse as an int, or NumberFormatException is thrown before any text is set.
     */
    public void refreshSportData(String todaySteps,String totalSteps,String mileage,String totalMileage){
        setDegreeView(Integer.parseInt(totalSteps));
        todayStepsTV.setText(todaySteps);
        mileageTV.setText(mileage);
        totalStepsTV.setText(totalSteps);
        totalMileageTV.setText(totalMileage);
    }

    /**
     * Assigned in findView and public so code outside this class can read or update the stat
     * views.
     */
    public TextView mileageTV;
    public TextView todayStepsTV;
    public TextView totalStepsTV;
    public TextView totalMileageTV;
    @Override
    protected void setBaseContentView() {
        // The layout must contain every id findView looks up, or the later casts and setText calls
        // fail.
        setContentView(R.layout.fragment_mine);
    }

    /**
     * bgUrl must be non-null, since contains is called on it first. A value containing "http"
     * loads remotely and resets bgResIndex to -1; an empty value loads bg0.jpg from assets and
     * leaves bgResIndex unchanged.
     */
    protected void refreshBackgroundView(String bgUrl){
        if (bgUrl.contains("http")) {
            ImageLoaderUtil.loadImg(getActivity(), bgUrl, R.drawable.loading_square_jiazai, userInfoBgIV);
            bgResIndex = -1;
        }else {
            if (!TextUtils.isEmpty(bgUrl)){
                Picasso.with(getActivity()).load("file:///android_asset/" + bgUrl).into(userInfoBgIV);
                // A non-empty asset path sets bgResIndex to its position if BG_RES_PATHS holds it
                // exactly, and leaves the previous index if it does not.
                for (int i = 0; i < BackgroundActivity.BG_RES_PATHS.length; i++) {
                    if (bgUrl.equals(BackgroundActivity.BG_RES_PATHS[i])) {
                        bgResIndex = i;
                        break;
                    }
                }
            }else {
                Picasso.with(getActivity()).load("file:///android_asset/bg0.jpg").into(userInfoBgIV);
            }
        }
    }

    /**
     * Filled by refreshPersonInfo, 0 until then; added to live steps in the milestone check and
     * passed to the sport-data screens.
     */
    protected int todayBreakfootstep;
    protected float todayBreakmileage;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.has_no_my_event_iv:
                // The placeholder image only reacts for visitors in MineFragment, by showing the
                // login dialog; for others the click does nothing.
                if (this instanceof MineFragment && !TextUtils.isEmpty(envShare.getVisitorId())) {
                    DialogUtils.showNotLoginDialog(getActivity(), null, null);
                }
                break;
            case R.id.fragment_mine_ranking_icon_iv:
                // A connected device name containing "G" opens SportDataActivity and any other
                // name opens UtSportDataActivity; getBleConnectedName must be non-null. Visitors
                // get the login dialog in both cases.
                if (!envShare.getBleConnectedName().contains("G")) {
                    if (!TextUtils.isEmpty(envShare.getVisitorId())) {
                        DialogUtils.showNotLoginDialog(getActivity(), null, null);
                    } else {
                        Intent intent = new Intent(getActivity(), UtSportDataActivity.class);
                        // Steps and mileage are passed as the text currently shown, while the
                        // break values go as int and float extras.
                        intent.putExtra("steps", todayStepsTV.getText().toString());
                        intent.putExtra("mileage", mileageTV.getText().toString());
                        intent.putExtra("todayBreakfootstep", todayBreakfootstep);
                        intent.putExtra("todayBreakmileage", todayBreakmileage);
                        LogUtil.e("todayBreakfootstep:" + intent.getStringExtra("todayBreakfootstep"));
                        LogUtil.e("todayBreakmileage:" + intent.getStringExtra("todayBreakmileage"));
                        startActivity(intent);
                    }
                } else {
                    if (!TextUtils.isEmpty(envShare.getVisitorId())) {
                        DialogUtils.showNotLoginDialog(getActivity(), null, null);
                    } else {
                        Intent intent = new Intent(getActivity(), SportDataActivity.class);
                        intent.putExtra("steps", todayStepsTV.getText().toString());
                        intent.putExtra("mileage", mileageTV.getText().toString());
                        intent.putExtra("todayBreakfootstep", todayBreakfootstep);
                        intent.putExtra("todayBreakmileage", todayBreakmileage);
                        LogUtil.e("todayBreakfootstep:" + intent.getStringExtra("todayBreakfootstep"));
                        LogUtil.e("todayBreakmileage:" + intent.getStringExtra("todayBreakmileage"));
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    public void setDegreeView(int footStepNum){
        // Made visible first so a badge hidden by an earlier small total reappears when the total
        // grows.
        degreeIv.setVisibility(View.VISIBLE);
        // Each million steps moves up one badge: 999,999 hides it, 2,450,000 shows degree_two and
        // anything from 10,000,000 up shows degree_ten.
        if (footStepNum < 1000000){
            degreeIv.setVisibility(View.GONE);
        }else if (footStepNum >= 1000000 && footStepNum < 2000000){
            degreeIv.setImageResource(R.drawable.degree_one);
        }else if (footStepNum >= 2000000 && footStepNum < 3000000){
            degreeIv.setImageResource(R.drawable.degree_two);
        }else if (footStepNum >= 3000000 && footStepNum < 4000000){
            degreeIv.setImageResource(R.drawable.degree_three);
        }else if (footStepNum >= 4000000 && footStepNum < 5000000){
            degreeIv.setImageResource(R.drawable.degree_four);
        }else if (footStepNum >= 5000000 && footStepNum < 6000000){
            degreeIv.setImageResource(R.drawable.degree_five);
        }else if (footStepNum >= 6000000 && footStepNum < 7000000){
            degreeIv.setImageResource(R.drawable.degree_six);
        }else if (footStepNum >= 7000000 && footStepNum < 8000000){
            degreeIv.setImageResource(R.drawable.degree_seven);
        }else if (footStepNum >= 8000000 && footStepNum < 9000000){
            degreeIv.setImageResource(R.drawable.degree_eight);
        }else if (footStepNum >= 9000000 && footStepNum < 10000000){
            degreeIv.setImageResource(R.drawable.degree_nine);
        }else if (footStepNum >= 10000000){
            degreeIv.setImageResource(R.drawable.degree_ten);
        }

    }

    /**
     * A non-static inner class, so each instance keeps a reference to its fragment; here only
     * imgUrl is read, for the empty my-event placeholder.
     */
    public class NoMyEvent{
        private String imgUrl;
        private String title;
        private String content;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
