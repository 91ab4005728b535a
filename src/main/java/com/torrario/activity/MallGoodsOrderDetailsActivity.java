/*
 * Shows one mall order's details from values passed in the launching Intent: receiver, goods
 * picture and name, price, order number and time, and shipping info. onCreate sets the layout,
 * then init looks up every view in findView and fills them in initDate, so the views must exist
 * before any text is written. The price line is built from two extras, cash and points, and shows
 * only the parts that are not "0".
 */
package com.torrario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torrario.R;

/**
 * 商城-商品订单详情
 */
public class MallGoodsOrderDetailsActivity extends Activity{

	/**
	 * Besides the five fields named in the trailing comment, these hold the order number, order
	 * time, carrier, tracking number and shipping time, each written once in initDate with a
	 * Chinese label in front.
	 */
	private TextView nameTv,phoneTv,addressTv,goodsNameTv,goodsIntegralNumTv
	,orderIdTv,orderTimeTv,postCompanyTv,postNumTv,postTimeTv;//收货人姓名,手机号码,收货地址,商品名称,商品积分
	private TextView middeleTv;//标题
	private ImageButton leftIb;//标题左侧按钮
	private ImageView pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView or Android throws; it drops the
		// default title bar because the layout brings its own title row.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_goods_order_details);
		init();
	}
	
	private void init(){
		findView();
		
		// Runs after findView because every setText and the image load below write into the views
		// found there.
		initDate();
		
		
	}
	
	private void findView(){
		leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
		
		middeleTv = (TextView) findViewById(R.id.activity_title_middle_tv);

		nameTv = (TextView) findViewById(R.id.activity_mall_goods_order_details_name);
		phoneTv = (TextView) findViewById(R.id.activity_mall_goods_order_details_phone);
		addressTv = (TextView) findViewById(R.id.activity_mall_goods_order_details_address);
		
		pic = (ImageView) findViewById(R.id.activity_mall_goods_order_detail_pic);
		goodsNameTv = (TextView) findViewById(R.id.activity_mall_goods_order_detail_goods_name);
		goodsIntegralNumTv = (TextView) findViewById(R.id.activity_mall_goods_order_detail_goods_integer_num);
		
		orderIdTv = (TextView) findViewById(R.id.activity_mall_goods_order_detail_order_id);
		orderTimeTv = (TextView) findViewById(R.id.activity_mall_goods_order_detail_order_time);
		postCompanyTv = (TextView) findViewById(R.id.activity_mall_goods_order_detail_post_company);
		postNumTv = (TextView) findViewById(R.id.activity_mall_goods_order_detail_post_num);
		postTimeTv = (TextView) findViewById(R.id.activity_mall_goods_order_detail_post_time);
		
		
		
		
		
		middeleTv.setText("订单详情");
		
		// The title's left button only finishes this screen, returning to whatever launched it.
		leftIb.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				finish();
				
			}
		});
	}
	
	private void initDate(){
		
		String nameString = getIntent().getStringExtra("name");
		String phoneString = getIntent().getStringExtra("phone");
		String addressString = getIntent().getStringExtra("address");
		
		String picString = getIntent().getStringExtra("pic");
		String goodsName = getIntent().getStringExtra("goods_name");
		getIntent().getStringExtra("goods_integral_nums");
		
		String orderId = getIntent().getStringExtra("order_id");
		String orderTime = getIntent().getStringExtra("order_time");
		String postCompany = getIntent().getStringExtra("post_company");
		String postNum = getIntent().getStringExtra("post_num");
		String postTime = getIntent().getStringExtra("post_time");
		
		String cost_cash= getIntent().getStringExtra("cost_cash");
		String cost_point = getIntent().getStringExtra("cost_point");
		
		nameTv.setText(nameString);
		phoneTv.setText(phoneString);
		addressTv.setText(addressString);
		
		
		// Picasso fetches the picture from the URL extra in the background and sets it into pic
		// once loaded, so the image may appear after the text.
		Picasso.with(this).load(picString).into(pic);
		goodsNameTv.setText(goodsName);
		// The branch is picked by which part equals "0": cash "0" and points "500" gives "500分",
		// cash "12" and points "0" gives "12元", and "12" with "500" gives "12元+500分"; if both are
		// "0" the first branch wins and shows "0分".
		if(cost_cash.equals("0")){
			goodsIntegralNumTv.setText(cost_point+ "分");
		}else if(cost_point.equals("0")){
			goodsIntegralNumTv.setText(cost_cash+ "元");
		}else{
			goodsIntegralNumTv.setText(cost_cash+ "元"+"+"+cost_point+"分");
		}
		
		orderIdTv.setText("订单编号："+orderId);
		
		orderTimeTv.setText("下单时间："+orderTime);
		
		// getStringExtra returns null when the extra is absent, and Java string concatenation
		// would print "null", so the label is shown with an empty value instead; the same holds
		// for the two checks below.
		if(postCompany != null){
		postCompanyTv.setText("配送方式："+postCompany);
		}else{
			postCompanyTv.setText("配送方式："+"");
		}
		
		if(postNum != null){
			postNumTv.setText("运单号："+postNum);
		}else{
			postNumTv.setText("运单号："+"");
		}
		
		if(postTime != null){
			postTimeTv.setText("发货时间："+postTime);
		}else{
			postTimeTv.setText("发货时间："+"");
		}
		
	}
}
