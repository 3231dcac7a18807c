/*
 * Checks the settings screen: it shows defaults and then stored values, saves checkbox changes at
 * once, keeps the time label in step with the seek bar, saves the time when a drag ends, and
 * closes on back. open() builds a new activity from the intent that the main screen's settings
 * button sends, so reopening shows only what was written to the default shared preferences. The
 * bar and the stored time differ by 30: progress 0 is 30 seconds, 30 is 60 and 90 is 120.
 */
package com.prironex.nibiwocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final SharedPreferences prefs =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Opens the settings as the main screen's settings button does. */
	private SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class,
				MainActivityTest.clickOnMain(R.id.setting_btn)).setup().get();
	}

	private static boolean checked(SettingActivity s, int id) {
		return ((CheckBox) s.findViewById(id)).isChecked();
	}

	private static String timeText(SettingActivity s) {
		return ((TextView) s.findViewById(R.id.game_time_text)).getText().toString();
	}

	@Test
	public void showsDefaultsThenStoredValues() {
		SettingActivity s = open();
		assertTrue(checked(s, R.id.yx_btn) && checked(s, R.id.fy_btn));
		assertEquals("60 秒", timeText(s));
		// The default of 60 seconds is shown with the bar at 30.
		assertEquals(30, ((SeekBar) s.findViewById(R.id.game_time_bar)).getProgress());

		// Stored values should override the defaults on the next open.
		prefs.edit().putBoolean("yxOnOff", false).putBoolean("fyOnOff", false).putInt("gameTime", 120).commit();
		s = open();
		assertFalse(checked(s, R.id.yx_btn) || checked(s, R.id.fy_btn));
		assertEquals("120 秒", timeText(s));
		assertEquals(90, ((SeekBar) s.findViewById(R.id.game_time_bar)).getProgress());
	}

	@Test
	public void checkBoxChangesAreSavedAtOnce() {
		SettingActivity s = open();
		s.findViewById(R.id.yx_btn).performClick();
		s.findViewById(R.id.fy_btn).performClick();
		// getBoolean returns its default of true when a key is missing, so false proves both keys
		// were written false.
		assertFalse(prefs.getBoolean("yxOnOff", true) || prefs.getBoolean("fyOnOff", true));
		s = open();
		assertFalse(checked(s, R.id.yx_btn) || checked(s, R.id.fy_btn));
	}

	@Test
	public void barLabelFollowsAndDragEndSavesTime() {
		SettingActivity s = open();
		SeekBar bar = (SeekBar) s.findViewById(R.id.game_time_bar);
		// Moving the bar only updates the label; nothing is saved yet.
		bar.setProgress(0);
		assertEquals("30 秒", timeText(s));
		assertFalse(prefs.contains("gameTime"));
		// setProgress does not end a drag, so the listener's stop callback is called directly to
		// trigger the save.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Progress 0 is stored as 30 seconds.
		assertEquals(30, prefs.getInt("gameTime", 0));
		assertEquals("30 秒", timeText(open()));
	}

	@Test
	public void backClosesTheScreen() {
		SettingActivity s = open();
		s.findViewById(R.id.back_btn).performClick();
		// Back finishes the activity and returns to the previous screen.
		assertTrue(s.isFinishing());
	}
}
