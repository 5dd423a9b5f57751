/*
 * Change-password form. checkInfo validates the three fields on the screen. request then posts the
 * user id with the MD5Parse hashes of the old and new passwords. The screen closes only when the
 * server answers with status "1".
 */
package com.welvavo.xlbb.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.MD5Parse;
import com.selvirel.framework.utils.StringUtil;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.MyToast;
import com.selvirel.framework.view.TopViewClickListener;

/**
 * 修改密码
 * 需要老密码
 * <p/>
 */
public class Aty_Change_Password extends BaseActivity {

    @ViewInject(R.id.topview_change_psd)
    private CustomTopView customTopView;

    //老密码
    @ViewInject(R.id.edt_change_password)
    private EditText edt_change_password;

    //新密码
    @ViewInject(R.id.edt_change_new_password)
    private EditText edt_change_new_password;

    //确认新密码
    @ViewInject(R.id.edt_change_sure_password_1)
    private EditText edt_change_sure_password_1;

    //用户id
    private String user_id;

    @Override
    public int getLayoutRes() {
        return R.layout.aty_change_password;
    }

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);
        setTitle();
        // Comes from the "user_id" extra that Aty_Account_Setting puts in. It is sent unchanged as
        // the account id.
        user_id = getIntent().getStringExtra("user_id");
    }

    /**
     * 修改密码
     *
     * @param v
     */
    @OnClick(R.id.btn_change_complete)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_complete:
                // The network call happens only after every field passes validation.
                if (checkInfo()) {
                    request();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求
     */
    public void request() {
        String url = "http://203.0.113.10/index.php/WebService/User/editPwd";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);//账号id
        // Text is trimmed before hashing, so leading and trailing spaces are not part of the
        // password. It is hashed the same way MainActivity hashes the login password.
        params.addBodyParameter("oldpwd", MD5Parse.parseStrToMd5L32(edt_change_password.getText().toString().trim()));//原密码
        params.addBodyParameter("newpwd", MD5Parse.parseStrToMd5L32(edt_change_new_password.getText().toString().trim()));//新密码
        // Unlike MainActivity's login, this request passes the activity's loading view to
        // HttpUtil1.post.
        HttpUtil1.post(url, params, getLoadingView(), new CallBack_Class() {
            @Override
            public void send(Object object) {
                // A null result shows nothing and leaves the form open for another try.
                if (object != null) {
                    Common common = (Common) object;
                    MyToast.showBottom(common.getMessage());
                    // Any status other than "1" keeps the screen open. The server's message has
                    // already been shown either way.
                    if ("1".equals(common.getStatus())) {
                        ActivityManager.finish(Aty_Change_Password.class);
                    }
                }
            }
        }, Common.class);
    }

    /**
     * 检测用户信息
     *
     * @return 输入是否有效
     */
    public boolean checkInfo() {
        // The checks run in order, and only the first failing one shows its toast. Example: old
        // password filled, new "abc", confirm "abd" passes the three empty checks and fails the
        // match, so the result is false.
        if (StringUtil.isNull(edt_change_password.getText().toString())) {
            MyToast.showBottom("旧密码不能为空");
        } else if (StringUtil.isNull(edt_change_new_password.getText().toString())) {
            MyToast.showBottom("新密码不能为空");
        } else if (StringUtil.isNull(edt_change_sure_password_1.getText().toString())) {
            MyToast.showBottom("确认密码不能为空");
        } else if (!StringUtil.getInput(edt_change_sure_password_1).equals(StringUtil.getInput(edt_change_new_password))) {
            MyToast.showBottom("两次输入的密码不一致");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 设置标题
     */
    public void setTitle() {
        customTopView.setTitle("修改密码");
        customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
        customTopView.setClickListener(new TopViewClickListener() {
            @Override
            public void collectClickListener() {

            }

            @Override
            public void backClickListener() {
                ActivityManager.finish(Aty_Change_Password.class);
            }
        });
    }
}
