/*
 * Checks fixed rules of the framework and app helpers: the MD5 form used for passwords, the
 * birthday picker's zodiac and star sign, TimeUtil's sign and animal tables, weekday reminder
 * times, and how WheelView settles. Wheel tests use drag(), which sends a whole touch gesture so
 * the wheel settles on a row. Most of the expected rows in these tests come from the fraction of a
 * row each drag moves.
 */
package com.selvirel.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.selvirel.framework.utils.MD5Parse;
import com.selvirel.framework.utils.TimeUtil;
import com.selvirel.framework.wheelview.OnWheelScrollListener;
import com.selvirel.framework.wheelview.WheelView;
import com.selvirel.framework.wheelview.adapter.NumericWheelAdapter;
import com.welvavo.xlbb.AppTest;
import com.welvavo.xlbb.R;
import com.welvavo.xlbb.activities.Aty_Baby_Add;
import com.welvavo.xlbb.utils.ServiceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;

public class RulesTest extends AppTest {

	/** Drags the wheel by rows items (positive moves the finger up, towards later items). */
	private static void drag(WheelView wheel, int itemHeight, float rows) {
		// All events share one down time. The finger starts at the vertical centre, moves half and
		// then the full distance, and lifts at the last point. For example, rows 2.4 with
		// itemHeight 50 moves the finger 120 px up.
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - rows * itemHeight / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y - rows * itemHeight, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y - rows * itemHeight, 0));
	}

	@Test
	public void passwordsGoAs32LowerCaseHexMd5() {
		// A 32 character lower-case hex digest; the second case checks non-ASCII input too.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Parse.parseStrToMd5L32("abc"));
		assertEquals("a8105204604a0b11e916f3879aae3b0b", MD5Parse.parseStrToMd5L32("密码"));
	}

	@Test
	public void birthdayPickerGivesZodiacOfTheLunarYearAndStarSign() {
		Aty_Baby_Add add = start(Aty_Baby_Add.class, new Intent());
		click(add, R.id.ll_choice_bady_birthday);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		WheelView month = pop.findViewById(R.id.month), day = pop.findViewById(R.id.day);
		// The day wheel shows seven rows, so one row is a seventh of its height.
		int h = day.getHeight() / 7;
		// the picker opens on 1996-01-01; that year's lunar new year is 19 February
		drag(month, h, 1.3f);
		// The month drag of 1.3 rows settles one month on, to February. The day drag of 16.6 rows
		// settles 17 days on, from the 1st to the 18th, giving 1996-02-18.
		drag(day, h, 16.6f);
		pop.findViewById(R.id.btn_datepicker_ok).performClick();
		assertEquals("1996年02月18日", ((TextView) add.findViewById(R.id.tv_choice_bady_birthday)).getText().toString());
		// The 18th is the day before lunar new year, so it still takes the previous lunar year's
		// animal. It also falls before the 19 February sign change.
		assertEquals("猪", ((TextView) add.findViewById(R.id.tv_bady_add_zodiac)).getText().toString());
		assertEquals("水瓶座", ((TextView) add.findViewById(R.id.tv_bady_add_constellation)).getText().toString());
		// 0.8 rows settles one day on, to the 19th: lunar new year and the first day of 双鱼座.
		drag(day, h, 0.8f);
		pop.findViewById(R.id.btn_datepicker_ok).performClick();
		assertEquals("鼠", ((TextView) add.findViewById(R.id.tv_bady_add_zodiac)).getText().toString());
		assertEquals("双鱼座", ((TextView) add.findViewById(R.id.tv_bady_add_constellation)).getText().toString());
	}

	@Test
	public void starSignsChangeOnTheirFirstDayAndAnimalsRepeatEveryTwelveYears() {
		// first[m-1] is the day the sign starting in month m begins, and signs[m-1] is that sign.
		int[] first = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		String[] signs = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
		for (int m = 1; m <= 12; m++) {
			// The day before belongs to the previous sign. For m=1 that is index 11 (摩羯座); for m=3
			// it is index 1 (双鱼座).
			assertEquals(signs[(m + 10) % 12], TimeUtil.getAstro(m, first[m - 1] - 1));
			assertEquals(signs[m - 1], TimeUtil.getAstro(m, first[m - 1]));
		}
		String animals = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
		for (int y = 1948; y < 1960; y++) {
			// 1948 maps to the first animal, and each later year to the next one in the string.
			// Six cycles later (y + 72) the animal is the same.
			assertEquals(animals.substring(y - 1948, y - 1947), TimeUtil.getZodiac(y));
			assertEquals(TimeUtil.getZodiac(y), TimeUtil.getZodiac(y + 12 * 6));
		}
	}

	@Test
	public void weekdayRemindersFallOnTheirDay() {
		String[] keys = { "mon", "tue", "wed", "thu", "fri", "sat", "sun" };
		long now = System.currentTimeMillis(), midnight = TimeUtil.getDayTime();
		// getWeek counts Monday as 1 through Sunday as 7, like DayOfWeek.getValue.
		assertEquals(Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).getDayOfWeek().getValue(), TimeUtil.getWeek());
		for (int i = 0; i < 7; i++) {
			// Each key, from mon through sun, must give a time on that weekday in the default
			// zone.
			long at = ServiceUtil.getTime(keys[i], "36000000", now, midnight);
			assertEquals(DayOfWeek.of(i + 1), Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).getDayOfWeek());
		}
	}

	@Test
	public void wheelEndsOnTheMiddleItemAndCyclicWraps() {
		StringBuilder heard = new StringBuilder();
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 0, 9));
		// Five visible rows in the 250 px layout below make each row 50 px, the itemHeight passed
		// to drag.
		wheel.setVisibleItems(5);
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) { heard.append("S"); }
			public void onScrollingFinished(WheelView w) { heard.append("F" + w.getCurrentItem()); }
		});
		wheel.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 100, 250);
		// From 0, a drag of 2.4 rows settles on 2. Then 2.6 rows adds 3, giving 5. Then -9 rows
		// would reach -4, but the non-cyclic wheel stops at 0. Each drag reports one start and one
		// finish.
		drag(wheel, 50, 2.4f);
		drag(wheel, 50, 2.6f);
		drag(wheel, 50, -9f);
		assertEquals("SF2SF5SF0", heard.toString());
		wheel.setCyclic(true);
		// Once cyclic, -1 row from 0 wraps to 9, and 1.2 rows from 9 wraps to 0.
		drag(wheel, 50, -1f);
		drag(wheel, 50, 1.2f);
		assertEquals("SF2SF5SF0SF9SF0", heard.toString());
	}
}
