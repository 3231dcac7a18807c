/*
 * Drives GameActivity under Robolectric, opened with the intent that the main screen's start
 * button sends, and checks the countdown, the round, the result, pausing and key handling against
 * stored preferences. Each test calls start(), which attaches text watchers to the countdown and
 * clock views before the activity starts, so each text the game sets on them is kept in order. The
 * game's Timer threads run in real time, so waitFor polls a condition and idles the main looper
 * between checks to run the UI work those threads post. After each test both timers are cancelled
 * so no thread carries on into the next one.
 */
package com.prironex.nibiwocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prironex.nibiwocai.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

/** The game's own java.util.Timer threads drive these tests in real time, so each waits for a state. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Tests write "gameTime", "fyOnOff" and "yxOnOff" here before start(), so the game opens with
	 * those settings.
	 */
	private final SharedPreferences prefs =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	/**
	 * Texts set on the countdown view and on the total clock view, oldest first, from the moment
	 * start() attaches the watchers.
	 */
	private List<String> countDown, clock;

	/** Opens the game as the main screen's start button does, recording the countdown and clock. */
	private void start() {
		// Only create() runs at first, so the views exist and the watchers are in place before
		// start, postCreate, resume and visible; texts the game sets during those later steps are
		// captured.
		controller = Robolectric.buildActivity(GameActivity.class,
				MainActivityTest.clickOnMain(R.id.start_btn)).create();
		game = controller.get();
		countDown = record(R.id.count_down_text);
		clock = record(R.id.count_down_total);
		controller.start().postCreate(null).resume().visible();
	}

	@After
	public void stopTimers() {
		// Skipped when a test never called start(), as in the time-format test.
		if (game != null) {
			game.timer.cancel();
			game.timer1.cancel();
		}
	}

	/**
	 * Returns a live list; each text change on the view appends the new text, so assertions see
	 * every value the view took, not only the last one.
	 */
	private List<String> record(int id) {
		final List<String> texts = new ArrayList<String>();
		text(id).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				texts.add(s.toString());
			}
		});
		return texts;
	}

	private TextView text(int id) {
		return (TextView) game.findViewById(id);
	}

	private String shown(int id) {
		return text(id).getText().toString();
	}

	private boolean visible(int id) {
		return game.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Polls for up to 30 seconds, every 20 ms, idling the main looper before each check so work
	 * the timer threads posted runs first; the test fails with the given description if the
	 * condition never holds.
	 */
	private void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	private void waitForRound() {
		// The round counts as begun once the countdown layout is no longer VISIBLE, whether it is
		// GONE or INVISIBLE.
		waitFor("the round", () -> !visible(R.id.count_down_layout));
	}

	private void key(int keyCode) {
		// Calls onKeyDown directly with a new down event, so only the activity's own key handling
		// is exercised.
		game.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private boolean played(int rawId) {
		// Reads the game's private field "sp" by reflection; the SoundPool shadow records every
		// resource id played on that pool.
		SoundPool sp = ReflectionHelpers.getField(game, "sp");
		return shadowOf(sp).wasResourcePlayed(rawId);
	}

	@Test
	public void countsDownWithSoundsOnARandomBackgroundWhileScreenStaysBright() {
		start();
		// The colour is matched against the game_bg array by writing its RGB part as uppercase
		// "#RRGGBB"; the mask drops alpha, so 0xFF3366CC becomes "#3366CC".
		int background = ((ColorDrawable) game.findViewById(R.id.game_main_layout).getBackground()).getColor();
		assertTrue(Arrays.asList(game.getResources().getStringArray(R.array.game_bg))
				.contains(String.format("#%06X", background & 0xFFFFFF)));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		waitForRound();
		assertEquals(Arrays.asList("3", "2", "1", "GO!"), countDown);
		assertTrue(played(R.raw.countdown) && played(R.raw.start));
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void wordsCountOnlyDuringTheRoundAndTheClockEndsInTheResult() throws Exception {
		// A two-second round, so the clock should read 00:02, 00:01 and 00:00 before the result
		// appears.
		prefs.edit().putInt("gameTime", 2).commit();
		start();
		// Path resolved against the working directory, so this test expects to run from the module
		// root.
		List<String> words = Files.readAllLines(Paths.get("src/main/assets/data.txt"));
		assertTrue(words.contains(shown(R.id.game_text_1)));
		game.findViewById(R.id.yes_btn).performClick();
		// A click during the countdown does not count.
		assertEquals("0", shown(R.id.yes_count_text));
		waitForRound();
		game.findViewById(R.id.yes_btn).performClick();
		assertTrue(visible(R.id.game_text_2) && words.contains(shown(R.id.game_text_2)));
		game.findViewById(R.id.yes_btn).performClick();
		game.findViewById(R.id.no_btn).performClick();
		// Two yes and one no clicks in the round, so the result should read 2, 1 and a total of 3.
		assertEquals("2", shown(R.id.yes_count_text));
		assertEquals("1", shown(R.id.no_count_text));
		waitFor("the result", () -> visible(R.id.game_result_layout));
		assertEquals(Arrays.asList("00:02", "00:01", "00:00"), clock);
		assertEquals("2 1 3", shown(R.id.yes_count_result_text) + " " + shown(R.id.no_count_result_text)
				+ " " + shown(R.id.total_count_result_text));
		assertTrue(played(R.raw.timeover1));
		// After the result is shown, clicks no longer change the count.
		game.findViewById(R.id.yes_btn).performClick();
		assertEquals("2", shown(R.id.yes_count_text));
	}

	@Test
	public void againRestartsFromTheCountdownWithTheDefaultTimeWhenNoneIsStored() {
		prefs.edit().putInt("gameTime", 1).commit();
		start();
		waitForRound();
		game.findViewById(R.id.no_btn).performClick();
		waitFor("the result", () -> visible(R.id.game_result_layout));
		// The key is removed before "again", so the restarted round uses the default time, shown
		// as "01:00".
		prefs.edit().remove("gameTime").commit();
		// Cleared so that the first entry is the restarted round's starting time.
		clock.clear();
		game.findViewById(R.id.again_btn).performClick();
		assertFalse(visible(R.id.game_result_layout));
		assertTrue(visible(R.id.count_down_layout));
		assertEquals("0", shown(R.id.no_count_text));
		waitFor("the clock", () -> !clock.isEmpty());
		assertEquals("01:00", clock.get(0));
		game.findViewById(R.id.back_btn).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void backKeyOrLeavingPausesAndFreezesTheClock() throws Exception {
		start();
		waitForRound();
		waitFor("the clock", () -> !clock.isEmpty());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(visible(R.id.game_pause_layout));
		// Number of clock texts at the moment of pausing; it must stay the same while paused.
		int ticks = clock.size();
		// Longer than two of the clock's one-second steps, so a running clock would have added
		// texts.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ticks, clock.size());
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(visible(R.id.game_pause_layout));
		waitFor("the clock to run", () -> clock.size() > ticks);

		// Leaving the screen shows the pause layout too, and it stays after resume until go_on is
		// clicked.
		controller.pause();
		assertTrue(visible(R.id.game_pause_layout));
		controller.resume();
		game.findViewById(R.id.go_on_btn).performClick();
		assertFalse(visible(R.id.game_pause_layout));
		int resumed = clock.size();
		waitFor("the clock to run", () -> clock.size() > resumed);
		key(KeyEvent.KEYCODE_BACK);
		game.findViewById(R.id.back_pause_btn).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void volumeKeysCountWithPageTurningOn() {
		start();
		waitForRound();
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("1", shown(R.id.yes_count_text));
		assertEquals("1", shown(R.id.no_count_text));
	}

	@Test
	public void volumeKeysLeaveTheRoundRunningWithPageTurningOff() {
		// With page turning off, the volume keys neither pause the game nor count.
		prefs.edit().putBoolean("fyOnOff", false).commit();
		start();
		waitForRound();
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertFalse(visible(R.id.game_pause_layout));
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertFalse(visible(R.id.game_pause_layout));
		assertEquals("0", shown(R.id.yes_count_text));
	}

	@Test
	public void closingTheScreenMidRoundStopsTheClock() {
		start();
		waitForRound();
		controller.pause().stop().destroy();
		// Scheduling on a cancelled Timer throws IllegalStateException, so a schedule that
		// succeeds means timer1 kept running after destroy.
		try {
			game.timer1.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			fail("the round clock still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void noSoundsWithSoundEffectsOff() {
		// With sound effects off, counting still works but no sound resource is played.
		prefs.edit().putBoolean("yxOnOff", false).commit();
		start();
		waitForRound();
		game.findViewById(R.id.yes_btn).performClick();
		assertEquals("1", shown(R.id.yes_count_text));
		assertFalse(played(R.raw.countdown) || played(R.raw.start) || played(R.raw.yes));
	}

	@Test
	public void timeFormatsAsMinutesAndSeconds() {
		// 125 seconds is 2 minutes and 5 seconds, which gives "02:05"; 645 is 10 minutes and 45
		// seconds.
		assertEquals("02:05", Utils.getTimeBySeconds(125));
		assertEquals("10:45", Utils.getTimeBySeconds(645));
	}
}
