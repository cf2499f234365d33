/*
 * Runs ElvoLorView's two queued jobs on the looper of the thread that created the handler. TICK
 * calls onHandlerTick and RENDER calls renderBitmap.
 */
package com.elvolor.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class UiHandler extends Handler {
    public static final int TICK = 1;
    public static final int RENDER = 2;

    WeakReference<ElvoLorView> ownerRef;

    UiHandler(ElvoLorView owner) {
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {

        ElvoLorView owner = ownerRef.get();
        // The view is held weakly, so pending messages do not keep it alive. Messages arriving
        // after it is collected are ignored.
        if (null != owner)
            switch (msg.what) {
                case UiHandler.TICK:
                    owner.onHandlerTick();
                    break;
                case UiHandler.RENDER:
                    owner.renderBitmap();
                    break;
            }
    }
}
