/*
 * Opens DialogViewerActivity with the free-text content type, in its own task and kept out of
 * recent tasks.
 */
package com.rk.elvolor.model.action;

import android.content.Context;
import android.content.Intent;

import com.elvolor.model.ContentConfig;
import com.rk.elvolor.DialogViewerActivity;

public class MottoAction extends BaseAction {
	@Override
	public void perform (Context ctx, ActionData data) {
		Intent intent = new Intent(ctx, DialogViewerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra("arg-content-config-type", ContentConfig.TYPE_FREE_TEXT);
		ctx.startActivity(intent);
	}
}
