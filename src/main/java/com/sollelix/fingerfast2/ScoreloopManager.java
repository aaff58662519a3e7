package com.sollelix.fingerfast2;

import android.content.Context;

import com.scoreloop.client.android.core.controller.Client;
import com.scoreloop.client.android.core.model.Session;

public class ScoreloopManager {
	// opens the game's Scoreloop client once; its session holds the player's user
	static void init(Context context) {
		if (Session.getCurrentSession() == null) {
			new Client(context);
		}
	}
}
