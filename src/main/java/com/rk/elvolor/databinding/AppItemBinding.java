/*
 * Binds one row of the app picker: an icon and a label filled from an AppPickerDialog.AppInfo,
 * plus a row click that hands that item to an OnAppClickListener. setItem and setListener store
 * their values and set dirty bits 1 and 2, and invalidateAll sets bit 4. executeBindings then
 * redraws the icon, label text and selected state when bit 1 or 4 is set, and attaches the row
 * click listener only on bit 4. The listener is bound into no view; it is read when a click
 * arrives.
 */
package com.rk.elvolor.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.elvolor.R;
import com.rk.elvolor.dialog.AppPickerDialog;
import com.rk.elvolor.util.ViewBinder;

public class AppItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null table: none of the three views is looked up by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final ImageView icon;
    private final TextView label;
    private AppPickerDialog.AppInfo item;
    private AppPickerDialog.AppAdapter.OnAppClickListener listener;
    private final LinearLayout mboundView0;
    private final View.OnClickListener mCallback1;
    /**
     * Bit 1 new item, bit 2 new listener, bit 4 full rebind.
     */
    private long mDirtyFlags;

    public AppItemBinding(DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Three slots: the root row, the icon and the label.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = ((LinearLayout)bindings[0]);
        this.mboundView0.setTag(null);
        this.icon = ((ImageView)bindings[1]);
        this.icon.setTag(null);
        this.label = ((TextView)bindings[2]);
        this.label.setTag(null);
        setRootTag(root);
        // The only callback; its id is never checked when the click is handled.
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll()
    {
        synchronized(this)
        {
            // Bit 4 alone runs both blocks, since the item mask 5 includes it.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            return this.mDirtyFlags != 0L;
        }
    }

    public void setItem(AppPickerDialog.AppInfo item)
    {
        this.item = item;
        synchronized(this)
        {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setListener(AppPickerDialog.AppAdapter.OnAppClickListener listener)
    {
        this.listener = listener;
        synchronized(this)
        {
            // Bit 2 matches no mask in executeBindings, so setListener alone redraws nothing:
            // dirty 2 gives 2&5 and 2&4 both zero. The new listener still takes effect on the next
            // click.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized(this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AppPickerDialog.AppInfo item = this.item;
        CharSequence itemLabel = null;
        boolean itemSelected = false;
        // With a null item the label stays null and selected stays false.
        if(((dirtyFlags & 5L) != 0L) && (item != null)) {
            itemLabel = item.label;
            itemSelected = item.selected;
        }

        if ((dirtyFlags & 4L) != 0L) {
            this.mboundView0.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 5L) != 0L) {
            // Runs even when item is null, on every item change or full rebind.
            ViewBinder.loadAppIcon(this.icon, item);
            this.label.setSelected(itemSelected);
            TextViewBindingAdapter.setText(this.label, itemLabel);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, View callbackArg_0)
    {
        // Item and listener are read when the click arrives, so a listener set after binding still
        // gets it; a null item is passed to the listener unchanged.
        AppPickerDialog.AppInfo item = this.item;
        boolean _bool = this.listener != null ? true : false;
        if ((_bool)) {
            listener.onAppSelected(item);
        }
    }

    public static AppItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot)
    {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AppItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent)
    {
        // Returns the binding DataBindingUtil creates for R.layout.app_item.
        return DataBindingUtil.inflate(inflater, R.layout.app_item, root, attachToRoot, bindingComponent);
    }

    public static AppItemBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // Rejects views not inflated from the app_item layout with a RuntimeException.
        if (!"layout/app_item_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new AppItemBinding(bindingComponent, view);
    }
}
