// Stand-in for the Scoreloop core SDK and its server, which no registry serves: submits the session user's new login and e-mail address.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class UserController extends RequestController {
	public UserController(UserControllerObserver observer) {
		super(observer);
	}

	public void submitUser() {
		UserControllerObserver observer = (UserControllerObserver) this.observer;
		User user = Session.getCurrentSession().getUser();
		String login = user.getDisplayName();
		String email = user.getEmailAddress();
		String[] account = Server.accounts.get(user);

		// the user keeps what the server accepted until it accepts the new values
		user.setLogin(account[0]);
		user.setEmailAddress(account[1]);
		if (email == null || !email.contains("@")) {
			observer.userControllerDidFailOnInvalidEmailFormat(this);
		} else if (Server.taken(user, 0, login)) {
			observer.userControllerDidFailOnUsernameAlreadyTaken(this);
		} else if (Server.taken(user, 1, email)) {
			observer.userControllerDidFailOnEmailAlreadyTaken(this);
		} else {
			account[0] = login;
			account[1] = email;
			user.setLogin(login);
			user.setEmailAddress(email);
			observer.requestControllerDidReceiveResponse(this);
		}
	}
}
