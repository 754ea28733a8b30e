// Stand-in for Amazon GameCircle (a service, not rebuilt): initialising hands a ready client to
// the callback.
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;

public class AmazonGamesClient {
	private final EnumSet<AmazonGamesFeature> features;
	private PopUpLocation popUpLocation;

	private AmazonGamesClient(EnumSet<AmazonGamesFeature> features) {
		this.features = features;
	}

	/**
	 * Reports ready at once and never not-ready; GameCircle calls back later.
	 */
	public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		callback.onServiceReady(new AmazonGamesClient(EnumSet.copyOf(features)));
	}

	public void setPopUpLocation(PopUpLocation location) {
		popUpLocation = location;
	}

	public PopUpLocation getPopUpLocation() {
		return popUpLocation;
	}

	public EnumSet<AmazonGamesFeature> getFeatures() {
		return features;
	}
}
