/*
 * Checks that MainActivity goes on to a guide screen whose pager holds 4 pages.
 */
package com.welvavo.xlbb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.welvavo.xlbb.activities.Aty_GuidePage;

import org.junit.Test;

import java.time.Duration;

public class FirstStartTest extends AppTest {

	@Test
	public void newUserIsLedToTheGuideOfFourPages() {
		MainActivity main = start(MainActivity.class, new Intent());
		// Runs the main looper's clock 2 seconds ahead, so that a delayed start of the guide has
		// already happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Aty_GuidePage guide = (Aty_GuidePage) next(main);
		assertEquals(4, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
	}
}
