// Stand-in for the Scoreloop core SDK and its server, which no registry serves: what a controller's request answers.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {
	public void requestControllerDidFail(RequestController requestController, Exception exception);

	public void requestControllerDidReceiveResponse(RequestController requestController);
}
