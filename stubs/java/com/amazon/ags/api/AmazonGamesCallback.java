// Stand-in for Amazon GameCircle (a service, not rebuilt): told when the client is ready.
package com.amazon.ags.api;

public interface AmazonGamesCallback {
	void onServiceNotReady(AmazonGamesStatus status);

	void onServiceReady(AmazonGamesClient client);
}
