/*
 * Checks that AppConfig persists its settings. Each test saves through one AppConfig, then reads
 * back through a new one built over a new SettingsHolder. The tests cover three kinds of content
 * extra, gesture and appearance settings, the sticky AppearanceChangedEvent posted when an
 * appearance save is scheduled, and the fallback to defaults when a stored content config can't be
 * parsed.
 */
package com.rk.elvolor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elvolor.model.Appearance;
import com.elvolor.model.ContentConfig;
import com.elvolor.model.GestureConfig;
import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.AppearanceChangedEvent;
import com.rk.elvolor.model.groups.CountdownExtra;
import com.rk.elvolor.model.groups.EntryGroup;
import com.rk.elvolor.model.groups.KeyValue;
import com.rk.elvolor.model.groups.LabeledItem;
import com.rk.elvolor.settings.SettingsHolder;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds new objects, so a fresh AppConfig has to find saved values in storage
     * rather than in the first instance's fields.
     */
    private AppConfig newAppConfig() {
        return new AppConfig(context, new SettingsHolder(context));
    }

    /**
     * Sticky subscription: on register, it receives the AppearanceChangedEvent already held on the
     * bus, if there is one.
     */
    public static class AboutCatcher implements Subscriber {
        AppearanceChangedEvent event;

        @Subscribe(sticky = true)
        public void onEvent(AppearanceChangedEvent event) {
            this.event = event;
        }
    }

    @Test
    public void eachKindOfContentExtraSurvivesSaveAndFreshLoad() {
        AppConfig config = newAppConfig();
        // Content configs 3, 5 and 7 carry a LabeledItem, an EntryGroup and a CountdownExtra, one
        // of each kind, as the casts require.
        ContentConfig motto = config.getContentConfig(3);
        ((LabeledItem) motto.getExtra()).label = "Carpe diem";
        config.saveContentConfig(motto);
        ContentConfig zones = config.getContentConfig(5);
        ((EntryGroup) zones.getExtra()).entries.add(new KeyValue("Lima", "America/Lima"));
        config.saveContentConfig(zones);
        ContentConfig countdown = config.getContentConfig(7);
        CountdownExtra extra = (CountdownExtra) countdown.getExtra();
        extra.title = "Launch";
        extra.year = 2030;
        extra.month = 0;
        extra.day = 2;
        config.saveContentConfig(countdown);

        AppConfig fresh = newAppConfig();
        assertEquals("Carpe diem", ((LabeledItem) fresh.getContentConfig(3).getExtra()).label);
        EntryGroup group = (EntryGroup) fresh.getContentConfig(5).getExtra();
        // Only the last entry is checked, because the group may already hold entries ahead of the
        // one added.
        KeyValue last = group.entries.get(group.entries.size() - 1);
        assertEquals("Lima", last.key);
        assertEquals("America/Lima", last.value);
        CountdownExtra loaded = (CountdownExtra) fresh.getContentConfig(7).getExtra();
        assertEquals("Launch", loaded.title);
        assertEquals(2030, loaded.year);
        assertEquals(0, loaded.month);
        assertEquals(2, loaded.day);
    }

    @Test
    public void gestureConfigAndAppearanceSurviveSaveAndFreshLoad() {
        // Runs AsyncTask work inline on the calling thread, so the save completes before the fresh
        // load.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppConfig config = newAppConfig();
        GestureConfig gesture = config.getGestureConfig(6);
        gesture.action = 3;
        config.saveGestureConfig(gesture);
        Appearance appearance = config.getAppearance();
        appearance.backgroundType = Appearance.BACKGROUND_WAVES;
        appearance.scale = 1.2f;
        config.scheduleSaveAppearance();
        // Advances the main looper by 150 ms, so an appearance save scheduled on it within that
        // time runs before the values are read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        AppConfig fresh = newAppConfig();
        assertEquals(3, fresh.getGestureConfig(6).action);
        assertEquals(Appearance.BACKGROUND_WAVES, fresh.getAppearance().backgroundType);
        assertEquals(1.2f, fresh.getAppearance().scale, 0f);
    }

    @Test
    public void appearanceChangeWaitsForAHiddenWallpaper() {
        // Registering and then unregistering records whatever sticky event was already present,
        // possibly none, so the test can tell a new event from a leftover one.
        AboutCatcher before = new AboutCatcher();
        Bus.instance.register(before);
        Bus.instance.unregister(before);

        // The looper is not idled here, so the sticky event must be posted within
        // scheduleSaveAppearance itself.
        newAppConfig().scheduleSaveAppearance();

        // An engine that registers later (the wallpaper shown again) still gets the change.
        AboutCatcher latecomer = new AboutCatcher();
        Bus.instance.register(latecomer);
        Bus.instance.unregister(latecomer);
        assertNotNull(latecomer.event);
        assertNotSame(before.event, latecomer.event);
        // Bus.instance is shared across tests, so the sticky event is removed to keep it from
        // reaching later ones.
        Bus.instance.removeSticky(latecomer.event);
    }

    @Test
    public void unreadableContentConfigFallsBackToDefaults() {
        // Stores an unparsable value under the key that AppConfig reads for content config 3.
        new AppPreferences(context).put("content_config_3", "{broken");

        ContentConfig motto = newAppConfig().getContentConfig(3);

        assertTrue(motto.isEnabled());
        assertEquals(context.getString(R.string.standard_motto), ((LabeledItem) motto.getExtra()).label);
    }
}
