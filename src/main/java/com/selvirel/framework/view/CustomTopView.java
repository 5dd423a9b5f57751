/*
 * A title bar that inflates a fixed layout into itself, with a back area, a title, and a right
 * button showing either an icon or text. Taps on the back area and the right button are passed to
 * one TopViewClickListener, if one has been set.
 */
package com.selvirel.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavo.xlbb.R;

public class CustomTopView extends RelativeLayout {

	private TextView tv_custom_title;
	private TextView tv_custom_back;
	private LinearLayout ll_custom_back;
	private TextView tv_custom_right_icon;
	private TextView tv_custom_right_text;
	private RelativeLayout ll_custom_right;
	private TopViewClickListener clickListener;

	public CustomTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor inflates the layout, so the child views exist before any setter runs.
		initView(context);
	}

	public CustomTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public CustomTopView(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		// Inflating with this view as root makes the layout's views children of this
		// RelativeLayout.
		inflate(context, R.layout.my_custom_title, this);
		tv_custom_back = (TextView) findViewById(R.id.tv_custom_back);
		ll_custom_back = (LinearLayout) findViewById(R.id.ll_custom_back);
		tv_custom_title = (TextView) findViewById(R.id.tv_custom_title);
		tv_custom_right_icon = (TextView) findViewById(R.id.tv_custom_right_icon);
		tv_custom_right_text = (TextView) findViewById(R.id.tv_custom_right_text);
		ll_custom_right = (RelativeLayout) findViewById(R.id.ll_custom_right);
		ll_custom_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps made before setClickListener is called are ignored.
				if (clickListener != null) {
					clickListener.backClickListener();
				}
			}
		});
		// The whole right area receives the tap, whether it shows an icon or text, and reports it
		// as collectClickListener.
		ll_custom_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.collectClickListener();
				}
			}
		});
	}

	/**
	 * 设置返回键的背景
	 * 
	 * @param drawable
	 */
	public void setCustomBackBackground(Drawable drawable) {
		tv_custom_back.setBackground(drawable);
	}

	/**
	 * 设置返回键的文字
	 * 
	 * @param string
	 */
	public void setCustomBackText(String string) {
		tv_custom_back.setText(string);
	}

	/**
	 * 设置右边按钮的文字，注意：一旦设置了文字，之前设置的图标将被隐藏
	 * 
	 * @param string
	 */
	public void setCustomRight(String string) {
		// Text and icon exclude each other, so whichever setter was called last decides what
		// shows.
		tv_custom_right_text.setText(string);
		tv_custom_right_text.setVisibility(View.VISIBLE);
		tv_custom_right_icon.setVisibility(View.GONE);
	}

	/**
	 * 设置右边按钮的背景，注意：一旦设置了图标，之前设置的文字将被隐藏
	 * 
	 * @param drawable
	 */
	public void setCustomRightBackground(Drawable drawable) {
		tv_custom_right_icon.setBackground(drawable);
		tv_custom_right_icon.setVisibility(View.VISIBLE);
		tv_custom_right_text.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		tv_custom_title.setText(title);
	}

	public void setClickListener(TopViewClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
