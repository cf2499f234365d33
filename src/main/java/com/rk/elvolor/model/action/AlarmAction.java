/*
 * Opens the system alarm screen: the alarm list from KitKat on, or the set-alarm screen before
 * that. The matching label resource goes to AppUtils.startActivityOrChooser.
 */
package com.rk.elvolor.model.action;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;

import com.rk.elvolor.R;
import com.rk.elvolor.util.AppUtils;

/**
 * The alarms
 */
public class AlarmAction extends BaseAction {
	@Override
	public void perform (Context ctx, ActionData data) {
		int labelResource;
		Intent intent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Show alaram list
			intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
			labelResource = R.string.action_show_alarms;
		} else {
			// Set default alarm, show UI to do this
			intent = new Intent(AlarmClock.ACTION_SET_ALARM);
			labelResource = R.string.action_set_alarm;
		}

		// Starting an activity from a Context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppUtils.startActivityOrChooser(ctx, intent, labelResource);
	}
}
