/*
 * Runs the online score screen against the in-memory Server of the Scoreloop classes. Uploading
 * the local top scores ranks them among other players' scores, and range paging stops at the
 * table's ends. The profile dialog renames the player or reports a bad address in a PopUp. Each
 * request is answered at once, so results can be checked right after each tap.
 */
package com.sollelix.fingerfast2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.Client;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreloopTest {
	// the online screen of a player whose local tables top at 70 (easy) and 40 (hard)
	private Device onlineScreen() throws Exception {
		// Nine zero rows follow each top entry, making ten.
		String rest = "0,Unnamed;".repeat(9);
		// These are written before the Device starts, so the game loads these tables.
		RuntimeEnvironment.getApplication().getSharedPreferences(FingerFast.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString("h", "70,Me;" + rest).putString("h1", "40,Me;" + rest).commit();
		Device device = new Device();
		device.tap(-180, 325); // high score button
		device.run(1.5);
		device.tap(-215, -325); // Scoreloop button
		device.run(1.5);
		assertEquals(Device.SCORELOOP, device.get("mode"));
		return device;
	}

	private PopUp popUp(Device device, String title, String text) {
		Intent intent = shadowOf(device.game).getNextStartedActivity();
		PopUp popUp = Robolectric.buildActivity(PopUp.class, intent).setup().get();
		assertEquals(title, popUp.getTitle());
		assertEquals(text, ((TextView) popUp.findViewById(R.id.msg)).getText().toString());
		return popUp;
	}

	private int firstRank(Device device) {
		// The rank of the loaded range's first score shows which page is up.
		return device.game.scores.get(0).getRank();
	}

	@Test
	public void uploadShowsTheTopScoresRankedAndPagingStopsAtTheEnds() throws Exception {
		// twelve other players with easy scores 100 to 1200, then a new one
		for (int i = 1; i <= 13; i++) {
			// Each Client opens a new Session whose new user becomes current. A Score takes that
			// user when built, so each submit comes from another player. The thirteenth user is
			// the one the game finds at start.
			new Client(RuntimeEnvironment.getApplication());
			if (i < 13) {
				new ScoreController(new RequestControllerObserver() {
					public void requestControllerDidFail(RequestController controller, Exception exception) {
					}

					public void requestControllerDidReceiveResponse(RequestController controller) {
					}
				}).submitScore(new Score(i * 100.0, null));
			}
		}
		Device device = onlineScreen();
		// With no score yet, loadRangeForUser finds index -1, and -1 / 10 * 10 + 1 = 1.
		assertEquals(1, firstRank(device));
		assertEquals(10, device.game.userRankID);

		device.tap(-215, 0); // upload
		popUp(device, "Successfully uploaded", "your top score");
		List<Score> easy = device.game.scores;
		// The 70 ranks thirteenth of 13 easy scores. Index 12 gives 12 / 10 * 10 + 1 = 11, so the
		// range holds ranks 11 to 13.
		assertEquals(3, easy.size());
		assertEquals(70, easy.get(device.game.userRankID).getResult(), 0);
		assertEquals(13, (int) easy.get(device.game.userRankID).getRank());
		assertEquals(40, device.game.scores2.get(device.game.userRankID2).getResult(), 0);
		// The hard table holds only the uploaded 40.
		assertEquals(1, (int) device.game.scores2.get(device.game.userRankID2).getRank());

		device.tap(20, 365); // previous
		assertEquals(1, firstRank(device));
		assertEquals(1200, device.game.scores.get(0).getResult(), 0);
		device.tap(20, 365);
		assertEquals(1, firstRank(device));
		device.tap(-60, 365); // next
		assertEquals(11, firstRank(device));
		// Rank 21 is past the end, so the last range, (13 - 1) / 10 * 10 + 1 = 11, loads again.
		device.tap(-60, 365);
		assertEquals(11, firstRank(device));
		device.tap(100, 365); // first
		assertEquals(1, firstRank(device));
		// Rank 51 is past the end too, and it lands on 11.
		device.tap(-135, 365); // 50 further
		assertEquals(11, firstRank(device));
	}

	@Test
	public void profileDialogRenamesThePlayerAndRejectsABadAddress() throws Exception {
		Device device = onlineScreen();
		String name = device.game.myUser.getDisplayName();
		profile(device, name, "Alexandra", "alex@example.org", R.id.ok);
		PopUp popUp = popUp(device, "User", "Updated");
		popUp.findViewById(R.id.ok).performClick();
		assertTrue(popUp.isFinishing());
		assertEquals("Alexandra", device.game.myUser.getDisplayName());

		device.run(0.5);
		// Without an @, the address is refused, and the user keeps the name the server last
		// accepted.
		profile(device, "Alexandra", "Bob", "bob", R.id.ok);
		popUp(device, "Error", "Invalid Email Format");
		assertEquals("Alexandra", device.game.myUser.getDisplayName());
		device.run(0.5);
		profile(device, "Alexandra", "Bob", "bob@example.org", R.id.back);
		assertEquals(ScoreLoopSettings.class.getName(), // and no PopUp after it
				shadowOf(device.game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Alexandra", device.game.myUser.getDisplayName());

		device.tap(-215, 350); // back
		device.run(1.5);
		assertEquals(Device.HIGHSCORE, device.get("mode"));
	}

	private void profile(Device device, String shown, String name, String email, int button) {
		// This spot on the online screen opens the profile dialog, filled in with the current
		// name.
		device.tap(-215, -290);
		Activity dialog = Robolectric.buildActivity(ScoreLoopSettings.class,
				shadowOf(device.game).getNextStartedActivityForResult().intent).setup().get();
		EditText field = (EditText) dialog.findViewById(R.id.name);
		assertEquals(shown, field.getText().toString());
		field.setText(name);
		((EditText) dialog.findViewById(R.id.email)).setText(email);
		dialog.findViewById(button).performClick();
		device.answer(dialog);
	}
}
