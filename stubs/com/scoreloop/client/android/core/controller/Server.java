// Stand-in for the Scoreloop core SDK and its server, which no registry serves: the server itself, in memory: each user's accepted login and e-mail address, and each mode's table of best scores, best first.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Server {
	static final Map<User, String[]> accounts = new HashMap<User, String[]>();

	private static final Map<Integer, List<Score>> tables = new HashMap<Integer, List<Score>>();

	static List<Score> table(Integer mode) {
		return tables.computeIfAbsent(mode, m -> new ArrayList<Score>());
	}

	// field 0 is the login, 1 the e-mail address
	static boolean taken(User user, int field, String value) {
		for (Map.Entry<User, String[]> account : accounts.entrySet()) {
			if (account.getKey() != user && value.equals(account.getValue()[field])) {
				return true;
			}
		}
		return false;
	}
}
