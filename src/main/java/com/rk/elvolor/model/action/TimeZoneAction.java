/*
 * Opens DialogViewerActivity with the time-zones content type, in its own task and kept out of
 * recent tasks.
 */
package com.rk.elvolor.model.action;

import android.content.Context;
import android.content.Intent;

import com.elvolor.model.ContentConfig;
import com.rk.elvolor.DialogViewerActivity;

public class TimeZoneAction extends BaseAction {
	@Override
	public void perform (Context ctx, ActionData data) {
		Intent i = new Intent(ctx, DialogViewerActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		i.putExtra("arg-content-config-type", ContentConfig.TYPE_TIME_ZONES);
		ctx.startActivity(i);
	}
}
