/*
 * Creates or edits a reward for a baby, as chosen by the TYPE extra: "1" adds, and any other value
 * edits the Reward passed in the intent. afterInject reads TYPE first because setTitle and
 * initData both branch on it. After validation, request posts the form to the matching endpoint.
 * On success in edit mode ("2") the new title and star count go back to the caller with RESULT_OK
 * before the screen finishes.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Reward;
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

public class Aty_Reward_Add extends BaseActivity {

	@ViewInject(R.id.topview_add_reward)
	private CustomTopView customTopView;
	@ViewInject(R.id.edt_add_reward_name)
	private EditText edt_add_reward_name;
	@ViewInject(R.id.edt_add_reward_star_count)
	private EditText edt_add_reward_star_count;
	
	/**
	 * Mode from the intent: "1" for add, "2" for edit; most branches test only for "1".
	 */
	private String TYPE;
	private String baby_id;
	
	/**
	 * Set only in edit mode from the "Reward" parcelable extra; the reset action restores the
	 * fields from it.
	 */
	private Reward reward;

	@Override
	public int getLayoutRes() {
		return R.layout.aty_add_reward;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		TYPE = getIntent().getStringExtra("TYPE");
		setTitle();
		initData();
	}

	@OnClick(R.id.btn_add_reward_complete)
	public void onClick(View view) {
		if (checkInfo()) {
			request();
		}
	}

	public void request() {

		RequestParams params = new RequestParams();
		String url;
		// Add mode posts to addReward; every other TYPE posts to editReward and also sends the
		// existing reward_id.
		if ("1".equals(TYPE)) {
			url = "addReward";
		} else {
			url = "editReward";
			params.addBodyParameter("reward_id", reward.getReward_id());
		}

		params.addBodyParameter("baby_id", baby_id);
		params.addBodyParameter("title", edt_add_reward_name.getText().toString());
		params.addBodyParameter("star", edt_add_reward_star_count.getText().toString());

		HttpUtil1.post("http://203.0.113.10/index.php/WebService/Reward/" + url, params, null, new CallBack_Class() {

			@Override
			public void send(Object object) {
				if (object != null) {

					Common common = (Common) object;

					MyToast.showBottom(common.getMessage());
					if ("1".equals(common.getStatus())) {
						// Only edit mode hands the edited values back; add mode just finishes.
						if ("2".equals(TYPE)) {
							Intent data = new Intent();
							data.putExtra("title", edt_add_reward_name.getText().toString());
							data.putExtra("star", edt_add_reward_star_count.getText().toString());
							setResult(RESULT_OK, data);
						}
						ActivityManager.finish(Aty_Reward_Add.class);
					}
				}

			}
		}, Common.class);

	}

	public boolean checkInfo() {

		boolean checkIsSuccess = false;
		if (StringUtil.isNull(edt_add_reward_name)) {
			MyToast.showBottom("奖励名称不能为空");
		} else if (StringUtil.isNull(edt_add_reward_star_count)) {
			MyToast.showBottom("消耗星星数量不能为空");
		} else {
			// Accepts whole counts from 1 to 999: "50" passes, while "0" and "1000" show the range
			// message.
			int count = Integer.parseInt(edt_add_reward_star_count.getText().toString().trim());
			if (count >= 1 && count <= 999) {
				checkIsSuccess = true;
			} else {
				MyToast.showBottom("消耗星星范围在1-999之间");
			}
		}
		return checkIsSuccess;
	}

	public void initView() {
		edt_add_reward_name.setText(reward.getTitle());
		edt_add_reward_star_count.setText(reward.getStar());
	}

	public void initData() {
		baby_id = getIntent().getStringExtra("baby_id");
		if ("2".equals(TYPE)) {
			// Only edit mode loads the passed Reward and fills the fields from it.
			reward = getIntent().getParcelableExtra("Reward");
			initView();
		}
	}

	public void setTitle() {
		customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
		if ("1".equals(TYPE)) {
			customTopView.setTitle("添加奖励");
		} else {
			customTopView.setTitle("奖励详情");
			customTopView.setCustomRight("重设");
		}

		customTopView.setClickListener(new TopViewClickListener() {

			@Override
			public void collectClickListener() {

				// In edit mode the right-side action resets both fields to the Reward's stored
				// values, discarding unsaved edits; in add mode it does nothing.
				if (!"1".equals(TYPE)) {
					initView();
				}

			}

			@Override
			public void backClickListener() {
				// Leaving through the top back button reports RESULT_CANCELED to the caller.
				setResult(RESULT_CANCELED);
				ActivityManager.finish(Aty_Reward_Add.class);
			}
		});
	}

}
