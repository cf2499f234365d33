/*
 * Payload listing upcoming events; CalendarAction uses only the first one.
 */
package com.rk.elvolor.model.action;

import com.elvolor.model.UpcomingEventInfo;

import java.util.List;

public class MultiEventData extends Action.ActionData {
	public List<UpcomingEventInfo> events;
}
