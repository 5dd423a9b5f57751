/*
 * Splash screen that waits two seconds, then either auto-logs in a returning user or sends a
 * first-time user to the guide pages. The choice comes from a "state" flag in SPHelper, which
 * isOldUser reads and then sets to true. The no-arg login picks phone or third-party login from
 * the saved "type" and calls the four-argument login. That method posts to the server and routes
 * on the status in the reply. Every exit path starts the next screen and closes this one through
 * ActivityManager.
 */
package com.welvavo.xlbb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;

import com.welvavo.xlbb.activities.Aty_Baby_Add;
import com.welvavo.xlbb.activities.Aty_Frame;
import com.welvavo.xlbb.activities.Aty_GuidePage;
import com.welvavo.xlbb.activities.Aty_Login;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.SPHelper;
import com.lidroid.xutils.http.RequestParams;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.MD5Parse;
import com.selvirel.framework.view.MyToast;

/**
 * 启动页面，进入页面先判断本地的账号类型。
 * <p/>
 * 如果 true 老用户 自动登录，成功后进入首页面Aty_Frame
 * <p/>
 * 如果 false 新用户 进入引导页面
 */
public class MainActivity extends BaseActivity {

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that creates the
     * activity. onDestroy cancels everything queued on it.
     */
    private final Handler handler = new Handler();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);
        //初始化ShareSDK
        ShareSDK.initSDK(getApplicationContext());
        // The decision runs 2000 ms after setup. ShareSDK is initialized first so it is ready
        // before any login screen opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isOldUser()) {
                    //老用户直接登录，登录需要经过网络，成功后进入下个界面。
                    login();
                } else {
                    startAtyGuidePage();
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 2秒内离开启动页面就不再进入下个界面
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 引导页面
     */
    public void startAtyGuidePage() {
        Intent intent = new Intent(this, Aty_GuidePage.class);
        startActivity(intent);
        //关闭自己
        ActivityManager.finish(MainActivity.class);
    }

    /**
     * 按本地保存的登录方式自动登录
     */
    public void login() {
        // The saved type decides the route. "-null" goes to the manual login screen, "1" means
        // phone login, and any other value is treated as a third-party login type and sent as-is.
        String type = SPHelper.getStringValue("type");
        if ("-null".equals(type)) {
            startAtyLogin();
        } else if ("1".equals(type)) {
            //手机号登录
            String mobile = SPHelper.getStringValue("mobile");
            String password = SPHelper.getStringValue("password");
            // Passing null for userId makes the four-argument login take the phone branch.
            login(mobile, password, null, null);
        } else {
            //第三方登录
            String userid = SPHelper.getStringValue("userid");
            // A non-null userId selects the third-party branch, even when mobile and password are
            // null.
            login(null, null, type, userid);
        }
    }

    /**
     * 登录
     *
     * @param mobile    手机号
     * @param password  密码
     * @param loginType 第三方登录类型
     * @param userId    id
     */
    public void login(final String mobile, final String password, final String loginType, final String userId) {
        String url;
        RequestParams params = new RequestParams();
        // userId alone picks the endpoint. Phone login posts mobile plus the hashed password to
        // login, and third-party login posts type and code to register.
        if (userId == null) {
            //手机号登录
            url = "http://203.0.113.10/index.php/WebService/User/login";
            params.addBodyParameter("mobile", mobile);
            // The server receives the MD5Parse hash, not the plain text. The plain password is
            // kept only locally through Constants.setPassword.
            params.addBodyParameter("password", MD5Parse.parseStrToMd5L32(password));//密码
        } else {
            //第三方登陆
            url = "http://203.0.113.10/index.php/WebService/User/register";
            params.addBodyParameter("type", loginType);
            params.addBodyParameter("code", userId);
        }
        HttpUtil1.post(url, params, null, new CallBack_Class() {
            @Override
            public void send(Object object) {
                // A null object reaches the callback when the request or parsing produced nothing.
                // That case falls back to manual login.
                if (object == null) {
                    //请求失败
                    startAtyLogin();
                } else {
                    final Common common = (Common) object;
                    // The status string must be numeric, or parseInt throws. A number other than
                    // 0, 1 or 2 matches no case, so no screen is started and the splash stays
                    // open.
                    switch (Integer.parseInt(common.getStatus())) {
                        case 0://登陆失败 清除本地的登陆信息
                            MyToast.showBottom(common.getMessage());
                            startAtyLogin();
                            // Only type, password and userid are cleared; mobile stays stored.
                            // With type cleared, the next launch no longer repeats the failed
                            // automatic login.
                            SPHelper.clearData("type");//登录方式
                            SPHelper.clearData("password");
                            SPHelper.clearData("userid");
                            ActivityManager.finish(MainActivity.class);
                            break;
                        case 1://成功
                            Intent intent = new Intent(MainActivity.this, Aty_Frame.class);
                            startActivity(intent);
                            Constants.setUser_id(common.getData().getUser_id());
                            // Mobile and password are copied to Constants only for phone login,
                            // because a third-party login has neither. Aty_Account_Setting later
                            // shows Constants.getMobile().
                            if (userId == null) {
                                //保存数据
                                Constants.setMobile(mobile);
                                Constants.setPassword(password);
                            }
                            ActivityManager.finish(MainActivity.class);
                            break;
                        // Status 2 opens the add-baby screen with TYPE "1" instead of the main
                        // frame. The user id is still stored first, as in status 1.
                        case 2://添加宝宝
                            Intent intent2 = new Intent(MainActivity.this, Aty_Baby_Add.class);
                            intent2.putExtra("TYPE", "1");
                            startActivity(intent2);
                            Constants.setUser_id(common.getData().getUser_id());
                            if (userId == null) {
                                Constants.setMobile(mobile);
                                Constants.setPassword(password);
                            }
                            ActivityManager.finish(MainActivity.class);
                            break;
                    }
                }
            }
        }, Common.class);
    }

    /**
     * 登录界面
     */
    public void startAtyLogin() {
        Intent intent = new Intent(this, Aty_Login.class);
        startActivity(intent);
        ActivityManager.finish(MainActivity.class);
    }

    /**
     * 是否是老用户
     *
     * @return value
     */
    public boolean isOldUser() {
        // The flag is read before it is written, so the result reflects earlier launches. After
        // this call the stored flag is always true, so later calls return true.
        boolean state = SPHelper.getBooleanValue("state");
        SPHelper.setBooleanValue("state", true);
        return state;
    }
}
