/*
 * Mutable holder for the next upcoming event: preformatted text fields plus raw values such as the
 * event id, next event time, all-day flag, time zone, a timestamp and a refreshing flag. A status
 * says whether an event is present, whether permission was not granted, or whether nothing is
 * upcoming. Text fields start as "-" and the status starts as NO_UPCOMING_EVENTS, so a fresh
 * instance already describes the empty case.
 */
package com.elvolor.model;

import java.util.TimeZone;

public class UpcomingEventInfo {
    private long timestamp;
    /**
     * Each text field starts as "-" rather than null, so its getter returns that placeholder until
     * a setter replaces it; nothing prevents setting null.
     */
    private String summary = "-";
    private String monthName = "-";
    private String dayOfMonth = "-";
    private String weekdayText = "-";
    private String timeRangeText = "-";
    private String dateText = "-";
    private String timeText = "-";
    /**
     * Starts at 0, and 0 is the value hasNoNextEvent treats as having no next event.
     */
    private long nextEventTime;
    private boolean allDay;
    private long eventId;
    private TimeZone timeZone;
    private boolean refreshing;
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

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public String getWeekdayText() {
        return weekdayText;
    }

    public void setWeekdayText(String weekdayText) {
        this.weekdayText = weekdayText;
    }

    public String getTimeRangeText() {
        return timeRangeText;
    }

    public void setTimeRangeText(String timeRangeText) {
        this.timeRangeText = timeRangeText;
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

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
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

    /**
     * Set through setStatus independently of nextEventTime and the text fields; the initial value
     * is NO_UPCOMING_EVENTS.
     */
    public enum EventStatus {
        NORMAL,
        PERMISSION_NOT_GRANTED,
        NO_UPCOMING_EVENTS;
    }
}
