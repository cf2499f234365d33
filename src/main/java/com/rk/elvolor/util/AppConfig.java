/*
 * Holds the app's persisted settings. One-off flags and launch counters live in shared
 * preferences, while the appearance and the per-type content and gesture configs are stored as
 * Gson JSON in a tray preference store. Readers get a loaded object or a built default. Writers
 * store the JSON, post an event on the app Bus and notify a content URI. Each notice carries a
 * random token this instance remembers, so its own observers skip it, while other instances reload
 * the appearance, repost content configs or clear their gesture cache. Appearance writes are
 * debounced and run off the calling thread.
 */
package com.rk.elvolor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.event.AppearanceChangedEvent;
import com.rk.elvolor.bus.event.ContentListEvent;
import com.rk.elvolor.bus.event.GestureConfigChangedEvent;
import com.elvolor.model.Appearance;
import com.elvolor.model.ContentConfig;
import com.elvolor.model.GestureAction;
import com.elvolor.model.GestureConfig;
import com.elvolor.model.Symbol;
import com.rk.elvolor.model.groups.CountdownExtra;
import com.rk.elvolor.model.groups.EntryGroup;
import com.rk.elvolor.model.groups.KeyValue;
import com.rk.elvolor.model.groups.LabeledItem;
import com.rk.elvolor.model.groups.ModelBase;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.time.TimeZoneInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class AppConfig {

    private final Context context;

    /**
     * Handler() binds to the constructing thread's Looper and throws without one; it runs the
     * debounced appearance save and delivers all three observers' callbacks.
     */
    private final Handler handler;

    /**
     * Loaded lazily and then kept; reloadAppearance updates this same object instead of replacing
     * it.
     */
    private Appearance appearance;

    /**
     * Holds the appearance, content and gesture JSON and is created on first use by getTrayStore;
     * the small flags and counters go to shared preferences instead.
     */
    private net.grandcentrix.tray.AppPreferences trayStore;

    /**
     * Values typed as ModelBase are read and written through ContentExtraAdapter.
     */
    private final com.google.gson.Gson gson;

    /**
     * Gesture configs by type, filled on first read and on save, and emptied when another instance
     * reports a gesture change.
     */
    private android.support.v4.util.SparseArrayCompat<GestureConfig> gestureConfigCache = new android.support.v4.util.SparseArrayCompat<>();

    /**
     * Base URIs for change notices; notifyUriChanged appends a token segment, so observers receive
     * a longer child URI.
     */
    private static final Uri
            APPEARANCE_URI = Uri.parse("com.rk.elvolor://appconfig/appearance"),
            CONTENT_CONFIG_URI = Uri.parse("com.rk.elvolor://appconfig/content_config"),
            GESTURE_CONFIG_URI = Uri.parse("com.rk.elvolor://appconfig/gesture_config");

    private final SettingsHolder features;

    public AppConfig(Context context, SettingsHolder features) {
        this.context = context;
        this.features = features;
        gson = new com.google.gson.GsonBuilder()
                .registerTypeAdapter(ModelBase.class, new ContentExtraAdapter())
                .create();
        handler = new Handler();
        // The true flag makes each observer fire for the token child URIs, not only for the exact
        // base URI.
        context.getContentResolver()
                .registerContentObserver(APPEARANCE_URI, true, new AppearanceObserver(handler));
        context.getContentResolver()
                .registerContentObserver(CONTENT_CONFIG_URI, true, new ContentConfigObserver(handler));
        context.getContentResolver()
                .registerContentObserver(GESTURE_CONFIG_URI, true, new GestureConfigObserver(handler));
    }


    private net.grandcentrix.tray.AppPreferences getTrayStore() {
        if (null == trayStore) {
            trayStore = new net.grandcentrix.tray.AppPreferences(context);
        }
        return trayStore;
    }

    /** Checks if rating popup was already asked. */
    public boolean isRatingAsked() {
        return getPreferences().getBoolean("was-rating-asked", false);
    }

    public void setRatingAsked(boolean asked) {
        getPreferences().edit().putBoolean("was-rating-asked", asked).apply();
    }

    // region some persistent things

    public boolean isPhotoCollectionInfoShown() {
        return getPreferences().getBoolean("was-photo-collection-info-shown", false);
    }

    public void setPhotoCollectionInfoShown(boolean shown) {
        getPreferences().edit().putBoolean("was-photo-collection-info-shown", shown).apply();
    }

    public int getAppLaunchCount() {
        return getPreferences().getInt("app-launch-count", 0);
    }

    /** Returns true if app rating had been asked for given version. */
    public boolean isRatingNotified() {
        AppUtils.VersionInfo version = AppUtils.getVersionInfo(context);
        // The key includes the version name, so each new version starts unflagged and the rating
        // prompt can return.
        return getPreferences().getBoolean("rn_" + version.versionName, false);
    }

    /** Sets flag if app rating was asked for the current version. */
    public void setRatingNotified(boolean notified) {
        AppUtils.VersionInfo version = AppUtils.getVersionInfo(context);
        getPreferences().edit().putBoolean("rn_" + version.versionName, notified).apply();
    }

    public long getAppLaunchTime() {
        return getPreferences().getLong("app-launch-time", 0);
    }

    public int incrementAppLaunchCount() {
        SharedPreferences prefs = getPreferences();
        int count = getPreferences().getInt("app-launch-count", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("app-launch-count", ++count);
        // Only the first launch, where the count goes from 0 to 1, stamps the time, so
        // getAppLaunchTime keeps that first launch and returns 0 before it.
        if (1 == count) {
            edit.putLong("app-launch-time", System.currentTimeMillis());
        }
        edit.apply();
        return count;
    }

    private SharedPreferences getPreferences() {
        // Flags and counters use plain private shared preferences, separate from the tray store
        // used for configs.
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    // endregion some persistent things

    //region appearance

    private Runnable saveAppearanceTask = new Runnable() {
        @Override
        public void run() {
            // The write runs on a background thread and serializes the held appearance as it is at
            // that moment, so edits made during the 150 ms delay are included.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String json = toJson(getAppearance());
                    getTrayStore().put("specs", json);
                    // The notice carries a token, so this instance's own AppearanceObserver
                    // ignores it.
                    notifyUriChanged(APPEARANCE_URI);
                    return null;
                }
            }.execute();
        }
    };

    public void scheduleSaveAppearance() {
        // Listeners are told at once, but the disk write is debounced: each call cancels the
        // pending save and restarts the 150 ms wait, so a burst of changes yields one write.
        Bus.instance.post(new AppearanceChangedEvent(), true);
        handler.removeCallbacks(saveAppearanceTask);
        handler.postDelayed(saveAppearanceTask, 150);
    }


    private String toJson(Appearance appearance) {
        return gson.toJson(appearance);
    }

    /**
     * Returns current appearance.
     * No copies of the appearance configuration are made.
     *
     * @return Instance of appearance configuration.
     */
    public Appearance getAppearance() {
        if (null == appearance) {
            appearance = loadAppearance();
        }
        return appearance;
    }

    public void reloadAppearance() {
        // Fresh values go onto the existing instance, so objects already holding it from
        // getAppearance see the change.
        getAppearance().apply(loadAppearance());
        Bus.instance.post(new AppearanceChangedEvent(), true);
    }


    public void setImageBackground() {
        Appearance appearance = getAppearance();
        // Nothing is saved when the type is already IMAGE and imageInvalid is already set;
        // otherwise both are set and a save is scheduled.
        if (!appearance.imageInvalid || !"IMAGE".equals(appearance.backgroundType)) {
            appearance.backgroundType = "IMAGE";
            appearance.imageInvalid = true;
            scheduleSaveAppearance();
        }
    }


    private Appearance loadAppearance() {
        Appearance result;
        String json = getTrayStore().getString("specs", null);
        if (json != null) {
            result = fromJson(json);
        } else {
            result = new Appearance();
        }
        // Stored and new appearances both get defaults filled in, so fields absent from the stored
        // JSON still get values.
        result.setDefaultsIfNeeded();
        return result;
    }

    private Appearance fromJson(String json) {
        return gson.fromJson(json, Appearance.class);
    }

    //endregion appearance

    //region content config

    public void saveContentConfig(ContentConfig config) {
        String json = gson.toJson(config);
        // Each type has its own key, e.g. type 3 is stored under "content_config_3".
        getTrayStore().put(contentConfigKey(config.getType()), json);
        // reflect changes in current selection immediately
        ContentListEvent event = new ContentListEvent();
        // The event carries a fresh read of every type, including the one just written.
        event.items = getAllContentConfigs();
        Bus.instance.post(event, true);
        notifyUriChanged(CONTENT_CONFIG_URI);
    }

    public void setContentConfigsEnabled(List<ContentConfig> configs, boolean enabled) {
        for (ContentConfig config : configs) {
            // Only configs whose flag actually changes are saved, and each save posts its own list
            // event and change notice.
            if (config.isEnabled() != enabled) {
                config.setEnabled(enabled);
                saveContentConfig(config);
            }
        }
    }

    public ContentConfig getContentConfig(int type) {
        ContentConfig config;
        String json = getTrayStore().getString(contentConfigKey(type), null);
        if (json != null) {
            try {
                config = gson.fromJson(json, ContentConfig.class);
            } catch (Throwable e) {
                Log.e("AppConfig", "Incorrect format of content config.", e);
                config = null;
            }
        } else {
            config = null;
        }
        // Defaults are built in memory only; nothing is written until saveContentConfig is called.
        if(null == config) {
            config = new ContentConfig();
            config.setType(type);
            config.setEnabled(true);
            switch (type) {
                case ContentConfig.TYPE_TIME:
                case ContentConfig.TYPE_CALENDAR:
                    // no additional textual data
                    break;
                case ContentConfig.TYPE_FREE_TEXT:
                    config.setExtra(new LabeledItem(context.getString(R.string.standard_motto)));
                    break;
                case ContentConfig.TYPE_SYMBOL:
                    config.setExtra(new LabeledItem(Symbol.getDefaultSymbol().getText()));
                    break;
                case ContentConfig.TYPE_TIME_ZONES:
                    config.setEnabled(false);
                    // A LinkedHashSet keeps insertion order and drops duplicates, so the device
                    // zone stays first and never appears twice.
                    Set<String> zoneIds = new LinkedHashSet<>();
                    zoneIds.add(TimeZone.getDefault().getID());
                    zoneIds.add(TimeZone.getTimeZone("Europe/Minsk").getID());
                    zoneIds.add(TimeZone.getTimeZone("America/New_York").getID());
                    zoneIds.add(TimeZone.getTimeZone("Asia/Tokyo").getID());
                    // If the device zone equals one of the three named zones, the set holds only
                    // 3, so Berlin is added to reach four entries.
                    if (zoneIds.size() < 4) {
                        zoneIds.add(TimeZone.getTimeZone("Europe/Berlin").getID());
                    }
                    TimeZoneInfo.TimeZoneInfoFactory factory = new TimeZoneInfo.TimeZoneInfoFactory();
                    List<KeyValue> defaultEntries = new ArrayList<>();
                    for (String zoneId : zoneIds) {
                        TimeZoneInfo info = factory.create(zoneId);
                        defaultEntries.add(new KeyValue(info.location, info.zoneId));
                    }
                    config.setExtra(new EntryGroup(3, defaultEntries));
                    break;
                case ContentConfig.TYPE_CALENDAR_MULTIPLE_EVENTS:
                    config.setEnabled(false);
                    break;
                case ContentConfig.TYPE_COUNTDOWN:
                    config.setEnabled(false);
                    Calendar calendar = Calendar.getInstance();
                    // use today plus 45 days as default
                    calendar.add(Calendar.DAY_OF_MONTH, 45);
                    // Calendar rolls the month and year over as needed, and the month passed here
                    // is Calendar's 0-based value.
                    config.setExtra(new CountdownExtra(
                            context.getString(R.string.event_title_hint),
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)));
                    break;
                default:
                    // An unknown type throws only when nothing is stored for it; a stored config
                    // of any type is returned as parsed.
                    throw new IllegalArgumentException("Unsupported type: " + type);
            }
        }
        // Availability is never taken from storage but recomputed on every read: types 5, 6 and 7
        // follow the pro purchase state, and all other types are available.
        boolean features = this.features.getPrefs().getPurchaseState(SettingsHolder.Keys.proKey).isPurchased();
        switch (type) {
            case 5:
            case 6:
            case 7:
                config.setAvailable(features);
                break;
            default:
                config.setAvailable(true);
                break;
        }
        return config;
    }

    private String contentConfigKey(int type) {
        return "content_config_" + type;
    }

    public List<ContentConfig> getAllContentConfigs() {
        List<ContentConfig> configs = new ArrayList<>();
        // One config per entry of ContentConfig.TYPES, in that order; an entry with no default
        // case throws here if nothing is stored for it.
        for (int type : ContentConfig.TYPES) {
            configs.add(getContentConfig(type));
        }
        return configs;
    }

    public void postContentConfigs() {
        ContentListEvent event = new ContentListEvent();
        event.items = getAllContentConfigs();
        Bus.instance.post(event, true);
    }

    //endregion content config

    //region gesture config

    public GestureConfig getGestureConfig(int type) {
        // The cache hands back the same object on later calls, so changes made to it are seen by
        // every caller even before saveGestureConfig.
        GestureConfig config = gestureConfigCache.get(type);
        if (null == config) {
            String json = getTrayStore().getString(gestureConfigKey(type), null);
            if (null != json) {
                config = gson.fromJson(json, GestureConfig.class);
            } else {
                config = new GestureConfig();
                config.type = type;
                // Default action per gesture type; a type outside 1 to 10 keeps the action a new
                // GestureConfig starts with.
                switch (type) {
                    case 1:
                        config.action = GestureAction.NONE.value;
                        break;
                    case 2:
                        config.action = GestureAction.TRIGGER.value;
                        break;
                    case 3:
                        config.action = GestureAction.PREVIOUS.value;
                        break;
                    case 4:
                        config.action = GestureAction.NEXT.value;
                        break;
                    case 5:
                        config.action = GestureAction.TRIGGER.value;
                        break;
                    case 6:
                        config.action = GestureAction.NEXT.value;
                        break;
                    case 7:
                        config.action = GestureAction.TRIGGER.value;
                        break;
                    case 8:
                        config.action = GestureAction.PREVIOUS.value;
                        break;
                    case 9:
                        config.action = GestureAction.NEXT.value;
                        break;
                    case 10:
                        config.action = GestureAction.TRIGGER.value;
                        break;
                }
            }
            // Defaults are cached but not written, so they are rebuilt from the switch whenever
            // the cache is cleared.
            gestureConfigCache.put(type, config);
        }
        return config;
    }

    private String gestureConfigKey(int type) {
        return "gesture_config_" + type;
    }

    public void saveGestureConfig(GestureConfig config) {
        // The cache is updated before the write, so readers see the new config while the event and
        // notice go out.
        gestureConfigCache.put(config.type, config);
        String json = gson.toJson(config);
        getTrayStore().put(gestureConfigKey(config.type), json);
        // reflect changes in current selection immediately
        Bus.instance.post(new GestureConfigChangedEvent(), true);
        notifyUriChanged(GESTURE_CONFIG_URI);
    }

    private void clearGestureConfigCache() {
        // An empty cache makes the next getGestureConfig reread the store, which picks up values
        // written by another instance.
        gestureConfigCache.clear();
        // reflect changes in current selection
        Bus.instance.post(new GestureConfigChangedEvent(), true);
    }

    public List<GestureConfig> getAllGestureConfigs() {
        List<GestureConfig> configs = new ArrayList<>();
        for (int type : GestureConfig.TYPES) {
            configs.add(getGestureConfig(type));
        }
        return configs;
    }

    //endregion gesture config

    //region change token

    private final Set<String> pendingChangeTokens = Collections.synchronizedSet(new HashSet<String>());

    private class AppearanceObserver extends ContentObserver {

        AppearanceObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (isOutsideChange(uri)) {
                reloadAppearance();
            }
        }
    }

    private class ContentConfigObserver extends ContentObserver {

        ContentConfigObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (isOutsideChange(uri)) {
                postContentConfigs();
            }
        }
    }

    private class GestureConfigObserver extends ContentObserver {

        GestureConfigObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (isOutsideChange(uri)) {
                clearGestureConfigCache();
            }
        }
    }

    private void notifyUriChanged(Uri uri) {
        // A random token per notice, kept in pendingChangeTokens, lets observers tell this
        // instance's own writes, such as .../appearance/<uuid>, from writes made elsewhere; the
        // set is synchronized because the appearance save calls this from a background thread.
        String token = UUID.randomUUID().toString();
        pendingChangeTokens.add(token);
        context.getContentResolver().notifyChange(uri.buildUpon().appendPath(token).build(), null);
    }

    // true unless the change carries a token this instance issued itself
    private boolean isOutsideChange(Uri uri) {
        // remove both tests for the token and consumes it, so each own notice is skipped exactly
        // once and is not kept in the set.
        return null == uri || !pendingChangeTokens.remove(uri.getLastPathSegment());
    }

    //endregion change token

    public float getAlphaSeekBarMax() {
        // The integer resource is returned widened to float.
        return context.getResources().getInteger(R.integer.alpha_seek_bar_max);
    }
}
