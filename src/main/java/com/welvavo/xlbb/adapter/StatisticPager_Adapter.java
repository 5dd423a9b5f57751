/*
 * Reuses the guide-page adapter unchanged for the statistics pager; the constructor only passes
 * the manager and fragment list up.
 */
package com.welvavo.xlbb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 统计页（趋势图和雷达图）的页面，同引导页
 */
public class StatisticPager_Adapter extends GuidePager_Adapter {
	public StatisticPager_Adapter(FragmentManager fm, List<Fragment> list) {
		super(fm, list);
	}
}
