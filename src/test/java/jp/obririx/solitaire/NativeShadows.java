/*
 * Robolectric shadows that take the place of native calls. The two activity shadows keep the bytes
 * given to setNewsFeed. ValdelixJni writes each JNI callback into a static list as a string.
 */
package jp.obririx.solitaire;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Shows the tests what the app hands to the game's native code. */
public class NativeShadows {

	@Implements(MainActivityGPGS.class)
	public static class GPGS extends ShadowActivity {
		/**
		 * Stays null until setNewsFeed runs, which the tests use to show that no news was handed
		 * on.
		 */
		public byte[] news;

		@Implementation
		public void setNewsFeed(byte[] newsData) {
			news = newsData;
		}
	}

	@Implements(MainActivityGC.class)
	public static class GC extends ShadowActivity {
		public byte[] news;

		@Implementation
		public void setNewsFeed(byte[] newsFeed) {
			news = newsFeed;
		}
	}

	@Implements(Valdelix.class)
	public static class ValdelixJni {
		/**
		 * Static, so it outlives a single test; ValdelixTest clears it in setUp.
		 */
		public static final List<String> calls = new ArrayList<String>();

		@Implementation
		public static void updateJNI(int status, int count) {
			calls.add("update " + status + " " + count);
		}

		@Implementation
		public static void adListErrorJNI() {
			calls.add("adListError");
		}

		@Implementation
		public static void fireCallbackJNI() {
			calls.add("fireCallback");
		}
	}
}
