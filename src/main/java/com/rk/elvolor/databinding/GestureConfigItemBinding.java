/*
 * Binds one gesture row to a GestureConfig and a GestureListener. executeBindings writes the
 * item's icon and title, and puts the name of the item's action in the subtitle. A click anywhere
 * on the root is forwarded to the listener's onSelect with the current item. As in the other row
 * bindings, the setters mark bits in mDirtyFlags and request a rebind. A pass then reads and
 * clears those bits. invalidateAll marks the bit that both writes view values and attaches the
 * click listener.
 */
package com.rk.elvolor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.elvolor.R;
import com.elvolor.model.GestureAction;
import com.elvolor.model.GestureConfig;
import com.rk.elvolor.util.ViewBinder;
import com.elvolor.view.ConfigGestureContainer.GestureAdapter.GestureListener;

public class GestureConfigItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView iconView;
    public final TextView titleView;
    private GestureConfig gestureItem;
    // bit 0: gestureItem, bit 1: callback, bit 2: listener
    private long mDirtyFlags = -1L;
    private final LinearLayout rootView;
    private final TextView subtitleView;
    private GestureListener callback;
    private final View.OnClickListener clickListener;

    public GestureConfigItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root 0, icon 1, title 2, subtitle 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Click id 1 is the only one here, so the callback method ignores the id.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 2 is set, yet mask 5 in executeBindings includes bit 2, so the first pass
            // writes the view values (defaults while no item is set) as well as the listener.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setGestureItem(GestureConfig gestureItem) {
        this.gestureItem = gestureItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Marks bit 0, which mask 5 covers, so the pass it requests rewrites icon, title and
        // subtitle.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setCallback(GestureListener callback) {
        this.callback = callback;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Bit 1 is in neither mask, so setting a callback redraws nothing; it is read only when a
        // click arrives.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered (count 0 in the constructor), so edits inside a
        // GestureConfig show only after setGestureItem is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int description = 0;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so setter calls made during the pass
            // mark bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean gestureItemNullGestureItem = false;
        GestureAction gestureItemAction = null;
        int gestureItemIconRes = 0;
        int gestureItemTitleRes = 0;
        GestureConfig gestureItem = this.gestureItem;
        GestureListener callback = this.callback;
        if ((5 & dirtyFlags) != 0) {
            if (gestureItem != null) {
                gestureItemNullGestureItem = true;
            }
            // Item values are read only when the item is non-null; otherwise icon and title stay 0
            // and the action stays null.
            if (gestureItemNullGestureItem) {
                gestureItemAction = gestureItem.getAction();
                gestureItemTitleRes = gestureItem.getTitleRes();
                gestureItemIconRes = gestureItem.getIconRes();
            }
            if (gestureItemAction != null) {
                gestureItemNullGestureItem = true;
            }
            // The reused flag is re-tested against the action alone, so description becomes the
            // action's name resource only when an action exists. Example: an item with a null
            // action keeps description at 0.
            if (gestureItemNullGestureItem) {
                gestureItemNullGestureItem = false;
                if (gestureItemAction != null) {
                    gestureItemNullGestureItem = true;
                }
                if (gestureItemNullGestureItem) {
                    description = gestureItemAction.getNameRes();
                }
            }
        }
        if ((5 & dirtyFlags) != 0) {
            // All three views are set together whenever bit 0 or bit 2 is set, even when the item
            // is null.
            ViewBinder.setImageFromResource(this.iconView, gestureItemIconRes);
            this.titleView.setText(gestureItemTitleRes);
            this.subtitleView.setText(description);
        }
        if ((4 & dirtyFlags) != 0) {
            this.rootView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNumInvokedMethod, View call) {
        boolean callbackNullCallback = false;
        GestureConfig gestureItem = this.gestureItem;
        GestureListener callback = this.callback;
        if (callback != null) {
            callbackNullCallback = true;
        }
        if (callbackNullCallback) {
            // Only the callback is checked, so onSelect may receive a null gestureItem if no item
            // has been set.
            callback.onSelect(gestureItem);
        }
    }

    public static GestureConfigItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static GestureConfigItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds this binding for the gesture_config_item
        // layout.
        return DataBindingUtil.inflate(inflater, R.layout.gesture_config_item, root, attachToRoot, bindingComponent);
    }

    public static GestureConfigItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding fails with a RuntimeException unless the view carries this layout's tag.
        if ("layout/gesture_config_item_0".equals(view.getTag())) {
            return new GestureConfigItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
