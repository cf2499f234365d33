/*
 * Binds one content row to a ContentConfig and a ContentListener. Each setter stores its value,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits, then writes the title, icon, checked state and the visibility of the switch and container.
 * Clicks on the root and container, and toggles of the switch, come back through the numbered
 * callback methods. Those methods pass the current contentConfig to the callback. Instances come
 * from inflate, or from bind, which first checks the root's layout tag.
 */
package com.rk.elvolor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.elvolor.R;
import com.elvolor.model.ContentConfig;
import com.rk.elvolor.util.ViewBinder;
import com.elvolor.view.ConfigContentContainer.ContentAdapter.ContentListener;

public class ContentConfigItemBinding extends ViewDataBinding implements OnCheckedChangeListener.Listener, OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final SwitchCompat enabledSwitch;
    public final ImageView iconView;
    public final FrameLayout container;
    public final TextView titleView;
    private ContentListener callback;
    private ContentConfig contentConfig;
    // bit 0: contentConfig, bit 1: callback, bit 2: listeners
    private long mDirtyFlags = -1L;
    private final LinearLayout rootView;
    /**
     * Created once in the constructor and attached to views only in a pass where bit 2 is set, so
     * rebinding never creates new listener objects.
     */
    private final CompoundButton.OnCheckedChangeListener switchCheckedListener;
    private final View.OnClickListener containerClickListener;
    private final View.OnClickListener rootClickListener;

    public ContentConfigItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, filled by the layout's binding tags: root at 0, icon at 1, title at 2,
        // switch at 3 and container at 4, matching the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.enabledSwitch = (SwitchCompat) bindings[3];
        // Each view's binding tag is cleared once it is mapped; only the root keeps a tag, set by
        // setRootTag.
        this.enabledSwitch.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.container = (FrameLayout) bindings[4];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // The numbers 1, 2 and 3 come back as the first argument of the callback methods: 1 is the
        // root click, 2 the switch toggle, 3 the container click.
        this.containerClickListener = new OnClickListener(this, 3);
        this.switchCheckedListener = new OnCheckedChangeListener(this, 2);
        this.rootClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with bit 2 only, but executeBindings tests mask 5 (bits 0
            // and 2), so this one bit rewrites every view value and also attaches the listeners.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is still set, that is, from any setter or invalidateAll until the
            // next executeBindings clears the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setContentConfig(ContentConfig contentConfig) {
        this.contentConfig = contentConfig;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Reports property id 3 as changed to observers of this binding, then schedules a pass
        // that handles bit 0 through mask 5.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Bit 1 is in neither mask that executeBindings tests, so this rebind writes no view; the
     * callback is only read when a click or toggle arrives.
     */
    public void setCallback(ContentListener callback) {
        this.callback = callback;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a setter called during this pass
            // sets fresh bits that the next pass handles.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean contentConfigIsEnabledContentConfig = false;
        boolean contentConfigIsAvailableContentConfig = false;
        ContentConfig contentConfig = this.contentConfig;
        int contentConfigTitleRes = 0;
        int contentConfigIconRes = 0;
        int containerVisibility = 0;
        int switchVisibility = 0;
        ContentListener callback = this.callback;
        if ((5 & dirtyFlags) != 0) {
            // With a null config all four values keep their defaults: unchecked, no title or icon
            // resource (0), and availability false.
            if (contentConfig != null) {
                contentConfigIsAvailableContentConfig = contentConfig.isAvailable();
                contentConfigIsEnabledContentConfig = contentConfig.isEnabled();
                contentConfigTitleRes = contentConfig.getTitleRes();
                contentConfigIconRes = contentConfig.getIconRes();
            }
            if ((5 & dirtyFlags) != 0) {
                if (contentConfigIsAvailableContentConfig) {
                    dirtyFlags |= 64 | 16;
                } else {
                    dirtyFlags |= 32 | 8;
                }
            }
            // Availability splits the row: available gives container GONE and switch VISIBLE;
            // unavailable, including a null config, gives container VISIBLE and switch GONE.
            if (contentConfigIsAvailableContentConfig) {
                containerVisibility = View.GONE;
            } else {
                containerVisibility = View.VISIBLE;
            }
            if (contentConfigIsAvailableContentConfig) {
                switchVisibility = View.VISIBLE;
            } else {
                switchVisibility = View.GONE;
            }
        }
        if ((5 & dirtyFlags) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, contentConfigIsEnabledContentConfig);
            this.enabledSwitch.setVisibility(switchVisibility);
            ViewBinder.setImageFromResource(this.iconView, contentConfigIconRes);
            this.container.setVisibility(containerVisibility);
            this.titleView.setText(contentConfigTitleRes);
        }
        if ((4 & dirtyFlags) != 0) {
            // The second listener argument is null, so only the checked-change listener is set on
            // the switch.
            CompoundButtonBindingAdapter.setListeners(this.enabledSwitch, this.switchCheckedListener, null);
            this.container.setOnClickListener(this.containerClickListener);
            this.rootView.setOnClickListener(this.rootClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNumInvokedMethod, View view) {
        boolean contentConfigNullContentConfig = false;
        ContentConfig contentConfig;
        ContentListener callback;
        switch (_internalCallbackNumInvokedMethod) {
            // Root click (id 1) calls onDescription. Only the callback is checked for null, so a
            // null contentConfig is passed on as it is.
            case 1:
                contentConfig = this.contentConfig;
                callback = this.callback;
                if (callback != null) {
                    contentConfigNullContentConfig = true;
                }
                if (contentConfigNullContentConfig) {
                    callback.onDescription(contentConfig);
                    return;
                }
                return;
            // Container click (id 3) calls onPurchase with the current config; nothing happens
            // without a callback.
            case 3:
                contentConfig = this.contentConfig;
                callback = this.callback;
                if (callback != null) {
                    contentConfigNullContentConfig = true;
                }
                if (contentConfigNullContentConfig) {
                    callback.onPurchase(contentConfig);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int _internalCallbackNumInvokedMethod, CompoundButton callbackArg, boolean callbackArg_0) {
        boolean contentConfigNullContentConfig = false;
        ContentConfig contentConfig = this.contentConfig;
        ContentListener callback = this.callback;
        if (callback != null) {
            contentConfigNullContentConfig = true;
        }
        if (contentConfigNullContentConfig) {
            callback.onToggle(contentConfig, callbackArg_0);
        }
    }

    public static ContentConfigItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent when the caller passes none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentConfigItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.content_config_item, root, attachToRoot, bindingComponent);
    }

    public static ContentConfigItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws, with its
        // actual tag in the message.
        if ("layout/content_config_item_0".equals(view.getTag())) {
            return new ContentConfigItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
