/*
 * Shows the detail of one event prize on the layout inherited from
 * PrivilegeOrPrizeDetailsActivity. On creation it reads the prize id, event id, event status and
 * title from the launching Intent. It puts an empty Prize, the advertisement list and the info
 * list into prizeMap and passes that map to EventPresenter with the request. When loading
 * succeeds, onGetEventPrizeDetailSucceed reads the prize, company, pickup details and share link
 * back out of the same map and binds them to the views. The title-bar right button shares the
 * prize only after that data is present.
 */
package com.torrario.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.torrario.R;
import com.torrario.entity.Advertisement;
import com.torrario.entity.Company;
import com.torrario.entity.Prize;
import com.torrario.mvp.presenter.EventPresenter;
import com.torrario.mvp.view.IEventPrizeDetailView;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.LogUtil;
import com.torrario.utils.OneKeyShareUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 赛事奖品详情界面 */
public class EventPrizeDetailActivity extends PrivilegeOrPrizeDetailsActivity implements IEventPrizeDetailView {

	private EventPresenter presenter;

	/**
	 * Images for the slideshow; the first entry's image is also the share picture, so sharing does
	 * nothing while the list is empty.
	 */
	private List<Advertisement> advList = new ArrayList<Advertisement>();

	/**
	 * Shared container for the request; the keys read or written here are "prize", "advList",
	 * "infoList", "company", "getPrize" and "shareUrl".
	 */
	private Map<String, Object> prizeMap = new HashMap<String, Object>();

	/**
	 * Value of the pickup map's "state" entry that shows the already-collected label; any other
	 * value hides it.
	 */
	private final String HAS_GET_PRIZE = "1";

	private final String NOT_GET_PRIZE = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * initData starts the network request, so it runs after the views are set up.
	 */
	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		providerTV.setText(R.string.prize_provider);
	}

	private void setListener() {

	}

	private void initData() {
		titleMiddleTv.setText(R.string.prize_detail);
		btn.setText(R.string.event_result);

		String gifts_sort = getIntent().getStringExtra("gifts_sort");//奖品id
		String eventId = getIntent().getStringExtra("eventId");//赛事id
		String eventType = getIntent().getStringExtra("eventType");//赛事状态
		eventTitle = getIntent().getStringExtra("eventTitle");//赛事标题
		// Same extra as gifts_sort: it is sent as the prize id and also reused as the ranking line
		// of the share text.
		prizeRanking = getIntent().getStringExtra("gifts_sort");//排名

		// A status of signingUp, onGoing or ended hides the result button; any other status leaves
		// its visibility as the layout set it.
		if (eventType.equals("signingUp") || eventType.equals("onGoing"))// 报名中、进行中
		{
			btn.setVisibility(View.GONE);
		} else if (eventType.equals("ended"))// 已结束
		{
			btn.setVisibility(View.GONE);
		}

		// The Prize, advList and infoList objects stored here are the ones the success callback
		// reads through fields, so data written into them through the map shows up there.
		prize = new Prize();
		prizeMap.put("prize", prize);
		prizeMap.put("advList", advList);
		prizeMap.put("infoList", infoList);
		presenter = new EventPresenter(EventPrizeDetailActivity.this);
		// This dialog is closed at the end of onGetEventPrizeDetailSucceed.
		showWaitingDialog("正在加载奖品详情，请稍后……");
		presenter.getEventPrizeDetail(gifts_sort, eventId, prizeMap, EventPrizeDetailActivity.this);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
		// shareUrl is assigned only in the success callback, so before loading finishes this
		// button does nothing.
		if (prize != null && shareUrl != null) {
			if (advList.size() > 0) {
				StringBuilder titleBuilder = new StringBuilder();
				titleBuilder.append("【赛事奖品】");
				titleBuilder.append("赛事奖品出炉啦！");
				
				// The share body holds the event title, ranking, prize introduction and link on
				// separate lines. The link is also the target URL, and the first advertisement
				// supplies the image.
				OneKeyShareUtil.showShare(EventPrizeDetailActivity.this, titleBuilder.toString(), eventTitle + "\n"
						+ prizeRanking + "\n" + prize.getIntroduction() + "\n" + shareUrl, shareUrl, advList.get(0).getImgUrl());
			}
		}
	}

	@Override
	public void onGetEventPrizeDetailSucceed() {
		LogUtil.e("获取奖品详情成功！");
		mSlideShowView.setImageUris(EventPrizeDetailActivity.this, advList);
		privilegeDetailstTitleTV.setText(prize.getName());
		privilegeDetailstCountTV.setText(prize.getIntroduction());
		company = (Company) prizeMap.get("company");
		companyNameTV.setText(company.getName());
		privilegeInstructionsTV.setText(company.getInfo());
		ImageLoaderUtil.loadImg(EventPrizeDetailActivity.this, company.getIconUrl(), R.drawable.loading_square_jiazai,
				companyIconIV);

		// No "getPrize" entry means there is no pickup information, so the whole pickup row is
		// hidden. Otherwise its values are read as strings under "state", "address" and "date".
		final Map<String, String> getPrizeMap = (Map<String, String>) prizeMap.get("getPrize");
		if (getPrizeMap == null) {
			getPrizeLL.setVisibility(View.GONE);
		} else {
			if (getPrizeMap.get("state").equals(HAS_GET_PRIZE)) {
				hasGetPrizeTV.setVisibility(View.VISIBLE);
			} else {
				hasGetPrizeTV.setVisibility(View.GONE);
			}

			getPrizeLL.setVisibility(View.VISIBLE);

			String getPrizeAddress = getPrizeMap.get("address");// 领奖地址
			
			// Several addresses arrive joined by "&&&". For example, "A&&&B" splits into
			// {"A","B"}, and the row then opens a list dialog. A single address is shown directly,
			// and the row gets no click listener.
			final String [] addressArr = getPrizeAddress.split("&&&");
			if(!getPrizeAddress.contains("&&&")){
				getPrizeAddressTV.setText(getPrizeMap.get("address"));
			}else {
				getPrizeAddressTV.setText("点击查看更多领奖地址");
				getPrizeLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					
					AlertDialog.Builder builder	=new AlertDialog.Builder(EventPrizeDetailActivity.this);
					builder.setTitle("领奖地址");
					builder.setCancelable(false);
					ArrayAdapter<String>adapter =new ArrayAdapter<String>(EventPrizeDetailActivity.this,android.R.layout.simple_list_item_1,addressArr);
					 builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
								try
								{
				                      // The field is looked up two superclasses above the dialog's
				                      // runtime class. Any reflection error is only printed, and
				                      // the tap still goes on to the copy menu.
				                      Field field =dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
				                      field.setAccessible(true);
				                      //   将field的boolean值 定为false;不让dialog消失
				                      field.set(dialog, false);
				                  } 
								catch (Exception e)
								{
				                   e.printStackTrace();
				                   }
							// Tapping an address opens a second dialog whose single item copies
							// that address.
							final String conteString=addressArr[which].toString();
							Dialog temp=new AlertDialog.Builder(EventPrizeDetailActivity.this).setItems(new String[]{"复制"},new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface copyDialog, int item) {
									copy(conteString, EventPrizeDetailActivity.this);
									Toast.makeText(EventPrizeDetailActivity.this, "复制成功", 1000).show();
									
								}
							}).create();
							temp.setCanceledOnTouchOutside(false);
							temp.show();
							
						}
					});
					
					builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
						builder.show();
					}
				});
			}

			getPrizeDateTV.setText("截止日期：" + getPrizeMap.get("date"));
			
		}
		
		// Set last, after the views are filled, so sharing becomes possible only once the detail
		// has loaded.
		shareUrl = (String) prizeMap.get("shareUrl");
		initInfoLL();
		closeWaitingDialog();
	}
	// 拷贝
	public static void copy(String content, Context context) {
		// The content is trimmed before it is placed on the system clipboard as text.
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	@Override
	public void onGetEventPrizeDetailFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	protected void onBtnClick() {

	}

	@Override
	protected void showGetPrizeAdrress() {
		// Only logs the pickup address; it does nothing when no pickup information has been
		// loaded.
		final Map<String, String> getPrizeMap = (Map<String, String>) prizeMap.get("getPrize");
		if (getPrizeMap != null) {
			LogUtil.e("address:"+getPrizeMap.get("address"));
		}
		
	}
	
}
