/*
 * Handles MultiEventData by opening the calendar at the first event's time, at the current time
 * when there are no upcoming events, or by launching the permission request screen.
 */
package com.rk.elvolor.model.action;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.rk.elvolor.PermissionRequesterActivity;
import com.rk.elvolor.R;
import com.elvolor.model.UpcomingEventInfo;
import com.rk.elvolor.util.AppUtils;

import java.util.List;

/**
 * Opens the calendar for the first of several upcoming events.
 */
public class CalendarAction extends BaseAction {
	@Override
	public void perform (Context ctx, ActionData data) {
		if (data instanceof MultiEventData) {
			List<UpcomingEventInfo> events = ((MultiEventData) data).events;
			UpcomingEventInfo nextEvent;
			// An empty list, or data of any other type, does nothing.
			if (!events.isEmpty()) {
				nextEvent = events.get(0);
			} else {
				return;
			}

			// Based on status, either view the calendar at the event time or ask for the permission
			switch (nextEvent.getStatus()) {
			case NORMAL:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// CalendarContract.CONTENT_URI followed by "time" and milliseconds opens the
				// calendar view at that moment.
				intent.setData(CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
					.appendPath(Long.toString(nextEvent.getNextEventTime())).build());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppUtils.startActivityOrChooser(ctx, intent, R.string.action_view_calendar);
				break;

			case NO_UPCOMING_EVENTS:
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
					.appendPath(Long.toString(System.currentTimeMillis())).build());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppUtils.startActivityOrChooser(ctx, intent, R.string.action_view_calendar);
				break;

			case PERMISSION_NOT_GRANTED:
				PermissionRequesterActivity.launch(ctx, true);
				break;

			// Any status not listed above is ignored.
			default:
				break;
			}
		}
	}
}
