// Stand-in for the Valdelix ad SDK (an ad service, not rebuilt): its constants.
package jp.valdelix.sdk.common;

public class ValdelixConsts {
	public enum AdModel {
		LIST
	}

	public enum AdVerticalAlign {
		MIDDLE
	}
}
