/*
 * Tests the game's Valdelix bridge through the JNI calls it makes, as logged by
 * NativeShadows.ValdelixJni, with AsyncTask work run inline. setUp resets the static SDK state so
 * each test starts uninitialised. Before initValdelix, a status check reports nothing; afterwards
 * it reports the status, then the unread count, then fires the callback.
 */
package jp.obririx.solitaire;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import jp.valdelix.sdk.recommend.RecommendNetwork;
import jp.valdelix.sdk.valdelix.ValdelixNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ValdelixTest {

	@Before
	public void setUp() throws Exception {
		// These statics carry over between tests in one JVM, so they are reset before
		// MainActivityGC is built.
		ReflectionHelpers.setStaticField(Valdelix.class, "instance", null);
		ReflectionHelpers.setStaticField(ValdelixNetwork.class, "context", null);
		// RecommendNetworkCore is reached by name because this test lives outside its package.
		ReflectionHelpers.setStaticField(RecommendNetwork.class, "coreInstance",
				ReflectionHelpers.callConstructor(Class.forName("jp.valdelix.sdk.recommend.RecommendNetworkCore")));
		NativeShadows.ValdelixJni.calls.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildActivity(MainActivityGC.class).setup();
	}

	@Test
	public void beforeInitNothingIsReportedAndTheListFails() {
		MainActivityGC.checkValdelixStatus();
		assertEquals(Arrays.asList(), NativeShadows.ValdelixJni.calls);
		MainActivityGC.displayValdelixAppList();
		assertEquals(Arrays.asList("adListError"), NativeShadows.ValdelixJni.calls);
	}

	@Test
	public void afterInitTheStatusThenTheUnreadCountIsReportedAndTheListOpens() {
		MainActivityGC.initValdelix();
		MainActivityGC.checkValdelixStatus();
		assertEquals(Arrays.asList("update 1 0", "update 1 3", "fireCallback"), NativeShadows.ValdelixJni.calls);
		NativeShadows.ValdelixJni.calls.clear();
		MainActivityGC.displayValdelixAppList();
		MainActivityGC.checkValdelixStatus();
		assertEquals(Arrays.asList("update 1 3", "update 1 0", "fireCallback"), NativeShadows.ValdelixJni.calls);
	}

	@Test
	public void refreshReportsZeroAndAnErrorIsTriggeredOnce() {
		Valdelix.getInstance().refresh();
		Valdelix.triggerError();
		// triggerError reports only when callError is set, and only once: two calls give a single
		// adListError.
		Valdelix.callError = true;
		Valdelix.triggerError();
		Valdelix.triggerError();
		assertEquals(Arrays.asList("update 4 0", "adListError"), NativeShadows.ValdelixJni.calls);
	}
}
