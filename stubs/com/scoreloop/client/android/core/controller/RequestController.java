// Stand-in for the Scoreloop core SDK and its server, which no registry serves: a request to the server, answered at once on the calling thread.
package com.scoreloop.client.android.core.controller;

public abstract class RequestController {
	final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}
}
