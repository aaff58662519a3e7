// Stand-in for the Scoreloop core SDK and its server, which no registry serves: a player, whose display name is its login.
package com.scoreloop.client.android.core.model;

public class User {
	private static int count;

	private String login = "Player" + ++count;

	private String emailAddress;

	public String getDisplayName() {
		return login;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
