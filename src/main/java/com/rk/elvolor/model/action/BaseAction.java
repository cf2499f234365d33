package com.rk.elvolor.model.action;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class BaseAction implements Action {



	@Override
	public final void execute (Context ctx, ActionData data) {

		perform(ctx, data);
	}



	/**
	 * Execute the action after some delay.
	 */
	@Override
	public void executeDelayed (Context ctx, ActionData data) {
		// Waits 400 ms on a Handler bound to the calling thread, which needs a Looper.
		new Handler().postDelayed(new DelayedRun(ctx, data), 400);
	}



	@Override
	public String getName () {
		return "default";
	}



	public abstract void perform (Context ctx, ActionData data);



	/**
	 * Used When we are launching actions slowly, i.e some amount of delay is needed. Hence has to be a runnable.
	 */
	private class DelayedRun implements Runnable {

		WeakReference<Context> contextRef;

		ActionData data;



		DelayedRun (Context ctx, ActionData data) {
			this.contextRef = new WeakReference<>(ctx);
			this.data = data;
		}



		@Override
		public void run () {
			Context ctx = this.contextRef.get();

			// Skipped if the context was collected.
			if (ctx != null) {
				perform(ctx, data);
			}
		}
	}
}
