// Stand-in for the Valdelix ad SDK (an ad service, not rebuilt): its initialisation.
package jp.valdelix.sdk.valdelix;

import android.content.Context;

public class ValdelixNetwork {
	private static Context context;

	/** Initialises the SDK with the app's context; answers whether it is now initialised. */
	public static boolean init(Context appContext) {
		if (appContext != null) {
			context = appContext.getApplicationContext();
		}
		return context != null;
	}

	public static Context getContext() {
		return context;
	}

	/** The stand-in keeps nothing to refresh on resume. */
	public static void resume() {
	}
}
