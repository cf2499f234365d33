/*
 * Wraps a greenrobot EventBus so callers post and subscribe through the BusEvent and Subscriber
 * marker types.
 */
package com.rk.elvolor.bus;

import android.util.Log;

import com.rk.elvolor.bus.event.BusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class Bus {

    /**
     * App-wide bus made at class load; each create() call builds a separate bus with its own
     * subscribers.
     */
    public static final Bus instance = create();

    public static Bus create() {
        return new Bus(new EventBus());
    }

    private EventBus bus;

    private Bus(EventBus bus) {
        this.bus = bus;
    }

    public void post(BusEvent event) {
        post(event, false);
    }

    public void post(BusEvent event, boolean sticky) {
        if (sticky) {
            // EventBus keeps the last sticky event of each type and also hands it to subscribers
            // that register later.
            bus.postSticky(event);
        } else {
            bus.post(event);
        }
    }

    public void register(Subscriber subscriber) {
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            Log.w("Bus", "Looks like subscriber ["+subscriber+"] is already registered.");
        }
    }

    public void unregister(Subscriber subscriber) {
        bus.unregister(subscriber);
    }

    public void removeSticky(BusEvent event) {
        bus.removeStickyEvent(event);
    }
}
