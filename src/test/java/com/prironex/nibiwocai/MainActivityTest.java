/*
 * Checks the main screen under Robolectric: the launcher intent, the button labels and the screens
 * they open, the ad container, and the help screen's text. launch() asserts that the package's
 * launcher intent targets MainActivity. clickOnMain() returns the intent that a button click
 * started, and the other test classes use it to open their screens the same way the app does.
 */
package com.prironex.nibiwocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.feiwoone.banner.AdBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the main screen as the launcher does. */
	static MainActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so this also checks that MainActivity is
		// the declared launcher activity.
		Intent it = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible in order.
		return Robolectric.buildActivity(MainActivity.class, it).setup().get();
	}

	/** Clicks a main-screen button and returns the intent that it started. */
	static Intent clickOnMain(int buttonId) {
		MainActivity main = launch();
		main.findViewById(buttonId).performClick();
		// Each call builds a fresh MainActivity, so the next started activity is the one this
		// click launched, or null if the click launched nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void eachButtonShowsItsWordAndOpensItsScreen() {
		MainActivity main = launch();
		// Labels are compared as exact strings with the texts the layout shows.
		assertEquals("开始游戏", ((Button) main.findViewById(R.id.start_btn)).getText().toString());
		assertEquals("设置", ((Button) main.findViewById(R.id.setting_btn)).getText().toString());
		assertEquals("帮助", ((Button) main.findViewById(R.id.help_btn)).getText().toString());
		assertEquals(GameActivity.class.getName(), clickOnMain(R.id.start_btn).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), clickOnMain(R.id.setting_btn).getComponent().getClassName());
		assertEquals(HelpActivity.class.getName(), clickOnMain(R.id.help_btn).getComponent().getClassName());
	}

	@Test
	public void adContainerHidesWhenNoAdComes() {
		MainActivity main = launch();
		// The banner posts its listener callback to the main looper, so idling runs the no-ad path
		// before the container is checked.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.adonContainerView);
		assertTrue(container.getChildAt(0) instanceof AdBanner);
		assertEquals(View.GONE, container.getVisibility());
	}

	@Test
	public void helpScreenShowsTheRules() {
		// The help screen's content view should have a TextView as its first child, holding the
		// rules text checked below.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, clickOnMain(R.id.help_btn)).setup().get();
		ViewGroup content = (ViewGroup) help.findViewById(android.R.id.content);
		String text = ((TextView) content.getChildAt(0)).getText().toString();
		assertTrue(text.contains("游戏规则") && text.contains("音量"));
	}
}
