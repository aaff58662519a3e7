// Stand-in for the Scoreloop core SDK and its server, which no registry serves: loads a range of a mode's table, ranks counted from 1.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class ScoresController extends RequestController {
	private Integer mode = 0;

	private int rangeLength = 10;

	// the rank of the range's first score
	private int start = 1;

	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	// the stand-in server keeps only the global list
	public void setSearchList(SearchList searchList) {
	}

	public void setRangeLength(int rangeLength) {
		this.rangeLength = rangeLength;
	}

	// the range that holds the user's score, from rank 1 when the user has none
	public void loadRangeForUser(User user) {
		List<Score> table = Server.table(mode);
		int index = -1;
		for (int i = 0; i < table.size(); i++) {
			if (table.get(i).getUser() == user) {
				index = i;
			}
		}
		loadRangeAtRank(index / rangeLength * rangeLength + 1);
	}

	public void loadNextRange() {
		loadRangeAtRank(start + rangeLength);
	}

	public void loadPreviousRange() {
		loadRangeAtRank(start - rangeLength);
	}

	// a rank past the end loads the last range
	public void loadRangeAtRank(int rank) {
		List<Score> table = Server.table(mode);
		start = Math.max(1, rank > table.size() ? (table.size() - 1) / rangeLength * rangeLength + 1 : rank);
		scores = new ArrayList<Score>(table.subList(start - 1, Math.min(table.size(), start - 1 + rangeLength)));
		for (int i = 0; i < scores.size(); i++) {
			scores.get(i).setRank(start + i);
		}
		observer.requestControllerDidReceiveResponse(this);
	}

	public boolean hasPreviousRange() {
		return start > 1;
	}

	public boolean hasNextRange() {
		return start - 1 + scores.size() < Server.table(mode).size();
	}

	public List<Score> getScores() {
		return scores;
	}
}
