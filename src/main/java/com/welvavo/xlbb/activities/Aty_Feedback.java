/*
 * Collects a feedback message and posts it with the current user id to the server, then closes the
 * screen when the reply reports success. onCreate sets up the top bar. The submit click checks the
 * text box, sends the trimmed text and shows the server's message. A status of "1" in the reply
 * ends this activity through ActivityManager.
 */
package com.welvavo.xlbb.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.StringUtil;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.MyToast;
import com.selvirel.framework.view.TopViewClickListener;

//意见反馈
public class Aty_Feedback extends BaseActivity
{
	@ViewInject(R.id.edt_feedback)
	private EditText edt_feedback;
	@ViewInject(R.id.btn_submit_feedback)
	private Button btn_submit_feedback;
	@ViewInject(R.id.topview_feedback)
	private CustomTopView customTopView;
	
	@Override
	public int getLayoutRes()
	{
		return R.layout.aty_feedback;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle();
	}
	@OnClick(R.id.btn_submit_feedback)
	public void onClick(View v) {
		// An empty box stops here with a toast, so no request is sent.
		if (StringUtil.isNull(edt_feedback))
			MyToast.showBottom("反馈意见不能为空");
		else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", Constants.getUser_id());
			params.addBodyParameter("body", edt_feedback.getText().toString().trim());
			String url = "http://203.0.113.10/index.php/WebService/User/addOpinion";
			// Passing the loading view lets the helper show progress while the post runs. The
			// callback receives the reply already parsed into a Common object.
			HttpUtil1.post(url, params, getLoadingView(), new CallBack_Class() {
				@Override
				public void send(Object object) {
					Common common = (Common)object;
					// The server's message is shown whatever the status, so a failure explains
					// itself while the user stays on this screen.
					MyToast.showBottom(common.getMessage());
					// Only status "1" closes the screen, so the typed text survives a failed
					// submit.
					if ("1".equals(common.getStatus())) {
						ActivityManager.finish(Aty_Feedback.class);
					}
				}
			}, Common.class);
		}
	}

	public void setTitle()
	{
		customTopView.setTitle("意见反馈");
		customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
		// The back button closes this screen. The collect callback is left empty because this bar
		// has no collect action.
		customTopView.setClickListener(new TopViewClickListener()
		{
			@Override
			public void collectClickListener()
			{

			}
			@Override
			public void backClickListener()
			{
				ActivityManager.finish(Aty_Feedback.class);
			}
		});
	}
}
