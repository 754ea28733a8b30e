// Stand-in for the Valdelix ad SDK (an ad service, not rebuilt): a call's request code, model,
// location and listener.
package jp.valdelix.sdk.common;

public class ValdelixListenerContainer {
	public final String requestCode;
	public final ValdelixConsts.AdModel model;
	public final String location;
	public final ValdelixWebViewListener listener;

	public ValdelixListenerContainer(String requestCode, ValdelixConsts.AdModel model, String location, ValdelixWebViewListener listener) {
		this.requestCode = requestCode;
		this.model = model;
		this.location = location;
		this.listener = listener;
	}
}
