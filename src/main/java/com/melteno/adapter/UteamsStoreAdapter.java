/*
 * Feeds a grid with store items from a list of UteamsStoreBean, reusing cells through a ViewHolder
 * kept in the view's tag. For every bind it loads the poster with Picasso and chooses the price
 * text by which costs are null: cash only shows a yuan price and a struck-through original price,
 * points only shows a points price, and any other case shows both.
 */
package com.melteno.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteno.bean.UteamsStoreBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;

import java.util.List;

public class UteamsStoreAdapter extends BaseAdapter{
        /**
         * Held by reference; the adapter has no method to add or replace items, so any change to
         * this list must be followed by a refresh from outside.
         */
        private List<UteamsStoreBean> mData;
        private Context context;

        public UteamsStoreAdapter(Context context,List<UteamsStoreBean> mData) {
            this.context=context;
			this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Passing the parent with attach set to false lets the grid's layout params apply
                // to the cell without adding it twice.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.uteams_store_grideview_item, parent, false);
                holder = new ViewHolder();
                holder.pic = (ImageView) convertView.findViewById(R.id.uteams_store_items_pic);
                holder.price = (TextView) convertView.findViewById(R.id.uteams_store_items_price);
                holder.name = (TextView) convertView.findViewById(R.id.uteams_store_items_name);
                holder.number = (TextView) convertView.findViewById(R.id.uteams_store_items_number);
                holder.origPrice = (TextView) convertView.findViewById(R.id.uteams_store_items_Original_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 获取当前item的数据
            UteamsStoreBean suvenirBean = mData.get(position);
            // Cleared on every bind so that a recycled cell from a cash-only item does not keep
            // its original-price text.
            holder.origPrice.setText("");
            //只有现金支付的
            if(suvenirBean.getCostPoints()==null && suvenirBean.getCostCash()!=null) {
                Picasso.with(context).load(suvenirBean.getGoodsPoster()).into(holder.pic);
                // For example, a cost cash of "30" is shown as "30元".
                holder.price.setText(suvenirBean.getCostCash()+"元");
                holder.name.setText(suvenirBean.getGoodsName());
                holder.number.setText("剩余数量："+suvenirBean.getCounts());
                holder.origPrice.setText("原价："+suvenirBean.getOrigCost()+"元");
                holder.origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //只有积分支付的
            }else if (suvenirBean.getCostCash()==null && suvenirBean.getCostPoints()!=null){
                Picasso.with(context).load(suvenirBean.getGoodsPoster()).into(holder.pic);
                // For example, cost points of "500" are shown as "500分".
                holder.price.setText(suvenirBean.getCostPoints()+"分");
                holder.name.setText(suvenirBean.getGoodsName());
                holder.number.setText("剩余数量："+suvenirBean.getCounts());
                //现金和积分都有的
            }else{
                Picasso.with(context).load(suvenirBean.getGoodsPoster()).into(holder.pic);
                // This branch also handles the case where both costs are null, and the
                // concatenation then prints the text "null" for each one; for example "20" and
                // "100" give "20元+100分".
                holder.price.setText(suvenirBean.getCostCash()+"元"+"+"+suvenirBean.getCostPoints()+"分");
                holder.name.setText(suvenirBean.getGoodsName());
                holder.number.setText("剩余数量："+suvenirBean.getCounts());
            }

            return convertView;

        }

        /**
         * Holds the five child views of one grid cell.
         */
        class ViewHolder {
            ImageView pic;
            TextView price;
            TextView name;
            TextView number;
            TextView origPrice;
        }

    }
