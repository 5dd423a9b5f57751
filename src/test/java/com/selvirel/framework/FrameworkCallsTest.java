/*
 * Exercises the framework's HTTP, image and update helpers against the test server that AppTest
 * provides. HttpUtil's success and error callbacks feed the shared answers and errors lists, and
 * each test waits until the expected count arrives before reading them by index. Download tests
 * drive UpdateUtil through the listener() recorder and inspect the notifications it posts.
 * uploadedPicture() posts a multipart avatar so the image and download tests have a real server
 * URL to fetch.
 */
package com.selvirel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lidroid.xutils.exception.HttpException;
import com.selvirel.framework.exception.NetWorkNotActiveError;
import com.selvirel.framework.utils.HttpUtil;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.utils.UpdateUtil;
import com.selvirel.framework.view.LoadingView;
import com.welvavo.xlbb.AppTest;
import com.welvavo.xlbb.RewardStatisticJobsTest;
import com.welvavo.xlbb.activities.Aty_About;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Reward_List;
import com.welvavo.xlbb.entity.StatisticMap;
import com.welvavo.xlbb.utils.HttpUtil1;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FrameworkCallsTest extends AppTest {
	/**
	 * Successful payloads in arrival order. JUnit makes a new instance for each test method, so
	 * both lists start empty in every test.
	 */
	private final List<Object> answers = new ArrayList<>();
	private final List<VolleyError> errors = new ArrayList<>();

	@Test
	public void getAndPostTurnTheAnswerIntoTheClass() throws Exception {
		// The returned baby id goes into the query string of the get and into the post's params
		// below.
		String baby = RewardStatisticJobsTest.babyWith("1");
		api("Reward/addReward", "baby_id", baby, "title", "积木", "star", "2");
		Activity activity = start(Aty_About.class, new Intent());
		// Cast to Dialog below: it is expected to show while the get runs and to be dismissed once
		// the answer is delivered.
		LoadingView loading = UIUtil.createLoadingView(activity, true);

		// The last argument is the request tag: this test object here, null in the post below.
		HttpUtil.<StatisticMap>get(server.baseUrl() + "/WebService/Statistic/maps?baby_id=" + baby, null, StatisticMap.class,
				answers::add, loading, errors::add, this);
		// Asserted right after the call returns and before any answer, so get must show the
		// loading view synchronously.
		assertTrue(((android.app.Dialog) loading).isShowing());
		waitFor(() -> !answers.isEmpty());
		assertFalse(((android.app.Dialog) loading).isShowing());
		// The JSON answer arrives already parsed into the StatisticMap class passed to get.
		assertEquals("3", ((StatisticMap) answers.get(0)).getData().getStar_total());

		// A post carries its params as a map and may pass null for both the loading view and the
		// tag.
		HttpUtil.<Reward_List>post(server.baseUrl() + "/WebService/Reward/lists", Collections.singletonMap("baby_id", baby),
				Reward_List.class, answers::add, null, errors::add, null);
		// The post starts only after the first answer is in, so its result is at index 1.
		waitFor(() -> answers.size() == 2);
		Reward_List rewards = (Reward_List) answers.get(1);
		assertEquals("积木", rewards.getData().get(0).getTitle());
		assertEquals("yes", rewards.getData().get(0).getIs_allow());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void aGetSendsItsParamsAndEachRequestOfABatchDelivers() throws Exception {
		String baby = RewardStatisticJobsTest.babyWith("1");
		// Both gets share the same tag; the wait below fails unless each of them delivers, not
		// just one.
		for (int i = 0; i < 2; i++) {// one tag, one batch
			HttpUtil.<StatisticMap>get(server.baseUrl() + "/WebService/Statistic/maps", Collections.singletonMap("baby_id", baby),
					StatisticMap.class, answers::add, null, errors::add, this);
		}
		waitFor(() -> answers.size() == 2);
		assertEquals("3", ((StatisticMap) answers.get(1)).getData().getStar_total());
	}

	@Test
	public void anEmptyUrlOrNoNetworkReachesTheErrorListener() {
		// Asserted without waiting: an empty URL must reach the error listener during the call
		// itself.
		HttpUtil.get("", null, StatisticMap.class, answers::add, null, errors::add, null);
		assertEquals(1, errors.size());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the post is refused before sending; its error is the second
		// entry, again without waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		HttpUtil.post(server.baseUrl() + "/WebService/Reward/lists", null, Reward_List.class, answers::add, null, errors::add, null);
		assertTrue(errors.get(1) instanceof NetWorkNotActiveError);
		assertTrue(answers.isEmpty());
	}

	@Test
	public void aFailedGetOfTheAppAnswersNullAsItsPostsDo() {
		// The app's own HttpUtil1 reports a failed request as a null answer on the success
		// callback rather than as an error.
		HttpUtil1.get("http://127.0.0.1:1/index.php/WebService/Baby/lists", null, null, answers::add, Common.class);
		waitFor(() -> !answers.isEmpty());// no server on port 1
		assertNull(answers.get(0));
	}

	@Test
	public void loadImageShowsThePicture() throws Exception {
		ImageView image = new ImageView(RuntimeEnvironment.getApplication());
		// The loader is asynchronous and delivers on the main looper, which the poll below
		// advances 100 ms per check.
		HttpUtil.loadImage(uploadedPicture(), image);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));// the loader hands out its pictures in batches
			return image.getDrawable() instanceof BitmapDrawable;
		});
		// 24 pixels is the width the test expects for the uploaded add.png.
		assertEquals(24, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void downloadShowsProgressThenCompletes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<File> done = new ArrayList<>();
		// Downloads the picture as if it were an update. The name "xlbb" becomes xlbb.apk
		// (asserted below), while "xlbb.apk" in the next test keeps the same name.
		UpdateUtil.downloadNewVersion(uploadedPicture(), "xlbb", app.getFilesDir().getPath(), listener(done));
		List<String> seen = new ArrayList<>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		// Runs the main looper one task at a time instead of using waitFor, so the notifications
		// are sampled after every task. A progress notification replaced before sampling would be
		// missed. After 10 s the loop gives up and done.get(0) fails.
		while (done.isEmpty() && System.currentTimeMillis() < end) {
			if (looper.isIdle()) {
				Thread.sleep(10);
			} else {
				looper.runOneTask();
				// Records every notification on show as "title progress", for example "正在下载更新 0".
				for (Notification n : shadowOf(nm).getAllNotifications()) {
					seen.add(n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getInt(Notification.EXTRA_PROGRESS));
				}
			}
		}
		File apk = new File(app.getFilesDir(), "xlbb.apk");
		assertEquals(apk, done.get(0));
		// The saved file must be byte for byte as long as the source picture.
		assertEquals(Files.size(Paths.get("src/main/res/drawable/add.png")), apk.length());
		assertEquals("正在下载更新 0", seen.get(0));
		assertTrue(seen.contains("正在下载更新 100"));
		// After completion the first notification is the finished one, and it carries a content
		// intent.
		Notification last = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("更新下载完成", last.extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(last.contentIntent);
	}

	@Test
	public void openFileAfterDownloadOpensThePackage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<File> done = new ArrayList<>();
		// After this call, finishing a download starts a view intent for the package, and no
		// notification stays behind (asserted at the end).
		UpdateUtil.openFileAfterDownload();
		UpdateUtil.downloadNewVersion(uploadedPicture(), "xlbb.apk", app.getFilesDir().getPath(), listener(done));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/vnd.android.package-archive", open.getType());
		assertEquals(Uri.fromFile(new File(app.getFilesDir(), "xlbb.apk")), open.getData());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void stopDownloadCancelsIt() throws Exception {
		List<File> done = new ArrayList<>();
		// Port 0 picks a free port. The connection is queued in the backlog of 1 but never
		// accepted, so the download hangs until stopped. try-with-resources closes the socket only
		// after the stop is seen.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {// never answers
			UpdateUtil.downloadNewVersion("http://127.0.0.1:" + silent.getLocalPort() + "/app.apk", null,
					RuntimeEnvironment.getApplication().getFilesDir().getPath(), listener(done));
			// isDownloading turns true as soon as downloadNewVersion returns.
			assertTrue(UpdateUtil.isDownloading());
			UpdateUtil.stopDownload();
			waitFor(() -> !done.isEmpty());
		}
		// onFailure throws, so a stop must be reported through onStop only.
		assertNull(done.get(0));// onStop
		assertFalse(UpdateUtil.isDownloading());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("更新下载已停止", n.extras.getString(Notification.EXTRA_TITLE));
		// With a null name the file is called app_update.apk.
		assertEquals("app_update.apk 下载已停止", n.extras.getString(Notification.EXTRA_TEXT));
	}

	/** Collects the downloaded file, or null when the download stopped. */
	private static UpdateUtil.UpdateListener listener(List<File> done) {
		// Fields are not needed: the anonymous class captures done, and every callback appends to
		// it.
		return new UpdateUtil.UpdateListener() {
			@Override
			public void onStop() {
				done.add(null);
			}

			@Override
			public void onSuccess(File result) {
				done.add(result);
			}

			@Override
			public void onFailure(HttpException exception, String errMsg) {
				// A failure aborts the test on whatever thread calls it.
				throw new AssertionError(errMsg);
			}
		};
	}

	/** A baby's avatar uploaded to the server: its URL. */
	private static String uploadedPicture() throws Exception {
		// Sets up the current user. The avatar baby added below is then expected to be the second
		// entry of Baby/lists (index 1).
		RewardStatisticJobsTest.babyWith();
		String user = com.welvavo.xlbb.entity.Constants.getUser_id(), b = "----avatar";
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/WebService/Baby/addBaby").openConnection();
		c.setDoOutput(true);
		// The body is built by hand: each part opens with "--" plus the boundary, and the last
		// boundary ends with "--".
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n" + user + "\r\n--" + b
					+ "\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\n小红\r\n--" + b
					+ "\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			out.write(Files.readAllBytes(Paths.get("src/main/res/drawable/add.png")));
			out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response sends the request and waits for the server to accept the upload.
		c.getInputStream().close();
		List<Object> babies = api("Baby/lists", "user_id", user).getJSONArray("data");
		// The avatar field holds the picture's URL on the server.
		return ((Map<?, ?>) babies.get(1)).get("avatar").toString();
	}
}
