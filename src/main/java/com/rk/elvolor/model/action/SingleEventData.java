/*
 * Payload holding a single upcoming event, read by CalendarEventAction.
 */
package com.rk.elvolor.model.action;

import com.elvolor.model.UpcomingEventInfo;

public class SingleEventData extends Action.ActionData {
	public UpcomingEventInfo event;
}
