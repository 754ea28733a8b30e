// Stand-in for the Valdelix ad SDK (an ad service, not rebuilt): the init and version checks that
// guard each call.
package jp.valdelix.sdk.common.util;

import android.os.Build;

import jp.valdelix.sdk.common.ValdelixListenerContainer;
import jp.valdelix.sdk.common.network.ValdelixNetworkHandler;
import jp.valdelix.sdk.valdelix.ValdelixNetwork;

/**
 * Passes once ValdelixNetwork holds a context; else sends an IllegalStateException to any given
 * handler or listener and answers false.
 */
public class Utils {
	public static final int MIN_SDK_VERSION = Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	public static boolean initCheck() {
		return ValdelixNetwork.getContext() != null;
	}

	public static boolean initCheck(ValdelixNetworkHandler handler) {
		return initCheck(handler, null);
	}

	public static boolean initCheck(ValdelixListenerContainer container) {
		return initCheck(null, container);
	}

	public static boolean initCheck(ValdelixNetworkHandler handler, ValdelixListenerContainer container) {
		if (initCheck()) {
			return true;
		}
		IllegalStateException error = new IllegalStateException("The Valdelix SDK is not initialised");
		if (handler != null) {
			handler.onFailure(error);
		}
		if (container != null && container.listener != null) {
			container.listener.OnFailedOpen(error);
		}
		return false;
	}

	public static boolean isSupportedAndroidVersion() {
		return Build.VERSION.SDK_INT >= MIN_SDK_VERSION;
	}
}
