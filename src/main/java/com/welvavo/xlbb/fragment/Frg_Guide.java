/*
 * Shows one guide page with a background image, and on the page built with flag set, a button that
 * opens the login screen and asks ActivityManager to finish Aty_GuidePage. Both values are stored
 * in the arguments bundle so a recreated fragment shows the same page.
 */
package com.welvavo.xlbb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.activities.Aty_GuidePage;
import com.welvavo.xlbb.activities.Aty_Login;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseFragmentV4;

public class Frg_Guide extends BaseFragmentV4 {

	@ViewInject(R.id.ll_guide)
	private RelativeLayout ll_guide;
	@ViewInject(R.id.btn_open)
	private Button btn_open;
	/**
	 * 0 means no background is set, and the layout's own background stays.
	 */
	private int res_Id = 0;
	private boolean flag = false;

	public Frg_Guide() {
	}

	public Frg_Guide(int res_Id, boolean flag) {
		this.res_Id = res_Id;
		this.flag = flag;
		setArguments(new Bundle());// 重建时由此取回图片与按钮
		getArguments().putInt("res_Id", res_Id);
		getArguments().putBoolean("flag", flag);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.frg_guide;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		// Read back from the arguments, overwriting the fields, so the values also survive
		// recreation through the no-argument constructor.
		res_Id = getArguments().getInt("res_Id");
		flag = getArguments().getBoolean("flag");
		// The button is made visible and wired only when flag is true; otherwise it keeps the
		// visibility set in the layout.
		if (flag) {
			btn_open.setVisibility(View.VISIBLE);
			btn_open.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startAtyLogin();
				}
			});
		}
		if (res_Id != 0) {
			ll_guide.setBackgroundResource(res_Id);
		}

	}

	public void startAtyLogin() {
		Intent it = new Intent(getActivity(), Aty_Login.class);
		startActivity(it);
		ActivityManager.finish(Aty_GuidePage.class);
	}

}
