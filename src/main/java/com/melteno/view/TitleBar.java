/*
 * A three-part title bar whose texts, text colours and side backgrounds come from the title_bar
 * XML attributes. The constructor reads them, inflates record_title as a child and applies them,
 * and later setters update both the field and the view. Left and right clicks go to an optional
 * TitleBarClickListener.
 */
package com.melteno.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;

/**
 * The suppressed NewApi check covers View.setBackground, which needs API level 16.
 */
@SuppressLint("NewApi")
public class TitleBar extends RelativeLayout {

	/**
	 * 布局文件中获得控件
	 */
	private View titleView;
	private TextView leftTv;
	private TextView rightTv;
	private TextView titleTv;
	/**
	 * 自定义属性
	 */
	private String   titleText;
	private String   leftText;
	private String   rightText;
	private int      titleTxtColor; 
	private int      leftTxtColor;
	private int      rightTxtColor;
	private Drawable leftBG;
	private Drawable rightBG;
	
	private TitleBarClickListener titleBarClickListener; 
	
	

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.title_bar);
		
		titleText     = array.getString(R.styleable.title_bar_titleText);
		leftText      = array.getString(R.styleable.title_bar_leftText);
		rightText     = array.getString(R.styleable.title_bar_rightText);
		// Missing colours default to 0, which is fully transparent; missing texts and drawables
		// are null, which clears the text or the background.
		titleTxtColor = array.getColor(R.styleable.title_bar_titleTxtColor, 0);
		leftTxtColor  = array.getColor(R.styleable.title_bar_leftTxtColor, 0);
		rightTxtColor = array.getColor(R.styleable.title_bar_rightTxtColor, 0);
		leftBG        = array.getDrawable(R.styleable.title_bar_leftBG);
		rightBG       = array.getDrawable(R.styleable.title_bar_rightBG);
		// The array is recycled only after every read, since values cannot be read from a recycled
		// array.
		array.recycle();

		// The layout is inflated without a parent, so its root's layout attributes are dropped and
		// addView gives it default parameters.
		titleView = inflate(context, R.layout.record_title, null);
		leftTv    =(TextView) titleView.findViewById(R.id.left_tv);
		rightTv   =(TextView) titleView.findViewById(R.id.right_tv);
		titleTv   =(TextView) titleView.findViewById(R.id.title_tv);
		
		leftTv.setText(leftText);
		leftTv.setTextColor(leftTxtColor);
		leftTv.setBackground(leftBG);
		
		rightTv.setText(rightText);
		rightTv.setTextColor(rightTxtColor);
		rightTv.setBackground(rightBG);
		
		titleTv.setText(titleText);
		titleTv.setTextColor(titleTxtColor);
		
		addView(titleView);
		
		leftTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks before a listener is set, or after it is cleared with null, are ignored.
				if (titleBarClickListener!=null) {
					titleBarClickListener.leftClick();	
				}
			}
		});
		rightTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (titleBarClickListener!=null) {
					titleBarClickListener.rightClick();	
				}
			}
		});
	}

	
	/**
	 * Replaces any earlier listener, since only one is held.
	 */
	public void setTopBarClickListener(TitleBarClickListener topBarClickListener) {
		this.titleBarClickListener = topBarClickListener;
	}
	

	public static interface TitleBarClickListener {
		public void leftClick();
		public void rightClick();
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
		// The views exist from the constructor onward, so each setter takes effect at once; the
		// getters read the stored field.
		titleTv.setText(titleText);
	}

	public String getLeftText() {
		return leftText;
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
		leftTv.setText(leftText);
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
		rightTv.setText(rightText);
	}

	public int getTitleTxtColor() {
		return titleTxtColor;
	}

	public void setTitleTxtColor(int titleTxtColor) {
		this.titleTxtColor = titleTxtColor;
		// Takes an ARGB colour value such as 0xFF000000, not a colour resource id.
		titleTv.setTextColor(titleTxtColor);
	}

	public int getLeftTxtColor() {
		return leftTxtColor;
	}

	public void setLeftTxtColor(int leftTxtColor) {
		this.leftTxtColor = leftTxtColor;
		leftTv.setTextColor(leftTxtColor);
	}

	public int getRightTxtColor() {
		return rightTxtColor;
	}

	public void setRightTxtColor(int rightTxtColor) {
		this.rightTxtColor = rightTxtColor;
		rightTv.setTextColor(rightTxtColor);
	}

	public Drawable getLeftBG() {
		return leftBG;
	}

	public void setLeftBG(Drawable leftBG) {
		this.leftBG = leftBG;
		// Null removes the background.
		leftTv.setBackground(leftBG);
	}

	public Drawable getRightBG() {
		return rightBG;
	}

	public void setRightBG(Drawable rightBG) {
		this.rightBG = rightBG;
		rightTv.setBackground(rightBG);
	}
	
}
