/*
 * Shows a four-page swipeable introduction built from fragments, with a row of indicator views
 * that tracks the current page. afterInject calls init, which creates the fragments, hands them to
 * the pager adapter and collects one indicator child per page. Each page change then highlights
 * the matching indicator, or hides the whole row on the last page.
 */
package com.welvavo.xlbb.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.adapter.GuidePager_Adapter;
import com.welvavo.xlbb.fragment.Frg_Guide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class Aty_GuidePage extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	@ViewInject(R.id.ll_line)
	private LinearLayout ll_line;

	private List<Fragment> list;

	private int[] imgIds = { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3, R.drawable.guide_page4 };

	private List<View> lineList = null;

	@Override
	public int getLayoutRes() {

		return R.layout.aty_guidepage;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		init();
	}

	public void init() {

		list = new ArrayList<Fragment>();
		// Pages 0 to 2 get false as the second argument; only the final page, created below from
		// guide_page4, gets true.
		for (int i = 0; i < 3; i++) {

			Frg_Guide frg_Guide = new Frg_Guide(imgIds[i], false);
			list.add(frg_Guide);
		}
		Frg_Guide frg_Guide = new Frg_Guide(R.drawable.guide_page4, true);
		list.add(frg_Guide);
		viewPager.setAdapter(new GuidePager_Adapter(getSupportFragmentManager(), list));
		viewPager.setOnPageChangeListener(this);

		lineList = new ArrayList<View>();
		// Expects ll_line to hold at least one child per page, in page order.
		for (int i = 0; i < list.size(); i++) {
			lineList.add(ll_line.getChildAt(i));
		}

	}

	public void initView(int id) {

		// Resets every indicator to the plain drawable before marking the selected one, so exactly
		// one shows line_check.
		for (int i = 0; i < lineList.size(); i++) {
			lineList.get(i).setBackgroundResource(R.drawable.line);
		}
		lineList.get(id).setBackgroundResource(R.drawable.line_check);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Index 3 is the last of the four pages, where the indicator row is hidden instead of
		// highlighted.
		if (position == 3) {
			ll_line.setVisibility(View.INVISIBLE);
		} else {
			ll_line.setVisibility(View.VISIBLE);
			initView(position);
		}
	}

}
