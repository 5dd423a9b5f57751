/*
 * A CountDownTimer that turns a TextView into a verification-code countdown. Each tick disables
 * it, greys it and shows the remaining count. On finish it re-enables the view with the prompt
 * text and either a chosen or the default color.
 */
package com.welvavo.xlbb.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.selvirel.framework.utils.UIUtil;

public class TimeCount extends CountDownTimer {


    private TextView textView;
    private long countDownInterval;
    private int colorId = -1;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.countDownInterval = countDownInterval;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
        // This is integer division by the tick interval: 59500 ms left with a 1000 ms interval
        // shows 59.
        textView.setText("倒计时 " + millisUntilFinished / countDownInterval);
    }

    @Override
    public void onFinish() {
        // -1 means no color was set through setColorId, so the default color is used.
        if (colorId == -1) {
            textView.setTextColor(UIUtil.getColor(R.color.cffd733));
        } else {
            textView.setTextColor(UIUtil.getColor(colorId));
        }
        textView.setEnabled(true);
        textView.setText("获取验证码");
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
