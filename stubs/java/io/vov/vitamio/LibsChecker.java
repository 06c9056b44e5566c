/*
 * Stand-in for Vitamio's LibsChecker, written for this project (not the vendor's code): the stand-in
 * player uses Android's own media stack, so there are no native libraries to check.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
