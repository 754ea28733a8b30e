/*
 * Tests RecommendNetwork's static entry points around two checks. Without ValdelixNetwork.init,
 * every call reports failure to its handler or listener and reaches nothing else. With SDK_INT set
 * to Gingerbread, the version-checked calls return without reporting. Record writes each reported
 * result into events, and callEach makes every entry point's call once, so each test compares a
 * single list of outcomes.
 */
package jp.valdelix.sdk.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Build;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.valdelix.sdk.common.ValdelixConsts.AdModel;
import jp.valdelix.sdk.common.ValdelixConsts.AdVerticalAlign;
import jp.valdelix.sdk.common.ValdelixWebViewListener;
import jp.valdelix.sdk.common.ValdelixWebViewListener2;
import jp.valdelix.sdk.common.network.ValdelixNetworkHandler;
import jp.valdelix.sdk.valdelix.ValdelixNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecommendNetworkTest {
	private final List<Object> events = new ArrayList<Object>();
	private final Record record = new Record();
	private Activity activity;
	private FrameLayout parent;

	/** Writes down what the SDK reports back. */
	class Record implements ValdelixNetworkHandler, ValdelixWebViewListener2 {
		public void onSuccess(Object object) { events.add(object); }
		public void onFailure(Throwable error) { events.add("failure"); }
		public void OnOpened() { events.add("opened"); }
		public void OnClosed() { }
		public void OnFailedOpen(Throwable e) { events.add("failedOpen"); }
		public void OnClosedWithError(int code, String message) { }
	}

	@Before
	public void setUp() {
		// Clearing the static context makes the init check fail until a test calls
		// ValdelixNetwork.init.
		ReflectionHelpers.setStaticField(ValdelixNetwork.class, "context", null);
		// A fresh core for each test, so no state from an earlier test reaches these calls.
		ReflectionHelpers.setStaticField(RecommendNetwork.class, "coreInstance", new RecommendNetworkCore());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new FrameLayout(activity);
	}

	/**
	 * Twelve calls: the first four report through the handler and the other eight through the
	 * listener.
	 */
	private void callEach() {
		RecommendNetwork.getAppListStatus(record);
		RecommendNetwork.getAdStatus(AdModel.LIST, record);
		RecommendNetwork.getUnreadCount(AdModel.LIST, "TOP", record);
		RecommendNetwork.makeNativeAdDataCache(record);
		RecommendNetwork.openAppList(activity, "TOP", record);
		// The cast picks the overload that takes the older ValdelixWebViewListener.
		RecommendNetwork.openAdScreen(activity, AdModel.LIST, "TOP", (ValdelixWebViewListener) record);
		RecommendNetwork.openAdScreen(activity, "7", AdModel.LIST, "TOP", record);
		RecommendNetwork.openAdArea(activity, parent, new Rect(), AdModel.LIST, "TOP", AdVerticalAlign.MIDDLE, (ValdelixWebViewListener) record);
		RecommendNetwork.openAdArea(activity, parent, "7", new Rect(), AdModel.LIST, "TOP", AdVerticalAlign.MIDDLE, record);
		RecommendNetwork.openInterstitial(activity, "TOP", (ValdelixWebViewListener) record);
		RecommendNetwork.openInterstitial(activity, "TOP", record);
		RecommendNetwork.touchOwnAd(activity, "TOP", "app", "creative", record);
	}

	@Test
	public void aFailedInitCheckReportsToTheHandlerOrListenerAndGoesNoFurther() {
		callEach();
		// Four failures come from the handler calls and eight failedOpen from the open calls, one
		// per call.
		assertEquals(Arrays.asList("failure", "failure", "failure", "failure", "failedOpen", "failedOpen", "failedOpen",
				"failedOpen", "failedOpen", "failedOpen", "failedOpen", "failedOpen"), events);
		// No ad area view was added to parent.
		assertEquals(0, parent.getChildCount());
		assertFalse(RecommendNetwork.isInstalledAppli("jp.valdelix.promo.cards"));
	}

	@Test
	public void aPassedInitCheckReachesTheCore() {
		ValdelixNetwork.init(activity);
		PackageInfo cards = new PackageInfo();
		cards.packageName = "jp.valdelix.promo.cards";
		shadowOf(activity.getPackageManager()).installPackage(cards);
		assertTrue(RecommendNetwork.isInstalledAppli("jp.valdelix.promo.cards"));

		// Thirteen calls give ten events, so the list pins both the values reported and which
		// calls report nothing.
		RecommendNetwork.getUnreadCount(AdModel.LIST, "TOP", record);
		callEach();
		assertEquals(Arrays.asList(3, 1, 1, 3, "opened", "opened", "opened", "opened", "opened", "opened"), events);
		// Exactly one view is left in parent after both openAdArea calls.
		assertEquals(1, parent.getChildCount());

		events.clear();
		RecommendNetwork.setAdAreaVisible(activity, parent, false);
		RecommendNetwork.getAdDisplayStatus(AdModel.LIST, "TOP", record);
		// With the area hidden, getAdDisplayStatus reports a banner status of 0 and an unread
		// count of 0.
		RecommendNetwork.AdDisplayStatus status = (RecommendNetwork.AdDisplayStatus) events.get(0);
		assertEquals(0, status.getBannerDisplayStatus());
		assertEquals(0, status.getUnreadCount());
		RecommendNetwork.closeAdArea(activity, parent);
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void theVersionCheckedCallsStopOnAnUnsupportedVersion() {
		ValdelixNetwork.init(activity);
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static field, so it is restored in finally to keep later tests from running
		// at Gingerbread.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.GINGERBREAD);
		try {
			callEach();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// Only the calls without a version check report; the rest neither report nor add a view.
		assertEquals(Arrays.asList(1, 1, 3, "opened", "opened", "opened"), events);
		assertEquals(0, parent.getChildCount());
	}
}
