/*
 * Exercises the statistics, reward, reward-record and settings screens of the main frame against
 * the loopback server. babyWith builds the starting point through the HTTP API: a new user with
 * one baby and stars earned from finished expert tasks. It also sets in Constants what a login
 * would set. frame then starts Aty_Frame, waits until it has chosen that baby, and opens a tab.
 * Paged lists inside PullToRefreshListView are read through the adapter it wraps and paged with
 * synthetic finger pulls, and child activities' results are handed back by hand with
 * receiveResult.
 */
package com.welvavo.xlbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calderix.frame.view.Radar5;
import com.calderix.frame.view.TrendView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavo.xlbb.activities.Aty_Frame;
import com.welvavo.xlbb.activities.Aty_Reward_Add;
import com.welvavo.xlbb.activities.Aty_Reward_Info;
import com.welvavo.xlbb.activities.Aty_Reward_Record;
import com.welvavo.xlbb.adapter.Reward_Adapter;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.entity.Record;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@Config(qualifiers = "h2000dp")// room for a page of rows
public class RewardStatisticJobsTest extends AppTest {

	/** A new user with one baby that finished today the experts' tasks of these ids; sets what the login sets. */
	public static String babyWith(String... taskIds) throws Exception {
		// The mobile is kept because Constants needs it as well. The baby gets only a name and a
		// gender.
		String mobile = mobile(), user = register(mobile, "123456");
		String baby = api("Baby/addBaby", "user_id", user, "name", "小明", "gender", "男").getJSONObject("data").getString("baby_id");
		if (taskIds.length > 0) {
			// All the ids go in one call, as a JSON array.
			api("Task/accept", "baby_id", baby, "task_id", JSON.toJSONString(taskIds));
			JSONArray today = api("Task/babyLists", "baby_id", baby).getJSONArray("data").getJSONObject(0).getJSONArray("list");
			for (int i = 0; i < today.size(); i++) {
				// Every accepted task appears in the first day of the list, and each one finished
				// today earns its stars.
				api("Task/taskOver", "baby_id", baby, "days", "today", "task_accept_id", today.getJSONObject(i).getString("task_accept_id"));
			}
		}
		Constants.setUser_id(user);
		Constants.setMobile(mobile);
		// The babies list starts empty, for the frame to fill when it loads.
		Constants.setBabies(new ArrayList<>());
		return baby;
	}

	/** The main screen after the login, its babies loaded, on the tab of this id. */
	static Aty_Frame frame(String baby, int tab) {
		Aty_Frame frame = start(Aty_Frame.class, new Intent());
		// The frame has loaded once its chosen baby is this one, and only then is the tab clicked.
		waitFor(() -> Constants.getBabyCheck() != null && baby.equals(Constants.getBabyCheck().getBaby_id()));
		click(frame, tab);
		return frame;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	// ---- 1. statistics ----

	@Test
	public void statisticsShowStarsTrendAndRadar() throws Exception {
		String baby = babyWith("1", "3");// 3 health; 4 language, 1 science, 1 art: 9 stars today
		// Converting a 2-star reward splits the 9 stars earned into 7 usable and 2 used.
		String reward = addReward(baby, "看电影", 2);
		api("Reward/convert", "baby_id", baby, "reward_id", reward);
		Aty_Frame frame = frame(baby, R.id.ll_tab_statistic);
		waitFor(() -> text(frame.getWindow().getDecorView(), R.id.tv_statistic_star_total).equals("9"));
		assertEquals("7", text(frame.getWindow().getDecorView(), R.id.tv_statistic_star_usable));
		assertEquals("2", text(frame.getWindow().getDecorView(), R.id.tv_statistic_star_use));

		ViewPager pager = (ViewPager) frame.findViewById(R.id.viewpager_statistic);
		Fragment maps = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		TrendView trend = (TrendView) maps.getView().findViewById(R.id.tredview);
		// The trend fills from the server, 7 days by default with today at index 6.
		waitFor(() -> trend.data.size() == 7);
		assertEquals(9, trend.data.get(6).value);// today last
		assertEquals("宝宝7天内收获的星星", text(maps.getView(), R.id.tv_maps_explain));
		maps.getView().findViewById(R.id.ll_maps_week).performClick();
		// By week there are 6 entries, and by month 6 as well, each with the current period last
		// holding today's 9.
		assertEquals(6, trend.data.size());
		assertEquals(9, trend.data.get(5).value);
		assertEquals("宝宝6周内收获的星星", text(maps.getView(), R.id.tv_maps_explain));
		maps.getView().findViewById(R.id.ll_maps_month).performClick();
		assertEquals("宝宝6个月内收获的星星", text(maps.getView(), R.id.tv_maps_explain));
		assertEquals(9, trend.data.get(5).value);

		// The arrow moves the pager on to the radar page.
		maps.getView().findViewById(R.id.iv_right).performClick();
		waitFor(() -> pager.getCurrentItem() == 1);
		Fragment spider = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		Radar5 radar = (Radar5) spider.getView().findViewById(R.id.radar);
		// The radar keeps its points in a private field, so reflection reads them. The same list
		// is then polled until the radar holds 5 points.
		Field f = Radar5.class.getDeclaredField("data");
		f.setAccessible(true);
		List<?> points = (List<?>) f.get(radar);
		waitFor(() -> points.size() == 5);
		assertEquals("3分", ((Radar5.RadarPoint) points.get(0)).scoreLabel);// health: (3 + 0) / 2 tasks, out of 10
		spider.getView().findViewById(R.id.iv_left).performClick();
		waitFor(() -> pager.getCurrentItem() == 0);
	}

	@Test
	public void mainScreenOutlivesARotationOnEachTab() throws Exception {
		String baby = babyWith("1");// 3 stars
		for (int tab : new int[] {R.id.ll_tab_task, R.id.ll_tab_statistic, R.id.ll_tab_reward}) {
			ActivityController<Aty_Frame> c = Robolectric.buildActivity(Aty_Frame.class, new Intent()).setup();
			// Each tab is tried on a fresh frame, and the star count must come back after the
			// recreate just as before.
			waitFor(() -> "3".equals(text(c.get().getWindow().getDecorView(), R.id.tv_frame_star_count)));
			click(c.get(), tab);
			c.recreate();// its pages come back through their empty constructor
			waitFor(() -> "3".equals(text(c.get().getWindow().getDecorView(), R.id.tv_frame_star_count)));
		}
	}

	// ---- 2. rewards ----

	@Test
	public void rewardsListSearchExchangeAndEdit() throws Exception {
		String baby = babyWith("1", "3");// 9 stars
		// 12 rewards in all: one costing 5, one costing 50 and ten stickers costing 1, more than
		// the 10 rows of a page.
		addReward(baby, "积木", 5);
		addReward(baby, "自行车", 50);
		for (int i = 0; i < 10; i++) {
			addReward(baby, "贴纸" + i, 1);
		}
		Aty_Frame frame = frame(baby, R.id.ll_tab_reward);
		PullToRefreshListView list = (PullToRefreshListView) frame.findViewById(R.id.lv_reward);
		Reward_Adapter adapter = rewards(list);
		// The first page holds 10 rows. Pulling up from the end loads the other 2, and pulling
		// down reloads only the first page.
		waitFor(() -> adapter.getCount() == 10);
		pull(list, true);
		waitFor(() -> adapter.getCount() == 12);
		pull(list, false);
		waitFor(() -> adapter.getCount() == 10);

		EditText search = (EditText) frame.findViewById(R.id.edt_reward_search);
		// Any text in the search box shows the clear button, and clearing hides it again.
		search.setText("贴");
		assertEquals(View.VISIBLE, frame.findViewById(R.id.ll_reward_clear).getVisibility());
		click(frame, R.id.ll_reward_clear);
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, frame.findViewById(R.id.ll_reward_clear).getVisibility());
		search.requestFocus();
		// Cancel shows while the keyboard is up, and tapping it hides the keyboard.
		shadowOf(frame).setCurrentFocus(search);// Robolectric's activity keeps its own focus
		InputMethodManager imm = (InputMethodManager) frame.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(search, 0);
		assertEquals(View.VISIBLE, frame.findViewById(R.id.tv_reward_cancel).getVisibility());
		click(frame, R.id.tv_reward_cancel);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		search.setText("自行");
		// The search for part of a title leaves only the 50-star reward. With 9 stars it cannot be
		// exchanged, and a toast says so.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> adapter.getCount() == 1);
		assertEquals("自行车", adapter.getItem(0).getTitle());
		row(list, 0).findViewById(R.id.tv_reward_item_star_count).performClick();
		assertEquals("星星不足", toast());

		// Pulling down brings back a full first page of 10 rows.
		pull(list, false);
		waitFor(() -> adapter.getCount() == 10);
		row(list, 0).findViewById(R.id.tv_reward_item_star_count).performClick();// 积木, 5 stars
		// Tapping the star count asks first, with a dialog titled with the reward's name.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("积木", text(ask.getWindow().getDecorView(), R.id.tv_alarm_dialog_title));
		ask.findViewById(R.id.tv_alarm_dialog_ok).performClick();
		// The success dialog is the one with the wave view.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.waveview) != null);
		assertEquals("积木", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_exchange_ok_tile));
		// 9 - 5 leaves 4 stars, on the frame and on the server. 4 is below this reward's 5, so its
		// row turns is_allow no.
		assertEquals("4", text(frame.getWindow().getDecorView(), R.id.tv_frame_star_count));
		assertEquals(4, api("Statistic/maps", "baby_id", baby).getJSONObject("data").getIntValue("star_usable"));
		waitFor(() -> "no".equals(adapter.getItem(0).getIs_allow()));

		View first = row(list, 0);
		// In the refreshable ListView, position 1 is row 0 of the adapter, because the
		// pull-to-refresh header takes position 0.
		list.getRefreshableView().performItemClick(first, 1, 0);
		// peek leaves the intent queued for next and keeps it to address the result later.
		Intent infoIntent = shadowOf(frame).peekNextStartedActivity();
		Aty_Reward_Info info = (Aty_Reward_Info) next(frame);
		assertEquals("积木", text(info.getWindow().getDecorView(), R.id.tv_reward_info_name));
		click(info, R.id.ll_custom_right);
		Intent editIntent = shadowOf(info).peekNextStartedActivity();
		Aty_Reward_Add edit = (Aty_Reward_Add) next(info);
		// The editor opens with TYPE 2 and the reward's fields. The right button puts back the
		// name it loaded with.
		assertEquals("2", edit.getIntent().getStringExtra("TYPE"));
		EditText name = (EditText) edit.findViewById(R.id.edt_add_reward_name);
		EditText star = (EditText) edit.findViewById(R.id.edt_add_reward_star_count);
		assertEquals("5", star.getText().toString());
		name.setText("拼图");
		click(edit, R.id.ll_custom_right);// 重设
		assertEquals("积木", name.getText().toString());
		name.setText("拼图");
		star.setText("6");
		click(edit, R.id.btn_add_reward_complete);
		waitFor(edit::isFinishing);
		// The editor's result goes to the details, which then show the new name and 6 stars.
		shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("拼图", text(info.getWindow().getDecorView(), R.id.tv_reward_info_name));
		assertEquals("6", text(info.getWindow().getDecorView(), R.id.tv_reward_info_star_count));
		info.onBackPressed();
		// Back from the details, the result code reaches the frame, which reloads the list with
		// the edited title.
		shadowOf(frame).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);
		waitFor(() -> "拼图".equals(adapter.getItem(0).getTitle()));
	}

	@Test
	public void searchExchangeAddAndEditAfterPullingUpListFromTheFirstPage() throws Exception {
		// Only 3 stars, and twelve 1-star stickers spread over two pages.
		String baby = babyWith("1");// 3 stars
		for (int i = 0; i < 12; i++) {
			addReward(baby, "贴纸" + i, 1);
		}
		Aty_Frame frame = frame(baby, R.id.ll_tab_reward);
		PullToRefreshListView list = (PullToRefreshListView) frame.findViewById(R.id.lv_reward);
		Reward_Adapter adapter = rewards(list);
		waitFor(() -> adapter.getCount() == 10);
		pull(list, true);
		waitFor(() -> adapter.getCount() == 12);
		// Exchanging the last row, on the second page, costs 1 star: 3 - 1 leaves 2.
		row(list, 11).findViewById(R.id.tv_reward_item_star_count).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_alarm_dialog_ok).performClick();
		waitFor(() -> "2".equals(text(frame.getWindow().getDecorView(), R.id.tv_frame_star_count)));
		waitFor(() -> adapter.getCount() == 10);// the list reloads, without repeated rows
		pull(list, true);
		waitFor(() -> adapter.getCount() == 12);
		addWithThePlusButton(frame, "气球", "1");// a reward added: the first page afresh
		waitFor(() -> adapter.getCount() == 10);
		pull(list, true);
		waitFor(() -> adapter.getCount() == 13);
		// Row 12 sits at position 13, behind the header.
		list.getRefreshableView().performItemClick(row(list, 12), 13, 0);// a reward edited: the same
		Intent infoIntent = shadowOf(frame).peekNextStartedActivity();
		Aty_Reward_Info info = (Aty_Reward_Info) next(frame);
		click(info, R.id.ll_custom_right);
		Intent editIntent = shadowOf(info).peekNextStartedActivity();
		Aty_Reward_Add edit = (Aty_Reward_Add) next(info);
		((EditText) edit.findViewById(R.id.edt_add_reward_star_count)).setText("2");
		click(edit, R.id.btn_add_reward_complete);
		waitFor(edit::isFinishing);
		shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		info.onBackPressed();
		shadowOf(frame).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);
		waitFor(() -> adapter.getCount() == 10);
		EditText search = (EditText) frame.findViewById(R.id.edt_reward_search);
		pull(list, true);
		waitFor(() -> adapter.getCount() == 13);
		search.setText("贴纸1");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> adapter.getCount() == 3);// 贴纸1, 贴纸10, 贴纸11
		search.setText("贴纸");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> adapter.getCount() == 10);
		pull(list, true);// the next page of the search, not of all 13
		waitFor(() -> adapter.getCount() == 12);
	}

	// ---- 3. adding a reward ----

	@Test
	public void addedRewardShowsInTheList() throws Exception {
		String baby = babyWith();
		// No tasks were finished, so the baby has 0 stars.
		Aty_Frame frame = frame(baby, R.id.ll_tab_reward);
		Reward_Adapter adapter = rewards((PullToRefreshListView) frame.findViewById(R.id.lv_reward));
		addWithThePlusButton(frame, "去公园", "20");
		waitFor(() -> adapter.getCount() == 1);
		assertEquals("去公园", adapter.getItem(0).getTitle());
		// The star count comes back as text.
		assertEquals("20", adapter.getItem(0).getStar());
	}

	@Test
	public void aRewardNeedsANameAndOneTo999Stars() throws Exception {
		// TYPE 1 with the baby's id opens the empty adding form.
		Intent intent = new Intent().putExtra("TYPE", "1").putExtra("baby_id", babyWith());
		Aty_Reward_Add add = start(Aty_Reward_Add.class, intent);
		EditText name = (EditText) add.findViewById(R.id.edt_add_reward_name);
		EditText star = (EditText) add.findViewById(R.id.edt_add_reward_star_count);
		star.setText("5");
		click(add, R.id.btn_add_reward_complete);
		// The checks come in order: name first, then an empty star count, then its range.
		assertEquals("奖励名称不能为空", toast());
		name.setText("画笔");
		star.setText("");
		click(add, R.id.btn_add_reward_complete);
		assertEquals("消耗星星数量不能为空", toast());
		star.setText("0");
		click(add, R.id.btn_add_reward_complete);
		// 0 is outside the range, so the form stays open.
		assertEquals("消耗星星范围在1-999之间", toast());
		assertFalse(add.isFinishing());
		// 999, the top of the range, is accepted and the form closes.
		star.setText("999");
		click(add, R.id.btn_add_reward_complete);
		waitFor(add::isFinishing);
	}

	// ---- 4. reward records ----

	@Test
	public void recordsNewestFirstAndHandedOut() throws Exception {
		String baby = babyWith("1", "2", "3");// 12 stars
		// Eleven conversions of 1-star rewards: ten stickers and then the ice cream, which is the
		// newest.
		String sticker = addReward(baby, "贴纸", 1);
		for (int i = 0; i < 10; i++) {
			api("Reward/convert", "baby_id", baby, "reward_id", sticker);
		}
		api("Reward/convert", "baby_id", baby, "reward_id", addReward(baby, "冰淇淋", 1));
		Aty_Frame frame = frame(baby, R.id.ll_tab_setting);
		// The records are reached through settings, then the baby list, then the look button on
		// the first baby.
		click(frame, R.id.rl_baby_list);
		Activity babies = next(frame);
		ListView babyList = (ListView) babies.findViewById(R.id.lv_baby_list);
		babyList.getAdapter().getView(0, null, babyList).findViewById(R.id.tv_baby_item_look).performClick();
		Aty_Reward_Record records = (Aty_Reward_Record) next(babies);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.lv_reward_record);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		// Newest first: the ice cream heads a first page of 10, and the 11th record comes with a
		// pull up.
		waitFor(() -> adapter.getCount() == 10);
		assertEquals("冰淇淋", ((Record) adapter.getItem(0)).getTitle());
		pull(list, true);
		waitFor(() -> adapter.getCount() == 11);

		// Handing out the first record marks it over with today's date. Its button loses its
		// listener, while the next record keeps its own.
		row(list, 0).findViewById(R.id.tv_reward_record_ok).performClick();
		waitFor(() -> "1".equals(((Record) adapter.getItem(0)).getIs_over()));
		View done = row(list, 0);
		assertEquals("冰淇淋", text(done, R.id.tv_reward_record_name));
		assertTrue(text(done, R.id.tv_reward_record_date).startsWith(LocalDate.now().toString()));
		assertFalse(done.findViewById(R.id.tv_reward_record_ok).hasOnClickListeners());
		assertTrue(row(list, 1).findViewById(R.id.tv_reward_record_ok).hasOnClickListeners());
	}

	// ---- 5. settings ----

	@Test
	public void settingsCacheAboutAndFeedback() throws Exception {
		String baby = babyWith();
		// 3000 bytes are shown in KB as 3000 / 1024 = 2.9296875, with no rounding.
		Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a").toPath(), new byte[3000]);
		Aty_Frame frame = frame(baby, R.id.ll_tab_setting);
		assertEquals("2.9296875KB", text(frame.getWindow().getDecorView(), R.id.tv_cache_size));
		// Clearing the cache empties the folder and shows 0Byte.
		click(frame, R.id.rl_clear_cache);
		assertEquals("0Byte", text(frame.getWindow().getDecorView(), R.id.tv_cache_size));
		assertEquals(0, frame.getCacheDir().list().length);

		click(frame, R.id.rl_about_xilebaby);
		Activity about = next(frame);
		assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.tv_custom_title));
		// The version name comes from the package manager.
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("当前版本 " + version, text(about.getWindow().getDecorView(), R.id.tv_about_version));

		click(frame, R.id.rl_feedback);
		Activity feedback = next(frame);
		// Empty feedback is refused with a toast.
		click(feedback, R.id.btn_submit_feedback);
		assertEquals("反馈意见不能为空", toast());
		((EditText) feedback.findViewById(R.id.edt_feedback)).setText("很好用");
		click(feedback, R.id.btn_submit_feedback);
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", toast());
		// Sent feedback reaches the server's opinions along with the user id held in Constants.
		assertTrue(server.opinions().stream().anyMatch(o -> "很好用".equals(o.get("body")) && Constants.getUser_id().equals(o.get("user_id"))));
	}

	/** The adapter behind the pull-to-refresh list of rewards. */
	static Reward_Adapter rewards(PullToRefreshListView list) {
		// The pull-to-refresh ListView wraps the adapter in a HeaderViewListAdapter for its
		// header, and this unwraps it.
		return (Reward_Adapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static View row(PullToRefreshListView list, int position) {
		ListView lv = list.getRefreshableView();
		// Builds a fresh row view for an adapter position, which counts from after the header.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(position, null, lv);
	}

	/** A finger pulls the list down from its top (up: up from its end) and lets go. */
	static void pull(PullToRefreshListView list, boolean up) {
		// Idling first lets pending layout and loads settle before the touches.
		shadowOf(Looper.getMainLooper()).idle();
		// Pulling up moves the finger from y 1500 to 500, from the end of the list. Pulling down
		// moves it from 300 to 1300.
		float from = up ? 1500 : 300, to = up ? 500 : 1300;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		// Twenty moves of 50 pixels each, 5 ms apart, and then the release at 120 ms.
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 5, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 20, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
		// The last idle runs what the release started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Adds a reward from the main screen's + button and hands the result back to the main screen. */
	static void addWithThePlusButton(Aty_Frame frame, String name, String star) {
		click(frame, R.id.ll_frame_right);
		Intent intent = shadowOf(frame).peekNextStartedActivity();
		Aty_Reward_Add add = (Aty_Reward_Add) next(frame);
		((EditText) add.findViewById(R.id.edt_add_reward_name)).setText(name);
		((EditText) add.findViewById(R.id.edt_add_reward_star_count)).setText(star);
		click(add, R.id.btn_add_reward_complete);
		waitFor(add::isFinishing);
		// The frame gets the adding screen's result code, with no data.
		shadowOf(frame).receiveResult(intent, shadowOf(add).getResultCode(), null);
	}

	static String addReward(String baby, String title, int star) throws Exception {
		// The add call's answer is not read for an id. The new id is instead taken from the last
		// row that a keyword search on the title returns.
		api("Reward/addReward", "baby_id", baby, "title", title, "star", String.valueOf(star));
		JSONArray list = api("Reward/lists", "baby_id", baby, "keyword", title).getJSONArray("data");
		return list.getJSONObject(list.size() - 1).getString("reward_id");
	}
}
