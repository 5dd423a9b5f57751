/*
 * Drives the task screens of the app through Robolectric, with its data on the server that api
 * calls. Most tests first create a fresh user and baby through API calls, then start activities,
 * click, swipe and pull as a finger would, and check both the views and the server's answers. The
 * babyId field, set by user, is read by take, own, babyStars and acceptId, so user has to run
 * before any of them. headRowsShowTheirTitle and nextReminderTime make no API call: one builds
 * rows from a hand-made list, the other works only on the local reminder store.
 */
package com.welvavo.xlbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvirel.framework.utils.TimeUtil;
import com.selvirel.framework.wheelview.WheelView;
import com.welvavo.xlbb.activities.Aty_Frame;
import com.welvavo.xlbb.activities.Aty_Task_Add;
import com.welvavo.xlbb.activities.Aty_Task_Edit;
import com.welvavo.xlbb.activities.Aty_Task_Info;
import com.welvavo.xlbb.activities.Aty_Task_Screen;
import com.welvavo.xlbb.adapter.Expert_Task_Adapter;
import com.welvavo.xlbb.adapter.Task_Adapter;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.entity.Grid_Date;
import com.welvavo.xlbb.entity.Notion;
import com.welvavo.xlbb.entity.Task;
import com.welvavo.xlbb.service.UploadNotionService;
import com.welvavo.xlbb.service.UploadService;
import com.welvavo.xlbb.utils.DBUtil;
import com.welvavo.xlbb.utils.ServiceUtil;
import com.calderix.frame.view.StarBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

public class TaskJobsTest extends AppTest {
	/**
	 * Id of the baby created by the latest user call; null until user has run in the current test.
	 */
	private String babyId;

	/** A new user with one baby, set as the login sets it; the baby takes the given tasks. */
	private void user(String... tasks) throws Exception {
		String userId = register(mobile(), "secret");
		// The baby id is read from data.baby_id of the addBaby answer, and the tasks are taken
		// before Constants gets the user id.
		babyId = api("Baby/addBaby", "user_id", userId, "name", "豆豆", "gender", "1", "birthday", "2020-01-01")
				.getJSONObject("data").getString("baby_id");
		take(tasks);
		Constants.setUser_id(userId);
	}

	private void take(String... tasks) throws Exception {
		// With no ids the accept call is skipped. Otherwise all ids go in one request as a JSON
		// array: take("3", "5") sends ["3","5"].
		if (tasks.length > 0) {
			api("Task/accept", "baby_id", babyId, "task_id", JSON.toJSONString(tasks));
		}
	}

	/** The id of a new own task of the baby; notice is "HH:mm" today or null. */
	private String own(String title, String cycle, String ontime, String notice) throws Exception {
		// A notice such as "19:30" becomes today at 19:30 in the system zone, in epoch seconds. A
		// null notice sends an empty noticetime and is_notice "0".
		String time = notice == null ? "" : "" + LocalDate.now().atTime(java.time.LocalTime.parse(notice))
				.atZone(ZoneId.systemDefault()).toEpochSecond();
		// The scores are fixed (health 1, language 2, society 0, science 0, art 3) with detail 说明,
		// and taskDetails reads exactly these back.
		api("Task/addTask", "baby_id", babyId, "title", title, "health", "1", "language", "2", "society", "0",
				"science", "0", "art", "3", "cycle", cycle, "ontime", ontime, "is_notice", notice == null ? "0" : "1",
				"noticetime", time, "detail", "说明");
		// The id comes from the first hit of a keyword search among the baby's own tasks (type 2),
		// so titles used in one test are kept distinct.
		return api("Task/lists", "baby_id", babyId, "type", "2", "keyword", title).getJSONArray("data")
				.getJSONObject(0).getString("task_id");
	}

	private JSONObject babyStars() throws Exception {
		// The baby's star statistics; the tests read star_usable from them.
		return api("Statistic/maps", "baby_id", babyId).getJSONObject("data");
	}

	private Aty_Frame frame() {
		Aty_Frame frame = start(Aty_Frame.class, new Intent());
		// The null check comes first because the task list may not be inflated yet when polling
		// starts.
		waitFor(() -> list(frame) != null && list(frame).getAdapter() != null);
		// Robolectric's clock stands still, so the list may come before the first frame tells the list where
		// the star flies to: back to the 任务 tab, as a user does, builds it again after that frame.
		click(frame, R.id.ll_tab_setting);
		click(frame, R.id.ll_tab_task);
		// Returns only when the rebuilt list has rows, so callers can index it at once.
		waitFor(() -> list(frame).getAdapter().getCount() > 0);
		return frame;
	}

	private static ListView list(Activity frame) {
		return frame.findViewById(R.id.lv_task);
	}

	/**
	 * Builds a fresh row view for the position and reads its head text; the position has to be a
	 * head row, which carries tv_list_task_item_head.
	 */
	private static String head(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tv_list_task_item_head)).getText().toString();
	}

	/**
	 * A new row view (no convertView, so no list child is reused), measured at exactly 320 px wide
	 * with free height and laid out at that size. Its children then have widths and positions
	 * before touches are dispatched, and the swipe coordinates in swipeAndTap fit inside those 320
	 * px.
	 */
	private static View row(ListView lv, int position) {
		View row = lv.getAdapter().getView(position, null, lv);
		row.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 320, row.getMeasuredHeight());
		return row;
	}

	/**
	 * Sends one DOWN, then n evenly spaced MOVEs 10 ms apart, then an UP 10 ms after the last
	 * MOVE, and idles the main looper so posted work runs. n is max(10, longer axis distance /
	 * 20). The 240 px swipe gives 12 moves and the 1300 px pull gives 65, about 20 px per 10 ms. A
	 * zero-length touch still sends 10 moves.
	 */
	private static void touch(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		int n = (int) Math.max(10, Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 20);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= n; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + n * 10 + 10, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Swipes a row left and taps the action it reveals. */
	private static void swipeAndTap(View row) {
		// Drags 240 px to the left at y=20, from x=300 to x=60, inside the 320 px row.
		touch(row, 300, 20, 60, 20);
		View action = row.findViewById(R.id.item_right_lay);
		// The row must have scrolled by exactly the action's width, so the action is fully shown
		// before it is clicked.
		assertEquals(action.getWidth(), row.getScrollX());
		action.performClick();
	}

	private static Expert_Task_Adapter tasks(Activity a, int id) {
		// ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
		// views, so the wrapper is removed to reach the task adapter.
		ListAdapter ad = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getAdapter();
		return (Expert_Task_Adapter) (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad);
	}

	/** Pulls a list down (reload) or up (next page), as a finger does, and lets it refresh; the screen is tall enough to show all rows. */
	private static void pull(Activity a, int id, boolean up) {
		PullToRefreshListView p = a.findViewById(id);
		// When up is true the finger moves at x=160 from y=1600 to y=300 (next page). Otherwise it
		// moves from y=300 to y=1600 (reload).
		touch(p, 160, up ? 1600 : 300, 160, up ? 300 : 1600);
		// One second of looper time lets the refresh start; the wait then lasts until it has
		// finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> !p.isRefreshing());
	}

	@Test
	public void taskListFinishesUndoesDeletesAndOpens() throws Exception {
		user("3", "5"); // 6 and 4 stars, every day
		Aty_Frame frame = frame();
		ListView lv = list(frame);
		// Nine rows are three day heads, each followed by the baby's two tasks, so the heads sit
		// at positions 0, 3 and 6.
		assertEquals(9, lv.getAdapter().getCount());
		assertEquals("今天(0/2)", head(lv, 0));
		assertEquals("昨天(0/2)", head(lv, 3));

		// Tapping the star count of today's first task finishes it. The head goes to 1/2, and
		// usable stars read 6 both on the server and in the frame's counter.
		row(lv, 1).findViewById(R.id.tv_task_item_star_count).performClick();
		waitFor(() -> head(lv, 0).equals("今天(1/2)"));
		assertEquals("6", babyStars().getString("star_usable"));
		assertEquals("6", ((TextView) frame.findViewById(R.id.tv_frame_star_count)).getText().toString());

		// Swiping the same row, now finished, undoes it, and the stars fall back to 0.
		swipeAndTap(row(lv, 1)); // finished: undone
		waitFor(() -> head(lv, 0).equals("今天(0/2)"));
		assertEquals("0", babyStars().getString("star_usable"));
		assertEquals("0", ((TextView) frame.findViewById(R.id.tv_frame_star_count)).getText().toString());

		swipeAndTap(row(lv, 2)); // open: deleted
		// Row 2 was still open, so swiping it deletes the task from every day: three heads with
		// one task each leave 6 rows.
		waitFor(() -> lv.getAdapter().getCount() == 6);
		assertEquals("今天(0/1)", head(lv, 0));

		// The left part of the row opens Aty_Task_Info, with the row's task_accept_id passed as
		// the "task_id" extra.
		row(lv, 1).findViewById(R.id.item_left_lay).performClick();
		Intent info = shadowOf(frame).getNextStartedActivity();
		assertEquals(Aty_Task_Info.class.getName(), info.getComponent().getClassName());
		assertEquals(((Task) lv.getAdapter().getItem(1)).getTask_accept_id(), info.getStringExtra("task_id"));
	}

	@Test
	public void undoingMoreStarsThanUsableAsksFirst() throws Exception {
		user("3", "5");
		// Both tasks are marked done for yesterday, and their accept ids are found by title.
		api("Task/taskOver", "baby_id", babyId, "task_accept_id", acceptId("读一本绘本"), "days", "yesterday");
		api("Task/taskOver", "baby_id", babyId, "task_accept_id", acceptId("早睡早起"), "days", "yesterday");
		api("Reward/addReward", "baby_id", babyId, "title", "贴纸", "star", "5");
		api("Reward/convert", "baby_id", babyId, "reward_id", api("Reward/lists", "baby_id", babyId)
				.getJSONArray("data").getJSONObject(0).getString("reward_id")); // 10 - 5: 5 usable
		Aty_Frame frame = frame();
		ListView lv = list(frame);

		// Rows 4 and 5 are yesterday's two tasks, under the head at position 3.
		swipeAndTap(row(lv, 5)); // 4 stars: no question
		waitFor(() -> head(lv, 3).equals("昨天(1/2)"));
		assertEquals("1", babyStars().getString("star_usable"));

		swipeAndTap(row(lv, 4)); // 6 stars > 1: asks
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// While the dialog shows nothing has been undone yet. Only btn_sure_ok undoes the 6 stars,
		// and the server then reports 0 usable from the 1 left.
		assertEquals("昨天(1/2)", head(lv, 3));
		dialog.findViewById(R.id.btn_sure_ok).performClick();
		waitFor(() -> head(lv, 3).equals("昨天(0/2)"));
		assertEquals("0", babyStars().getString("star_usable"));
	}

	private String acceptId(String title) throws Exception {
		// Walks every day of the baby's list and each task in it, returning the first
		// task_accept_id whose title is equal, or null when none matches.
		for (Object day : api("Task/babyLists", "baby_id", babyId).getJSONArray("data")) {
			for (Object t : ((JSONObject) day).getJSONArray("list")) {
				if (title.equals(((JSONObject) t).getString("title"))) {
					return ((JSONObject) t).getString("task_accept_id");
				}
			}
		}
		return null;
	}

	@Test
	public void headRowsShowTheirTitle() {
		Task open = new Task(), done = new Task();
		open.setTitle("刷牙");
		open.setStar("3");
		open.setTaskstatus("no");
		done.setTitle("读书");
		done.setStar("2");
		done.setTaskstatus("yes");
		Task_Adapter adapter = new Task_Adapter(RuntimeEnvironment.getApplication(), null, "1", 0);
		// The first entry, built with "head" as its second argument, is a day head followed by an
		// open task and a done task.
		adapter.setList(Arrays.asList(new Task("今天(1/2)", "head"), open, done));
		// Head, open and done rows get view types 0, 1 and 2.
		assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2)));
		View head = adapter.getView(0, null, null);
		assertEquals("今天(1/2)", ((TextView) head.findViewById(R.id.tv_list_task_item_head)).getText().toString());
		// A head row has no swipe action view.
		assertNull(head.findViewById(R.id.item_right_lay));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void addingExpertAndOwnTasks() throws Exception {
		user();
		own("浇花", "every", "", null);
		Aty_Frame frame = frame();
		click(frame, R.id.ll_frame_right);
		// The intent is peeked, not taken, so it can start a second Aty_Task_Add later and carry
		// the frame's result.
		Intent sent = shadowOf(frame).peekNextStartedActivity();
		Aty_Task_Add add = (Aty_Task_Add) next(frame);
		// The first page holds 10 expert tasks. Pulling up adds the next page (15 in all), and
		// pulling down reloads only the first 10.
		waitFor(() -> tasks(add, R.id.lv_expert_task).getCount() == 10);
		pull(add, R.id.lv_expert_task, true);
		assertEquals(15, tasks(add, R.id.lv_expert_task).getCount());
		pull(add, R.id.lv_expert_task, false);
		assertEquals(10, tasks(add, R.id.lv_expert_task).getCount());

		ListView lv = ((PullToRefreshListView) add.findViewById(R.id.lv_expert_task)).getRefreshableView();
		for (int i : new int[] {0, 2, 4, 2}) { // 4 is ticked and unticked
			tasks(add, R.id.lv_expert_task).getView(i, null, lv).findViewById(R.id.tv_tastitem_check).performClick();
		}
		// Positions 0 and 4 end up ticked because 2 is clicked twice, so the counter reads 2.
		assertEquals("2", ((TextView) add.findViewById(R.id.tv_expert_task_count)).getText().toString());
		click(add, R.id.btn_expert_task_ok);
		waitFor(add::isFinishing);
		// Robolectric does not pass the result back by itself, so the frame is handed
		// RESULT_CANCELED with no data, and its list reloads anyway.
		shadowOf(frame).receiveResult(sent, Activity.RESULT_CANCELED, null);
		waitFor(() -> list(frame).getAdapter().getCount() == 9); // 3 heads, 2 tasks each day
		assertEquals("自己刷牙", ((Task) list(frame).getAdapter().getItem(1)).getTitle());

		// The kept intent starts a fresh Aty_Task_Add, whose own tab lists the single own task.
		Aty_Task_Add again = start(Aty_Task_Add.class, sent);
		click(again, R.id.ll_custom);
		waitFor(() -> tasks(again, R.id.lv_custom_task).getCount() == 1);
		click(again, R.id.ll_custom_task_add);
		Intent edit = shadowOf(again).getNextStartedActivity();
		assertEquals(Aty_Task_Edit.class.getName(), edit.getComponent().getClassName());
		assertEquals("1", edit.getStringExtra("type"));
		ListView own = ((PullToRefreshListView) again.findViewById(R.id.lv_custom_task)).getRefreshableView();
		// Here the refreshable view's adapter counts the pull header at position 0, so position 1
		// is the only own task; swiping it deletes it.
		swipeAndTap(row(own, 1));
		waitFor(() -> tasks(again, R.id.lv_custom_task).getCount() == 0);
	}

	@Test
	public void addingTasksOutlivesARotation() throws Exception {
		user();
		ActivityController<Aty_Task_Add> c = Robolectric.buildActivity(Aty_Task_Add.class,
				new Intent().putExtra("baby_id", babyId)).setup();
		c.recreate();// the expert page, then the own one, come back through their empty constructor
		click(c.get(), R.id.ll_custom);
		c.recreate();
		// After both recreations the expert page loads its first 10 tasks again.
		waitFor(() -> tasks(c.get(), R.id.lv_expert_task).getCount() == 10);
	}

	/** The filter narrows the open list, also its next pages and its reload on return; 重设 clears it. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void filterNarrowsTheOpenList() throws Exception {
		user();
		own("一起跑步", "every", "", null);
		own("扫地", "every", "", null);
		// Of the two own tasks only 一起跑步 contains 一, so the own tab narrows to 1.
		Intent intent = new Intent().putExtra("baby_id", babyId);
		ActivityController<Aty_Task_Add> c = Robolectric.buildActivity(Aty_Task_Add.class, intent).setup();
		Aty_Task_Add add = c.get();
		waitFor(() -> tasks(add, R.id.lv_expert_task).getCount() == 10);
		// The same filter runs on the expert tab and then on the own tab: 10 expert tasks narrow
		// to 3, and 2 own tasks narrow to 1.
		for (int tab : new int[] {R.id.ll_expert_recommend, R.id.ll_custom}) {
			int list = tab == R.id.ll_custom ? R.id.lv_custom_task : R.id.lv_expert_task;
			click(add, tab);
			waitFor(() -> tasks(add, list).getCount() == (tab == R.id.ll_custom ? 2 : 10));
			click(add, R.id.ll_custom_right);
			// Peeked so the screen's result can be handed back to this activity.
			Intent sent = shadowOf(add).peekNextStartedActivity();
			Aty_Task_Screen screen = (Aty_Task_Screen) next(add);
			((EditText) screen.findViewById(R.id.edt_task_screen)).setText(" 一 ");
			click(screen, R.id.rb_task_screen_type_language);
			click(screen, R.id.btn_task_screen_complete);
			assertTrue(screen.isFinishing());
			// The activity is stopped while the filter screen is on top and gets the result before
			// it restarts, so its reload on return follows the new filter.
			c.pause().stop();
			shadowOf(add).receiveResult(sent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			c.restart().start().resume();
			// This is a fixed half second of wall time rather than a condition, since the count
			// may already match before the reload on return answers.
			long answered = System.currentTimeMillis() + 500; // the reload on return (自定义) answers too
			waitFor(() -> System.currentTimeMillis() > answered);
			assertEquals(tab == R.id.ll_custom ? 1 : 3, tasks(add, list).getCount());
			// A next-page pull keeps the filter: the first title and the count stay the same.
			pull(add, list, true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(tab == R.id.ll_custom ? "一起跑步" : "读一本绘本", tasks(add, list).getItem(0).getTitle());
			assertEquals(tab == R.id.ll_custom ? 1 : 3, tasks(add, list).getCount());
		}

		// The last run checks 重设. After a keyword, the art type and the low sort are set,
		// resetting and completing returns empty keyword and category, with order back at "high".
		click(add, R.id.ll_custom_right);
		Aty_Task_Screen screen = (Aty_Task_Screen) next(add);
		((EditText) screen.findViewById(R.id.edt_task_screen)).setText("一");
		click(screen, R.id.rb_task_screen_type_art);
		click(screen, R.id.rb_task_screen_sort_low);
		click(screen, R.id.ll_custom_right); // 重设
		click(screen, R.id.btn_task_screen_complete);
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(Arrays.asList("", "", "high"), Arrays.asList(result.getStringExtra("keyword"),
				result.getStringExtra("category"), result.getStringExtra("order")));
	}

	@Test
	public void taskDetails() throws Exception {
		user("1");
		// Besides expert task "1", the baby takes an own task for every weekday, with a reminder
		// at 19:30.
		take(own("弹琴", "custom", "1,2,3,4,5,6,7", "19:30"));
		Aty_Frame frame = frame();
		ListView lv = list(frame);
		// Under today's head, row 1 is the expert's task and row 2 the own task.
		row(lv, 2).findViewById(R.id.item_left_lay).performClick();
		Aty_Task_Info info = (Aty_Task_Info) next(frame);
		waitFor(() -> text(info, R.id.tv_task_info_title).equals("弹琴"));
		assertEquals(Arrays.asList("1", "2", "0", "0", "3"), Arrays.asList(text(info, R.id.tv_task_info_health),
				text(info, R.id.tv_task_info_language), text(info, R.id.tv_task_info_society),
				text(info, R.id.tv_task_info_science), text(info, R.id.tv_task_info_art)));
		// The cycle "1,2,3,4,5,6,7" is shown as one 周 followed by the day names.
		assertEquals("周一,二,三,四,五,六,日", text(info, R.id.tv_task_info_cycle));
		assertEquals("19:30", text(info, R.id.tv_task_info_noticetime));
		assertEquals("说明", text(info, R.id.tv_task_info_detail));
		// The own task shows its edit icon.
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_custom_right_icon).getVisibility());

		row(lv, 1).findViewById(R.id.item_left_lay).performClick();
		Aty_Task_Info expert = (Aty_Task_Info) next(frame); // an expert's task taken on: editable
		waitFor(() -> text(expert, R.id.tv_task_info_title).equals("自己刷牙"));
		assertEquals("每天", text(expert, R.id.tv_task_info_cycle));
		assertEquals("无", text(expert, R.id.tv_task_info_noticetime));
		// Task 1 opened as a recommendation (type "2", TYPE "1") shows the same title, but its
		// right button starts no activity.
		Aty_Task_Info recommended = start(Aty_Task_Info.class, new Intent().putExtra("baby_id", babyId)
				.putExtra("task_id", "1").putExtra("type", "2").putExtra("TYPE", "1"));
		waitFor(() -> text(recommended, R.id.tv_task_info_title).equals("自己刷牙"));
		click(recommended, R.id.ll_custom_right);
		assertNull(shadowOf(recommended).getNextStartedActivity());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void writingAndEditingATask() throws Exception {
		user();
		Aty_Task_Edit edit = start(Aty_Task_Edit.class, new Intent().putExtra("type", "1").putExtra("baby_id", babyId));
		((EditText) edit.findViewById(R.id.edt_task_edit_name)).setText("拼图");
		StarBar health = edit.findViewById(R.id.starbar_health);
		// A touch of zero length at the last pixel of the star bar, at half its height, selects
		// index 5.
		touch(health, health.getWidth() - 1, health.getHeight() / 2f, health.getWidth() - 1, health.getHeight() / 2f);
		assertEquals(5, health.getSelectedIndex());

		// The once option opens the calendar popup. tv_down and tv_up move one month forward and
		// back, and ok closes it.
		click(edit, R.id.rb_task_edit_once);
		PopupWindow calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(calendar.isShowing());
		View pop = calendar.getContentView();
		TextView month = pop.findViewById(R.id.tv_month);
		String thisMonth = month.getText().toString();
		pop.findViewById(R.id.tv_down).performClick();
		assertFalse(thisMonth.equals(month.getText().toString()));
		pop.findViewById(R.id.tv_up).performClick();
		assertEquals(thisMonth, month.getText().toString());
		pop.findViewById(R.id.tv_down).performClick();
		pop.findViewById(R.id.ok).performClick();
		click(edit, R.id.rb_task_edit_once); // opened again on this month
		assertEquals(thisMonth, month.getText().toString());
		// Today's grid cell is the number of leading blanks plus the day minus 1. With Sunday
		// first, the 1st's weekday value mod 7 gives the blanks: a month starting on Wednesday (3)
		// puts the 10th at 3 + 9 = 12.
		LocalDate today = LocalDate.now();
		((GridView) pop.findViewById(R.id.gv_data)).performItemClick(null, today.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + today.getDayOfMonth() - 1, 0);
		pop.findViewById(R.id.ok).performClick();
		assertFalse(calendar.isShowing());

		click(edit, R.id.cb_task_edit_remind);
		click(edit, R.id.ll_task_edit_time);
		PopupWindow time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(time.isShowing());
		WheelView hour = time.getContentView().findViewById(R.id.hour);
		// h is one seventh of the wheel's height, used as one row; the drag moves 8h upward from
		// y=4h.
		int h = hour.getHeight() / 7;
		touch(hour, 10, h * 4, 10, h * 4 - h * 8); // 8 rows up: 08
		time.getContentView().findViewById(R.id.btn_timepicker_complete).performClick();
		assertEquals("08:00", text(edit, R.id.tv_task_edit_time));
		((EditText) edit.findViewById(R.id.edit_task_edit_detail)).setText("拼一张图");
		click(edit, R.id.btn_task_edit_complete);
		waitFor(edit::isFinishing);

		// The new task is the first of the baby's own tasks.
		String id = api("Task/lists", "baby_id", babyId, "type", "2").getJSONArray("data").getJSONObject(0).getString("task_id");
		JSONObject saved = api("Task/detail", "baby_id", babyId, "task_id", id).getJSONObject("data");
		assertEquals("5", saved.getString("health"));
		// ontime is in epoch seconds and falls on today. noticetime is also in seconds, so it is
		// multiplied by 1000 before being formatted as HH:mm.
		assertEquals(today, LocalDate.ofInstant(java.time.Instant.ofEpochSecond(saved.getLongValue("ontime")), ZoneId.systemDefault()));
		assertEquals("08:00", TimeUtil.getString("HH:mm", saved.getLongValue("noticetime") * 1000));

		// Once taken, the task has an accept id. Aty_Task_Info opened with type "1" and TYPE "2"
		// leads to editing through its right button.
		take(id);
		String acceptId = acceptId("拼图");
		Aty_Task_Info info = start(Aty_Task_Info.class, new Intent().putExtra("baby_id", babyId).putExtra("task_id", acceptId)
				.putExtra("type", "1").putExtra("TYPE", "2").putExtra("taskstatus", "no"));
		waitFor(() -> text(info, R.id.tv_task_info_title).equals("拼图"));
		click(info, R.id.ll_custom_right);
		Aty_Task_Edit change = (Aty_Task_Edit) next(info);
		assertEquals("拼图", text(change, R.id.edt_task_edit_name));
		assertEquals("08:00", text(change, R.id.tv_task_edit_time));
		((EditText) change.findViewById(R.id.edt_task_edit_name)).setText("大拼图");
		// Resetting restores the saved name over the typed one.
		click(change, R.id.ll_custom_right); // 重设
		assertEquals("拼图", text(change, R.id.edt_task_edit_name));
		((EditText) change.findViewById(R.id.edt_task_edit_name)).setText("大拼图");
		click(change, R.id.rb_task_edit_everday);
		click(change, R.id.btn_task_edit_complete);
		waitFor(change::isFinishing);
		// The edited task is read by its accept id and shows the new title and the every cycle.
		JSONObject changed = api("Task/detail", "baby_id", babyId, "task_accept_id", acceptId).getJSONObject("data");
		assertEquals(Arrays.asList("大拼图", "every"), Arrays.asList(changed.getString("title"), changed.getString("cycle")));
		waitFor(() -> DBUtil.get(RuntimeEnvironment.getApplication()).size() == 1); // its reminder fetched again
		assertEquals("every", DBUtil.get(RuntimeEnvironment.getApplication()).get(0).getType());
	}

	/** A form's missing parts stop it with their toast; the weekday list makes 周一,三, or with all seven 每天. */
	@Test
	public void editFormRules() throws Exception {
		user();
		Aty_Task_Edit edit = start(Aty_Task_Edit.class, new Intent().putExtra("type", "1").putExtra("baby_id", babyId));
		// The checks stop at the first missing part, in the order name, cycle, date, reminder
		// time, so each click surfaces the next toast.
		click(edit, R.id.btn_task_edit_complete);
		assertEquals("任务名称不能为空", toast());
		((EditText) edit.findViewById(R.id.edt_task_edit_name)).setText("跳舞");
		click(edit, R.id.btn_task_edit_complete);
		assertEquals("请选择重复周期", toast());
		click(edit, R.id.rb_task_edit_once);
		// Dismissing the calendar without ok leaves the once cycle with no date.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		click(edit, R.id.btn_task_edit_complete);
		assertEquals("请设置日期", toast());
		click(edit, R.id.rb_task_edit_everday);
		click(edit, R.id.cb_task_edit_remind);
		click(edit, R.id.btn_task_edit_complete);
		assertEquals("请选择提醒时间", toast());

		click(edit, R.id.rb_task_edit_custom);
		PopupWindow week = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(week.isShowing());
		ListView days = week.getContentView().findViewById(R.id.lv_ontime);
		// Position 4 is clicked twice and ends unticked, leaving positions 0 and 2 ticked, which
		// reads 周一,三.
		for (int i : new int[] {2, 0, 4, 4}) {
			days.getAdapter().getView(i, null, days).findViewById(R.id.tv_ontime_item_check).performClick();
		}
		week.getContentView().findViewById(R.id.btn_ontime_ok).performClick();
		assertEquals("周一,三", text(edit, R.id.rb_task_edit_custom));
		click(edit, R.id.rb_task_edit_custom);
		for (int i : new int[] {1, 3, 4, 5, 6}) { // with 周一 and 周三 still ticked: all seven
			days.getAdapter().getView(i, null, days).findViewById(R.id.tv_ontime_item_check).performClick();
		}
		week.getContentView().findViewById(R.id.btn_ontime_ok).performClick();
		// With all seven days ticked the every-day option becomes checked, and the custom option's
		// text returns to 每周.
		assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.rb_task_edit_everday)).isChecked());
		assertEquals("每周", text(edit, R.id.rb_task_edit_custom));
	}

	/** Days of the calendar that already have a task (here every 周三 and 周六) carry a dot. */
	@Test
	public void calendarDotsTheDaysWithTasks() throws Exception {
		user("7");
		Aty_Task_Edit edit = start(Aty_Task_Edit.class, new Intent().putExtra("type", "1").putExtra("baby_id", babyId));
		click(edit, R.id.rb_task_edit_once);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView grid = pop.findViewById(R.id.gv_data);
		// 42 cells are six weeks of seven days, filled once the task days have loaded.
		waitFor(() -> grid.getAdapter().getCount() == 42);
		pop.findViewById(R.id.tv_down).performClick();
		LocalDate first = LocalDate.now().plusMonths(1).withDayOfMonth(1);
		// Leading blanks come from the weekday of the 1st with Sunday first, so cell lead + d - 1
		// is day d. The dot is expected exactly on DayOfWeek values 3 and 6.
		int lead = first.getDayOfWeek().getValue() % 7;
		for (int d = 1; d <= first.lengthOfMonth(); d++) {
			int weekday = first.withDayOfMonth(d).getDayOfWeek().getValue();
			assertEquals("day " + d, weekday == 3 || weekday == 6, ((Grid_Date) grid.getAdapter().getItem(lead + d - 1)).isIs_dot());
		}
		// without the baby's task days (a refused request) the days are still there
		Aty_Task_Edit unknown = start(Aty_Task_Edit.class, new Intent().putExtra("type", "1").putExtra("baby_id", "none"));
		click(unknown, R.id.rb_task_edit_once);
		GridView days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_data);
		waitFor(() -> days.getAdapter().getCount() == 42);
	}

	@Test
	public void remindersAlarmNotifyAndStopAtLogout() throws Exception {
		user();
		LocalDateTime now = LocalDateTime.now();
		// The reminder is one to two minutes ahead, on a whole minute.
		java.time.LocalTime at = now.toLocalTime().plusMinutes(2).withSecond(0).withNano(0);
		own("喝水", "every", "", at.toString());
		Aty_Task_Add add = start(Aty_Task_Add.class, new Intent().putExtra("baby_id", babyId));
		click(add, R.id.ll_custom);
		waitFor(() -> tasks(add, R.id.lv_custom_task).getCount() == 1);
		ListView lv = ((PullToRefreshListView) add.findViewById(R.id.lv_custom_task)).getRefreshableView();
		// Ticking the own task and confirming makes the app start a service and save one reminder
		// of kind every.
		tasks(add, R.id.lv_custom_task).getView(0, null, lv).findViewById(R.id.tv_tastitem_check).performClick();
		click(add, R.id.btn_custom_task_ok);
		Context app = RuntimeEnvironment.getApplication();
		waitFor(() -> shadowOf((android.app.Application) app).peekNextStartedService() != null);
		assertEquals("every", DBUtil.get(app).get(0).getType());

		Intent started = shadowOf((android.app.Application) app).getNextStartedService();
		assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
		// UploadService is built with the intent the app started and run once, which schedules the
		// alarm.
		org.robolectric.android.controller.ServiceController<UploadService> upload = Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		LocalDateTime next = now.toLocalDate().atTime(at);
		// The expected trigger is today at that time, or tomorrow when it is not more than 3 s
		// ahead. At 23:59, for example, 00:01 lies earlier today, so the alarm falls tomorrow.
		if (!next.isAfter(now.plusSeconds(3))) {
			next = next.plusDays(1);
		}
		assertEquals(next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime);
		Intent notion = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Constants.NOTION_SERVICE_ACTION, notion.getAction());

		// Running the service from the alarm's intent posts one notification and starts
		// UploadService again.
		Robolectric.buildService(UploadNotionService.class, notion).create().startCommand(0, 1);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notes).getAllNotifications().size());
		assertEquals(UploadService.class.getName(), shadowOf((android.app.Application) app).getNextStartedService().getComponent().getClassName());

		// The shadow's running-service list is given UploadService before logging out.
		android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
		running.service = started.getComponent();
		shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
		Aty_Frame frame = frame();
		click(frame, R.id.ll_tab_setting);
		// Logging out from the settings tab stops UploadService and empties the reminder store.
		click(frame, R.id.btn_setting_back);
		assertEquals(UploadService.class.getName(), shadowOf((android.app.Application) app).getNextStoppedService().getComponent().getClassName());
		assertTrue(DBUtil.get(app).isEmpty());
		upload.destroy(); // as Android does on stopService
		// Once the service is destroyed, no alarm remains scheduled.
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	/** The next reminder: the soonest time after now of the saved ones, past ones and unknown kinds left out. */
	@Test
	public void nextReminderTime() {
		Context app = RuntimeEnvironment.getApplication();
		DBUtil.dropDb(app);
		// An empty store gives 0, meaning no reminder.
		assertEquals(0L, (long) ServiceUtil.getTime(app));
		LocalDateTime now = LocalDateTime.now();
		long midnight = TimeUtil.getDayTime();
		long hour = 3600000L;
		// A "one" reminder holds absolute epoch milliseconds; other kinds hold milliseconds after
		// midnight.
		DBUtil.save(app, new Notion("one", "" + (System.currentTimeMillis() - 60000))); // past: left out
		DBUtil.save(app, new Notion("lunch", "" + hour)); // unknown kind: left out
		assertEquals(0L, (long) ServiceUtil.getTime(app));
		// The offset is the time of day an hour ago. At 14:30 it is (52200 - 3600) * 1000 =
		// 48,600,000 ms, which is 13:30.
		long offset = (now.toLocalTime().toSecondOfDay() - 3600L) * 1000; // an hour ago, so tomorrow (or later today)
		DBUtil.save(app, new Notion("every", "" + offset));
		String[] weeks = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
		DBUtil.save(app, new Notion(weeks[now.getDayOfWeek().getValue() - 1], "" + offset)); // today's weekday, passed: next week
		// The every reminder falls today if midnight + offset is still ahead, otherwise tomorrow.
		// At 14:30 that is tomorrow at 13:30, sooner than today's weekday a week away.
		long every = midnight + offset < System.currentTimeMillis() ? midnight + 86400000L + offset : midnight + offset;
		assertEquals(every, (long) ServiceUtil.getTime(app));
		long soon = System.currentTimeMillis() + 10 * 60000;
		DBUtil.save(app, new Notion("one", "" + soon));
		// A one-off reminder ten minutes ahead beats it.
		assertEquals(soon, (long) ServiceUtil.getTime(app));
		DBUtil.dropDb(app);
		// getValue() % 7 picks tomorrow's entry of weeks: Sunday gives 7 % 7 = 0, which is "mon".
		DBUtil.save(app, new Notion(weeks[now.getDayOfWeek().getValue() % 7], "" + offset)); // tomorrow's weekday
		assertEquals(midnight + 86400000L + offset, (long) ServiceUtil.getTime(app));
	}
}
