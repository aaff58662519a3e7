/*
 * Checks the start menu's buttons. Difficulty toggles and is stored under "hard" for the next
 * start, exit finishes the activity, and a drag begun on a button presses nothing.
 */
package com.sollelix.fingerfast2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {
	@Test
	public void difficultyButtonSwitchesAndIsKeptAfterANewStart() throws Exception {
		Device device = new Device();
		assertEquals(Device.START, device.get("mode"));
		assertEquals(0, device.game.difficultyIndex);
		// This spot is the difficulty button.
		device.tap(75, -315);
		device.run(1);
		assertTrue(device.settings().getBoolean("hard", false));
		assertEquals(1, device.game.difficultyIndex);
		device.stop();

		// A new Device reads the stored choice back as index 1.
		device = new Device();
		assertEquals(1, device.game.difficultyIndex);
		device.tap(75, -315);
		device.run(1);
		assertFalse(device.settings().getBoolean("hard", true));
	}

	@Test
	public void exitButtonFinishesTheGame() throws Exception {
		Device device = new Device();
		device.tap(-180, -340);
		assertTrue(device.game.isFinishing());
	}

	@Test
	public void aDragPressesNoButton() throws Exception {
		Device device = new Device();
		// The drag starts on the start button and ends at the middle.
		device.drag(80, 300, 0, 0);
		device.run(1.5);
		assertEquals(Device.START, device.get("mode"));
	}
}
