/*
 * Account settings page. It shows the phone number stored in Constants and opens the
 * change-password screen with the current user id.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.entity.Constants;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.TopViewClickListener;

/**
 * 账号设置
 */
public class Aty_Account_Setting extends BaseActivity {

    @ViewInject(R.id.topview_account_setting)
    private CustomTopView customTopView;

    @ViewInject(R.id.tv_account_setting_mobile)
    private TextView tv_account_setting_mobile;

    @Override
    public int getLayoutRes() {
        return R.layout.aty_account_setting;
    }

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);
        setTitle();
        // Constants.getMobile() is set only after a successful phone login in MainActivity. After
        // a third-party login it holds whatever was stored earlier.
        tv_account_setting_mobile.setText(Constants.getMobile());
    }

    /**
     * 修改账号信息
     *
     * @param v
     */
    @OnClick(R.id.rl_change_password)
    public void onClick(View v) {
        // The @OnClick annotation binds only rl_change_password, so the default branch is reached
        // only if onClick is called some other way.
        switch (v.getId()) {
            case R.id.rl_change_password:
                Intent intent = new Intent(this, Aty_Change_Password.class);
                // Aty_Change_Password reads the "user_id" extra and sends it with the password
                // request. The id comes from Constants, where MainActivity stores it after login.
                intent.putExtra("user_id", Constants.getUser_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题
     */
    public void setTitle() {
        customTopView.setTitle("帐号设置");
        customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
        // The right-side hook does nothing because no right button is configured here.
        customTopView.setClickListener(new TopViewClickListener() {
            @Override
            public void collectClickListener() {

            }

            @Override
            public void backClickListener() {
                ActivityManager.finish(Aty_Account_Setting.class);
            }
        });
    }
}
