// Stand-in for Amazon GameCircle (a service, not rebuilt): where its pop-ups show.
package com.amazon.ags.api.overlay;

public enum PopUpLocation {
	/**
	 * GameCircle has other positions too.
	 */
	TOP_CENTER
}
