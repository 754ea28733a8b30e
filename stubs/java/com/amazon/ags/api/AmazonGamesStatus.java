// Stand-in for Amazon GameCircle (a service, not rebuilt): why the service is not ready.
package com.amazon.ags.api;

public enum AmazonGamesStatus {
	CANNOT_INITIALIZE
}
