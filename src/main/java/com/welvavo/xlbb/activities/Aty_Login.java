/*
 * Signs a user in either with a mobile number and password or through a third-party account
 * obtained via ShareSDK, then opens the main screen or the add-baby screen depending on the server
 * status. Third-party authorization reports back through the PlatformActionListener callbacks,
 * which post Handler messages; handleMessage then calls login with the platform user id. The flag
 * field keeps a second authorization from starting while one is pending. A successful login is
 * stored in Constants and SPHelper, and initView prefills the fields from SPHelper next time. On
 * first launch the head image slides in once its height is known.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.SPHelper;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.MD5Parse;
import com.selvirel.framework.utils.StringUtil;
import com.selvirel.framework.utils.SystemUtil;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.LoadingView;
import com.selvirel.framework.view.MyToast;

import java.util.HashMap;

public class Aty_Login extends BaseActivity implements PlatformActionListener, Handler.Callback {
	@ViewInject(R.id.edt_login_mobile)
	private EditText edt_login_mobile;
	@ViewInject(R.id.edt_login_password)
	private EditText edt_login_password;
	@ViewInject(R.id.iv_login_head)
	private ImageView iv_login_head;

	/**
	 * Message codes posted by the three PlatformActionListener callbacks and switched on in
	 * handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	private Handler handler;

	private LoadingView loadingView;

	/**
	 * Null for mobile/password login; otherwise the platform tag sent as the type parameter and
	 * saved as the login type.
	 */
	private String loginType;

	/**
	 * True while a third-party authorization is pending; set in authorize, cleared in
	 * handleMessage or onResume.
	 */
	private boolean flag = false;

	/**
	 * Measured height of the head image, used as the starting vertical offset of the slide-in
	 * animation.
	 */
	private int height = 0;

	@Override
	public int getLayoutRes() {
		return R.layout.aty_login;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		loadingView = UIUtil.createLoadingView(this, true);
		if (!Constants.isFirst()) {
			iv_login_head.setVisibility(View.VISIBLE);
		}
		// Created on the thread running afterInject, so callback results are handled on that
		// thread rather than on the thread that reported them.
		handler = new Handler(this);

		initView();
		if (Constants.isFirst()) {
			ViewTreeObserver vto = iv_login_head.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					// Removing the listener first makes the measurement and animation run only
					// once; returning true lets the frame draw normally.
					iv_login_head.getViewTreeObserver().removeOnPreDrawListener(this);
					height = iv_login_head.getHeight();
					// After 300 ms the image slides in and the first-launch flag is cleared, so
					// later visits just show the image.
					iv_login_head.postDelayed(new Runnable() {

						@Override
						public void run() {
							startAnim();
							Constants.setFirst(false);
						}
					}, 300);
					return true;
				}
			});
		}

	}

	public void initView() {

		String password = SPHelper.getStringValue("password");
		String mobile = SPHelper.getStringValue("mobile");

		// Stored values equal to the "-null" marker are skipped, leaving the field empty.
		if (!"-null".equals(password)) {
			edt_login_password.setText(password);
		}

		if (!"-null".equals(mobile)) {
			edt_login_mobile.setText(mobile);
		}

	}

	@OnClick({ R.id.tv_forget_pwd, R.id.btn_login, R.id.ll_qq_login, R.id.ll_wx_login, R.id.ll_wb_login, R.id.tv_go_register })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_pwd:
			Intent intentForget = new Intent(Aty_Login.this, Aty_Forget_Password.class);
			startActivity(intentForget);
			break;
		case R.id.btn_login:
			if (checkInfo()) {
				loginType = null;
				login(null);
			}
			break;
		case R.id.ll_qq_login:
			loginType = "qq";
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			authorize(qzone);
			break;
		case R.id.ll_wb_login:
			loginType = "weibo";
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		case R.id.ll_wx_login:
			// WeChat authorization is attempted only when the WeChat app package is installed;
			// otherwise a toast asks the user to install it.
			if (SystemUtil.isApkInstalled(Aty_Login.this, "com.tencent.mm")) {
				loginType = "weixin";
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				authorize(wechat);
			} else {
				MyToast.showBottom("请安装微信客户端");
			}
			break;
		case R.id.tv_go_register:
			Intent intent = new Intent(Aty_Login.this, Aty_Register.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_to_up, R.anim.aty_up);
			break;
		}

	}

	public boolean checkInfo() {

		boolean isSuccess = false;

		if (StringUtil.isNull(edt_login_mobile)) {
			MyToast.showBottom("手机号不能为空");
		} else if (StringUtil.isNull(edt_login_password)) {
			MyToast.showBottom("密码不能为空");
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	public void startAnim() {
		iv_login_head.setVisibility(View.VISIBLE);
		// Moves from height pixels below its place up to its layout position over 2 s, and
		// setFillAfter keeps it there.
		TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
		animation.setDuration(2000);
		animation.setFillAfter(true);
		iv_login_head.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If an authorization was pending when the activity returned to the front, shows the
		// loading view and clears flag so another authorize call can proceed.
		if (flag) {
			loadingView.showLoadingView();
			flag = false;
		}

	}

	public void login(final String userId) {

		String url;
		RequestParams params = new RequestParams();

		// A null userId means password login with an MD5 hash of the password; otherwise the
		// third-party user id is sent as code, with loginType as type.
		if (userId == null) {
			url = "http://203.0.113.10/index.php/WebService/User/login";
			params.addBodyParameter("mobile", edt_login_mobile.getText().toString().trim());
			params.addBodyParameter("password", MD5Parse.parseStrToMd5L32(edt_login_password.getText().toString()).trim());
		} else {
			url = "http://203.0.113.10/index.php/WebService/User/register";
			params.addBodyParameter("type", loginType);
			params.addBodyParameter("code", userId);
		}

		HttpUtil1.post(url, params, loadingView, new CallBack_Class() {

			@Override
			public void send(Object object) {
				if (object != null) {
					Common common = (Common) object;
					// Status 0 shows the server message, 1 opens the main frame, 2 opens baby
					// setup with TYPE "1"; any other status does nothing.
					switch (Integer.parseInt(common.getStatus())) {
					case 0: // 用户名或密码错误
						MyToast.showBottom(common.getMessage());
						break;
					case 1:// 登陆成功，已绑定宝宝，跳转主页面
						Intent intent = new Intent(Aty_Login.this, Aty_Frame.class);
						startActivity(intent);
						Constants.setUser_id(common.getData().getUser_id());
						// In the password branch userId is null, so saveUser gets type "1" and
						// stores the mobile and password from the fields.
						if (userId == null) {
							Constants.setMobile(edt_login_mobile.getText().toString().trim());
							Constants.setPassword(edt_login_password.getText().toString().trim());
							saveUser("1", userId);
						} else {
							saveUser(loginType, userId);
						}

						ActivityManager.finish(Aty_Login.class);
						break;
					case 2: // 登陆成功未绑定宝宝，跳转添加宝宝

						Intent intent2 = new Intent(Aty_Login.this, Aty_Baby_Add.class);
						intent2.putExtra("TYPE", "1");
						startActivity(intent2);
						Constants.setUser_id(common.getData().getUser_id());

						if (userId == null) {
							Constants.setMobile(edt_login_mobile.getText().toString().trim());
							Constants.setPassword(edt_login_password.getText().toString().trim());
							saveUser("1", userId);
						} else {
							saveUser(loginType, userId);
						}

						ActivityManager.finish(Aty_Login.class);
						break;

					}
				}

			}
		}, Common.class);

	}

	public void saveUser(String type, String userId) {
		// Type "1" stores the mobile and password as entered in the fields; any other type stores
		// the third-party user id. The type is saved in both cases.
		if ("1".equals(type)) {
			SPHelper.setStringValue("mobile", edt_login_mobile.getText().toString().trim());
			SPHelper.setStringValue("password", edt_login_password.getText().toString().trim());
		} else {
			SPHelper.setStringValue("userid", userId);
		}
		SPHelper.setStringValue("type", type);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

		// Only results of the user-info request started by showUser are forwarded; other actions
		// are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	private void authorize(Platform plat) {
		// Ignores the call while flag is set, so repeated taps start a single authorization.
		if (!flag) {

			flag = true;
			if (plat == null) {
				return;
			}
			plat.setPlatformActionListener(this);
			// SSO is enabled only for Weibo; the other platforms authorize without it.
			if (loginType.equals("weibo")) {
				// 支持SSO验证
				plat.SSOSetting(true);
			} else {
				// 禁用SSO验证
				plat.SSOSetting(false);
			}

			plat.showUser(null);// 开启授权
		}

	}

	@Override
	public boolean handleMessage(Message msg) {

		// Any result ends the pending authorization, so flag is cleared before the switch.
		flag = false;

		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			MyToast.showBottom(UIUtil.getString(R.string.auth_cancel));
			loadingView.hideLoadingView();
		}
			break;
		case MSG_AUTH_ERROR: {
			MyToast.showBottom(UIUtil.getString(R.string.auth_error));
			loadingView.hideLoadingView();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			MyToast.showBottom(UIUtil.getString(R.string.auth_complete));
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			Platform plat = ShareSDK.getPlatform(platform);
			PlatformDb platformDb = plat.getDb();
			// Looks the platform up again by name and logs in with the user id saved in its
			// database by the authorization.
			login(platformDb.getUserId());

			// Removing the account afterwards makes the next third-party login authorize again
			// instead of reusing the stored account.
			plat.removeAccount(true);
		}
			break;
		}
		return false;
	}
}
