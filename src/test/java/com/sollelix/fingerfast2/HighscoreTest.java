/*
 * Checks the local high-score tables through the name dialog opened from the game-over screen. A
 * typed name is stored, cut to eight characters, and used again in later rounds. Names holding the
 * table separators still load, and a cancelled dialog stores no name. Device.answer hands each
 * dialog's result back.
 */
package com.sollelix.fingerfast2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {
	// a round of 10 points, ended by a bomb, then the name on the game-over screen
	private HighscoreSettings nameDialog(Device device) throws Exception {
		device.round();
		// Type 0 belongs at the top, so dropping it at y 350 gives 10 × (0 + 1). The bomb then
		// ends the round with 10.
		device.sort(0, 350);
		device.sort(4, 350);
		device.run(1);
		device.tap(130, 300);
		return Robolectric.buildActivity(HighscoreSettings.class,
				shadowOf(device.game).getNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void nameTypedAfterAHighScoreStandsInTheTablesAndIsKept() throws Exception {
		Device device = new Device();
		HighscoreSettings dialog = nameDialog(device);
		EditText name = (EditText) dialog.findViewById(R.id.name);
		assertEquals("Unnamed", name.getText().toString());
		name.setText("");
		dialog.findViewById(R.id.ok).performClick();
		// An empty name is refused, and the dialog stays open.
		assertFalse(dialog.isFinishing());
		name.setText("Alexandra");
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(dialog.isFinishing());
		device.answer(dialog);
		// Alexandra comes back as its first eight characters.
		assertEquals("Alexandr", device.settings().getString("name", null));
		// "h" holds the easy table as score,name; entries, best first.
		assertTrue(device.settings().getString("h", "").startsWith("10,Alexandr;0,Unnamed;"));

		device.tap(15, 210); // retry
		device.run(1);
		// No dialog opens this time. The kept name goes with 10 + 10 = 20, which goes ahead of the
		// earlier 10.
		device.sort(0, 350);
		device.sort(2, 350);
		device.sort(4, 350);
		device.run(1);
		assertTrue(device.settings().getString("h", "").startsWith("20,Alexandr;10,Alexandr;0,Unnamed;"));
		device.stop();

		device = new Device();
		device.tap(-180, 325); // high score button
		device.run(1.5);
		assertEquals(Device.HIGHSCORE, device.get("mode"));
		// Index [1][0] reads the entry after the 20, reloaded from settings at this start.
		assertEquals("Alexandr", ((String[][]) device.get("HighScoreName"))[1][0]);
		assertEquals(10, ((int[][]) device.get("HighScore"))[1][0]);
		device.tap(-215, 350); // back
		device.run(2);
		assertEquals(Device.START, device.get("mode"));
	}

	@Test
	public void nameWithTheTablesSeparatorsStillLoadsAtTheNextStart() throws Exception {
		Device device = new Device();
		HighscoreSettings dialog = nameDialog(device);
		((EditText) dialog.findViewById(R.id.name)).setText("A,b;c");
		dialog.findViewById(R.id.ok).performClick();
		device.answer(dialog);
		device.stop();
		device = new Device();
		// ',' and ';' split the stored string, and the name comes back with them turned into
		// spaces.
		assertEquals("A b c", ((String[][]) device.get("HighScoreName"))[0][0]);
	}

	@Test
	public void cancelledNameDialogChangesNothing() throws Exception {
		Device device = new Device();
		HighscoreSettings dialog = nameDialog(device);
		((EditText) dialog.findViewById(R.id.name)).setText("Alexandra");
		dialog.findViewById(R.id.back).performClick();
		device.answer(dialog);
		// Back drops the name, yet the score still goes in under the default.
		assertEquals(null, device.settings().getString("name", null));
		assertTrue(device.settings().getString("h", "").startsWith("10,Unnamed;"));
	}
}
