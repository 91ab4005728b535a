/*
 * Shows a pull-to-refresh list of prize items and opens a prize detail screen when a row is
 * tapped. onCreate runs findView, setListener and initData in that order. Subclasses supply the
 * request through getPrizeList, and results come back through the IGetPrizeView callbacks, which
 * redraw the adapter from getPrizeItemList. The fragment also detects, once, which of several
 * known map apps is installed, and can build a view-location Intent aimed at that app's package.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrario.R;
import com.torrario.activity.EventPrizeDetailActivity;
import com.torrario.entity.Event;
import com.torrario.entity.GetPrizeItem;
import com.torrario.entity.Prize;
import com.torrario.fragment.base.BasePullToRefreshListViewFragment;
import com.torrario.mvp.presenter.GetPrizePresenter;
import com.torrario.mvp.view.IGetPrizeView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 获得奖励的基类(使用MVP模式)
 */
public abstract class GetPrizeBaseFragment extends BasePullToRefreshListViewFragment implements IGetPrizeView {

    /**
     * Selector values for the map app to launch; MAP_UNINSTALLED means no known map package was
     * found.
     */
    public static final int MAP_UNINSTALLED = -1;
    public static final int MAP_GOOGLE = 0;
    public static final int MAP_BRUT = 1;
    public static final int MAP_BAIDU = 2;
    public static final int MAP_BAR = 3;
    public static final int MAP_AUTONAVI = 4;
    /**
     * Index 0 holds a placeholder, so the package for selector value k sits at index k + 1.
     */
    private static List<String> mapPackage = new ArrayList<>(6);
    public static String TYPE_NOT_RECEIVE = "notReceive";
    public static String TYPE_HAS_RECEIVE = "hasReceive";
    static {
        mapPackage.add("uninstalled");
        mapPackage.add("com.google.android.apps.maps");
        mapPackage.add("brut.googlemaps");
        mapPackage.add("com.baidu.BaiduMap");
        mapPackage.add("com.mapbar.android.mapbarmap");
        mapPackage.add("com.autonavi.minimap");
    }

    /**
     * Written into the date title of each newly inflated row; for the two known subclasses it is
     * replaced on every bind.
     */
    protected String dateTitleText;
    private RelativeLayout hasNotPrizeRL;
    protected GetPrizePresenter getPrizePresenter;

    /**
     * The value -2 matches no selector constant, so until initData runs, launchMap falls to its
     * default branch and does nothing.
     */
    private int whichPackge = -2;

    /**
     * Backs both the adapter and the click handler, which index it with the same row positions
     * (minus the header row on click).
     */
    protected ArrayList<GetPrizeItem> getPrizeItemList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole setup runs once per fragment creation, so the installed-map scan and the
        // presenter are not redone on refresh.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        hasNotPrizeRL = (RelativeLayout) findViewById(R.id.has_not_prize_rl);
    }

    private void setListener() {
    }

    private void initData() {
        // The installed map app is detected here once and cached, so an app installed later is not
        // seen until the fragment is recreated.
        whichPackge = whichPackage2Invoke();
        getPrizePresenter = new GetPrizePresenter(getActivity());
        // listAdapter is assigned by a field initializer, and those run before onCreate, so it is
        // already non-null here.
        refreshListView.setAdapter(listAdapter);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the pull-to-refresh header row
                Prize prize = getPrizeItemList.get(position - 1).getPrize();
                Event event1 = getPrizeItemList.get(position - 1).getEvent();
                Intent intent = new Intent(getActivity(), EventPrizeDetailActivity.class);
                intent.putExtra("detailType", "prize");
                intent.putExtra("gifts_sort", prize.getRanking());
                intent.putExtra("id", prize.getId());
                intent.putExtra("eventId", event1.getId());
                intent.putExtra("eventType", "ended");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            getPrizeList(this);
        }
    }

    /**
     * 判断手机是否安装了应用
     **/
    private boolean isInstallByread(String packageName) {
        // Treats an app as installed when its private data directory exists under /data/data.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 找到第一个已安装的地图的序号
     */
    private int whichPackage2Invoke() {
        // Scans the installed applications and returns the selector value of the first known map
        // package it meets, or MAP_UNINSTALLED if none match.
        PackageManager packageManageer = getActivity().getPackageManager();

        List<ApplicationInfo> installedApplications = packageManageer
                .getInstalledApplications(PackageManager.GET_ACTIVITIES);

        int map = MAP_UNINSTALLED;
        // The loop stops at the first match in PackageManager's order, not in the order of
        // mapPackage. If both Baidu and AutoNavi are installed, whichever is listed first wins.
        for (ApplicationInfo info : installedApplications) {
            // Each lookup uses the selector value plus one because of the placeholder. For
            // example, get(MAP_BRUT), index 1, is the Google Maps package and yields MAP_GOOGLE
            // (0).
            if (mapPackage.get(MAP_BRUT).equals(info.packageName)) {
                map = MAP_GOOGLE;
                break;
            } else if (mapPackage.get(MAP_BAIDU).equals(info.packageName)) {
                map = MAP_BRUT;
                break;
            } else if (mapPackage.get(MAP_BAR).equals(info.packageName)) {
                map = MAP_BAIDU;
                break;
            } else if (mapPackage.get(MAP_AUTONAVI).equals(info.packageName)) {
                map = MAP_BAR;
                break;
            } else if (mapPackage.get(MAP_AUTONAVI + 1).equals(info.packageName)) {
                map = MAP_AUTONAVI;
                break;
            }

        }
        return map;
    }

    /**
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void launchMap(double latitude, double longitude) {
        // Dispatches on the cached selector value. The two Google variants get an http map link,
        // while the three other apps get a geo: URI, each pinned to its own package.
        switch (whichPackge) {
            case MAP_UNINSTALLED:
                Toast.makeText(getActivity(), "尚未安装任何地图应用,请安装", Toast.LENGTH_LONG).show();
                break;
            case MAP_GOOGLE:
                Intent googleIntent = getGoogleIntent(latitude, longitude);
                startActivity(googleIntent);
                break;
            case MAP_BRUT:
                Intent googleIntent1 = getBrutIntent(latitude, longitude);
                startActivity(googleIntent1);
                break;
            case MAP_BAIDU:
                Intent cnIntent = getBaiduIntent(latitude, longitude);
                startActivity(cnIntent);
                break;
            case MAP_BAR:
                Intent cnIntent1 = getBarIntent(latitude, longitude);
                startActivity(cnIntent1);
                break;
            case MAP_AUTONAVI:
                Intent cnIntent2 = getAutoNaviIntent(latitude, longitude);
                startActivity(cnIntent2);
                break;
            default:
                break;
        }
    }

    public Intent getGoogleIntent(double latitude, double longitude) {
        // Index 1 is the Google Maps package; the other getters below follow the same +1 offset
        // for their selector value.
        return getGMapIntent(mapPackage.get(MAP_BRUT), latitude, longitude);
    }

    public Intent getBrutIntent(double latitude, double longitude) {
        return getGMapIntent(mapPackage.get(MAP_BAIDU), latitude, longitude);
    }

    public Intent getBaiduIntent(double latitude, double longitude) {
        return getCNMapIntent(mapPackage.get(MAP_BAR), latitude, longitude);
    }

    private Intent getBarIntent(double latitude, double longitude) {
        return getCNMapIntent(mapPackage.get(MAP_AUTONAVI), latitude, longitude);
    }

    private Intent getAutoNaviIntent(double latitude, double longitude) {
        return getCNMapIntent(mapPackage.get(MAP_AUTONAVI + 1), latitude, longitude);
    }

    /**
     * 国内各类地图 Uri API
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private Intent getCNMapIntent(String pck, double latitude, double longitude) {
        // Builds a geo: URI of the form "geo:lat,lng" followed by a fixed place label and a z=17
        // zoom parameter. For example, 39.9 and 116.3 give "geo:39.9,116.3 ,<label>?z=17".
        StringBuffer sb = new StringBuffer("geo:");
        sb.append(latitude);
        sb.append("," + longitude);
        sb.append(" ," + "百度奎科大厦?z=17");

        Uri uri = Uri.parse(sb.toString());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.setPackage(pck);
        return i;
    }

    /**
     * Google map Uri API
     *
     * @param address 城市地址
     */
    private Intent getGmapIntent(String pck, String address) {
        // Uses the latitude/longitude 0,0 with a q= search, so the map app centres on the address
        // text rather than on coordinates.
        StringBuffer sb = new StringBuffer("geo:0,0?q=");
        sb.append(address);
        Uri guri = Uri.parse(sb.toString());
        Intent i = new Intent(Intent.ACTION_VIEW, guri);
        i.setPackage(pck);
        return i;
    }

    /**
     * Google map Uri API
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private Intent getGMapIntent(String pck, double latitude, double longitude) {
        // Puts the coordinates into the q= parameter of an http map link. Because setPackage
        // restricts the Intent to one app, startActivity fails if that package cannot handle it.
        StringBuffer sb = new StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=");
        sb.append(latitude);
        sb.append("," + longitude);
        Uri guri = Uri.parse(sb.toString());
        Intent i = new Intent(Intent.ACTION_VIEW, guri);
        i.setPackage(pck);
        return i;
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.fragment_get_prize);
    }

    @Override
    protected void onPullDownToRefreshCallback() {
        getPrizeList(this);
    }

    @Override
    protected void onPullUpToRefreshCallback() {

    }

    @Override
    protected void onItemClickCallback(int position) {
    }

    /**
     * Binds each row from getPrizeItemList: the prize image, the prize name, the event title as
     * the introduction, and the item's expiration date in the date value.
     */
    protected BaseAdapter listAdapter = new BaseAdapter() {
        // Row height in dp, converted to pixels per device density when a row is first inflated.
        private final int ITEM_HEIGHT = 91;

        @Override
        public int getCount() {
            return getPrizeItemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null because rows and clicks read getPrizeItemList directly rather than
            // going through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated, resized to ITEM_HEIGHT and given a ViewHolder; recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.get_prize_list_item, null);
                RelativeLayout parentRL = (RelativeLayout) convertView.findViewById(R.id.get_prize_list_item_parent_rl);
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) parentRL.getLayoutParams(); //取列表项根布局当前的布局参数
                linearParams.height = DensityUtils.dp2px(getActivity(), ITEM_HEIGHT);// 列表项的高固定为ITEM_HEIGHT dp
                parentRL.setLayoutParams(linearParams); //使设置好的布局参数应用到根布局

                viewHolder.nameTV = (TextView) convertView.findViewById(R.id.prize_name_tv);
                viewHolder.iconIV = (ImageView) convertView.findViewById(R.id.prize_icon_iv);
                viewHolder.introductionTV = (TextView) convertView.findViewById(R.id.prize_introduction_tv);
                viewHolder.dateTitleTV = (TextView) convertView.findViewById(R.id.get_prize_date_title_tv);
                viewHolder.dateValueTV = (TextView) convertView.findViewById(R.id.get_prize_date_value_tv);

                viewHolder.dateTitleTV.setText(dateTitleText);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Chooses the date caption by the concrete subclass on every bind, overriding the
            // dateTitleText set at inflation. Other subclasses keep dateTitleText.
            if (GetPrizeBaseFragment.this instanceof NotReceivePrizeFragment){
                viewHolder.dateTitleTV.setText(R.string.expiration_date);
            }else if (GetPrizeBaseFragment.this instanceof HasReceivePrizeFragment){
                viewHolder.dateTitleTV.setText(R.string.get_prize_date);
            }
            GetPrizeItem item = getPrizeItemList.get(position);
            Event event = item.getEvent();
            Prize prize = item.getPrize();
            String iconUrl = prize.getImg();
            String name = prize.getName();
            String date = item.getExpirationDate();
            // Shows the square loading drawable while the prize image URL loads into the icon
            // view.
            ImageLoaderUtil.loadImg(getActivity(), iconUrl, R.drawable.loading_square_jiazai, viewHolder.iconIV);
            viewHolder.nameTV.setText(name);
            viewHolder.dateValueTV.setText(date);
            viewHolder.introductionTV.setText(event.getTitle());
            return convertView;
        }

        class ViewHolder {
            TextView nameTV;
            ImageView iconIV;
            TextView introductionTV;
            TextView dateTitleTV;
            TextView dateValueTV;
        }
    };

    /**
     * 获取已领取或者未领取的奖品成功
     */
    @Override
    public void onGetHasOrNotReceivePrizeSucceed() {
        // Redraws from getPrizeItemList, ends the refresh animation, then swaps in the empty-state
        // layout when the list holds no items.
        listAdapter.notifyDataSetChanged();
        refreshComplete(true);
        if (getPrizeItemList.size() == 0) {
            refreshListView.setVisibility(View.GONE);
            hasNotPrizeRL.setVisibility(View.VISIBLE);
        } else {
            refreshListView.setVisibility(View.VISIBLE);
            hasNotPrizeRL.setVisibility(View.GONE);
        }
    }

    /**
     * 获取已领取或者未领取的奖品失败
     */
    @Override
    public void onGetHasOrNotReceivePrizeFail(String failStr) {
        refreshComplete(false);
        // The callback can arrive after the fragment has detached, when getActivity() returns
        // null, so the toast is skipped in that case.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), failStr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Subclasses start the request here, passing this fragment as the view that receives the
     * success or failure callback.
     */
    protected abstract void getPrizeList(IGetPrizeView view);
}
