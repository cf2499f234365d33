package com.rk.elvolor.util;

/**
 * Every instance reports the feature as unsupported.
 */
public class FeatureSupport {

	/**
	 * @return always false
	 */
	public boolean isSupported() {
		return false;
	}
}
