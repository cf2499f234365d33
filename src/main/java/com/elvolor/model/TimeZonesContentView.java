/*
 * Builds one TextBlock per configured time zone and hands the list to a BlockLayout to draw.
 * onRefresh builds a new list and publishes it into the volatile field in one assignment, so draw,
 * which reads the field once, never sees a half-built list. It listens to the same broadcasts as
 * DateContentView, through DateContentView.timeChanges, registered in onStart and removed in
 * onStop.
 */
package com.elvolor.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.format.DateFormat;

import com.rk.elvolor.model.groups.EntryGroup;
import com.rk.elvolor.model.groups.KeyValue;
import com.rk.elvolor.util.time.TimeFormats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * One row per chosen time zone (the group's index says how many): the local time there, large,
 * with AM/PM in 12-hour mode and the weekday below, and the place's name beside it. Refreshes on
 * every minute tick and when the time, zone or locale changes.
 */
class TimeZonesContentView extends BaseContentView {
    private volatile List<TextBlock> blocks = new ArrayList<>();
    private final BlockLayout layout;
    private final BroadcastReceiver receiver;

    TimeZonesContentView(Context context, ContentConfig config) {
        super(context, config);
        layout = new BlockLayout(2, 1);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forceRefresh();
            }
        };
    }

    @Override
    protected void onStart() {
        context.registerReceiver(receiver, DateContentView.timeChanges());
    }

    @Override
    protected void onRefresh() {
        EntryGroup group = (EntryGroup) config.getExtra();
        List<TextBlock> newBlocks = new ArrayList<>();
        boolean is24 = DateFormat.is24HourFormat(context);
        Date now = new Date();
        // Shows the first group.index entries, capped by the list size: index 3 with five entries
        // gives three rows, index 3 with two entries gives two.
        int count = Math.min(group.index, group.entries.size());
        for (int i = 0; i < count; i++) {
            KeyValue entry = group.entries.get(i);
            // TimeZone.getTimeZone falls back to GMT for an ID it does not know.
            TimeZone zone = TimeZone.getTimeZone(entry.value);
            TextBlock block = new TextBlock();
            // A single now serves every row, so all zones show the same instant.
            block.setDate(now);
            block.setTimeZone(zone);
            if (is24) {
                block.setTopText(TimeFormats.time24.currentFormatter().format(now, zone));
                block.setAmPm(null);
            } else {
                block.setTopText(TimeFormats.time12.currentFormatter().format(now, zone));
                String withAmPm = TimeFormats.time12AmPm.currentFormatter().format(now, zone);
                // Same last-space split as in DateContentView.
                block.setAmPm(withAmPm.substring(withAmPm.lastIndexOf(' ') + 1).toUpperCase());
            }
            block.setBottomText(TimeFormats.weekdayAbbrev.currentFormatter().format(now, zone).toUpperCase());
            // With no key, the zone ID itself names the row.
            block.setBodyText(entry.key == null ? zone.getID() : entry.key);
            newBlocks.add(block);
        }
        // Published only once the list is complete.
        blocks = newBlocks;
    }

    @Override
    protected void onStop() {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void draw(Canvas canvas, float width, float height, int color) {
        List<TextBlock> current = blocks;
        // An empty list draws nothing and leaves the layout uncalled.
        if (!current.isEmpty()) {
            layout.drawAll(current, canvas, width, height, color);
        }
    }
}
