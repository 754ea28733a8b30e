// Stand-in for Cocos2d-x's Java side (not rebuilt): there is no GL thread, so the task runs at once.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static void runOnGLThread(Runnable runnable) {
		// The task finishes on the caller's thread before this returns; Cocos2d-x instead queues
		// it to run later on its GL thread.
		runnable.run();
	}
}
