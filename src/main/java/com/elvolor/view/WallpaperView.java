/*
 * Ties the engine's rendering and bus subscription to the surface lifetime. While the surface
 * exists, the view is registered for appearance, content and calendar permission events and
 * rendering is on; surface destruction undoes both. Touches go to the engine and are also
 * broadcast as PreviewTouchEvent press and release posts. release is separate from the surface
 * callbacks and frees the engine only when called.
 */
package com.elvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.AppearanceChangedEvent;
import com.rk.elvolor.bus.event.CalendarPermissionEvent;
import com.rk.elvolor.bus.event.ContentListEvent;
import com.rk.elvolor.bus.event.PreviewTouchEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * SurfaceView that hosts a ElvoLorView engine and forwards the surface lifecycle, bus events
 * and touches to it.
 */
public class WallpaperView extends SurfaceView implements Subscriber, ElvoLorView.Listener {

    private ElvoLorView engine;

    public WallpaperView(Context context) {
        super(context);
        initEngine(context);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEngine(context);
    }

    protected void initEngine(Context context) {

        // Set in every constructor path before the holder callback is added, so the callback never
        // sees a null engine.
        engine = new ElvoLorView(context, this, true);

        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The engine receives the surface before rendering is enabled and subscriptions
                // start.
                engine.surfaceCreated(holder);
                setVisible(true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                engine.surfaceChanged(holder, format, width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                engine.surfaceDestroyed(holder);
                setVisible(false);
            }
        });
    }

    public void animateScale(long delay) {
        engine.animateScale(delay);
    }

    public void animateSpin(long delay, boolean withScaleDip) {
        engine.animateSpin(delay, withScaleDip);
    }

    /**
     * Sticky, so on registration the last posted event of this type is replayed and a newly
     * created surface catches up at once.
     */
    @Subscribe(sticky = true)
    public void onEvent(AppearanceChangedEvent event) {
        engine.refreshAppearance();
    }

    @Subscribe(sticky = true)
    public void onEvent(ContentListEvent event) {
        engine.setContents(event.items);
    }

    @Subscribe
    public void onEvent(CalendarPermissionEvent event) {
        engine.redrawContents();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        engine.onTouchEvent(event);

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {
                PreviewTouchEvent toggle = new PreviewTouchEvent();
                toggle.pressed = true;
                Bus.instance.post(toggle);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                PreviewTouchEvent toggle = new PreviewTouchEvent();
                toggle.pressed = false;
                Bus.instance.post(toggle);
                break;
            }
        }

        // Always consumes the event, so the rest of the gesture keeps arriving here; CANCEL also
        // posts a release, so listeners are not left in the pressed state.
        return true;
    }

    @Override
    public void onChanged() {
        engine.requestRender();
    }

    /**
     * Order matters: register, then enable rendering; on hide, disable rendering before
     * unregistering.
     */
    private void setVisible(boolean visible) {
        if (visible) {
            Bus.instance.register(this);
            engine.setRenderingEnabled(true);
        } else {
            engine.setRenderingEnabled(false);
            Bus.instance.unregister(this);
        }
    }

    public void release() {
        engine.release();
    }
}
