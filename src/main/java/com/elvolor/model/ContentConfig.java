/*
 * Describes one content slot: its numeric type, an enabled flag, a ModelBase extra, a runtime-only
 * availability flag and the actions attached to it. The type selects the title, description and
 * icon resources, a fixed string name, and the built-in action used when nothing has been stored.
 * Stored actions are kept as URI strings produced by Action.Actions.toUri and decoded with fromUri
 * on read. getAction resolves through the current category, which falls back to "default".
 */
package com.elvolor.model;

import android.content.Intent;
import android.net.Uri;

import com.rk.elvolor.ConfigActivity;
import com.rk.elvolor.R;
import com.rk.elvolor.model.action.Action;
import com.rk.elvolor.model.action.AlarmAction;
import com.rk.elvolor.model.action.BaseAction;
import com.rk.elvolor.model.action.CalendarAction;
import com.rk.elvolor.model.action.CalendarEventAction;
import com.rk.elvolor.model.action.CountdownAction;
import com.rk.elvolor.model.action.LaunchAppAction;
import com.rk.elvolor.model.action.MottoAction;
import com.rk.elvolor.model.action.SymbolAction;
import com.rk.elvolor.model.action.TimeZoneAction;
import com.rk.elvolor.model.groups.ModelBase;

import java.util.HashMap;
import java.util.Map;

public class ContentConfig {
    /**
     * Type codes run from 1 through 7. A config whose type was never set holds 0, which every type
     * switch below rejects with an exception.
     */
    public static final int TYPE_TIME = 1;
    public static final int TYPE_CALENDAR = 2;
    public static final int TYPE_FREE_TEXT = 3;
    public static final int TYPE_SYMBOL = 4;
    public static final int TYPE_TIME_ZONES = 5;
    public static final int TYPE_CALENDAR_MULTIPLE_EVENTS = 6;
    public static final int TYPE_COUNTDOWN = 7;

    /**
     * Holds each type code once, in an order that differs from the numeric one: time, time zones,
     * calendar, multiple events, free text, countdown, symbol.
     */
    public static final int[] TYPES = {
            TYPE_TIME,
            TYPE_TIME_ZONES,
            TYPE_CALENDAR,
            TYPE_CALENDAR_MULTIPLE_EVENTS,
            TYPE_FREE_TEXT,
            TYPE_COUNTDOWN,
            TYPE_SYMBOL,
    };

    private int type;

    private boolean enabled;

    private ModelBase extra;

    /**
     * Declared transient, so serializers that honour the modifier leave it out and it reads false
     * until setAvailable is called.
     */
    private transient boolean available;

    /**
     * Null until setActionCategory is called; getActionCategory reports null as "default".
     */
    private String category;

    private CategoryActions categoryActions = new CategoryActions();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ModelBase getExtra() {
        return extra;
    }

    public void setExtra(ModelBase extra) {
        this.extra = extra;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Keys the stored URI by the action's own name rather than the current category, so
     * getActionFor finds it only when asked for a category equal to that name. A second action
     * with the same name replaces the first.
     */
    public void setAction(Action action) {
        categoryActions.put(action.getName(), Action.Actions.toUri(action));
    }

    /**
     * With no category set, this returns the action stored under "default" or, if none is stored,
     * the built-in action for the type.
     */
    public Action getAction() {
        return getActionFor(getActionCategory());
    }

    public void setActionCategory(String actionCategory) {
        this.category = actionCategory;
    }

    public String getActionCategory() {
        return this.category == null ? "default" : this.category;
    }

    /**
     * A stored URI takes precedence and is decoded by Action.Actions.fromUri; otherwise the
     * built-in default is created. For example, type TYPE_COUNTDOWN with nothing stored and a null
     * category yields a new CountdownAction.
     */
    public Action getActionFor(String actionCategory) {
        Uri uri = categoryActions.get(actionCategory);
        return uri != null ? Action.Actions.fromUri(uri) : getDefaultActionFor(actionCategory);
    }

    /**
     * Creates a fresh action on every call. "open_app" ignores the type and builds a MAIN/LAUNCHER
     * launch of ConfigActivity. "default" maps each of the seven types to its own action class and
     * throws UnsupportedOperationException otherwise, including for an unset type 0. Any other
     * category also throws.
     */
    private Action getDefaultActionFor(final String actionCategory) {
        BaseAction defaultAction;
        switch (actionCategory) {
            case "open_app":
                defaultAction = new LaunchAppAction(
                        Intent.ACTION_MAIN,
                        Intent.CATEGORY_LAUNCHER,
                        "com.rk.elvolor",
                        ConfigActivity.class.getName());
                break;
            case "default":
                // default action for each content type
                switch (type) {
                    case TYPE_TIME:
                        defaultAction = new AlarmAction();
                        break;
                    case TYPE_CALENDAR:
                        defaultAction = new CalendarEventAction();
                        break;
                    case TYPE_CALENDAR_MULTIPLE_EVENTS:
                        defaultAction = new CalendarAction();
                        break;
                    case TYPE_COUNTDOWN:
                        defaultAction = new CountdownAction();
                        break;
                    case TYPE_SYMBOL:
                        defaultAction = new SymbolAction();
                        break;
                    case TYPE_FREE_TEXT:
                        defaultAction = new MottoAction();
                        break;
                    case TYPE_TIME_ZONES:
                        defaultAction = new TimeZoneAction();
                        break;
                    default:
                        throw new UnsupportedOperationException("Unsupported content config type: " + this.type);
                }
                break;
            default:
                throw new UnsupportedOperationException("Category not supported: " + actionCategory);
        }

        return defaultAction;
    }

    /**
     * The title, icon and description lookups follow one pattern: one resource per type and
     * IllegalStateException for anything else.
     */
    public int getTitleRes() {
        switch (type) {
            case TYPE_TIME:
                return R.string.content_type_time;
            case TYPE_CALENDAR:
                return R.string.content_type_calendar;
            case TYPE_TIME_ZONES:
                return R.string.content_type_time_zones;
            case TYPE_FREE_TEXT:
                return R.string.content_type_free_text;
            case TYPE_COUNTDOWN:
                return R.string.content_type_countdown;
            case TYPE_SYMBOL:
                return R.string.content_type_symbol;
            case TYPE_CALENDAR_MULTIPLE_EVENTS:
                return R.string.content_type_calendar_multiple_events;
            default:
                throw new IllegalStateException("Incorrect content config type: " + type);
        }
    }

    /**
     * TYPE_CALENDAR_MULTIPLE_EVENTS maps to "CALENDAR_3" rather than to its constant's name, so
     * code matching on these strings must use that value.
     */
    public String getTypeStr() {
        switch (type) {
            case TYPE_TIME:
                return "TIME";
            case TYPE_CALENDAR:
                return "CALENDAR";
            case TYPE_CALENDAR_MULTIPLE_EVENTS:
                return "CALENDAR_3";
            case TYPE_TIME_ZONES:
                return "TIME_ZONES";
            case TYPE_FREE_TEXT:
                return "FREE_TEXT";
            case TYPE_COUNTDOWN:
                return "COUNTDOWN";
            case TYPE_SYMBOL:
                return "SYMBOL";
            default:
                throw new IllegalStateException("Incorrect content config type: " + type);
        }
    }

    public int getIconRes() {
        switch (type) {
            case TYPE_TIME:
                return R.drawable.ic_clock_white;
            case TYPE_CALENDAR:
                return R.drawable.ic_event_white;
            case TYPE_CALENDAR_MULTIPLE_EVENTS:
                return R.drawable.ic_multiple_events;
            case TYPE_TIME_ZONES:
                return R.drawable.ic_time_zones_white;
            case TYPE_FREE_TEXT:
                return R.drawable.ic_thumb_up_white;
            case TYPE_COUNTDOWN:
                return R.drawable.ic_countdown_white;
            case TYPE_SYMBOL:
                return R.drawable.ic_smile_white;
            default:
                throw new IllegalStateException("Incorrect content config type: " + type);
        }
    }

    public int getDescriptionRes() {
        switch (type) {
            case TYPE_TIME:
                return R.string.content_type_time_description;
            case TYPE_CALENDAR:
                return R.string.content_type_calendar_description;
            case TYPE_CALENDAR_MULTIPLE_EVENTS:
                return R.string.content_type_calendar_multiple_events_description;
            case TYPE_FREE_TEXT:
                return R.string.content_type_free_text_description;
            case TYPE_TIME_ZONES:
                return R.string.content_type_time_zones_description;
            case TYPE_COUNTDOWN:
                return R.string.content_type_countdown_description;
            case TYPE_SYMBOL:
                return R.string.content_type_symbol_description;
            default:
                throw new IllegalStateException("Incorrect content config type: " + type);
        }
    }

    /**
     * Stores URIs as plain strings in a HashMap, converting with toString on the way in and
     * Uri.parse on the way out. A missing category returns null, which getActionFor takes as the
     * signal to build the default action.
     */
    private static class CategoryActions {
        Map<String, String> actions = new HashMap<>();
        public void put(String category, Uri uri) {
            this.actions.put(category, uri.toString());
        }
        public Uri get(String category) {
            String uri = actions.get(category);
            return uri == null ? null : Uri.parse(uri);
        }
    }
}
