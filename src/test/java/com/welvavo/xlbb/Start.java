/*
 * Resolves this app's launcher activity through the package manager, starts it, and runs the main
 * looper for three seconds. It then follows the first activity the launcher starts, prints the
 * visible texts of that screen and draws the same decor view to target/start.png. The printed
 * texts and the picture both come from the shown activity's window, so they describe one screen.
 */
package com.welvavo.xlbb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric hosts the app as Android does (the manifest's Application, then the launcher activity),
 * with the replacement server on loopback. Run: mvn -q test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		// The intent is limited to the app's own package, so resolveActivity picks this app's
		// launcher activity and no other installed one.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// The resolved component is written back, so the started activity gets an explicit intent
		// naming itself.
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		@SuppressWarnings("unchecked")
		Activity activity = start((Class<Activity>) Class.forName(info.activityInfo.name), launcher);
		// Three seconds of main-looper time let messages the launcher posts with a delay run
		// before the wait for the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Activity shown = next(activity);
		System.out.println("showing: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView());
		View root = shown.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap rejects a width or
		// height of zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}

	/**
	 * A depth-first walk that prints each non-empty TextView text, indented by two spaces. A view
	 * that is not VISIBLE returns at once, so hidden or gone subtrees print nothing, children
	 * included.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
