// Stand-in for Cocos2d-x's Java side (the engine and its renderer are not rebuilt): a plain
// activity.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The body is empty: unlike Cocos2d-x, this activity sets up no GL view and no native engine.
 */
public class Cocos2dxActivity extends Activity {
}
