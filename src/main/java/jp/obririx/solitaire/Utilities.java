/*
 * Two static checks, one on the device's default locale and one on its maker.
 */
package jp.obririx.solitaire;

import android.os.Build;

import java.util.Locale;

public class Utilities {

	/**
	 * The game's locale code: "JP" when the device's language is Japanese, "EN" otherwise.
	 */
	public static String getValidLocale() {
		// Only the language is compared, so ja_JP and a plain ja locale both give JP.
		if (Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage())) {
			return "JP";
		}
		return "EN";
	}

	/**
	 * True on Amazon devices, which run the GameCircle activity.
	 */
	public static boolean isKindle() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
