package com.welvavo.xlbb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 统计页（趋势图和雷达图）的页面
 */
public class StatisticPager_Adapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public StatisticPager_Adapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
