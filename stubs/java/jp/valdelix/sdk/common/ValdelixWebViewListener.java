// Stand-in for the Valdelix ad SDK (an ad service, not rebuilt): told how an ad screen went.
package jp.valdelix.sdk.common;

public interface ValdelixWebViewListener {
	void OnOpened();

	void OnClosed();

	void OnFailedOpen(Throwable e);

	void OnClosedWithError(int code, String message);
}
