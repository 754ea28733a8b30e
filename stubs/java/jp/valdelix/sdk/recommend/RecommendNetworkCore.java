// Stand-in for the Valdelix ad SDK's core (an ad service, not rebuilt), on a short fixed inventory
// of promoted apps.
package jp.valdelix.sdk.recommend;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.valdelix.sdk.common.ValdelixConsts;
import jp.valdelix.sdk.common.ValdelixListenerContainer;
import jp.valdelix.sdk.common.network.ValdelixNetworkHandler;
import jp.valdelix.sdk.valdelix.ValdelixNetwork;

/**
 * Opening an ad screen or interstitial marks all three inventory apps seen at that location and
 * calls OnOpened, dropping its unread count from 3 to 0; the banner is a blank View in the parent;
 * ad status is 1 when any inventory app is not installed, else 0.
 */
class RecommendNetworkCore {
	static final List<String> INVENTORY = Arrays.asList(
			"jp.valdelix.promo.cards", "jp.valdelix.promo.puzzle", "jp.valdelix.promo.words");

	private final Map<String, Set<String>> shown = new HashMap<String, Set<String>>();
	private View adArea;

	synchronized void openAdScreen(Activity activity, ValdelixConsts.AdModel model, String adLocation, ValdelixConsts.AdVerticalAlign vAlign, ValdelixListenerContainer container) {
		markShown(adLocation, container);
	}

	synchronized void openInterstitialNative(Activity activity, String adLocationTag, int percent, ValdelixListenerContainer container) {
		markShown(adLocationTag, container);
	}

	void openAdAreaNative(Activity activity, ViewGroup parent, Rect margin, ValdelixConsts.AdModel model, String adLocation, ValdelixConsts.AdVerticalAlign vAlign, ValdelixListenerContainer container) {
		closeAdAreaNative(activity, parent);
		adArea = new View(activity);
		parent.addView(adArea);
	}

	void closeAdArea(Activity activity, ViewGroup parent) {
		closeAdAreaNative(activity, parent);
	}

	void closeAdAreaNative(Activity activity, ViewGroup parent) {
		if (adArea != null) {
			parent.removeView(adArea);
			adArea = null;
		}
	}

	void setAdAreaVisible(Activity activity, ViewGroup parent, boolean isVisible) {
		if (adArea != null) {
			adArea.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	void getAdStatus(ValdelixConsts.AdModel model, ValdelixNetworkHandler handler) {
		int status = 0;
		for (String app : INVENTORY) {
			if (!isInstalledAppli(app)) {
				status = 1;
			}
		}
		handler.onSuccess(status);
	}

	void clearAdStatusCache() {
	}

	boolean isInstalledAppli(String packageName) {
		try {
			ValdelixNetwork.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	synchronized void getUnreadCount(ValdelixConsts.AdModel model, String adLocation, ValdelixNetworkHandler handler) {
		handler.onSuccess(unread(adLocation));
	}

	void makeNativeAdDataCache() {
	}

	synchronized void getAdDisplayStatus(ValdelixConsts.AdModel model, String adLocation, ValdelixNetworkHandler handler) {
		RecommendNetwork.AdDisplayStatus status = new RecommendNetwork.AdDisplayStatus();
		status.setBannerDisplayStatus(adArea != null && adArea.getVisibility() == View.VISIBLE ? 1 : 0);
		status.setUnreadCount(unread(adLocation));
		handler.onSuccess(status);
	}

	void showOwnAd(String adLocation, String appli_id_to, String creative_id) {
	}

	void touchOwnAd(Activity activity, String adLocation, String appli_id_to, String creative_id, ValdelixListenerContainer container) {
		container.listener.OnOpened();
	}

	private int unread(String adLocation) {
		Set<String> seen = shown.get(adLocation);
		return INVENTORY.size() - (seen == null ? 0 : seen.size());
	}

	private void markShown(String adLocation, ValdelixListenerContainer container) {
		shown.put(adLocation, new HashSet<String>(INVENTORY));
		container.listener.OnOpened();
	}
}
