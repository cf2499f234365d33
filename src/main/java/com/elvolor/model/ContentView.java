/*
 * Defines the lifecycle, drawing and action contract every content view follows, with EMPTY as a
 * shared placeholder. It also provides a factory that maps a config's type to its concrete view.
 * The factory sets the listener and the alternate-action flag right after construction, before the
 * caller can start the view.
 */
package com.elvolor.model;

import android.content.Context;
import android.graphics.Canvas;

public interface ContentView {
    ContentView EMPTY = new EmptyContentView();

    void start();
    void draw(Canvas canvas, float width, float height, int color);
    void refresh();
    void forceRefresh();
    void stop();
    void performAction();
    void checkPermission();

    class ContentFactory {
        public static ContentView create(Context context,
                ContentConfig item, ContentChangeListener listener, boolean alternateAction) {
            BaseContentView view;
            switch (item.getType()) {
                case ContentConfig.TYPE_TIME:
                    view = new DateContentView(context, item);
                    break;
                case ContentConfig.TYPE_CALENDAR:
                    view = new CalendarContentView(context, item);
                    break;
                case ContentConfig.TYPE_FREE_TEXT:
                    view = new MottoContentView(context, item);
                    break;
                case ContentConfig.TYPE_SYMBOL:
                    view = new SymbolContentView(context, item);
                    break;
                case ContentConfig.TYPE_TIME_ZONES:
                    view = new TimeZonesContentView(context, item);
                    break;
                case ContentConfig.TYPE_CALENDAR_MULTIPLE_EVENTS:
                    view = new CalendarListContentView(context, item);
                    break;
                case ContentConfig.TYPE_COUNTDOWN:
                    view = new CountdownContentView(context, item);
                    break;
                // A type without a case fails fast here instead of returning null.
                default:
                    throw new IllegalStateException("Incorrect content config type: " + item.getType());
            }
            // Set before returning, so forceRefresh notifications and performAction's
            // delayed-or-immediate choice apply from the first start.
            view.setListener(listener);
            view.setAlternateAction(alternateAction);
            return view;
        }
    }
}
