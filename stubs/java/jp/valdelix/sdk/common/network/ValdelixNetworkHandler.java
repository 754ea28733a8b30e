// Stand-in for the Valdelix ad SDK (an ad service, not rebuilt): the answer to a request.
package jp.valdelix.sdk.common.network;

public interface ValdelixNetworkHandler {
	void onSuccess(Object object);

	void onFailure(Throwable error);
}
