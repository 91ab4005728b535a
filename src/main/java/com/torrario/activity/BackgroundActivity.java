/*
 * Lets the user choose a background, either one of seven bundled asset images or a camera or album
 * photo that gets cropped, and sends the choice to the server through BackgroundPresenter. A tap
 * on a list row sends that row's asset name. The custom option opens an image-source dialog whose
 * callbacks start the camera or the album, and onActivityResult then chains capture, crop and
 * upload. Camera and crop file paths are saved in TempDataShare before each launch and read back
 * in initData, so a recreated activity still finds them. The success callbacks close the waiting
 * dialog and finish; leaving by back returns the incoming index with RESULT_CANCELED and clears
 * the saved paths.
 */
package com.torrario.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.dialog.SelImgSourceDialog;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.BackgroundPresenter;
import com.torrario.mvp.view.ISetBackgoundView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.FileUtil;
import com.torrario.utils.PictureUtil;
import com.jaldano.getfit.db.bean.Background;
import com.jaldano.getfit.db.share.TempDataShare;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

/**
 * 设置背景
 */
public class BackgroundActivity extends BaseActivity implements SelImgSourceDialog.OnSelImgSourceDialogListener,
        ISetBackgoundView {
    /**
     * 自定义背景TV
     */
    private TextView customBackgroundTV;

    private ListView mListView;

    /**
     * Holds the raw photo path and the cropped photo path while the external camera and cropper
     * run; back() removes both keys.
     */
    private TempDataShare tempDataShare;
    /**
     * 本地图片路径相对的路径
     */
    public static final String BG_BASE_PATH = "file:///android_asset/";
    /**
     * 当前背景索引
     */
    private int bgResIdsIndex;

    public static final String[] BG_RES_PATHS = {"bg0.jpg", "bg1.jpg", "bg2.jpg",
            "bg3.jpg", "bg4.jpg", "bg5.jpg", "bg6.jpg"};

    /**
     * One map per row, with key "bg" holding a Background and "isUsing" holding a Boolean. getView
     * unboxes "isUsing", so every map needs that key.
     */
    private List<Map<String, Object>> backgroundList = new ArrayList<Map<String, Object>>();
    private BackgroundListAdapter listAdapter;

    private BackgroundPresenter presenter;

    private String predefineBgName;

    /**
     * Generated file name that the camera writes to inside the app image directory; picPath is the
     * same name with that directory in front.
     */
    private String picName;
    /**
     * 真实的本地图片路径
     */
    private String picPath;

    /**
     * 剪切后的图片名
     */
    private String cutPicName;
    /**
     * 剪切后的本地图片路径
     */
    private String cutPicPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public void onStop() {
        super.onStop();

        LogUtil.e("=======onStop======");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * findView must run first because setListener and initData dereference the views it finds.
     */
    private void init() {
        findView();
        setListener();
        initData();
    }

    /**
     * 初始化控件
     */
    public void findView() {
        mListView = (ListView) findViewById(R.id.background_listview);
        customBackgroundTV = (TextView) findViewById(R.id.custom_background_tv);
    }

    /**
     * 设置监听
     */
    public void setListener() {
        // The activity itself is the click listener; onClick sends taps on the custom background
        // text to the image-source dialog.
        customBackgroundTV.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The dialog stays up until a presenter callback closes it. position indexes
                // backgroundList directly, so tapping row 2 sends "bg2.jpg". The in-use mark is
                // not moved locally because success finishes the activity.
                showWaitingDialog("正在更换背景，请稍后……");

                //将最新的背景设置给服务器
                presenter.setPredefineBg(((Background) backgroundList.get(position).get("bg")).getBgResPath(), BackgroundActivity.this);
            }
        });


    }

    /**
     * 初始化数据
     */
    public void initData() {
        presenter = new BackgroundPresenter(this);
        tempDataShare = new TempDataShare(this);
        // Paths saved before a camera or crop launch are restored here. An empty value leaves the
        // field as it was, which is null on a fresh start.
        String tempPicPath = tempDataShare.getTakePhotoPath();
        String tempPicCutPath = tempDataShare.getTakePhotoCutPath();
        if (!TextUtils.isEmpty(tempPicPath)) {
            picPath = tempPicPath;
        }
        if (!TextUtils.isEmpty(tempPicCutPath)) {
            cutPicPath = tempPicCutPath;
        }

        titleMiddleTv.setText(R.string.change_background);
        titleRightBtn.setVisibility(View.VISIBLE);

        listAdapter = new BackgroundListAdapter();

        // The default of -1 matches no loop index, so in that case no row is marked in use.
        bgResIdsIndex = getIntent().getIntExtra("bg", -1);

        // Clearing first keeps a repeated initData from appending seven more rows.
        backgroundList.clear();
        for (int i = 0; i < 7; i++) {
            Background background = new Background();
            String bgResId = BG_RES_PATHS[i];
            background.setBgResPath(bgResId);

            Map<String, Object> backgroundMap = new HashMap<String, Object>();
            backgroundMap.put("bg", background);
            // At most one row gets true, the one whose index equals the extra.
            if (i == bgResIdsIndex)
                backgroundMap.put("isUsing", true);
            else
                backgroundMap.put("isUsing", false);

            backgroundList.add(backgroundMap);
        }

        mListView.setAdapter(listAdapter);
    }

    /**
     * 获取图片名和本地路径
     */
    private void getPicNameAndPath() {
        // The name comes from the current time with a .png suffix, and the full path sits under
        // MyApplication's image directory.
        picName = FileUtil.curTimeToFileName(".png");
        picPath = MyApplication.getImgPath() + "/" + picName;
    }

    /**
     * 获取剪切后的图片名和本地路径
     */
    private void getCutPicNameAndPath() {
        // A new name is generated instead of reusing picName, so the crop output is a separate
        // file from the raw photo.
        cutPicName = FileUtil.curTimeToFileName(".png");
        cutPicPath = MyApplication.getImgPath() + "/" + cutPicName;
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_background);
    }

    @Override
    protected void findSlideShowView() {
    }

    @Override
    protected void onMainTitleLeftButtonClick() {
        back();
    }

    /**
     * 返回
     */
    private void back() {
        // The launching intent is reused to send back the unchanged index. This path always
        // reports RESULT_CANCELED, while the success callbacks finish without setting a result.
        Intent intent = getIntent();
        intent.putExtra("bg", bgResIdsIndex);
        setResult(RESULT_CANCELED, intent);
        // Removing the saved paths stops a later visit from restoring this session's files in
        // initData.
        tempDataShare.removeTakePhotoPathKey();
        tempDataShare.removeTakePhotoCutPathKey();
        finish();
    }

    @Override
    protected void onMainTitleRightButtonClick() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.custom_background_tv:
                DialogUtils.openSelImgSoureDialog(this);
                break;
            default:
                break;
        }
    }

    /**
     * 监听返回键　
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and reported as handled with true; every other key goes to the
        // superclass, and its answer is returned.
        boolean isExit = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;

            default:
                isExit = super.onKeyDown(keyCode, event);
                break;
        }
        return isExit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the camera result and is passed on to the cropper. Code 2 carries a
        // picked album image and is cropped from its Uri. Code 3 is the crop result, which is
        // uploaded on success, while a cancelled crop deletes the file at picPath.
        LogUtil.e("resultCode:" + resultCode);
        LogUtil.e("requestCode:" + requestCode);
        // 用户取消了裁剪
        if (requestCode == 3 && resultCode == RESULT_CANCELED) {
            FileUtil.delFile(picPath);
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 拍照完成，裁剪照片
            LogUtil.e("picPath:" + picPath);
            // picPath was set by onOpenCameraClick, or restored from TempDataShare if the activity
            // was recreated while the camera was open.
            File file = new File(picPath);
            getCutPicNameAndPath();
            // The crop target is saved before the cropper starts, so initData can restore it if
            // the activity is recreated in the meantime.
            tempDataShare.setTakePhotoCutPath(cutPicPath);
            PictureUtil.cropRawPhoto(this, Uri.fromFile(file), cutPicPath, 720, 0.48);
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Returning here skips super.onActivityResult.
            if (data == null) {
                return;
            }
            getCutPicNameAndPath();
            tempDataShare.setTakePhotoCutPath(cutPicPath);
            // The cropper reads the picked image straight from its Uri; picPath is not used on
            // this path.
            PictureUtil.cropRawPhoto(this, data.getData(), cutPicPath, 720, 0.48);
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            showWaitingDialog("正在上传背景图片，请稍后……");
            LogUtil.e("======上传图片========");
            // Without a crop path there is nothing to upload, so the waiting dialog is closed at
            // once.
            if (cutPicPath != null) {
                try {
                    uploadPicture(cutPicPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                closeWaitingDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 解析图片获取当前的path
     *
     * @param data
     */
    private void getPhotoAlbumPicPath(Intent data) {
        getContentResolver();
        String[] arrayOfString = {MediaStore.Images.Media.DATA};
        Uri uri = data.getData();
        CursorLoader localCursorLoader = new CursorLoader(this, uri, arrayOfString, null, null, null);
        Cursor localCursor = localCursorLoader.loadInBackground();
        localCursor.moveToFirst();
        picPath = localCursor.getString(localCursor.getColumnIndex(arrayOfString[0]));
    }


    /**
     * Draws one row per backgroundList entry, loads its asset image with Picasso and shows the
     * in-use overlay only on the flagged row.
     */
    private class BackgroundListAdapter extends BaseAdapter {

        /**
         * getView sets this to the first row it draws whose "isUsing" is true; it stays -1 until
         * such a row is drawn.
         */
        private int position = -1;

        class ViewHolder {
            RelativeLayout partentRL;
            ImageView imgIV;
            LinearLayout isUsingLL;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // Inflation, view lookups and row sizing happen only for new views; recycled views
            // bring their holder back through the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(BackgroundActivity.this).inflate(R.layout.background_list_item, null);
                viewHolder.partentRL = (RelativeLayout) convertView.findViewById(R.id.background_list_item_parent_rl);
                viewHolder.imgIV = (ImageView) convertView.findViewById(R.id.background_list_item_img_iv);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.partentRL.getLayoutParams();
                // Row height is the screen width minus a 15dp margin on each side, times 0.48, the
                // same factor passed to cropRawPhoto. For example, screenWidth 1080 with 15dp =
                // 45px gives (1080 - 90) * 0.48 = 475.2, cast to 475.
                lp.height = (int) ((screenWidth - DensityUtils.dp2px(BackgroundActivity.this, 15) * 2) * 0.48);
                LogUtil.e("screenWidth:" + screenWidth);
                LogUtil.e("lp.width:" + lp.width);
                LogUtil.e("lp.height:" + lp.height);
                viewHolder.partentRL.setLayoutParams(lp);
                viewHolder.isUsingLL = (LinearLayout) convertView.findViewById(R.id.is_using_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Map<String, Object> backgroundMap = backgroundList.get(position);
            Background background = (Background) backgroundMap.get("bg");

            boolean isUsing = (Boolean) backgroundMap.get("isUsing");
            // Only the first in-use row is recorded; once the field is no longer -1, later flagged
            // rows leave it unchanged.
            if (isUsing && this.position == -1)
                this.position = position;
            Picasso.with(BackgroundActivity.this).load(BG_BASE_PATH + background.getBgResPath()).into(viewHolder.imgIV);

            // Both branches set visibility because a recycled view may still show the overlay of
            // its previous row.
            if (isUsing)
                viewHolder.isUsingLL.setVisibility(View.VISIBLE);
            else
                viewHolder.isUsingLL.setVisibility(View.GONE);


            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // getItemId and getItem return fixed values, so row data has to be read from
            // backgroundList instead.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return backgroundList.size();
        }

        public void setCheckedPosition(int position) {
            Map<String, Object> currentUsingBgMap = backgroundList.get(this.position);
            currentUsingBgMap.put("isUsing", false);
            Map<String, Object> willUseBgMap = backgroundList.get(position);
            willUseBgMap.put("isUsing", true);
            this.position = position;
            notifyDataSetChanged();
        }

    }


    /**
     * 上传图片
     *
     * @param picturePath
     */
    private void uploadPicture(String picturePath) throws IOException {

        // The result arrives in onSetCustomBgSucceed or onSetCustomBgFail.
        presenter.setCustomBg(picturePath, this);

    }

    @Override
    public void onOpenCameraClick() {
        // picPath is saved before the camera starts because onActivityResult needs it to find the
        // photo, and the activity may be recreated in the meantime.
        getPicNameAndPath();
        tempDataShare.setTakePhotoPath(picPath);
        PictureUtil.TakePictures(this, MyApplication.getImgPath(), picName);
    }

    @Override
    public void onOpenPhonePhotoAlbumClick() {
        // picPath is generated but not saved here. The album result is cropped from its Uri, and
        // picPath is only used to delete a file if the crop is cancelled.
        getPicNameAndPath();
        PictureUtil.openPhonePhotoAlbum(this);
    }


    @Override
    public void onCancelClick() {

    }

    @Override
    public void onSetPredefineBgSucceed() {
        // Finishing closes the screen without setting a result.
        closeWaitingDialog();
        finish();
    }

    @Override
    public void onSetPredefineBgFail(String failStr) {
        requestFail(failStr);
    }

    @Override
    public void onSetCustomBgSucceed() {

        closeWaitingDialog();
        finish();
    }

    @Override
    public void onSetCustomBgFail(String failStr) {
        requestFail(failStr);
    }
}
