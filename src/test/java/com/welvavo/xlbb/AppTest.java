package com.welvavo.xlbb;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvirel.framework.utils.MD5Parse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import webservice.WebServiceStub;

/**
 * Base of the jobs' tests: the replacement server on a loopback port, pointed at by the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Started at most once per class loader, then reused by every later test class that shares
	 * this field.
	 */
	protected static WebServiceStub server;
	protected static final Random RANDOM = new Random();
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			PrintStream out = System.out;
			// System.out is copied into the console buffer so codeFor can read what the server
			// prints; the original stream still receives every byte.
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					out.write(b);
					// Locked because server threads print while codeFor reads the buffer.
					synchronized (console) {
						console.write(b);
					}
				}
			}, true));
			// Port 0 lets the system choose a free port; baseUrl reports the one bound.
			server = WebServiceStub.start(0);
		}
	}

	/** Each Robolectric sandbox (one a graphics mode) has its own server: the app is pointed at this one. */
	@Before
	public void pointTheAppAtTheServer() {
		// Runs before every test, so a test that points the setting elsewhere does not affect the
		// next one.
		System.setProperty("xlbb.server", server.baseUrl());
	}

	/** The last verification code that the server printed for this mobile, in place of the SMS. */
	public static String codeFor(String mobile) {
		Matcher m;
		synchronized (console) {
			m = Pattern.compile("code for " + mobile + ": (\\d{6})").matcher(console.toString());
		}
		String code = null;
		// The last match wins, so a mobile asked for a code twice gets the newest code; null if
		// none was printed.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Runs the main looper until the condition holds: the server answers off the main thread. */
	public static void waitFor(BooleanSupplier condition) {
		// The budget is 10 seconds; the condition is still checked after each idle, so an answer
		// that arrives late within it still passes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs the callbacks the server's answer posted before the condition is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that {@code from} asked for, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started from " + from);
		}
		try {
			// The intent must name its component; the class comes from that name.
			return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the latest toast (MyToast shows its own view). */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Null before any toast; the lookup relies on the toast carrying the custom layout with
		// my_toast_text.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.my_toast_text)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Work posted by the click runs before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Setup only: the server's answer to a form posted to its API, fields as name, value pairs. */
	public static JSONObject api(String path, String... form) {
		try {
			StringBuilder body = new StringBuilder();
			// The form must hold an even number of strings, as name, value pairs; only the values
			// are URL-encoded.
			for (int i = 0; i < form.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/WebService/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				// A body that parses to null fails here, not later with a NullPointerException.
				JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				assertNotNull(answer);
				return answer;
			}
		} catch (IOException e) {
			// I/O failures become test failures, so callers need not declare IOException.
			throw new AssertionError(e);
		}
	}

	/** A mobile number no test has used yet (most likely). */
	public static String mobile() {
		// 139 followed by 8 zero-padded digits, 11 in all: nextInt giving 4021 makes 13900004021.
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** Setup only: a user registered with the code and this password (hashed as the app sends it); its id from the login. */
	public static String register(String mobile, String password) {
		// Hashed with the same call the app uses, so the app's own login with this password
		// matches.
		String md5 = MD5Parse.parseStrToMd5L32(password);
		api("User/getCode", "mobile", mobile, "type", "register");
		// Must follow getCode, whose printed code codeFor reads.
		api("User/checkCode", "mobile", mobile, "type", "register", "password", md5, "code", codeFor(mobile));
		return api("User/login", "mobile", mobile, "password", md5).getJSONObject("data").getString("user_id");
	}
}
