/*
 * Resets a forgotten password in two steps, both keyed by mobile number with type "forget".
 * getCode asks the server to send a verification code, and on status "1" starts a 60-second
 * countdown on the get-code text. The complete button runs checkInfo, then request. request sends
 * the number, the code and the MD5 hash of the new password. It closes the screen on status "1"
 * and otherwise shows the server's message.
 */
package com.welvavo.xlbb.activities;

import android.os.Bundle;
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
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.MyToast;
import com.selvirel.framework.view.TopViewClickListener;

//忘记密码
public class Aty_Forget_Password extends BaseActivity {
	@ViewInject(R.id.tv_fgt_get_code)
	private TextView tv_fgt_get_code;
	@ViewInject(R.id.edt_fgt_mobile)
	private EditText edt_fgt_mobile;
	@ViewInject(R.id.edt_fgt_code)
	private EditText edt_fgt_code;
	@ViewInject(R.id.edt_fgt_password)
	private EditText edt_fgt_password;
	@ViewInject(R.id.topview_forget_psd)
	private CustomTopView customTopView;

	@Override
	public int getLayoutRes() {
		return R.layout.aty_forget_password;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		// Runs after the superclass has finished its own setup, so the top bar field is used only
		// after that step.
		setTitle();
	}

	@OnClick({R.id.tv_fgt_get_code, R.id.btn_fgt_complete})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fgt_get_code:// 获取验证码
			getCode();
			break;
		case R.id.btn_fgt_complete:// 完成
			// checkInfo shows a toast for the first empty field and returns false, so request is
			// reached only when mobile, password and code are all filled.
			if (checkInfo())
				request();
			break;
		default:
			break;
		}
	}

	public void request() {
		String url = "http://203.0.113.10/index.php/WebService/User/checkCode";
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", edt_fgt_code.getText().toString().trim());
		params.addBodyParameter("type", "forget");
		params.addBodyParameter("mobile", edt_fgt_mobile.getText().toString().trim());
		// The password is trimmed, then hashed with parseStrToMd5L32, so the server gets a hash
		// and not the plain text. Spaces at either end never become part of the password.
		params.addBodyParameter("password", MD5Parse.parseStrToMd5L32(edt_fgt_password.getText().toString().trim()));
		HttpUtil1.post(url, params, getLoadingView(),new CallBack_Class(){
			@Override
			public void send(Object object) {
				// A null reply is ignored and no toast is shown, so nothing visible happens.
				if (object != null) {
					Common common = (Common)object;
					if ("1".equals(common.getStatus())) {
						ActivityManager.finish(Aty_Forget_Password.class);
					}else {
						MyToast.showBottom(common.getMessage());
					}
				}
			}
		}, Common.class);
	}
	/**去服务器要验证码*/
	public void getCode() {
		String url = "http://203.0.113.10/index.php/WebService/User/getCode";
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", edt_fgt_mobile.getText().toString().trim());
		params.addBodyParameter("type", "forget");
		// Passing null as the loading view means no progress indicator while asking for a code.
		// The mobile field is not checked here, so an empty number goes to the server and the
		// server's message decides the toast.
		HttpUtil1.post(url, params, null, new CallBack_Class() {
			@Override
			public void send(Object object) {
				if (object != null) {
					Common common = (Common)object;
					MyToast.showBottom(common.getMessage());
					if ("1".equals(common.getStatus().trim())) {
						// 60000 ms in total with 1000 ms ticks gives 60 ticks on the get-code
						// text. The countdown starts only after the server accepts the request.
						TimeCount timeCount = new TimeCount(60000L, 1000L, tv_fgt_get_code);
						timeCount.setColorId(R.color.c56ccce);
						timeCount.start();
					}
				}
			}
		}, Common.class);
	}
	
	/**检查数据*/
	public boolean checkInfo() {
		// The checks run in this order: mobile, then password, then code. Only the first empty one
		// is reported.
		if (StringUtil.isNull(edt_fgt_mobile.getText().toString()))
			MyToast.showBottom("手机号码不能为空");
		else if (StringUtil.isNull(edt_fgt_password.getText().toString()))
			MyToast.showBottom("密码不能为空");
		else if (StringUtil.isNull(edt_fgt_code.getText().toString()))
			MyToast.showBottom("验证码不能为空");
		else
			return true;
        // Reached only after one of the toasts above, so false always comes with a message.
        return false;
	}
	
	/**设置title*/
	public void setTitle() {
		customTopView.setTitle("忘记密码");
		customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
		customTopView.setClickListener(new TopViewClickListener() {
			@Override
			public void collectClickListener() {
			}
			@Override
			public void backClickListener() {
				ActivityManager.finish(Aty_Forget_Password.class);
			}
		});
	}
}
