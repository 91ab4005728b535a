/*
 * Provides a template on MyFragmentActivity with a richer title bar (radio group, region label,
 * message badge) and an optional drop-down month calendar. onCreate sets the layout; findView then
 * binds the title views, calls the findSlideShowView and findCalendarView hooks, and wires the
 * MonthDateView to its labels and arrow buttons if the subclass supplied them. The right title
 * text toggles the calendar, and closing it reports the selected date through onSelDate.
 * onActivityResult shows a photo taken or picked for a record screen in that screen's add-photo
 * view.
 */
package com.torrario.activity.base;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldano.getfit.db.share.TempDataShare;
import com.torrario.R;
import com.torrario.calendar.MonthDateView;
import com.torrario.utils.DateUtil;
import com.torrario.utils.ScreenUtils;
import com.torrario.view.SlideShowView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.zenvero.library.utils.LogUtil;

public abstract class BaseFragmentActivity extends MyFragmentActivity implements View.OnClickListener {
    protected ImageButton titleLeftBtn;
    protected ImageButton titleRightBtn;
    protected TextView titleMiddleTv;
    protected RadioGroup titleMiddleRG;
    protected ImageView titleArrowDownIV;
    protected TextView titleRightTv;
    protected TextView titleRegionalTV;
    protected ImageView titleRightMsgIV;
    protected TextView titleRightNotReadMsgNumTV;
    protected RelativeLayout titleRightMsgRL;
    protected RelativeLayout titleRegionalRL;
    protected LinearLayout titleBarLL;

    protected SlideShowView mSlideShowView;

    protected int screenWidth;
    protected int screenHeight;
    /**
     * The calendar fields are assigned by the subclass in findCalendarView and stay null on
     * screens without a calendar.
     */
    protected View calendarView;
    protected ImageView iv_left;
    protected ImageView iv_right;
    protected MonthDateView monthDateView;
    protected TextView tv_date;
    protected TextView tv_week;
    protected TextView tv_year;

    protected boolean isCalendarShow;// 日历当前是否显示
    protected TextView tv_today;
    protected ImageView iv_year_left;
    protected ImageView iv_year_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView();
        init();
    }

    protected abstract void setBaseContentView();

    /**
     * A record screen's photo, taken with the camera (request 1, into the path kept in
     * TempDataShare) or chosen from the album (request 2), shows in its add-photo view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This lookup returns null on screens without the add-photo view, and in that case the
        // result is ignored.
        ImageView addPicIv = (ImageView) findViewById(R.id.skill_record_addpic);
        if (addPicIv != null && resultCode == RESULT_OK) {
            try {
                if (requestCode == 1) {
                    // decodeFile returns null if the saved path cannot be decoded, which clears
                    // the image.
                    addPicIv.setImageBitmap(BitmapFactory.decodeFile(new TempDataShare(this).getTakePhotoPath()));
                } else if (requestCode == 2 && data != null) {
                    // openInputStream can throw FileNotFoundException, which the IOException
                    // handler below catches, leaving the image unchanged.
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    addPicIv.setImageBitmap(BitmapFactory.decodeStream(in));
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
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

    protected abstract void findSlideShowView();

    private void findView() {
        findSlideShowView();
        titleRightMsgRL = (RelativeLayout) findViewById(R.id.activity_title_right_message_rl);
        titleRightNotReadMsgNumTV = (TextView) findViewById(R.id.activity_title_right_not_read_msg_num_tv);
        titleRightMsgIV = (ImageView) findViewById(R.id.activity_title_right_message_iv);
        titleBarLL = (LinearLayout) findViewById(R.id.activity_title_bar_ll);
        titleLeftBtn = (ImageButton) findViewById(R.id.activity_title_left_ib);
        titleRightBtn = (ImageButton) findViewById(R.id.activity_title_right_ib);
        titleMiddleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
        titleMiddleRG = (RadioGroup) findViewById(R.id.title_middle_rg);
        titleArrowDownIV = (ImageView) findViewById(R.id.title_arrow_down);
        titleRegionalTV = (TextView) findViewById(R.id.title_regional_tv);
        titleRightTv = (TextView) findViewById(R.id.activity_title_right_tv);
        titleRegionalRL = (RelativeLayout) findViewById(R.id.title_regional_rl);
        // Runs after the title views are bound; initCalendar reads the monthDateView and labels
        // that the hook has just assigned.
        findCalendarView();
        initCalendar();
    }

    protected abstract void findCalendarView();

    private void setListener() {
        titleLeftBtn.setOnClickListener(this);
        titleRightBtn.setOnClickListener(this);

        // titleRightTv must exist in every layout, because it is dereferenced without a null
        // check.
        titleRightTv.setOnClickListener(this);

        if (calendarView != null) {
            calendarView.setOnClickListener(this);
        }
    }

    private void initData() {
        initScreenWidthHeight();
        initSlideShowView();

    }

    private void initScreenWidthHeight() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    @Override
    public void onClick(View v) {
        // The calendar cases act on monthDateView, and their buttons are registered only when the
        // subclass supplied them.
        switch (v.getId()) {
        case R.id.activity_title_left_ib:
            onMainTitleLeftButtonClick();
            break;
        case R.id.activity_title_right_ib:
            onMainTitleRightButtonClick();
            break;
        case R.id.activity_title_right_tv:
            onMainTitleRightTVClick();
            break;
        case R.id.iv_left:
            monthDateView.onLeftClick();
            break;
        case R.id.iv_right:
            monthDateView.onRightClick();
            break;
        case R.id.iv_year_left:
            monthDateView.onYearLeftClick();
            break;
        case R.id.iv_year_right:
            monthDateView.onYearRightClick();
            break;
        case R.id.tv_today:
            monthDateView.setTodayToView();
            break;
        default:
            break;
        }
    }

    protected abstract void onMainTitleLeftButtonClick();

    protected abstract void onMainTitleRightButtonClick();

    private void initCalendar() {
        // The empty list passed on below marks no days on the calendar.
        List<Integer> list = new ArrayList<Integer>();
        if (monthDateView != null) {
            monthDateView.setTextView(tv_year, tv_date, tv_week);
            monthDateView.setDaysHasThingList(list);
            // Tapping a date does nothing immediately; the selection is read only when the panel
            // is closed.
            monthDateView.setDateClick(new MonthDateView.DateClick() {
                @Override
                public void onClickOnDate() {
                }
            });
        }
        setCalendarOnlistener();
    }

    private void setCalendarOnlistener() {
        if (iv_left != null) {
            iv_left.setOnClickListener(this);
        }
        if (iv_right != null) {
            iv_right.setOnClickListener(this);
        }
        if (tv_today != null) {
            tv_today.setOnClickListener(this);
        }
        if (iv_year_left != null) {
            iv_year_left.setOnClickListener(this);
        }
        if (iv_year_right != null) {
            iv_year_right.setOnClickListener(this);
        }
    }

    protected void initSlideShowView() {
        if (mSlideShowView != null) {
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mSlideShowView.getLayoutParams();
            lp.width = screenWidth;
            lp.height = screenWidth * 151 / 375;
            mSlideShowView.setLayoutParams(lp);
        }
    }

    /**
     * Requires a calendar: calendarView and monthDateView are dereferenced without a null check.
     * From closed, the first tap shows the panel, sets the label to "complete" and sets
     * isCalendarShow to true; the next tap hides the panel, restores the label to "date" and
     * passes the selected date to onSelDate.
     */
    protected void onMainTitleRightTVClick() {
        if (isCalendarShow) {// 日历当前为显示状态
            calendarView.setVisibility(View.GONE);
            titleRightTv.setText(R.string.date);
            LogUtil.e("monthDateView.getmSelMonth():" + monthDateView.getmSelMonth());
            // The month from MonthDateView gets 1 added before formatting; for example, a stored 0
            // is passed to DateUtil.getDate as 1.
            onSelDate(DateUtil.getDate(monthDateView.getmSelYear(), monthDateView.getmSelMonth() + 1,
                    monthDateView.getmSelDay()));
        } else {
            calendarView.setVisibility(View.VISIBLE);
            titleRightTv.setText(R.string.complete);
        }
        isCalendarShow = !isCalendarShow;
    }

    /**
     * Receives the string that DateUtil.getDate builds from the selected year, month and day.
     */
    protected abstract void onSelDate(String date);
}
