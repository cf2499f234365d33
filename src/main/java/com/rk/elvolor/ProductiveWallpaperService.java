/*
 * Live wallpaper service whose engines each drive their own ElvoLorView renderer. An engine
 * forwards surface, offset and touch callbacks to its renderer and listens on the shared bus only
 * while visible. Sticky appearance and content events bring the renderer up to date on each
 * registration, while calendar permission events only ask it to redraw. The renderer's change
 * callback in turn asks for a new render.
 */
package com.rk.elvolor;

import android.content.Context;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.AppearanceChangedEvent;
import com.rk.elvolor.bus.event.CalendarPermissionEvent;
import com.rk.elvolor.bus.event.ContentListEvent;
import com.elvolor.view.ElvoLorView;

import org.greenrobot.eventbus.Subscribe;

public class ProductiveWallpaperService extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // A new engine with its own renderer is created on every request, so a preview and the
        // active wallpaper can run side by side.
        return new WallpaperEngine(getApplicationContext());
    }

    /**
     * Bridges engine callbacks and bus events to a ElvoLorView. A service can create several
     * engines, and each one gets its own renderer.
     */
    public class WallpaperEngine extends Engine implements Subscriber, ElvoLorView.Listener {

        private final ElvoLorView renderer;

        public WallpaperEngine(Context context) {
            super();
            // Touches reach onTouchEvent only when enabled; they are off by default.
            setTouchEventsEnabled(true);

            renderer = new ElvoLorView(context, this, false);
        }

        @Override
        public void onChanged() {
            renderer.requestRender();
        }

        @Override
        public void onVisibilityChanged(final boolean visible) {
            // Bus membership follows visibility. A hidden engine neither renders nor receives
            // events, and on becoming visible, registering replays the last sticky events.
            if (visible) {
                Bus.instance.register(this);
                renderer.setRenderingEnabled(true);
            } else {
                renderer.setRenderingEnabled(false);
                Bus.instance.unregister(this);
            }
        }

        /**
         * Sticky: every register delivers the last AppearanceChangedEvent again, so appearance changes made
         * while hidden apply on the next show.
         */
        @SuppressWarnings("unused")
        @Subscribe(sticky = true)
        public void onEvent(AppearanceChangedEvent event) {
            renderer.refreshAppearance();
        }

        @SuppressWarnings("unused")
        @Subscribe(sticky = true)
        public void onEvent(ContentListEvent event) {
            renderer.setContents(event.items);
        }

        /**
         * Not sticky: events posted while the engine is hidden are dropped.
         */
        @Subscribe
        public void onEvent(CalendarPermissionEvent event) {
            renderer.redrawContents();
        }

        @Override
        public void onSurfaceCreated(final SurfaceHolder holder) {
            // Each surface callback reaches the renderer before the base engine handles it.
            renderer.surfaceCreated(holder);
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            renderer.surfaceChanged(holder, format, width, height);
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(final SurfaceHolder holder) {
            // The renderer gives up the surface before the base class processes its destruction.
            renderer.surfaceDestroyed(holder);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onOffsetsChanged(
                final float xOffset,
                final float yOffset,
                final float xOffsetStep,
                final float yOffsetStep,
                final int xPixelOffset,
                final int yPixelOffset
        ) {
            // All six values are forwarded unchanged, and the base implementation is not called.
            renderer.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void setOffsetNotificationsEnabled(boolean enabled) {
            super.setOffsetNotificationsEnabled(enabled);
        }

        @Override
        public Bundle onCommand(final String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Touch events go only to the renderer; the base handler is not called.
            renderer.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            // The renderer is released before the base engine's own teardown.
            renderer.release();
            super.onDestroy();
        }
    }
}
