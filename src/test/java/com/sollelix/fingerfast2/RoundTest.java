/*
 * Plays rounds and reads the game's fields. Each smiley type scores only on its own side, points
 * scale with difficulty, and the score never goes below zero. Escapes and bombs end a round into
 * that difficulty's table, and pause freezes the smileys until resume, restart or menu.
 */
package com.sollelix.fingerfast2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
	@Test
	public void sortingScoresOnItsOwnSideAndNeverGoesBelowZero() throws Exception {
		Device device = new Device();
		device.round();
		assertEquals(Device.RUNNING, device.get("mode"));
		device.sort(0, 350);
		assertEquals(10, device.game.sscore);
		device.sort(2, -250); // let go past -200
		assertEquals(0, device.game.sscore);
		// Gruen belongs at the bottom, so this is -10, and the score stays at 0.
		device.sort(1, 350);
		assertEquals(0, device.game.sscore);
		device.sort(3, -350);
		assertEquals(10, device.game.sscore);
	}

	@Test
	public void twoFingersSortTwoSmileysAtOnce() throws Exception {
		Device device = new Device();
		device.round();
		device.smileys().clear();
		device.smileys().add(new smiley(-100, 0, 0, 0, 0, 1, 0));
		device.smileys().add(new smiley(100, 0, 0, 0, 1, 1, 0));
		device.touch(MotionEvent.ACTION_DOWN, -100, 0);
		// The second finger goes down as pointer index 1 while the first is held, and the event
		// lists both pointers.
		device.touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -100, 0, 100, 0);
		for (int i = 1; i <= 10; i++) {
			// Each step moves one finger 35 up and the other 35 down, ending at 350 and -350. No
			// finger is lifted, yet both count.
			device.touch(MotionEvent.ACTION_MOVE, -100, i * 35, 100, -i * 35);
			device.run(0.02);
		}
		assertEquals(20, device.game.sscore);
	}

	@Test
	public void thirdEscapedSmileyEndsTheRoundIntoTheTable() throws Exception {
		Device device = new Device();
		device.round();
		device.sort(2, 350);
		// Unsorted smileys escape; the loop waits up to a minute for the third escape to end the
		// round.
		for (int i = 0; i < 60 && !device.get("mode").equals(Device.LOST); i++) {
			device.run(1);
		}
		assertEquals(Device.LOST, device.get("mode"));
		assertTrue(device.settings().getString("h", "").startsWith("10,Unnamed;0,Unnamed;"));
	}

	@Test
	public void hardModeDoublesPointsAndASortedBombEndsTheRound() throws Exception {
		Device device = new Device();
		device.tap(75, -315);
		device.run(1);
		device.round();
		// Hard is difficulty index 1, so gruen dropped low gives 10 × (1 + 1) = 20.
		device.sort(1, -350);
		assertEquals(20, device.game.sscore);
		device.sort(4, 350);
		device.run(1);
		assertEquals(Device.LOST, device.get("mode"));
		assertTrue(device.settings().getString("h1", "").startsWith("20,Unnamed;"));
		// Hard scores go to "h1", and the easy table is not written.
		assertEquals(null, device.settings().getString("h", null));

		device.tap(15, 210); // retry
		device.run(1);
		assertEquals(Device.RUNNING, device.get("mode"));
		assertEquals(0, device.game.sscore);
		assertEquals(3, device.get("lives"));
		device.sort(4, -350);
		device.run(1);
		device.tap(15, 340); // menu
		device.run(2);
		assertEquals(Device.START, device.get("mode"));
	}

	@Test
	public void pauseStopsTheRoundAndResumesRestartsOrLeavesIt() throws Exception {
		Device device = new Device();
		device.round();
		device.sort(0, 350);
		// Placed past the left edge at x -300, this smiley costs a life within 0.1 s.
		device.smileys().add(new smiley(-300, 0, 0, 0, 0, 1, 0));
		device.run(0.1);
		assertEquals(2, device.get("lives"));
		smiley moving = new smiley(100, 0, -3, 0, 1, 1, 0);
		device.smileys().add(moving);
		// In a round, this spot is the pause button.
		device.tap(-180, -340);
		device.run(1);
		assertEquals(Device.PAUSE, device.get("mode"));
		float x = moving.x;
		device.run(2);
		// While paused, a smiley moving at -3 a sixtieth stays where it was.
		assertEquals(x, moving.x, 0);

		device.tap(-30, 200); // resume
		device.run(1);
		assertEquals(Device.RUNNING, device.get("mode"));
		assertTrue(moving.x < x);
		assertEquals(10, device.game.sscore);

		device.tap(-180, -340);
		device.run(1);
		device.tap(-110, 200); // restart
		device.run(1);
		assertEquals(Device.RUNNING, device.get("mode"));
		assertEquals(0, device.game.sscore);
		assertEquals(3, device.get("lives"));

		device.tap(-180, -340);
		device.run(1);
		device.tap(-200, 200); // menu
		device.run(1);
		assertEquals(Device.START, device.get("mode"));
	}
}
