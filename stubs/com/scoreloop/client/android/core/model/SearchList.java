// Stand-in for the Scoreloop core SDK and its server, which no registry serves: the list that scores are searched in; the stand-in server keeps only the global one.
package com.scoreloop.client.android.core.model;

public class SearchList {
	private static final SearchList DEFAULT = new SearchList();

	public static SearchList getDefaultScoreSearchList() {
		return DEFAULT;
	}
}
