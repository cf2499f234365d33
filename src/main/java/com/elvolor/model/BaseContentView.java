/*
 * Provides the shared lifecycle and action behaviour for content views. start and stop use a
 * started flag so that each subclass hook runs once per transition. refresh calls onRefresh on the
 * caller's thread, while forceRefresh runs it through an AsyncTask and then notifies the listener.
 * performAction reads the action from the config and runs it either at once or delayed, depending
 * on the flag set by the factory. It passes the action whatever buildActionData supplies.
 */
package com.elvolor.model;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rk.elvolor.model.action.Action;

import java.lang.ref.WeakReference;

public abstract class BaseContentView implements ContentView {
	protected Context context;
	protected ContentConfig config;
	protected ContentChangeListener listener;
	private boolean started;
	private boolean alternateAction;

	BaseContentView(Context context, ContentConfig config) {
		this.context = context;
		this.config = config;
	}

	public void setListener(ContentChangeListener listener) {
		this.listener = listener;
	}

	public ContentChangeListener getListener() {
		return listener;
	}

	public ContentConfig getConfig() {
		return config;
	}

	void setAlternateAction(boolean alternateAction) {
		this.alternateAction = alternateAction;
	}

	@Override
	public final void start() {
		// Repeated calls while started are ignored, so onStart runs once until the next stop.
		if (!isStarted()) {
			started = true;
			onStart();
		}
	}

	@Override
	public final void refresh() {
		cancelRefresh();
		onRefresh();
	}

	@Override
	public final void forceRefresh() {
		cancelRefresh();
		new RefreshTask(this).execute();
	}

	@Override
	public final void stop() {
		if (isStarted()) {
			onStop();
			// The flag is cleared only after onStop, so subclasses still see isStarted as true
			// inside onStop.
			started = false;
		}
	}

	boolean isStarted() {
		return started;
	}

	protected abstract void onStart();

	protected abstract void onRefresh();

	protected abstract void onStop();

	private void cancelRefresh() {}

	private static class RefreshTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Held weakly so a pending task does not keep the view reachable; if the view was
		 * collected, get returns null and the task does nothing.
		 */
		WeakReference<BaseContentView> contentRef;

		RefreshTask(BaseContentView content) {
			contentRef = new WeakReference<>(content);
		}

		@Override
		protected Void doInBackground(Void... params) {
			BaseContentView content = contentRef.get();
			if (content != null) {
				content.onRefresh();
				// Only forceRefresh notifies the listener; plain refresh leaves that to the
				// caller.
				ContentChangeListener listener = content.getListener();
				if (listener != null) {
					listener.onContentChanged();
				}
			}
			return null;
		}
	}

	@Override
	public void performAction() {
		Action action = config.getAction();
		if (action == null) {
			Toast.makeText(context, "Unsupported", Toast.LENGTH_SHORT).show();
		} else {
			if (alternateAction) {
				action.executeDelayed(context, buildActionData());
			} else {
				action.execute(context, buildActionData());
			}
		}
	}

	@Override
	public void checkPermission() {}

	/**
	 * Subclasses that do not override this pass null data to the action.
	 */
	protected Action.ActionData buildActionData() {
		return null;
	}
}
