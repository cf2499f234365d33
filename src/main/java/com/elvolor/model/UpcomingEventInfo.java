package com.elvolor.model;

import java.util.TimeZone;

/**
 * Details of one calendar event to show. Text fields start as "-" so something is displayed before
 * real values are set.
 */
public class UpcomingEventInfo {
    private long timestamp;
    private String summary = "-";
    private String location = "-";
    private String description = "-";
    private String startText = "-";
    private String endText = "-";
    private String dateText = "-";
    private String timeText = "-";
    /**
     * 0 means there is no next event; hasNoNextEvent relies on this.
     */
    private long nextEventTime;
    private boolean allDay;
    private long eventStart;
    /**
     * Null until set; nothing in this class fills it in.
     */
    private TimeZone timeZone;
    private boolean refreshing;
    /**
     * A fresh instance reports no upcoming events until a caller sets another status.
     */
    private EventStatus status = EventStatus.NO_UPCOMING_EVENTS;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartText() {
        return startText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    public long getNextEventTime() {
        return nextEventTime;
    }

    public void setNextEventTime(long nextEventTime) {
        this.nextEventTime = nextEventTime;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public long getEventStart() {
        return eventStart;
    }

    public void setEventStart(long eventStart) {
        this.eventStart = eventStart;
    }

    public boolean hasNoNextEvent() {
        return 0 == nextEventTime;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public EventStatus getStatus() {
        return status;
    }

    public void setStatus(EventStatus status) {
        this.status = status;
    }

    public enum EventStatus {
        NORMAL,
        PERMISSION_NOT_GRANTED,
        NO_UPCOMING_EVENTS;
    }
}
