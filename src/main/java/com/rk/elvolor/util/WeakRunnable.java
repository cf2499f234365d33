/*
 * Base Runnable that holds its target weakly, so getReference returns null once the target is
 * collected.
 */
package com.rk.elvolor.util;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable <T> implements Runnable {
	private WeakReference<T> reference;
	
	public WeakRunnable(T referent) {
		this.reference = new WeakReference<T>(referent);
    }
	
	protected T getReference() {
		return this.reference.get();
	}
}
