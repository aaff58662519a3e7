// Stand-in for the Scoreloop core SDK and its server, which no registry serves: a result of the session's user in one mode, ranked when a range is loaded.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
	private Double result;

	private Integer mode = 0;

	private Integer rank;

	private User user = Session.getCurrentSession().getUser();

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public User getUser() {
		return user;
	}
}
