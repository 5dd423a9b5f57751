/*
 * Registers an account in two requests. getCode asks the server to send a verification code to the
 * entered mobile and, on success, starts a countdown on the get-code button. request then submits
 * the mobile, hashed password and code for checking. A successful registration, the go-login link
 * and the back key all leave through back, which finishes the screen with a slide-down transition.
 */
package com.welvavo.xlbb.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.TimeCount;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.MD5Parse;
import com.selvirel.framework.utils.StringUtil;
import com.selvirel.framework.view.MyToast;

public class Aty_Register extends BaseActivity {

	@ViewInject(R.id.edt_register_mobile)
	private EditText edt_register_mobile;
	@ViewInject(R.id.edt_register_password)
	private EditText edt_register_password;
	@ViewInject(R.id.edt_register_code)
	private EditText edt_register_code;
	@ViewInject(R.id.tv_register_get_code)
	private TextView tv_register_get_code;

	@Override
	public int getLayoutRes() {

		return R.layout.aty_register;
	}

	@OnClick({ R.id.tv_register_get_code, R.id.btn_register, R.id.tv_go_login })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_get_code:
			getCode();
			break;
		case R.id.btn_register:
			if (checkInfo()) {
				request();
			}
			break;
		case R.id.tv_go_login:
			back();
			break;
		default:
			break;
		}
	}

	public void getCode() {

		String url = "http://203.0.113.10/index.php/WebService/User/getCode";

		RequestParams param = new RequestParams();

		param.addBodyParameter("mobile", edt_register_mobile.getText().toString().trim());
		param.addBodyParameter("type", "register");

		HttpUtil1.post(url, param, null, new CallBack_Class() {

			@Override
			public void send(Object object) {
				if (object != null) {
					Common common = (Common) object;
					MyToast.showBottom(common.getMessage());
					if ("1".equals(common.getStatus().trim())) {
						// 60000 ms in total with 1000 ms ticks on tv_register_get_code, which
						// counts down one minute.
						new TimeCount(60000, 1000, tv_register_get_code).start();
					}
				}
			}
		}, Common.class);
	}

	/**
	 * Checks mobile, then password, then code, and toasts only the first empty one; with the
	 * mobile filled and the password empty, only the password message appears.
	 */
	public boolean checkInfo() {
		boolean isSuccess = false;
		if (StringUtil.isNull(edt_register_mobile.getText().toString())) {
			MyToast.showBottom("手机号码不能为空");
		} else if (StringUtil.isNull(edt_register_password.getText().toString())) {
			MyToast.showBottom("密码不能为空");
		} else if (StringUtil.isNull(edt_register_code.getText().toString())) {
			MyToast.showBottom("验证码不能为空");
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	public void request() {
		String url = "http://203.0.113.10/index.php/WebService/User/checkCode";

		RequestParams params = new RequestParams();

		params.addBodyParameter("mobile", edt_register_mobile.getText().toString().trim());
		params.addBodyParameter("type", "register");
		// The password is sent as an MD5 hash of the raw text; the mobile and code are trimmed.
		params.addBodyParameter("password", MD5Parse.parseStrToMd5L32(edt_register_password.getText().toString()).trim());
		params.addBodyParameter("code", edt_register_code.getText().toString().trim());

		HttpUtil1.post(url, params, getLoadingView(), new CallBack_Class() {
			@Override
			public void send(Object object) {
				if (object != null) {

					Common common = (Common) object;
					// Status 0 shows the server message, 1 returns to the login screen; other
					// statuses are ignored.
					switch (Integer.parseInt(common.getStatus())) {
					case 0:
						MyToast.showBottom(common.getMessage());
						break;
					case 1:
						back();
						break;
					}
				}

			}
		}, Common.class);
	}

	/**
	 * Sends the back key through back so it uses the same exit animation as the other exits.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	public void back() {
		ActivityManager.finish(Aty_Register.class);
		// Runs right after finishing so the slide-down animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.aty_down, R.anim.out_to_down);
	}

}
