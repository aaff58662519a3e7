// Stand-in for the Scoreloop core SDK and its server, which no registry serves: the session that the Client opened, with its user.
package com.scoreloop.client.android.core.model;

public class Session {
	private static Session currentSession;

	private User user = new User();

	public Session() {
		currentSession = this;
	}

	public static Session getCurrentSession() {
		return currentSession;
	}

	public User getUser() {
		return user;
	}
}
