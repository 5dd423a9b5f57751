/*
 * Drives the baby screens end to end under Robolectric against the loopback server set up by
 * AppTest. Most tests register a fresh user through the HTTP API, set in Constants what a login
 * sets, start an activity and tap its views, then check both the screen and the server's copy of
 * the data. Robolectric starts no activity by itself, so the tests chain activities by hand with
 * next and receiveResult. Avatars are a generated 300 by 200 picture handed over as the album's or
 * camera's answer and cut by Aty_Clip, and birthdays are set by dragging the date picker's wheels
 * with synthetic touches.
 */
package com.welvavo.xlbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvirel.framework.wheelview.WheelView;
import com.selvirel.framework.wheelview.adapter.WheelViewAdapter;
import com.welvavo.xlbb.activities.Aty_Baby_Add;
import com.welvavo.xlbb.activities.Aty_Baby_Info;
import com.welvavo.xlbb.activities.Aty_Baby_List;
import com.welvavo.xlbb.activities.Aty_Clip;
import com.welvavo.xlbb.activities.Aty_Frame;
import com.welvavo.xlbb.activities.Aty_Reward_Add;
import com.welvavo.xlbb.activities.Aty_Task_Add;
import com.welvavo.xlbb.entity.Baby;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.entity.Task;
import com.welvavo.xlbb.fragment.Frg_Reward;
import com.welvavo.xlbb.fragment.Frg_Setting;
import com.welvavo.xlbb.fragment.Frg_Statistic;
import com.welvavo.xlbb.fragment.Frg_Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Every test here runs against the one server of the run, which AppTest points the app at before
 * each test.
 */
public class BabyJobsTest extends AppTest {

	// ---- jobs ----

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)// as the start draws: the avatar's file read, the wheels' text measured
	public void addTheFirstBaby() throws Exception {
		// newUser also stores the user id in Constants, which the adding screen and the frame read
		// instead of a login.
		String user = newUser();
		// TYPE 1 opens the screen for a first baby: once saved, it goes on to Aty_Frame instead of
		// only closing.
		Aty_Baby_Add add = start(Aty_Baby_Add.class, new Intent().putExtra("TYPE", "1"));
		pickAvatar(add);
		// The 300 by 200 picture, cut square, leaves a 200-pixel side, which head reads from the
		// ImageView's bitmap.
		assertEquals(200, head(add, R.id.iv_baby_add_head));
		((EditText) add.findViewById(R.id.edt_baby_add_name)).setText("小明");
		add.findViewById(R.id.rb_baby_add_boy).performClick();
		// Choosing boy colours the boy label and greys the girl label.
		assertEquals(add.getColor(R.color.c65bbf4), text(add, R.id.tv_baby_add_boy).getCurrentTextColor());
		assertEquals(add.getColor(R.color.ca1a1a1), text(add, R.id.tv_baby_add_girl).getCurrentTextColor());
		click(add, R.id.ll_choice_bady_birthday);
		WheelView wheel = (WheelView) popup().getContentView().findViewById(R.id.year);
		// The wheel keeps its adapter in a private field, so reflection fetches it to build one
		// sample row.
		Field adapter = WheelView.class.getDeclaredField("viewAdapter");
		adapter.setAccessible(true);
		View row = ((WheelViewAdapter) adapter.get(wheel)).getItem(0, null, null);
		row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// The wheel shows 7 rows, so each row gets a seventh of its height, and a row measured
		// with no limits has to fit in that. The message shows both numbers when it does not.
		assertTrue(row.getMeasuredHeight() + " > " + wheel.getHeight() / 7, row.getMeasuredHeight() <= wheel.getHeight() / 7);// 7 rows shown
		pickBirthday(add, 2020, 3, 21);
		// The month is padded to two digits: 3 is shown as 03.
		assertEquals("2020年03月21日", text(add, R.id.tv_choice_bady_birthday).getText().toString());
		pickBlood(add, 3);
		click(add, R.id.btn_bady_add_complete);
		// Saving waits for the server off the main thread. The test therefore polls until the next
		// activity has been asked for, and peek leaves that request queued for next.
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		Aty_Frame frame = (Aty_Frame) next(add);
		assertTrue(add.isFinishing());
		// A new baby starts with 0 stars, and these are shown only once the frame has loaded the
		// babies.
		waitFor(() -> "0".equals(text(frame, R.id.tv_frame_star_count).getText().toString()));
		assertEquals("任务", text(frame, R.id.tv_frame_title).getText().toString());
		waitFor(() -> head(frame, R.id.iv_frame_head) == 200);
		// The saved record carries the constellation and zodiac the form worked out for 21 March
		// 2020, and is_last 1 marks this first baby as the chosen one.
		JSONObject baby = babies(user).getJSONObject(0);
		assertEquals("小明|男|2020年03月21日|O|白羊座|鼠|1", baby.getString("name") + "|" + baby.getString("gender") + "|"
				+ baby.getString("birthday") + "|" + baby.getString("blood") + "|" + baby.getString("constellation") + "|"
				+ baby.getString("zodiac") + "|" + baby.getString("is_last"));
		// The uploaded avatar is stored under the server's own loopback address.
		assertTrue(baby.getString("avatar").startsWith("http://127.0.0.1:"));
	}

	/**
	 * Two babies are set up, the second with 3 stars. The frame opens on the first, and the test
	 * then walks the tabs and switches babies through the head's popup.
	 */
	@Test
	public void mainFrameTabsAndSwitchingBabies() throws Exception {
		String user = newUser();
		String first = addBaby(user, "大宝"), second = addBaby(user, "二宝");
		giveStars(second);
		Aty_Frame frame = start(Aty_Frame.class, new Intent());
		// The first row of the task list heads today's tasks with their counts: 0/0 for the first
		// baby, which has taken none.
		waitFor(() -> "今天(0/0)".equals(firstRow(frame)));
		assertEquals("0", text(frame, R.id.tv_frame_star_count).getText().toString());

		int[] tabs = {R.id.ll_tab_task, R.id.ll_tab_statistic, R.id.ll_tab_reward, R.id.ll_tab_setting};
		int[] icons = {R.id.tv_tab_task_icon, R.id.tv_tab_statistic_icon, R.id.tv_tab_reward_icon, R.id.tv_tab_setting_icon};
		int[] checked = {R.drawable.task_check, R.drawable.statistic_check, R.drawable.reward_check, R.drawable.setting_check};
		int[] labels = {R.id.tv_tab_task, R.id.tv_tab_statistic, R.id.tv_tab_reward, R.id.tv_tab_setting};
		Class<?>[] pages = {Frg_Task.class, Frg_Statistic.class, Frg_Reward.class, Frg_Setting.class};
		String[] titles = {"任务", "统计", "奖励", "设置"};
		// Walking down from 3 means the first click leaves the open task tab for another one. The
		// label at (i + 1) % 4 is the one selected just before: for i = 3 that is the task label
		// at 0, which must now be grey.
		for (int i = 3; i >= 0; i--) {
			click(frame, tabs[i]);
			assertEquals(titles[i], text(frame, R.id.tv_frame_title).getText().toString());
			assertEquals(checked[i], shadowOf(frame.findViewById(icons[i]).getBackground()).getCreatedFromResId());
			assertEquals(frame.getColor(R.color.c56ccce), text(frame, labels[i]).getCurrentTextColor());
			assertEquals(frame.getColor(R.color.ca1a1a1), text(frame, labels[(i + 1) % 4]).getCurrentTextColor());
			assertEquals(pages[i], frame.getSupportFragmentManager().findFragmentById(R.id.ll_fragment).getClass());
			// Only the settings tab (i = 3) hides the head. The + button shows on the even
			// indexes, task and reward, and is gone on the other two.
			assertEquals(i == 3 ? View.INVISIBLE : View.VISIBLE, frame.findViewById(R.id.iv_frame_head).getVisibility());
			assertEquals(i % 2 == 0 ? View.VISIBLE : View.GONE, frame.findViewById(R.id.ll_frame_right).getVisibility());
		}
		// On the task tab, + asks for Aty_Task_Add for the chosen baby, still the first.
		click(frame, R.id.ll_frame_right);
		Intent addTask = shadowOf(frame).getNextStartedActivity();
		assertEquals(Aty_Task_Add.class.getName(), addTask.getComponent().getClassName());
		assertEquals(first, addTask.getStringExtra("baby_id"));
		click(frame, R.id.ll_tab_reward);
		// On the reward tab, the same button asks for Aty_Reward_Add with the same baby id.
		click(frame, R.id.ll_frame_right);
		Intent addReward = shadowOf(frame).getNextStartedActivity();
		assertEquals(Aty_Reward_Add.class.getName(), addReward.getComponent().getClassName());
		assertEquals(first, addReward.getStringExtra("baby_id"));
		click(frame, R.id.ll_tab_task);

		// Tapping the head pops up the babies. Row 1 is the second baby, with the 3 stars that
		// giveStars earned.
		click(frame, R.id.iv_frame_head);
		ListView lv = (ListView) popup().getContentView().findViewById(R.id.lv_baby_pop);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("二宝", ((TextView) row.findViewById(R.id.tv_baby_list_item_2_name)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.tv_baby_list_item_2_star_count)).getText().toString());
		// Choosing that row reloads the frame with its stars, and the server now marks the second
		// baby with is_last 1.
		lv.performItemClick(row, 1, 1);
		waitFor(() -> "3".equals(text(frame, R.id.tv_frame_star_count).getText().toString()));
		assertEquals("1", babies(user).getJSONObject(1).getString("is_last"));
		// The second baby's single finished task turns the counts into 1/1.
		waitFor(() -> "今天(1/1)".equals(firstRow(frame)));
	}

	/**
	 * A baby added from the list uses TYPE 0. Unlike the first baby added with TYPE 1, it joins
	 * the list but keeps is_last 0.
	 */
	@Test
	public void babyListAddsAnotherAndOpensItsDetails() throws Exception {
		String user = newUser();
		addBaby(user, "大宝");
		Aty_Frame frame = start(Aty_Frame.class, new Intent());
		// The frame must have loaded its tasks before the settings tab is opened.
		waitFor(() -> firstRow(frame) != null);
		click(frame, R.id.ll_tab_setting);
		click(frame, R.id.rl_baby_list);
		Intent toList = shadowOf(frame).getNextStartedActivity();
		// The controller is kept so that the list can later be taken through a return to the
		// foreground.
		ActivityController<Aty_Baby_List> c = Robolectric.buildActivity(Aty_Baby_List.class, toList).setup();
		Aty_Baby_List list = c.get();
		// A row reads name|stars|gender icon. addBaby saves girls, hence the girl icon.
		assertEquals("大宝|0|" + R.drawable.girl_small, row(list, 0));

		click(list, R.id.ll_custom_right);
		Aty_Baby_Add add = (Aty_Baby_Add) next(list);
		assertEquals("0", add.getIntent().getStringExtra("TYPE"));
		pickAvatar(add);
		((EditText) add.findViewById(R.id.edt_baby_add_name)).setText("二宝");
		add.findViewById(R.id.rb_baby_add_boy).performClick();
		pickBirthday(add, 2021, 6, 1);
		pickBlood(add, 0);
		click(add, R.id.btn_bady_add_complete);
		waitFor(add::isFinishing);
		// The list is taken back through stop, restart and resume, as when Aty_Baby_Add closes
		// over it, so that it shows the new baby.
		c.pause().stop().restart().start().resume();
		ListView lv = (ListView) list.findViewById(R.id.lv_baby_list);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("二宝|0|" + R.drawable.boy_small, row(list, 1));
		assertEquals("0", babies(user).getJSONObject(1).getString("is_last"));

		// Tapping the new row opens its details, which show the name and birthday entered above.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Aty_Baby_Info info = (Aty_Baby_Info) next(list);
		assertEquals("二宝", text(info, R.id.tv_baby_info_name).getText().toString());
		assertEquals("2021年06月01日", text(info, R.id.tv_baby_info_birthday).getText().toString());
		// The details load the uploaded avatar, which is cut to a 200-pixel side.
		waitFor(() -> head(info, R.id.iv_baby_info_head) == 200);
	}

	@Test
	public void babyDetailsAndEditingThem() throws Exception {
		String user = newUser();
		String id = addBaby(user, "大宝");
		// loadBabies fills Constants as the frame would, because these screens are opened without
		// it.
		loadBabies(user);
		ActivityController<Aty_Baby_Info> c = Robolectric.buildActivity(Aty_Baby_Info.class,
				new Intent().putExtra("baby_id", id)).setup();
		Aty_Baby_Info info = c.get();
		// The details echo the fields that addBaby saved.
		assertEquals("大宝|女|2019年01月02日|A|摩羯座|狗", info(info));

		click(info, R.id.ll_custom_right);
		// The right button of the details opens the adding screen as an editor, already filled
		// with the baby's fields.
		Aty_Baby_Add edit = (Aty_Baby_Add) next(info);
		assertEquals("宝宝信息", text(edit, R.id.tv_custom_title).getText().toString());
		assertEquals("大宝", text(edit, R.id.edt_baby_add_name).getText().toString());
		assertEquals("2019年01月02日|A|摩羯座|狗", text(edit, R.id.tv_choice_bady_birthday).getText() + "|"
				+ text(edit, R.id.tv_choice_bady_bloodtype).getText() + "|" + text(edit, R.id.tv_bady_add_constellation).getText()
				+ "|" + text(edit, R.id.tv_bady_add_zodiac).getText());
		assertTrue(((RadioButton) edit.findViewById(R.id.rb_baby_add_girl)).isChecked());
		((EditText) edit.findViewById(R.id.edt_baby_add_name)).setText("小美");
		edit.findViewById(R.id.rb_baby_add_boy).performClick();
		// Row 1 of the blood list gives AB, as row 3 gave O in the first test.
		pickBlood(edit, 1);
		click(edit, R.id.btn_bady_add_complete);
		waitFor(edit::isFinishing);
		// The editor hands RESULT_OK back to the details.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		JSONObject baby = babies(user).getJSONObject(0);
		// No avatar was picked while editing, so the avatar stays empty. The birthday and its
		// signs are kept.
		assertEquals("小美|男|2019年01月02日|AB|摩羯座|狗|", baby.getString("name") + "|" + baby.getString("gender") + "|"
				+ baby.getString("birthday") + "|" + baby.getString("blood") + "|" + baby.getString("constellation") + "|"
				+ baby.getString("zodiac") + "|" + baby.getString("avatar"));
		// Brought back to the front, the details show the edited fields.
		c.pause().stop().restart().start().resume();
		assertEquals("小美|男|2019年01月02日|AB|摩羯座|狗", info(info));
		Aty_Baby_List list = start(Aty_Baby_List.class, new Intent());
		// A fresh list shows the new name and the boy icon.
		assertEquals("小美|0|" + R.drawable.boy_small, row(list, 0));
	}

	// ---- the rules and error paths ----

	@Test
	public void aCameraPictureIsCutAsTheAlbumsIs() throws Exception {
		newUser();
		// Registers MediaScanner under the MediaStore authority, so the adding screen's request
		// for a camera output file gets an answer.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Aty_Baby_Add add = start(Aty_Baby_Add.class, new Intent().putExtra("TYPE", "1"));
		click(add, R.id.iv_baby_add_head);
		popup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// The test plays the camera: it writes the picture to the file that the request named as
		// EXTRA_OUTPUT.
		Intent camera = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The camera's answer carries no data, so only the named file is there to cut. The head
		// ends with the same 200-pixel side as a picture from the album.
		clip(add, camera, null);
		assertEquals(200, head(add, R.id.iv_baby_add_head));
	}

	@Test
	public void aPictureThatFailsToLoadIsNotCut() throws Exception {
		// Aty_Clip is started with no picture at all.
		Aty_Clip clip = start(Aty_Clip.class, new Intent());
		Throwable[] crash = new Throwable[1];
		// Any exception that no code catches, on any thread, lands in crash[0] rather than passing
		// unseen. The handler is set back to null afterwards.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		click(clip, R.id.id_action_clip);
		// waitFor has no condition to poll here, so a fixed pause gives a cut on another thread
		// time to fail.
		Thread.sleep(500);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(null, crash[0]);
		// With nothing cut, the clip screen stays open.
		assertFalse(clip.isFinishing());
	}

	@Test
	public void theFrameWhoseBabiesFailedToLoadOpensNoAdding() throws Exception {
		addBaby(newUser(), "大宝");
		// The babies exist on the server, but the app is pointed at port 1 on loopback, where the
		// load fails. AppTest sets the real address again before the next test.
		System.setProperty("xlbb.server", "http://127.0.0.1:1/index.php");
		Aty_Frame frame = start(Aty_Frame.class, new Intent());
		waitFor(() -> "网络请求超时".equals(toast()));
		// With the babies not loaded, + starts nothing.
		click(frame, R.id.ll_frame_right);
		assertEquals(null, shadowOf(frame).getNextStartedActivity());
	}

	@Test
	public void eachMissingFieldAndAFutureBirthdayStopAdding() throws Exception {
		String user = newUser();
		Aty_Baby_Add add = start(Aty_Baby_Add.class, new Intent().putExtra("TYPE", "1"));
		// On an empty form, the checks come in this order: avatar, name, birthday, blood. Each one
		// stops the save with its own toast.
		click(add, R.id.btn_bady_add_complete);
		assertEquals("请选择头像", toast());
		pickAvatar(add);
		click(add, R.id.btn_bady_add_complete);
		assertEquals("昵称不能为空", toast());
		((EditText) add.findViewById(R.id.edt_baby_add_name)).setText("小明");
		click(add, R.id.btn_bady_add_complete);
		assertEquals("请选择生日", toast());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// A date after today is refused by the date picker itself, and the birthday field stays
		// empty.
		if (tomorrow.get(Calendar.DAY_OF_YEAR) > 1) { // on 31 December the wheels hold no future day
			turnWheels(add, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH))
					.performClick();
			assertEquals("出生日期不能发生在未来", toast());
			assertEquals("", text(add, R.id.tv_choice_bady_birthday).getText().toString());
		}
		// the day before the lunar new year of 2020 still belongs to the year of the pig
		pickBirthday(add, 2020, 1, 24);
		// 24 January 2020 falls under Aquarius, which starts on 20 January.
		assertEquals("2020年01月24日|水瓶座|猪", text(add, R.id.tv_choice_bady_birthday).getText() + "|"
				+ text(add, R.id.tv_bady_add_constellation).getText() + "|" + text(add, R.id.tv_bady_add_zodiac).getText());
		click(add, R.id.btn_bady_add_complete);
		assertEquals("请选择血型", toast());
		// Nothing reached the server, and the screen stays open.
		assertEquals(0, babies(user).size());
		assertFalse(add.isFinishing());
	}

	@Test
	public void resetClearsTheFormAndThenAsksForEveryField() throws Exception {
		String user = newUser();
		String id = addBaby(user, "大宝");
		loadBabies(user);
		// TYPE 2 with a baby_id opens the editor for that baby. Its right button is the reset.
		Aty_Baby_Add edit = start(Aty_Baby_Add.class, new Intent().putExtra("TYPE", "2").putExtra("baby_id", id));
		assertEquals("重设", text(edit, R.id.tv_custom_right_text).getText().toString());
		// Reset empties every text field and puts back the placeholder head.
		click(edit, R.id.ll_custom_right);
		for (int f : new int[] {R.id.edt_baby_add_name, R.id.tv_choice_bady_birthday, R.id.tv_choice_bady_bloodtype,
				R.id.tv_bady_add_constellation, R.id.tv_bady_add_zodiac}) {
			assertEquals("", text(edit, f).getText().toString());
		}
		assertEquals(R.drawable.up_head, shadowOf(((ImageView) edit.findViewById(R.id.iv_baby_add_head)).getDrawable())
				.getCreatedFromResId());
		// After a reset, the save asks for an avatar first, and the server's baby keeps its name.
		click(edit, R.id.btn_bady_add_complete);
		assertEquals("请选择头像", toast());
		assertEquals("大宝", babies(user).getJSONObject(0).getString("name"));
		click(edit, R.id.ll_choice_bady_birthday);
		// The untouched wheels give 1 January 1996, and the zodiac follows the lunar year, as in
		// the check above.
		popup().getContentView().findViewById(R.id.btn_datepicker_ok).performClick(); // the wheels as shown
		assertEquals("1996年01月01日|摩羯座|猪", text(edit, R.id.tv_choice_bady_birthday).getText() + "|"
				+ text(edit, R.id.tv_bady_add_constellation).getText() + "|" + text(edit, R.id.tv_bady_add_zodiac).getText());
	}

	@Test
	public void backTwiceWithinASecondClosesTheApp() throws Exception {
		addBaby(newUser(), "大宝");
		Aty_Frame frame = start(Aty_Frame.class, new Intent());
		// The first press only warns.
		frame.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		// Clearing the toast makes the next assertion read a new one rather than the first.
		ShadowToast.reset();
		Thread.sleep(1100); // the app reads the wall clock
		// More than a second after the first press, this press counts as a new first press and
		// only warns again.
		frame.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(frame.isFinishing());
		// A third press within the second closes the frame.
		frame.onBackPressed();
		assertTrue(frame.isFinishing());
	}

	// ---- helpers: the server's HTTP API, for setup only ----

	/** the system's media scanner, which Android asks before handing a file: output to the camera (targetSdk 23) */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Whatever method is asked, the answer carries EXTRA_STREAM as a file Uri for the same
		 * path.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle(); // the file stays where it is
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * Creation succeeds, and the other calls answer null or 0.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	/** a registered user without a baby, logged in as Aty_Login does it */
	static String newUser() throws Exception {
		// Every user has the same password. The random mobile keeps users from colliding in most
		// cases.
		String user = register(mobile(), "123456");
		Constants.setUser_id(user);
		return user;
	}

	/**
	 * Saves a girl born on 2 January 2019 with blood A, as babyDetailsAndEditingThem reads back,
	 * and returns the server's baby_id.
	 */
	static String addBaby(String user, String name) throws Exception {
		return api("Baby/addBaby", "user_id", user, "name", name, "gender", "女", "birthday", "2019年01月02日", "blood", "A",
				"constellation", "摩羯座", "zodiac", "狗").getJSONObject("data").getString("baby_id");
	}

	/** 3 usable stars: an experts' daily task taken and finished today */
	static void giveStars(String baby) throws Exception {
		// Searches the type 1 tasks by keyword and takes the first match's id.
		String task = api("Task/lists", "baby_id", baby, "type", "1", "page", "1", "keyword", "自己刷牙")
				.getJSONArray("data").getJSONObject(0).getString("task_id");
		// Task ids are sent as a JSON array, here holding one id.
		api("Task/accept", "baby_id", baby, "task_id", "[\"" + task + "\"]");
		// The first day of the baby's list holds the accepted task. Finishing it needs its
		// task_accept_id, not its task_id.
		String taken = api("Task/babyLists", "baby_id", baby).getJSONArray("data").getJSONObject(0).getJSONArray("list")
				.getJSONObject(0).getString("task_accept_id");
		api("Task/taskOver", "baby_id", baby, "task_accept_id", taken, "days", "today");
	}

	/**
	 * The user's babies in the server's order. The tests read them by index in the order they were
	 * added.
	 */
	static JSONArray babies(String user) throws Exception {
		return api("Baby/lists", "user_id", user).getJSONArray("data");
	}

	/** the side of the picture an ImageView shows when it is a loaded one (not from the resources: -1, or 0 in NATIVE graphics), else 0 */
	static int head(Activity a, int id) {
		// A drawable made from a resource carries its id, 1 or more, and gives 0, and so does one
		// that is not square. For example, the 300 by 200 picture cut square gives 200.
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() < 1
				&& d.getIntrinsicWidth() == d.getIntrinsicHeight() ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	/** the babies as Aty_Frame loads them */
	static void loadBabies(String user) throws Exception {
		// The JSON goes through text and back to get Baby objects.
		Constants.setBabies(JSON.parseArray(babies(user).toJSONString(), Baby.class));
	}

	/** a row of the baby list: name|stars|gender icon */
	static String row(Aty_Baby_List list, int i) {
		ListView lv = (ListView) list.findViewById(R.id.lv_baby_list);
		View row = lv.getAdapter().getView(i, null, lv);
		// Rows are built fresh from the adapter, so the text and icon are those of the current
		// data.
		return ((TextView) row.findViewById(R.id.iv_baby_item_name)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tv_baby_item_star_count)).getText() + "|"
				+ shadowOf(row.findViewById(R.id.tv_baby_item_gender).getBackground()).getCreatedFromResId();
	}

	/** the details: name|gender|birthday|blood|constellation|zodiac */
	static String info(Aty_Baby_Info info) {
		// Gender is read back from the icon: boy_small stands for 男, and any other icon for 女.
		int icon = shadowOf(info.findViewById(R.id.tv_baby_info_gender).getBackground()).getCreatedFromResId();
		return text(info, R.id.tv_baby_info_name).getText() + "|" + (icon == R.drawable.boy_small ? "男" : "女") + "|"
				+ text(info, R.id.tv_baby_info_birthday).getText() + "|" + text(info, R.id.tv_baby_info_bloodtype).getText() + "|"
				+ text(info, R.id.tv_bady_info_constellation).getText() + "|" + text(info, R.id.tv_bady_info_zodiac).getText();
	}

	static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** the title of the task list's first row */
	static String firstRow(Aty_Frame frame) {
		ListView tasks = (ListView) frame.findViewById(R.id.lv_task);
		// Returns null while the list, its adapter or its first row is missing, so that waitFor
		// keeps polling.
		return tasks == null || tasks.getAdapter() == null || tasks.getAdapter().isEmpty() ? null
				: ((Task) tasks.getAdapter().getItem(0)).getTitle();
	}

	static PopupWindow popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The check fails if the latest popup is no longer showing, such as one already closed by
		// an earlier step.
		assertTrue(pop.isShowing());
		return pop;
	}

	/** the album's answer, a picture file, cut square by Aty_Clip */
	static void pickAvatar(Aty_Baby_Add add) throws Exception {
		click(add, R.id.iv_baby_add_head);
		// This chooses the album, and the screen must ask for ACTION_PICK.
		popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent album = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File png = picture(new File(add.getFilesDir(), "album.png"));
		// The answer's data is the picture's file Uri, which is what an album returns.
		clip(add, album, new Intent().setData(Uri.fromFile(png)));
	}

	static File picture(File file) throws Exception {
		// The picture is not square, so the cut changes its size: its 200-pixel side becomes the
		// head's.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** answers the album or camera, then cuts the picture in Aty_Clip and hands the cut back */
	static void clip(Aty_Baby_Add add, Intent request, Intent answer) {
		// Once the result arrives, the adding screen asks for Aty_Clip. peek keeps that intent so
		// the result can be addressed to it at the end.
		shadowOf(add).receiveResult(request, Activity.RESULT_OK, answer);
		Intent toClip = shadowOf(add).peekNextStartedActivity();
		Aty_Clip clip = (Aty_Clip) next(add);
		click(clip, R.id.id_action_clip);
		waitFor(clip::isFinishing);
		// Aty_Clip's own result code and intent are handed back, and the head shows the cut.
		shadowOf(add).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
	}

	/** drags a wheel by whole rows (up: the later items), as a finger does */
	static void drag(WheelView wheel, int rows) {
		// The wheel is laid out 100 by 700, so with 7 rows shown each row is 100 pixels high, and
		// the drag below counts on that.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 100, 700);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 350, then moves and lifts at 349 - rows * 100. For rows 3 that
		// is 49, a rise of 301 pixels, one more than three rows. A negative rows drags the other
		// way.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 350, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 349 - rows * 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 349 - rows * 100, 0));
	}

	/** opens the date picker and turns its wheels to year, month, day; returns the popup's OK button */
	static View turnWheels(Aty_Baby_Add add, int y, int m, int d) {
		click(add, R.id.ll_choice_bady_birthday);
		View v = popup().getContentView();
		WheelView year = (WheelView) v.findViewById(R.id.year), month = (WheelView) v.findViewById(R.id.month);
		WheelView day = (WheelView) v.findViewById(R.id.day);
		// The year wheel counts from 1950, so 2020 is item 70, and the drag covers the distance
		// from the current item. Months and days count from 1, so their item is one less.
		drag(year, y - 1950 - year.getCurrentItem());
		drag(month, m - 1 - month.getCurrentItem());
		drag(day, d - 1 - day.getCurrentItem());
		return v.findViewById(R.id.btn_datepicker_ok);
	}

	static void pickBirthday(Aty_Baby_Add add, int y, int m, int d) {
		turnWheels(add, y, m, d).performClick();
	}

	static void pickBlood(Aty_Baby_Add add, int row) {
		click(add, R.id.ll_choice_bady_bloodtype);
		ListView lv = (ListView) popup().getContentView().findViewById(R.id.lv_blood_type);
		// Rows follow the blood list's order: row 1 gave AB and row 3 gave O in these tests.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
	}
}
