/*
 * Drives the runner game by host touches while its render thread is paused, moving the loop by
 * hand in 1/30 s steps so every run is the same. Tests read GameScreen's state and score, the
 * world's role by reflection, Settings' static values and the saved file.
 */
package com.nornetia.runner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.game.framework.impl.AndroidGame;
import com.nornetia.game.framework.impl.AndroidRenderView;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.runner.GameScreen.GameState;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A 480x320 landscape screen, so touches land at the same x,y in the game's space. */
@RunWith(HostTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class RunnerGameTest {
	private final Host host = new Host();
	private AndroidGame game;
	private AndroidRenderView view;
	private GameScreen screen;

	@Before
	public void newProcess() {
		// Settings is static and outlives a test in the same JVM, so each test resets it as a new
		// process would; the high-score test calls this again to mimic a restart.
		Settings.soundEnabled = true;
		Settings.highscores = new int[] {100, 80, 50, 30, 10};
	}

	/** Opens the game and takes its loop over from the render thread, one 1/30 s step at a time. */
	private void start() throws Exception {
		game = (AndroidGame) host.start(RunnerGame.class.getName());
		view = (AndroidRenderView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// With the view's own thread paused only step moves the game, so frames never race the
		// test.
		view.pause();
		// Steps until the first screen hands over to GameScreen; this never ends if it does not.
		while (!(game.getCurrentScreen() instanceof GameScreen)) {
			view.step(1 / 30f);
		}
		screen = (GameScreen) game.getCurrentScreen();
	}

	private void steps(int n) {
		for (int i = 0; i < n; i++) {
			view.step(1 / 30f);
		}
	}

	private void tap(int x, int y) throws Exception {
		host.touch(x, y);
		// One step lets the game read the touch before the caller checks state.
		steps(1);
	}

	private void runUntilOver() throws Exception {
		tap(240, 160);
		// At most 1000 steps, about 33 s of game time, for the role to fall.
		for (int i = 0; i < 1000 && screen.state != GameState.GameOver; i++) {
			steps(1);
		}
		assertEquals(GameState.GameOver, screen.state);
	}

	@Test
	public void runScoresDistanceJumpsAndEndsOnAFall() throws Exception {
		start();
		assertEquals(GameState.Ready, screen.state);
		tap(240, 160);
		steps(30);
		assertEquals(GameState.Running, screen.state);
		int score = Integer.parseInt(screen.score);
		assertTrue(score > 0);

		// role is private in World, so it is read by reflection.
		Field f = World.class.getDeclaredField("role");
		f.setAccessible(true);
		Role role = (Role) f.get(screen.world);
		int top = role.getTopY();
		tap(240, 160);
		steps(5);
		// A smaller top y is higher on screen, so the second tap made the role jump.
		assertTrue(role.getTopY() < top);

		runUntilOver();
		assertTrue(Integer.parseInt(screen.score) > score);
	}

	@Test
	public void pauseButtonStopsTheRunAndResumeCarriesOn() throws Exception {
		start();
		tap(240, 160);
		steps(10);
		// Bottom left pauses a running game; the tap at 240,130 resumes it.
		tap(30, 290);
		assertEquals(GameState.Paused, screen.state);
		String score = screen.score;
		steps(30);
		assertEquals(score, screen.score);

		tap(240, 130);
		steps(10);
		assertEquals(GameState.Running, screen.state);
		assertTrue(Integer.parseInt(screen.score) > Integer.parseInt(score));
	}

	@Test
	public void soundButtonSwitchesMusicAndIsSaved() throws Exception {
		start();
		// Music plays from the start because newProcess turned sound on.
		assertTrue(Assets.backgroundMusic.isPlaying());
		// Bottom right switches sound and leaves the game in Ready.
		tap(450, 290);
		assertFalse(Settings.soundEnabled);
		assertFalse(Assets.backgroundMusic.isPlaying());
		assertEquals(GameState.Ready, screen.state);
		tap(240, 160);
		tap(30, 290);
		tap(450, 290);
		assertTrue(Settings.soundEnabled);
		assertTrue(Assets.backgroundMusic.isPlaying());
		tap(240, 130);

		runUntilOver();
		tap(450, 290);
		assertFalse(Assets.backgroundMusic.isPlaying());
		// From game over this opens the high-score screen, and by then the file's first line holds
		// the sound flag.
		tap(240, 230);
		String saved = new String(Files.readAllBytes(new File(game.getFilesDir(), ".mrnom").toPath()));
		assertTrue(saved.startsWith("false\n"));
	}

	@Test
	public void highScoresHoldTheFinishedRunAcrossStarts() throws Exception {
		start();
		runUntilOver();
		String score = screen.score;
		tap(240, 230);
		HighscoreScreen high = (HighscoreScreen) game.getCurrentScreen();
		// The run must beat 100 to lead; the old fifth score, 10, drops off.
		assertArrayEquals(new String[] {"1. " + score, "2. 100", "3. 80", "4. 50", "5. 30"}, high.lines);

		tap(30, 290);
		assertEquals(GameState.Ready, ((GameScreen) game.getCurrentScreen()).state);

		// Defaults are put back first, so the run's score at the top can only come from what start
		// loaded.
		newProcess();
		start();
		assertEquals(Integer.parseInt(score), Settings.highscores[0]);
	}

	@Test
	public void gameOverUploadButtonOpensUploadWithTheScore() throws Exception {
		start();
		runUntilOver();
		tap(30, 290);
		// Lets the activity opened from the game come up before the top screen is read.
		host.settle();
		assertEquals(UploadActivity.class, host.top().getClass());
		assertEquals(screen.score, ((TextView) host.find("tvScore")).getText().toString());
	}
}
