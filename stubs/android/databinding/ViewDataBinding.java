// Stand-in for the data-binding runtime's ViewDataBinding (the runtime is served by no registry here).
// Finds the bound views of a layout by their tags, runs a binding's executeBindings on the main thread, deferred
// and coalesced, and rebinds when a registered Observable reports a change.
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ViewDataBinding extends BaseObservable {
    private final View root;
    private final Watcher[] watchers;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean rebindPosted;

    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindPosted = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
        watchers = new Watcher[localFieldCount];
    }

    /** Nothing here looks a binding up from its view, so the root keeps no reference to it. */
    protected void setRootTag(View view) {
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Posts one executePendingBindings to the main thread; further requests before it runs add nothing.
     * Safe from any thread and from a constructor, because it never binds at once.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        mainThread.post(rebind);
    }

    /** Applies the pending changes to the views now. Main thread only. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public View getRoot() {
        return root;
    }

    /**
     * Watches {@code observable} in slot {@code localFieldId} instead of whatever was there; its changes go to
     * onFieldChange, and a true answer requests a rebind.
     */
    protected void updateRegistration(int localFieldId, Observable observable) {
        Watcher old = watchers[localFieldId];
        if (old != null && old.source == observable) {
            return;
        }
        if (old != null) {
            old.source.removeOnPropertyChangedCallback(old);
        }
        watchers[localFieldId] = observable == null ? null : new Watcher(localFieldId, observable);
        if (observable != null) {
            observable.addOnPropertyChangedCallback(watchers[localFieldId]);
        }
    }

    protected static <T> T getFromList(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /**
     * Collects the views of a layout into {@code numBindings} slots: the root by its tag {@code layout/<name>_N} at N,
     * each view tagged {@code binding_N} at N, and untagged views whose id {@code viewsWithIds} maps to a slot. A
     * filled slot is never overwritten.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] slots = new Object[numBindings];
        collect(root, slots, viewsWithIds, true);
        return slots;
    }

    private static void collect(View view, Object[] slots, SparseIntArray viewsWithIds, boolean isRoot) {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int slot = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            slot = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag != null && tag.startsWith("binding_")) {
            slot = Integer.parseInt(tag.substring("binding_".length()));
        } else if (view.getId() > 0 && viewsWithIds != null) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && slots[slot] == null) {
            slots[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), slots, viewsWithIds, false);
            }
        }
    }

    /** Layouts included in a binding layout; none of this app's layouts includes one, so it is always null. */
    protected static class IncludedLayouts {
    }

    private final class Watcher extends Observable.OnPropertyChangedCallback {
        final int slot;
        final Observable source;

        Watcher(int slot, Observable source) {
            this.slot = slot;
            this.source = source;
        }

        @Override
        public void onPropertyChanged(Observable sender, int fieldId) {
            if (onFieldChange(slot, sender, fieldId)) {
                requestRebind();
            }
        }
    }
}
