// Stand-in for the Scoreloop core SDK and its server, which no registry serves: submits a score; the server keeps each user's best one for each mode.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

import java.util.List;

public class ScoreController extends RequestController {
	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(Score score) {
		List<Score> table = Server.table(score.getMode());
		Score best = null;
		for (Score s : table) {
			if (s.getUser() == score.getUser()) {
				best = s;
			}
		}
		if (best == null || best.getResult() < score.getResult()) {
			table.remove(best);
			table.add(score);
			table.sort((a, b) -> b.getResult().compareTo(a.getResult()));
		}
		observer.requestControllerDidReceiveResponse(this);
	}
}
