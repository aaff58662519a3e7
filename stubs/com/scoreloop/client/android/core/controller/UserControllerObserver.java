// Stand-in for the Scoreloop core SDK and its server, which no registry serves: what a user update answers.
package com.scoreloop.client.android.core.controller;

public interface UserControllerObserver extends RequestControllerObserver {
	public void userControllerDidFailOnEmailAlreadyTaken(UserController userController);

	public void userControllerDidFailOnInvalidEmailFormat(UserController userController);

	public void userControllerDidFailOnUsernameAlreadyTaken(UserController userController);
}
