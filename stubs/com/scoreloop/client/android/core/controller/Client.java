// Stand-in for the Scoreloop core SDK and its server, which no registry serves: the game's client, which opens a session for a new user.
package com.scoreloop.client.android.core.controller;

import android.content.Context;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class Client {
	public Client(Context context) {
		User user = new Session().getUser();
		Server.accounts.put(user, new String[] { user.getDisplayName(), user.getEmailAddress() });
	}
}
