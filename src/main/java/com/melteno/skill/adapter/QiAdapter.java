/*
 * Binds a list of JingSkillBean items to list rows and reuses row views through a ViewHolder kept
 * in each view's tag. Each row shows one kind plus two entries, each with a name, a picture loaded
 * by Picasso, a date and a number. Tapping the video area opens SkillWebViewActivity with the
 * first entry's fields, and tapping the book area opens it with the second entry's fields. The
 * record label on row 0 opens QiXunLianManagerRecordActivity.
 */
package com.melteno.skill.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melteno.skill.activity.QiXunLianManagerRecordActivity;
import com.melteno.skill.activity.SkillWebViewActivity;
import com.melteno.skill.bean.JingSkillBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;

import java.util.List;

public class QiAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter stores the caller's list itself, so every call reads the list as it is at that
     * moment. A null list makes getCount throw a NullPointerException.
     */
    private List<JingSkillBean> mDataBeans;

    public QiAdapter(Context context, List<JingSkillBean> dataBeens) {
        this.context = context;
        this.mDataBeans = dataBeens;
    }


    @Override
    public int getCount() {
        return mDataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable. After an item is inserted at
        // the top, the item that reported id 3 reports id 4.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. The layout is inflated once and
        // its children are looked up and cached in the holder. A recycled row gets the holder back
        // from its tag and skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jing_skill_list_item, parent, false);
            holder = new ViewHolder();
            holder.kind = (TextView) convertView.findViewById(R.id.jing_skill_item_kind);
            holder.firstName = (TextView) convertView.findViewById(R.id.jing_skill_item_firstname);
            holder.firstPic = (ImageView) convertView.findViewById(R.id.jing_skill_item_firstpic);
            holder.firstDate = (TextView) convertView.findViewById(R.id.jing_skill_item_firstdate);
            holder.firstNum = (TextView) convertView.findViewById(R.id.jing_skill_item_firstnum);
            holder.secondName = (TextView) convertView.findViewById(R.id.jing_skill_item_secondname);
            holder.secondPic = (ImageView) convertView.findViewById(R.id.jing_skill_item_secondpic);
            holder.secondDate = (TextView) convertView.findViewById(R.id.jing_skill_item_seconddate);
            holder.secondNum = (TextView) convertView.findViewById(R.id.jing_skill_item_secondnum);
            holder.recordTv = (TextView) convertView.findViewById(R.id.jing_skill_item_recoed);
            holder.videoRL = (RelativeLayout) convertView.findViewById(R.id.jing_skill_video_item);
            holder.bookRL = (RelativeLayout) convertView.findViewById(R.id.jing_skill_book_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JingSkillBean bean = mDataBeans.get(position);
        holder.kind.setText(bean.getKind());
        holder.firstName.setText(bean.getFirstName());
        // The launcher icon shows while the image loads. Each bind calls into() again on the same
        // ImageView, so a recycled row's earlier pending load is replaced and does not land on the
        // wrong item.
        Picasso.with(context).load(bean.getFirstPicUrl()).placeholder(R.drawable.ic_launcher).into(holder.firstPic);
        holder.firstDate.setText(bean.getFirstDate());
        holder.firstNum.setText(bean.getFirstNum());
        holder.secondName.setText(bean.getSecondName());
        Picasso.with(context).load(bean.getSecondPicUrl()).placeholder(R.drawable.ic_launcher).into(holder.secondPic);
        holder.secondDate.setText(bean.getSecondDate());
        holder.secondNum.setText(bean.getSecondNum());
        // Listeners are set again on every bind because the row view may be recycled. The
        // anonymous classes capture this call's final position and bean, so a click acts on the
        // item now shown.
        holder.recordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first row opens the record page
                if( position == 0) {
                    Intent intent = new Intent(context , QiXunLianManagerRecordActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holder.videoRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are the first entry's name, url, picture url and share url, with the
                // row kind as subtitle. skillkind is the fixed value "qiskill" and sharekind is
                // "video".
                Intent intent = new Intent(context , SkillWebViewActivity.class);
                intent.putExtra("title" , bean.getFirstName());
                intent.putExtra("url" , bean.getFirstUrl());
                intent.putExtra("imgurl" , bean.getFirstPicUrl());
                intent.putExtra("subtitle" , bean.getKind());
                intent.putExtra("shareurl" , bean.getFirstShareUrl());
                intent.putExtra("skillkind" , "qiskill");
                intent.putExtra("sharekind" , "video");
                context.startActivity(intent);
            }
        });
        holder.bookRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This intent is built like the video one but from the second entry's fields, and
                // sharekind is "book".
                Intent intent = new Intent(context , SkillWebViewActivity.class);
                intent.putExtra("title" , bean.getSecondName());
                intent.putExtra("url" , bean.getSecondUrl());
                intent.putExtra("imgurl" , bean.getSecondPicUrl());
                intent.putExtra("subtitle" , bean.getKind());
                intent.putExtra("skillkind" , "qiskill");
                intent.putExtra("sharekind" , "book");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, found once at inflation. Each field maps to one id in
     * jing_skill_list_item, and the two RelativeLayouts are the tap areas for the first and second
     * entry.
     */
    class ViewHolder {
        TextView kind;
        TextView firstName;
        ImageView firstPic;
        TextView firstDate;
        TextView firstNum;

        TextView secondName;
        ImageView secondPic;
        TextView secondDate;
        TextView secondNum;

        TextView recordTv;

        RelativeLayout videoRL;
        RelativeLayout bookRL;
    }

}
