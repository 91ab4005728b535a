/*
 * Renders WarrantyAddressBean entries as activity_warranty_listview_item rows with five text
 * views. The name is shown plain, and four values are each shown after a fixed Chinese label
 * prefix. Row views are recycled through a ViewHolder stored in the view tag, and all five texts
 * are rewritten on every bind so no stale values remain.
 */
package com.melteno.skill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteno.skill.bean.WarrantyAddressBean;
import com.torrario.R;

import java.util.List;

public class WarrantyAdapter extends BaseAdapter {

    private Context context ;
    /**
     * The list passed in is stored as is. getCount and getView read it on every call, so its size
     * at call time sets the row count.
     */
    private List<WarrantyAddressBean> mListData ;

    public WarrantyAdapter(Context context , List<WarrantyAddressBean> listdate) {
        this.context = context ;
        this.mListData = listdate ;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // When no recycled view is given, the layout is inflated and its five text views are
        // cached in a holder. Otherwise the holder comes back from the recycled view's tag.
        if( convertView == null ){
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_warranty_listview_item , parent , false);
            holder = new ViewHolder() ;
            holder.name = (TextView) convertView.findViewById(R.id.activity_warranty_list_item_name);
            holder.personName = (TextView) convertView.findViewById(R.id.activity_warranty_list_item_person);
            holder.personPhoneNum = (TextView) convertView.findViewById(R.id.activity_warranty_list_item_person_phone);
            holder.address = (TextView) convertView.findViewById(R.id.activity_warranty_list_item_address);
            holder.practiseContent = (TextView) convertView.findViewById(R.id.activity_warranty_list_item_content);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        WarrantyAddressBean bean = mListData.get(position);
        holder.name.setText(bean.getName());
        // The labels use string concatenation, so a null getter result shows as the label followed
        // by the literal text "null".
        holder.personName.setText("负责人：" + bean.getPersonName());
        holder.personPhoneNum.setText("联系电话：" + bean.getPersonPhoneNum());
        holder.address.setText("习练地址：" + bean.getAddress());
        holder.practiseContent.setText("习练内容：" + bean.getPracticeContent());
        return convertView;
    }

    class ViewHolder {
        TextView name ;
        TextView personName ;
        TextView personPhoneNum ;
        TextView address ;
        TextView practiseContent ;
    }
}
