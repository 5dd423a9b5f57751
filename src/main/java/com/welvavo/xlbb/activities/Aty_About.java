/*
 * Static "about us" page. Its only behavior is setting the top bar title and back icon, and
 * closing the page when back is pressed.
 */
package com.welvavo.xlbb.activities;

import android.os.Bundle;

import com.welvavo.xlbb.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.TopViewClickListener;

/**
 * 关于我们
 */
public class Aty_About extends BaseActivity {

    @ViewInject(R.id.topview_about)
    private CustomTopView customTopView;

    @Override
    public int getLayoutRes() {
        return R.layout.aty_about;
    }

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);
        setTitle();
    }

    /**
     * 设置标题
     */
    public void setTitle() {
        customTopView.setTitle(UIUtil.getString(R.string.about_us));
        customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
        // The listener has two hooks. The right-side hook is left empty because this page sets no
        // right button.
        customTopView.setClickListener(new TopViewClickListener() {
            @Override
            public void collectClickListener() {

            }

            @Override
            public void backClickListener() {
                // Closes through ActivityManager by class, not finish(), matching how the other
                // screens close themselves.
                ActivityManager.finish(Aty_About.class);
            }
        });
    }
}
