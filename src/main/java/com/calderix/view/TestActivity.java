/*
 * Demo screen that fills several custom widgets with fixed sample data and opens a dialog showing
 * a wave animation when one view is tapped. onCreate sets the content layout first, then looks up
 * each widget, configures it and hands it its data list. The overlay helper below it works on its
 * own, without any state from onCreate.
 */
package com.calderix.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.welvavo.xlbb.R;
import com.calderix.frame.view.Radar5;
import com.calderix.frame.view.StarBar;
import com.calderix.frame.view.TrendView;
import com.calderix.frame.view.WaveView;
import com.selvirel.framework.utils.DisplayUtil;
import com.selvirel.framework.utils.UIUtil;

import java.util.ArrayList;

public class TestActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every findViewById call below resolves against this layout, so it has to be set before
        // any lookup.
        setContentView(R.layout.alarm_exchange_dialog);

        findViewById(R.id.pullFromEnd).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A new dialog and a freshly inflated view are built on each tap, so the tapped
                // view opens its own WaveView instance every time.
                Dialog dialog = new Dialog(TestActivity.this);
                View dialogView = LayoutInflater.from(TestActivity.this).inflate(R.layout.activity_main, null);
                WaveView waveView = (WaveView) dialogView.findViewById(R.id.disabled);
                dialog.setContentView(dialogView);
                dialog.show();
                // start is called after show, so the wave begins once its dialog is on screen.
                waveView.start();

            }
        });

        StarBar starBar = (StarBar) findViewById(R.id.both);

        // The last argument converts 12 sp to pixels using the display's scaledDensity, so that
        // size follows the user's font scale setting.
        starBar.setupImageRes(R.drawable.bdp_update_bg_dialog_title, R.drawable.bdp_update_logo, R.drawable.back, R.drawable.background_shape, DisplayUtil.sp2px(12,
                UIUtil.getDisplaySize().scaledDensity));
        // The selected index is set after the image resources are supplied.
        starBar.setSelectedIndex(3);

        Radar5 radar5 = (Radar5) findViewById(R.id.manualOnly);

        // Five sample points with values rising from 2 to 10 in steps of 2, passed to the radar as
        // one list.
        ArrayList<Radar5.RadarPoint> radarData = new ArrayList<Radar5.RadarPoint>();
        radarData.add(new Radar5.RadarPoint("项目1", "分数1", 2f));
        radarData.add(new Radar5.RadarPoint("项目2", "分数2", 4f));
        radarData.add(new Radar5.RadarPoint("项目3", "分数3", 6f));
        radarData.add(new Radar5.RadarPoint("项目4", "分数4", 8f));
        radarData.add(new Radar5.RadarPoint("项目5", "分数5", 10f));
        radar5.addData(radarData);

        TrendView trendView = (TrendView) findViewById(R.id.pullDownFromTop);
        trendView.setNameTextSize(30);
        trendView.setDataTextSize(24);
        trendView.setStarRes(R.drawable.bdp_update_bg_dialog_content);
        trendView.setLineValueAndSpacing(6, 10);

        // Eight sample entries pair values from 3 to 53 with four-character strings, and they are
        // passed to the view in this order.
        ArrayList<TrendView.TrendValue> trendData = new ArrayList<TrendView.TrendValue>();
        trendData.add(new TrendView.TrendValue(3, "0111"));
        trendData.add(new TrendView.TrendValue(13, "0100"));
        trendData.add(new TrendView.TrendValue(23, "0010"));
        trendData.add(new TrendView.TrendValue(33, "0140"));
        trendData.add(new TrendView.TrendValue(23, "0001"));
        trendData.add(new TrendView.TrendValue(33, "0140"));
        trendData.add(new TrendView.TrendValue(43, "0510"));
        trendData.add(new TrendView.TrendValue(53, "0601"));

        trendView.addData(trendData);

    }

    // Moves a snapshot of startV from its position towards endV in an overlay window
    private void animMove(View startV, final View endV)
    {
        // TOP|LEFT gravity makes x and y offsets from the window's top-left corner, taken from
        // startV's position in its parent.
        WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowParams.x = (int) startV.getX();
        mWindowParams.y = (int) startV.getY();

        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // RGB_565 has no alpha channel, so the snapshot window is opaque.
        mWindowParams.format = PixelFormat.RGB_565;
        final ImageView v = new ImageView(this);
        // getDrawingCache relies on the cache being enabled, so the bitmap is taken before it is
        // switched off again.
        startV.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(startV.getDrawingCache());
        v.setImageBitmap(bitmap);

        startV.setDrawingCacheEnabled(false);

        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(v, mWindowParams);

        // Both axes use the same start and end views and an AccelerateInterpolator, so the
        // snapshot speeds up as it travels.
        ValueAnimator moveX = ObjectAnimator.ofFloat(v, "x", startV.getX(), endV.getX());
        moveX.setInterpolator(new AccelerateInterpolator());
        ValueAnimator moveY = ObjectAnimator.ofFloat(v, "y", startV.getY(), endV.getY());
        moveY.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animSet = new AnimatorSet();
        // Playing the x and y animators together moves the snapshot along a single straight path
        // toward endV.
        animSet.play(moveX).with(moveY);
        animSet.start();

    }
}
