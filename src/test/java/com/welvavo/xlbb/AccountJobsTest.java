/*
 * Walks the app's account screens end to end against the test server. It covers the guide pages,
 * saved login at start, registration with codes, password login, third-party sign-in, password
 * reset and change, logout, and crash reporting. The helpers at the end type into fields, wait for
 * the next started activity or a toast, and create users through the server api. startWith seeds a
 * saved login in SPHelper and launches MainActivity; the test advances the main looper two seconds
 * so its splash opens the next screen. Constants is cleared before each test so no user carries
 * over.
 */
package com.welvavo.xlbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welvavo.xlbb.activities.Aty_Account_Setting;
import com.welvavo.xlbb.activities.Aty_Baby_Add;
import com.welvavo.xlbb.activities.Aty_Change_Password;
import com.welvavo.xlbb.activities.Aty_Forget_Password;
import com.welvavo.xlbb.activities.Aty_Frame;
import com.welvavo.xlbb.activities.Aty_GuidePage;
import com.welvavo.xlbb.activities.Aty_Login;
import com.welvavo.xlbb.activities.Aty_Register;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.entity.Notion;
import com.welvavo.xlbb.service.UploadNotionService;
import com.welvavo.xlbb.service.UploadService;
import com.welvavo.xlbb.utils.DBUtil;
import com.welvavo.xlbb.utils.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

public class AccountJobsTest extends AppTest {

	@Before
	public void freshProcess() {
		Constants.clear(); // a new process starts with no user
	}

	// ---- the jobs ----

	@Test
	public void guideDotsFollowThePagesAndTheLastPageOpensLogin() {
		// Only the current page's dot uses line_check, and the other three use line.
		Aty_GuidePage guide = start(Aty_GuidePage.class, new Intent());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll_line);
		pager.setCurrentItem(2);
		idle();
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 2 ? R.drawable.line_check : R.drawable.line,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		// On the fourth and last page the dots are hidden and the open button is shown.
		pager.setCurrentItem(3);
		idle();
		assertEquals(View.INVISIBLE, dots.getVisibility());
		View open = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.btn_open);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		assertEquals(Aty_Login.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Opening login also finishes the guide, so back does not return to it.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideKeepsItsLastPageWhenRecreated() {
		// setup() takes the guide through create, start and resume.
		ActivityController<Aty_GuidePage> c = Robolectric.buildActivity(Aty_GuidePage.class, new Intent()).setup();
		((ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(3);
		c.recreate();// as after a rotation: the pages come back through their empty constructor
		idle();
		// FragmentPagerAdapter tags each page fragment as "android:switcher:" plus the pager id
		// and position, so this finds the restored fourth page.
		View last = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
		assertEquals(View.VISIBLE, last.findViewById(R.id.btn_open).getVisibility());
	}

	@Test
	public void savedLoginIsLoggedInAgainAtStart() {
		// One user with a baby and one without, so a saved login can lead to either screen.
		String withBaby = newUser("pw1111", true), without = newUser("pw2222", false);
		// Type "1" is a mobile login. For a user with a baby it opens the frame and sets the
		// mobile in Constants.
		assertEquals(Aty_Frame.class.getName(), startWithSaved("1", withBaby, "pw1111").getComponent().getClassName());
		assertEquals(withBaby, Constants.getMobile());
		Intent add = startWithSaved("1", without, "pw2222");
		// A user without a baby goes to the baby add screen with TYPE "1".
		assertEquals(Aty_Baby_Add.class.getName(), add.getComponent().getClassName());
		assertEquals("1", add.getStringExtra("TYPE"));
		// a refused login: the message, the saved login cleared, the login screen
		assertEquals(Aty_Login.class.getName(), startWithSaved("1", withBaby, "wrong").getComponent().getClassName());
		assertEquals("手机号或密码错误", toast());
		// "-null" is what SPHelper returns here once a key has been cleared.
		assertEquals("-null", SPHelper.getStringValue("type"));
		assertEquals("-null", SPHelper.getStringValue("password"));
		// a saved third-party login goes through User/register with the saved id
		String id = "qq" + RANDOM.nextInt(1000000000);
		assertEquals(Aty_Baby_Add.class.getName(), startWithSaved("qq", id, null).getComponent().getClassName());
		// Registering the same type and code again must return the same user id the start logged
		// in as.
		assertEquals(userId(api("User/register", "type", "qq", "code", id)), Constants.getUser_id());
	}

	@Test
	public void registerWithTheCodeThenLogIn() {
		Aty_Login login = start(Aty_Login.class, new Intent());
		click(login, R.id.tv_go_register);
		Aty_Register register = (Aty_Register) next(login);
		String mobile = mobile();
		type(register, R.id.edt_register_mobile, mobile);
		// Asking for a code starts a countdown and disables the button until it ends.
		click(register, R.id.tv_register_get_code);
		TextView getCode = (TextView) register.findViewById(R.id.tv_register_get_code);
		waitFor(() -> getCode.getText().toString().startsWith("倒计时 "));
		assertEquals("验证码已发送", toast());
		assertTrue(!getCode.isEnabled());
		idleFor(5);
		// Five seconds in, the countdown still shows two digits.
		assertTrue(getCode.getText().toString().matches("倒计时 [1-5]\\d"));
		idleFor(60);
		// Sixty more seconds restore the label and re-enable the button.
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isEnabled());
		type(register, R.id.edt_register_password, "secret1");
		// codeFor gives the code the server holds for this mobile.
		type(register, R.id.edt_register_code, codeFor(mobile));
		click(register, R.id.btn_register);
		waitFor(register::isFinishing);
		// A new user has no baby, so logging in leads to the baby add screen.
		assertEquals(Aty_Baby_Add.class.getName(), logIn(login, mobile, "secret1").getComponent().getClassName());
	}

	@Test
	public void loginSavesItAndOpensTheFrame() {
		String mobile = newUser("abc123", true);
		Aty_Login login = start(Aty_Login.class, new Intent());
		assertEquals(Aty_Frame.class.getName(), logIn(login, mobile, "abc123").getComponent().getClassName());
		assertTrue(login.isFinishing());
		// A successful login saves type "1", the mobile and the password. The next login screen
		// fills its fields from them.
		assertEquals("1", SPHelper.getStringValue("type"));
		assertEquals(mobile, SPHelper.getStringValue("mobile"));
		assertEquals("abc123", SPHelper.getStringValue("password"));
		// the next login screen shows what was saved
		Aty_Login again = start(Aty_Login.class, new Intent());
		assertEquals(mobile, text(again, R.id.edt_login_mobile));
		assertEquals("abc123", text(again, R.id.edt_login_password));
	}

	@Test
	public void qqAndWeiboSignInThenLogIn() {
		String qq = "q" + RANDOM.nextInt(1000000000), weibo = "w" + RANDOM.nextInt(1000000000);
		// The weibo account gets a baby beforehand and the qq account does not, which decides the
		// screen each sign-in opens below.
		addBaby(userId(api("User/register", "type", "weibo", "code", weibo)));
		// These properties give the ids the two sign-ins below are expected to report.
		System.setProperty("sharesdk.userid.QZone", qq);
		System.setProperty("sharesdk.userid.SinaWeibo", weibo);
		Aty_Login login = start(Aty_Login.class, new Intent());
		click(login, R.id.ll_qq_login);
		Intent next = waitForNext(login);
		assertEquals(Aty_Baby_Add.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("TYPE"));
		// A qq user with no baby goes to the baby add screen with TYPE "1". The saved type and
		// userid identify the sign-in.
		assertEquals("授权成功", toast());
		assertEquals("qq", SPHelper.getStringValue("type"));
		assertEquals(qq, SPHelper.getStringValue("userid"));
		login = start(Aty_Login.class, new Intent());
		click(login, R.id.ll_wb_login);
		assertEquals(Aty_Frame.class.getName(), waitForNext(login).getComponent().getClassName());
		assertEquals("weibo", SPHelper.getStringValue("type"));
		assertEquals(weibo, SPHelper.getStringValue("userid"));
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		String mobile = newUser("old111", true);
		Aty_Login login = start(Aty_Login.class, new Intent());
		click(login, R.id.tv_forget_pwd);
		Aty_Forget_Password forget = (Aty_Forget_Password) next(login);
		type(forget, R.id.edt_fgt_mobile, mobile);
		click(forget, R.id.tv_fgt_get_code);
		waitFor(() -> "验证码已发送".equals(toast()));
		type(forget, R.id.edt_fgt_code, codeFor(mobile));
		type(forget, R.id.edt_fgt_password, "new222");
		click(forget, R.id.btn_fgt_complete);
		waitFor(forget::isFinishing);
		// After the reset the old password is refused: logIn returns null and the refusal toast is
		// shown.
		assertNull(logIn(login, mobile, "old111"));
		assertEquals("手机号或密码错误", toast());
		assertEquals(Aty_Frame.class.getName(), logIn(login, mobile, "new222").getComponent().getClassName());
	}

	@Test
	public void changePasswordFromTheAccountSetting() {
		String mobile = newUser("first1", true);
		// startWith returns the splash; next() gives the frame it opened.
		Aty_Frame frame = (Aty_Frame) next(startWith("1", mobile, "first1"));
		click(frame, R.id.ll_tab_setting);
		click(frame, R.id.rl_account_setting);
		Aty_Account_Setting account = (Aty_Account_Setting) next(frame);
		assertEquals(mobile, text(account, R.id.tv_account_setting_mobile));
		click(account, R.id.rl_change_password);
		Aty_Change_Password change = (Aty_Change_Password) next(account);
		type(change, R.id.edt_change_password, "first1");
		type(change, R.id.edt_change_new_password, "second2");
		type(change, R.id.edt_change_sure_password_1, "second2");
		click(change, R.id.btn_change_complete);
		waitFor(change::isFinishing);
		assertEquals("密码修改成功", toast());
		Aty_Login login = start(Aty_Login.class, new Intent());
		assertNull(logIn(login, mobile, "first1"));
		assertEquals(Aty_Frame.class.getName(), logIn(login, mobile, "second2").getComponent().getClassName());
	}

	@Test
	public void logoutClearsTheLoginAndStopsTheServices() {
		String mobile = newUser("bye123", true);
		Aty_Frame frame = (Aty_Frame) next(startWith("1", mobile, "bye123"));
		Context context = RuntimeEnvironment.getApplication();
		// A saved Notion row and both services marked as running. Logout must remove the row and
		// stop the services in the order asserted below.
		DBUtil.save(context, new Notion("every", "60000"));
		running(context, UploadService.class, UploadNotionService.class);
		click(frame, R.id.ll_tab_setting);
		click(frame, R.id.btn_setting_back);
		assertEquals("-null", SPHelper.getStringValue("type"));
		assertEquals("-null", SPHelper.getStringValue("password"));
		assertNull(Constants.getUser_id());
		assertTrue(DBUtil.get(context).isEmpty());
		assertEquals(UploadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals(UploadNotionService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals(Aty_Login.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
		assertTrue(frame.isFinishing());
		// With nothing saved, a new start goes to the login screen.
		MainActivity main = start(MainActivity.class, new Intent());
		idleFor(2);
		assertEquals(Aty_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEscapedExceptionIsReportedAndClosesTheScreens() {
		Throwable[] ended = { null };
		// Set before any screen starts. Calling the default handler below finishes screens, which
		// this lambda alone cannot do, so the handler fetched there must be one installed during
		// start() that ends by passing the exception to this recorder.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> ended[0] = e);// as Android's, that ends the process
		Aty_Login login = start(Aty_Login.class, new Intent());
		Aty_Register register = start(Aty_Register.class, new Intent());
		String mark = "crash " + RANDOM.nextInt(1000000000);
		IllegalStateException crash = new IllegalStateException(mark);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		// Cleared so no later test reuses the recorder.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertTrue(login.isFinishing() && register.isFinishing());
		assertEquals(crash, ended[0]);
		// The report reaches the server asynchronously. A random mark picks it out, because debug
		// reports build up across tests.
		waitFor(() -> reported(mark) != null);
		Map<String, String> report = reported(mark);
		// errormsg holds the stack trace text: the exception's toString and then its first frame.
		assertTrue(report.get("errormsg").startsWith("java.lang.IllegalStateException: " + mark + "\n\tat "));
		assertEquals(Build.MODEL, report.get("mobelmodel"));
		assertEquals(Build.VERSION.RELEASE, report.get("mobelversion"));
	}

	// ---- rules and error paths ----

	@Test
	public void registerAndForgetStopOnEmptyFieldsAndShowRefusals() {
		Aty_Register register = start(Aty_Register.class, new Intent());
		// Each click with the next field empty gives that field's toast. The loop then fills the
		// field, so the checks follow the order mobile, password, code.
		String[] fields = { "手机号码不能为空", "密码不能为空", "验证码不能为空" };
		int[] ids = { R.id.edt_register_mobile, R.id.edt_register_password, R.id.edt_register_code };
		for (int i = 0; i < 3; i++) {
			click(register, R.id.btn_register);
			assertEquals(fields[i], toast());
			type(register, ids[i], i == 0 ? mobile() : "123456");
		}
		// All fields are filled, but 123456 is not the sent code, so the server refuses and the
		// screen stays open.
		click(register, R.id.btn_register);
		waitFor(() -> "验证码错误".equals(toast()));
		assertTrue(!register.isFinishing());
		String taken = newUser("pw0000", false);
		type(register, R.id.edt_register_mobile, taken);
		// A registered mobile cannot get a code, and the button keeps its label without a
		// countdown.
		click(register, R.id.tv_register_get_code);
		waitFor(() -> "该手机号已注册".equals(toast()));
		assertEquals("获取验证码", text(register, R.id.tv_register_get_code));

		Aty_Forget_Password forget = start(Aty_Forget_Password.class, new Intent());
		int[] fgtIds = { R.id.edt_fgt_mobile, R.id.edt_fgt_password, R.id.edt_fgt_code };
		for (int i = 0; i < 3; i++) {
			click(forget, R.id.btn_fgt_complete);
			assertEquals(fields[i], toast());
			type(forget, fgtIds[i], i == 0 ? mobile() : "123456");
		}
		// On the reset screen, a fresh mobile cannot get a code because it is unknown.
		click(forget, R.id.tv_fgt_get_code);
		waitFor(() -> "该手机号未注册".equals(toast()));
		// A known mobile with a wrong code is refused too.
		type(forget, R.id.edt_fgt_mobile, taken);
		click(forget, R.id.btn_fgt_complete);
		waitFor(() -> "验证码错误".equals(toast()));
		assertTrue(!forget.isFinishing());
	}

	@Test
	public void loginStopsOnEmptyFieldsAndWeChatNeedsItsApp() {
		Aty_Login login = start(Aty_Login.class, new Intent());
		click(login, R.id.btn_login);
		assertEquals("手机号不能为空", toast());
		type(login, R.id.edt_login_mobile, mobile());
		click(login, R.id.btn_login);
		assertEquals("密码不能为空", toast());
		// Empty fields stop the login before any screen is started.
		assertNull(shadowOf(login).peekNextStartedActivity());

		// Third-party login through this app checks that its package is installed, and shows the
		// install toast until the package below is added.
		click(login, R.id.ll_wx_login);
		assertEquals("请安装微信客户端", toast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(login.getPackageManager()).installPackage(weChat);
		String id = "x" + RANDOM.nextInt(1000000000);
		System.setProperty("sharesdk.userid.Wechat", id);
		click(login, R.id.ll_wx_login);
		assertEquals(Aty_Baby_Add.class.getName(), waitForNext(login).getComponent().getClassName());
		assertEquals("weixin", SPHelper.getStringValue("type"));
		assertEquals(id, SPHelper.getStringValue("userid"));
	}

	@Test
	public void changePasswordChecksItsFields() {
		// register returns the user id, which the change screen takes as its extra.
		Intent intent = new Intent().putExtra("user_id", register(mobile(), "keep11"));
		Aty_Change_Password change = start(Aty_Change_Password.class, intent);
		// Each case fills one more field. The last one has a confirmation that differs from the
		// new password.
		String[][] cases = { { "", "", "" }, { "x", "", "" }, { "x", "n1", "" }, { "x", "n1", "n2" } };
		String[] toasts = { "旧密码不能为空", "新密码不能为空", "确认密码不能为空", "两次输入的密码不一致" };
		for (int i = 0; i < cases.length; i++) {
			fill(change, cases[i]);
			click(change, R.id.btn_change_complete);
			assertEquals(toasts[i], toast());
		}
		// The fields check out, but the server rejects the old password and the screen stays open.
		fill(change, new String[] { "wrong", "n1", "n1" });
		click(change, R.id.btn_change_complete);
		waitFor(() -> "原密码错误".equals(toast()));
		assertTrue(!change.isFinishing());
	}

	@Test
	public void thirdPartyUserNeedsNoAccountSettingAndLogsOut() {
		String id = "s" + RANDOM.nextInt(1000000000);
		addBaby(userId(api("User/register", "type", "weibo", "code", id)));
		// A third-party login saves no password, so null is passed.
		Aty_Frame frame = (Aty_Frame) next(startWith("weibo", id, null));
		click(frame, R.id.ll_tab_setting);
		click(frame, R.id.rl_account_setting);
		// Account settings are refused for third-party users, and no screen is opened.
		assertEquals("第三方登录不需要进行帐号设置", toast());
		assertNull(shadowOf(frame).getNextStartedActivity());
		click(frame, R.id.btn_setting_back);
		// Logout clears the saved userid and type as well.
		assertEquals("-null", SPHelper.getStringValue("userid"));
		assertEquals("-null", SPHelper.getStringValue("type"));
		assertEquals(Aty_Login.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void crashReportWithoutNetworkOrServerStillClosesTheScreens() {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored for the second half.
		NetworkInfo connected = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		Aty_Login login = start(Aty_Login.class, new Intent());
		// With no network the report is not sent: screens still finish, and the network toast
		// replaces the send.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("x"));
		assertTrue(login.isFinishing());
		assertEquals("当前网络不可用，请检查您的网络设置", toast());

		shadowOf(net).setActiveNetworkInfo(connected);
		login = start(Aty_Login.class, new Intent());
		String url = System.getProperty("xlbb.server");
		// Points the report at port 1, where nothing listens, so sending fails with the timeout
		// toast.
		System.setProperty("xlbb.server", "http://127.0.0.1:1/index.php");
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("y"));
			assertTrue(login.isFinishing());
			waitFor(() -> "网络请求超时".equals(toast()));
		} finally {
			// Restored even on failure so later tests reach the real server.
			System.setProperty("xlbb.server", url);
		}
	}

	// ---- helpers ----

	private static void idle() {
		// Runs every task already due on the main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(int seconds) {
		// Moves the main looper's clock forward and runs whatever falls due, such as countdown
		// ticks or the splash delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void fill(Aty_Change_Password change, String[] values) {
		type(change, R.id.edt_change_password, values[0]);
		type(change, R.id.edt_change_new_password, values[1]);
		type(change, R.id.edt_change_sure_password_1, values[2]);
	}

	private static Intent waitForNext(Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Logs in on the login screen: the screen it opens, or null when refused (after its toast). */
	private static Intent logIn(Aty_Login login, String mobile, String password) {
		// Refusal is detected by a toast different from the one before, compared by identity.
		Toast before = ShadowToast.getLatestToast();
		type(login, R.id.edt_login_mobile, mobile);
		type(login, R.id.edt_login_password, password);
		click(login, R.id.btn_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != before);
		// Null when only the toast changed, because no activity was started.
		return shadowOf(login).getNextStartedActivity();
	}

	/** A start with this login saved: the splash then the screen it opens. */
	private static MainActivity startWith(String type, String mobileOrId, String password) {
		// A type of "1" saves the mobile; any other type saves a third-party userid. The password
		// is saved only when one is given.
		SPHelper.setBooleanValue("state", true);
		SPHelper.setStringValue("type", type);
		SPHelper.setStringValue("1".equals(type) ? "mobile" : "userid", mobileOrId);
		if (password != null) {
			SPHelper.setStringValue("password", password);
		}
		MainActivity main = start(MainActivity.class, new Intent());
		// Passes the splash delay, then waits for whatever screen the saved login leads to.
		idleFor(2);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return main;
	}

	private static Intent startWithSaved(String type, String mobileOrId, String password) {
		return shadowOf(startWith(type, mobileOrId, password)).getNextStartedActivity();
	}

	private static void running(Context context, Class<?>... services) {
		// One RunningServiceInfo per class, so the ActivityManager lists exactly these services as
		// running.
		RunningServiceInfo[] infos = new RunningServiceInfo[services.length];
		for (int i = 0; i < services.length; i++) {
			infos[i] = new RunningServiceInfo();
			infos[i].service = new ComponentName(context, services[i]);
		}
		shadowOf((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(infos));
	}

	private static Map<String, String> reported(String mark) {
		// Returns the first report whose errormsg contains the mark, or null while none has
		// arrived.
		for (Map<String, String> report : server.debugs()) {
			if (report.get("errormsg").contains(mark)) {
				return report;
			}
		}
		return null;
	}

	/** Setup: a user registered on the server (with a first baby when asked); returns the mobile. */
	private static String newUser(String password, boolean withBaby) {
		// A fresh mobile each call, so users never collide across tests.
		String mobile = mobile(), user = register(mobile, password);
		if (withBaby) {
			addBaby(user);
		}
		return mobile;
	}

	private static void addBaby(String userId) {
		// Every test baby gets the same fixed name, gender and birthday.
		api("Baby/addBaby", "user_id", userId, "name", "宝宝", "gender", "1", "birthday", "2020-01-01");
	}

	private static String userId(JSONObject answer) {
		// The server nests user_id inside data.
		return answer.getJSONObject("data").getString("user_id");
	}
}
