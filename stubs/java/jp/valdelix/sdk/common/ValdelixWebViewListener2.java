// Stand-in for the Valdelix ad SDK (an ad service, not rebuilt): the listener of the newer calls.
package jp.valdelix.sdk.common;

public interface ValdelixWebViewListener2 extends ValdelixWebViewListener {
}
