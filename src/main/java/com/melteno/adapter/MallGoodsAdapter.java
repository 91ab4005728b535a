/*
 * Binds mall goods orders into rows showing a poster, name, price text built from the cash and
 * points costs, courier, tracking number and shipping state. Each view keeps its looked-up
 * children in a holder for reuse.
 */
package com.melteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteno.bean.MallGoodsBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;

import java.util.List;

public class MallGoodsAdapter extends BaseAdapter {
	private List<MallGoodsBean> listData;
	private Context context;

	public MallGoodsAdapter(List<MallGoodsBean> listData, Context context) {
		this.listData = listData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mall_goods_item, parent, false);
			viewHolder.iv_Pic = (ImageView) convertView
					.findViewById(R.id.mall_goods_item_pic);
			viewHolder.goodsName = (TextView) convertView
					.findViewById(R.id.mall_goods_item_name);
			viewHolder.integralNum = (TextView) convertView
					.findViewById(R.id.mall_goods_item_integral_num);
			viewHolder.postCompany = (TextView) convertView
					.findViewById(R.id.mall_goods_item_post_company);
			viewHolder.postNum = (TextView) convertView
					.findViewById(R.id.mall_goods_item_post_num);
			viewHolder.postState = (TextView) convertView
					.findViewById(R.id.mall_goods_item_post_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MallGoodsBean goodsBean = listData.get(position);
		// The launcher icon is shown while the poster loads and again if loading fails.
		Picasso.with(context).load(goodsBean.getGoods_poster())
				.placeholder(R.drawable.ic_launcher)
				.error(R.drawable.ic_launcher).into(viewHolder.iv_Pic);
		viewHolder.goodsName.setText(goodsBean.getGoods_name());
		// String compare against "0": cash "0" and points "200" gives "200分", points "0" and cash
		// "15" gives "15元", and both nonzero gives "15元+200分". A value such as "0.00" does not
		// count as zero.
		if (goodsBean.getCost_cash().equals("0")) {
			viewHolder.integralNum.setText(goodsBean.getCost_points() + "分");
		} else {
			if (goodsBean.getCost_points().equals("0")) {
				viewHolder.integralNum.setText(goodsBean.getCost_cash() + "元");
			} else {
				viewHolder.integralNum.setText(goodsBean.getCost_cash() + "元"
						+ "+" + goodsBean.getCost_points() + "分");
			}
		}
		viewHolder.postCompany.setText("快递公司：" + goodsBean.getCompany_name());
		viewHolder.postNum.setText("运单号：" + goodsBean.getTransport_nums());
		String states=goodsBean.getMail_state();
		// Integer.valueOf is unboxed for ==, so the test compares by value. 6 shows shipped and
		// any other number not shipped, which is a different rule from the gift adapter's check
		// for 5. Non-numeric text throws.
		if (Integer.valueOf(states)==6) {
			viewHolder.postState.setText("已发货");
		}else{
			viewHolder.postState.setText("未发货");
		}
		return convertView;
	}

	class ViewHolder {
		/**
		 * 礼品晒图
		 */
		ImageView iv_Pic;
		/**
		 * 礼品名称
		 */
		TextView goodsName;
		/**
		 * 积分 分为元兑换和分兑换
		 */
		TextView integralNum;
		/**
		 * 快递公司
		 */
		TextView postCompany;
		/**
		 * 运单号
		 */
		TextView postNum;
		/**
		 * 物流状态
		 */
		TextView postState;

	}

}
