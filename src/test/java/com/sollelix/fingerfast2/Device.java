package com.sollelix.fingerfast2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import device.GLStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

// plays the device's part: starts the launcher activity, draws its 480x800 surface and touches it
class Device {
	/**
	 * Values of the game's private mode field as read through get("mode"); they only hold while
	 * the game numbers its screens the same way.
	 */
	static final int START = 1, HIGHSCORE = 2, SCORELOOP = 3, RUNNING = 4, LOST = 5, PAUSE = 6;
	final GLStandIn renderer = new GLStandIn();
	final GL10 gl = renderer.gl();
	ActivityController<? extends Activity> controller;
	FingerFast game;
	int frames;

	/**
	 * Starts whichever activity the manifest marks as launcher, as Android would; the cast below
	 * fails if that is not FingerFast.
	 */
	Device() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sollelix.fingerfast2");
		controller = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup();
		game = (FingerFast) controller.get();
		// Robolectric makes no GL surface, so its callbacks are called by hand, always at 480x800.
		game.onSurfaceCreated(gl, null);
		game.onSurfaceChanged(gl, 480, 800);
		run(3);
	}

	// frames at 60 a second; messages to the game's handlers run between them
	void run(double seconds) {
		// run(0.1) is 6 frames and run(0.02) is 2. Each frame idles 1000 / 60 = 16 ms, so 60
		// frames move the clock 960 ms.
		for (int i = 0; i < seconds * 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / 60));
			game.onDrawFrame(gl);
			frames++;
		}
	}

	// fingers at game points (x, y), (x2, y2)
	void touch(int action, float... points) {
		// An odd last coordinate is dropped.
		int count = points.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Game (0, 0) is the screen's middle with y up: game (80, 300) is pixel (320, 100).
			coords[i].x = points[2 * i] + 240;
			coords[i].y = 400 - points[2 * i + 1];
		}
		// Every event gets a new down time.
		long now = SystemClock.uptimeMillis();
		((ViewGroup) game.findViewById(R.id.LinearLayout01)).getChildAt(0).dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(0.1);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.1);
	}

	// a drag in ten steps from (x, y) to (toX, toY)
	void drag(float x, float y, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			// The tenth step lands exactly on (toX, toY).
			touch(MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10);
			run(0.02);
		}
		touch(MotionEvent.ACTION_UP, toX, toY);
		run(0.02);
	}

	// the start menu's start button
	void round() {
		tap(80, 300);
		run(1.2);
	}

	// a lone smiley of that type, standing still at the middle, dragged up (toY > 0) or down
	void sort(int type, float toY) throws Exception {
		// Clearing first leaves this smiley as the only one that can score or escape.
		smileys().clear();
		smileys().add(new smiley(0, 0, 0, 0, type, 1, 0));
		drag(0, 0, 0, toY);
		run(0.1);
	}

	@SuppressWarnings("unchecked")
	List<smiley> smileys() throws Exception {
		return (List<smiley>) get("smileys");
	}

	SharedPreferences settings() {
		return game.getSharedPreferences(FingerFast.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	// the result that a dialog the game started returns to it
	void answer(Activity dialog) {
		// Robolectric delivers no result by itself. dialog.getIntent() must be the intent the game
		// started for its result.
		shadowOf(game).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(),
				shadowOf(dialog).getResultIntent());
	}

	Object get(String name) throws Exception {
		// Only fields declared in FingerFast are found; a renamed field throws
		// NoSuchFieldException, and ints come back boxed.
		Field field = FingerFast.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}

	void stop() {
		// The preferences outlive the controller within a test, so the next Device starts from
		// what this one stored.
		controller.pause().stop().destroy();
	}
}
