package com.rk.elvolor.model.action;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.rk.elvolor.PermissionRequesterActivity;
import com.rk.elvolor.R;
import com.elvolor.model.UpcomingEventInfo;
import com.rk.elvolor.util.AppUtils;

/**
 * Opens a single upcoming calendar event.
 */
public class CalendarEventAction extends BaseAction {
	@Override
	public void perform (Context ctx, ActionData data) {
		// Other data types, including null, do nothing; event must be non-null.
		if (data instanceof SingleEventData) {
			UpcomingEventInfo nextEvent = ((SingleEventData) data).event;

			// Based on status, either start an intent to view calendar or to the event individually
			switch (nextEvent.getStatus()) {
			case NORMAL:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The value of getEventId is appended as the event row id. The begin and end
				// extras come from getNextEventTime and getTimestamp.
				intent.setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, nextEvent.getEventId()));
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, nextEvent.getNextEventTime());
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, nextEvent.getTimestamp());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppUtils.startActivityOrChooser(ctx, intent, R.string.action_view_calendar_event);
				break;

			// Same fallback as CalendarAction: open the calendar at the current time.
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

			default:
				break;
			}
		}
	}
}
