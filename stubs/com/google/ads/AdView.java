// Stand-in for the old AdMob SDK, which no registry serves: a banner view that loads no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
	}

	/**
	 * Requests nothing, where AdMob's view would fetch a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public boolean isRefreshing() {
		return false;
	}
}
