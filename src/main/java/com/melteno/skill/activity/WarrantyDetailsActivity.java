/*
 * Shows one authorised place in detail, identified by the id passed in the launching intent.
 * onCreate reads that id before init, so initData can send it as pid in an asynchronous
 * detail_page request. The success callback stores strings and image URLs in fields, writes
 * labelled text into the views and loads images with Picasso. onClick later reads those same
 * fields to open full-screen image viewers, a QR viewer, a company introduction dialog or a phone
 * call. Until a successful response arrives those fields are null, and these actions pass null
 * values.
 */
package com.melteno.skill.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melteno.utils.ImageShower;
import com.melteno.utils.QrImageShower;
import com.squareup.picasso.Picasso;
import com.torrario.R;
import com.torrario.dialog.PrizeProviderIntroductionDialog;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarrantyDetailsActivity extends Activity implements View.OnClickListener{

    private ImageButton leftIb;
    private TextView middleTv;
    private ImageView headImg;
    private ImageView companyIcon;
    private ImageView companyQrCode;
    private TextView companyName;
    private TextView companyAddress;
    private TextView warrantyNum;
    private TextView responseName;
    private TextView responsePhoneNum;
    private TextView exerciseNum;
    private TextView exerciseContent;
    private TextView exerciseAddress;
    private TextView exerciseTime;
    private TextView weChatNumTv;
    private ImageView pic1, pic2, pic3, pic4;
    private LinearLayout companyLL;
    private LinearLayout companyPhone;

    /**
     * Read from the warrwantyid extra in onCreate and sent as pid, so it must be set before
     * initData runs.
     */
    private String warrantyId;
    /**
     * This field and those below stay null until a successful response fills them. The picture
     * URLs, companyQrCodeUrl, companyNameStr, companyDetailStr and companyPhoneNum are read again
     * by onClick, while the rest are used only when filling the views.
     */
    private String headImgUrl;
    private String companyIconUrl;
    private String companyQrCodeUrl;
    private String companyNameStr;
    private String companyAddressStr;
    private String warrantyNumStr;
    private String responseNameStr;
    private String responsePhoneNumStr;
    private String exerciseNumStr;
    private String exerciseContentStr;
    private String exerciseAddressStr;
    private String exerciseTimeStr;
    private String companyDetailStr;
    /**
     * One URL per bottom picture: picUrl through picUr4 match pic1 through pic4, taken from array
     * positions 0 to 3.
     */
    private String picUrl;
    private String picUr2;
    private String picUr3;
    private String picUr4;
    private String companyPhoneNum;
    private String weChatNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_warranty_details);
        // Must come before init, because initData puts this value into the request map; a missing
        // extra gives null here.
        warrantyId = getIntent().getStringExtra("warrwantyid");
        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        pic1 = (ImageView) findViewById(R.id.activity_warranty_details_pic1);
        pic2 = (ImageView) findViewById(R.id.activity_warranty_details_pic2);
        pic3 = (ImageView) findViewById(R.id.activity_warranty_details_pic3);
        pic4 = (ImageView) findViewById(R.id.activity_warranty_details_pic4);
        leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
        middleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
        headImg = (ImageView) findViewById(R.id.activity_warranty_details_head_img);
        companyIcon = (ImageView) findViewById(R.id.activity_warranty_details_company_icon);
        companyQrCode = (ImageView) findViewById(R.id.activity_warranty_details_company_qrcode);
        companyName = (TextView) findViewById(R.id.activity_warranty_details_compang_name);
        companyAddress = (TextView) findViewById(R.id.activity_warranty_details_company_address);
        warrantyNum = (TextView) findViewById(R.id.activity_warranty_details_warranty_num);
        responseName = (TextView) findViewById(R.id.activity_warranty_details_response_name);
        responsePhoneNum = (TextView) findViewById(R.id.activity_warranty_details_response_phone_num);
        exerciseNum = (TextView) findViewById(R.id.activity_warranty_details_exercise_num);
        exerciseContent = (TextView) findViewById(R.id.activity_warranty_details_exercise_content);
        exerciseAddress = (TextView) findViewById(R.id.activity_warranty_details_exercise_address);
        exerciseTime = (TextView) findViewById(R.id.activity_warranty_details_exercise_time);
        companyLL = (LinearLayout) findViewById(R.id.activity_warranty_details_about_company);
        companyPhone = (LinearLayout) findViewById(R.id.activity_warranty_details_company_phone_ll);
        weChatNumTv = (TextView) findViewById(R.id.activity_warranty_details_response_wechat_num);
    }

    private void setListener() {
        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
        pic4.setOnClickListener(this);
        leftIb.setOnClickListener(this);
        companyQrCode.setOnClickListener(this);
        companyLL.setOnClickListener(this);
        companyPhone.setOnClickListener(this);
    }

    private void initData() {
        middleTv.setText("全国本事健康授权点");
        Map<String, String> getWarrantyDetailsMap = new HashMap<String, String>();
        getWarrantyDetailsMap.put("token", new EnvShare(WarrantyDetailsActivity.this).getToken());
        getWarrantyDetailsMap.put("action", "detail_page");
        // pid selects the place, and the token and action keys follow the same form as the list
        // screen's request to the same endpoint.
        getWarrantyDetailsMap.put("pid", warrantyId);
        OkHttpManager.getInstance().postAsync("https://www.sportsapp.example/app/member/getPlace.php", getWarrantyDetailsMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    String resultCode = resultObject.getString("result_code");
                    // A result_code of "0" means success; any other number shows the failure toast
                    // and leaves every view and field unfilled.
                    if (Integer.parseInt(resultCode) == 0) {
                        // All scalar fields come from the nested detail_page object. A missing key
                        // there throws before any view is touched, so the screen stays blank.
                        JSONObject infoObject = resultObject.getJSONObject("detail_page");
                        headImgUrl = infoObject.getString("top_images");
                        companyIconUrl = infoObject.getString("company_logo");
                        companyQrCodeUrl = infoObject.getString("qrcode");
                        companyNameStr = infoObject.getString("company_name");
                        companyAddressStr = infoObject.getString("company_address");
                        warrantyNumStr = infoObject.getString("number");
                        responseNameStr = infoObject.getString("people");
                        responsePhoneNumStr = infoObject.getString("phone");
                        exerciseNumStr = infoObject.getString("persons");
                        exerciseContentStr = infoObject.getString("pactice");
                        exerciseAddressStr = infoObject.getString("p_address");
                        exerciseTimeStr = infoObject.getString("p_time");
                        companyDetailStr = infoObject.getString("company_details");
                        companyPhoneNum = infoObject.getString("company_phone");
                        weChatNum = infoObject.getString("wechet");
                        companyAddress.setText(companyAddressStr);
                        companyName.setText(companyNameStr);
                        // Labels are prefixed only on the views, while the fields keep the raw
                        // values, so onClick and the dialog receive the bare strings.
                        warrantyNum.setText("授权号：" + warrantyNumStr);
                        responseName.setText("负责人：" + responseNameStr);
                        responsePhoneNum.setText("联系电话：" + responsePhoneNumStr);
                        exerciseNum.setText("习练人数：" + exerciseNumStr);
                        exerciseContent.setText("习练内容：" + exerciseContentStr);
                        exerciseAddress.setText("习练地点：" + exerciseAddressStr);
                        exerciseTime.setText("习练时间：" + exerciseTimeStr);
                        weChatNumTv.setText("微信号：" + weChatNum);
                        // Picasso loads each image asynchronously into its view, so these images
                        // can appear after the text has already been set.
                        Picasso.with(WarrantyDetailsActivity.this).load(headImgUrl).into(headImg);
                        Picasso.with(WarrantyDetailsActivity.this).load(companyIconUrl).into(companyIcon);
                        Picasso.with(WarrantyDetailsActivity.this).load(companyQrCodeUrl).into(companyQrCode);
                        //底部图片
                        JSONArray imgArray = resultObject.getJSONArray("bottom_img");
                        JSONObject itemObject1 = (JSONObject) imgArray.get(0);
                        picUrl = itemObject1.getString("image");
                        JSONObject itemObject2 = (JSONObject) imgArray.get(1);
                        picUr2 = itemObject2.getString("image");
                        JSONObject itemObject3 = (JSONObject) imgArray.get(2);
                        picUr3 = itemObject3.getString("image");
                        JSONObject itemObject4 = (JSONObject) imgArray.get(3);
                        picUr4 = itemObject4.getString("image");
                        Picasso.with(WarrantyDetailsActivity.this).load(picUrl).into(pic1);
                        Picasso.with(WarrantyDetailsActivity.this).load(picUr2).into(pic2);
                        Picasso.with(WarrantyDetailsActivity.this).load(picUr3).into(pic3);
                        Picasso.with(WarrantyDetailsActivity.this).load(picUr4).into(pic4);
                    } else {
                        Toast.makeText(WarrantyDetailsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Nothing happens on a network failure: no toast is shown, the page keeps its empty
            // layout and every field stays null.
            @Override
            public void requestFailure(Request request, IOException e, String failStr) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Built up front for the four picture cases, which differ only in the URL placed under
        // picurl; the other cases ignore it and build their own intents where needed.
        Intent intent = new Intent(WarrantyDetailsActivity.this, ImageShower.class);
        switch (view.getId()) {
            case R.id.activity_warranty_details_pic1:
                // Passes whatever the field holds at click time, which is null if the detail
                // response has not yet arrived.
                intent.putExtra("picurl", picUrl);
                startActivity(intent);
                break;
            case R.id.activity_warranty_details_pic2:
                intent.putExtra("picurl", picUr2);
                startActivity(intent);
                break;
            case R.id.activity_warranty_details_pic3:
                intent.putExtra("picurl", picUr3);
                startActivity(intent);
                break;
            case R.id.activity_warranty_details_pic4:
                intent.putExtra("picurl", picUr4);
                startActivity(intent);
                break;
            case R.id.activity_title_left_ib:
                finish();
                break;
            case R.id.activity_warranty_details_company_qrcode:
                // The QR code opens in a separate viewer class, but under the same picurl key as
                // the pictures.
                Intent intentQr = new Intent(WarrantyDetailsActivity.this, QrImageShower.class);
                intentQr.putExtra("picurl", companyQrCodeUrl);
                startActivity(intentQr);
                break;
            case R.id.activity_warranty_details_about_company:
                //弹窗，介绍公司
                PrizeProviderIntroductionDialog dialog = new PrizeProviderIntroductionDialog(WarrantyDetailsActivity.this);
                dialog.setTitle(companyNameStr);
                dialog.SetIntroduction(companyDetailStr);
                dialog.setConfirmTVText("确定");
                dialog.show();
                break;
            case R.id.activity_warranty_details_company_phone_ll:
                Intent intentPhone = new Intent();
                // ACTION_CALL places the call directly and needs the call-phone permission.
                // Without it, startActivity throws SecurityException, and the catch switches the
                // same intent to ACTION_DIAL, which only opens the dialer with the number filled
                // in. Example: a company_phone of 12345 gives the data tel:12345 in either case.
                intentPhone.setAction(Intent.ACTION_CALL);
                intentPhone.setData(Uri.parse("tel:" + companyPhoneNum));
                try {
                    startActivity(intentPhone);
                } catch (SecurityException e) {
                    intentPhone.setAction(Intent.ACTION_DIAL);
                    startActivity(intentPhone);
                }
                break;
            default:
                break;
        }
    }

}
