package com.rk.elvolor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rk.elvolor.R;
import com.elvolor.model.ContentConfig;
import com.rk.elvolor.dialog.ContentDetailsDialog.ContentDetailsState;
import com.rk.elvolor.util.ViewBinder;
import com.elvolor.view.CustomRadioGroup;

/**
 * Binds the content details dialog: the preview icon, the content's description and the labels of
 * the two action radios. The radio group and the select-app button are found by id; the dialog
 * listens to them itself.
 */
public class ContentDetailsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The group and the button bind nothing, so they carry no binding tag and are found by id.
        sViewsWithIds.put(R.id.category_group, 5);
        sViewsWithIds.put(R.id.select_app_button, 6);
    }

    public final CustomRadioGroup categoryGroup;
    public final RadioButton defaultRadio;
    public final ImageView iconView;
    public final RadioButton openAppRadio;
    public final Button selectAppButton;
    private final LinearLayout rootLayout;
    private final TextView descriptionView;
    private ContentDetailsState state;
    private Bitmap iconBitmap;
    // bit 0: state, bit 1: iconBitmap, bit 2: full rebind
    private long mDirtyFlags = -1L;

    public ContentDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are seven slots: 0 root, 1 icon, 2 description, 3 and 4 radios, 5 group and 6
        // button.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.descriptionView = (TextView) bindings[2];
        this.descriptionView.setTag(null);
        this.defaultRadio = (RadioButton) bindings[3];
        this.defaultRadio.setTag(null);
        this.openAppRadio = (RadioButton) bindings[4];
        this.openAppRadio.setTag(null);
        this.categoryGroup = (CustomRadioGroup) bindings[5];
        this.selectAppButton = (Button) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void setState(ContentDetailsState state) {
        this.state = state;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The field changes at once, so getIconBitmap returns this bitmap before the view shows it.
     */
    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public Bitmap getIconBitmap() {
        return this.iconBitmap;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ContentDetailsState state = this.state;
        Bitmap iconBitmap = this.iconBitmap;
        String defaultActionName = null;
        String openAppActionName = null;
        String description = null;
        if ((5 & dirtyFlags) != 0) {
            // With no state or no config the labels and the description are left empty.
            if (state != null) {
                defaultActionName = state.defaultActionName;
                openAppActionName = state.openAppActionName;
                ContentConfig config = state.config;
                if (config != null) {
                    description = this.descriptionView.getResources().getString(config.getDescriptionRes());
                }
            }
        }
        if ((5 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.defaultRadio, defaultActionName);
            TextViewBindingAdapter.setText(this.openAppRadio, openAppActionName);
            TextViewBindingAdapter.setText(this.descriptionView, description);
        }
        if ((6 & dirtyFlags) != 0) {
            ViewBinder.setImageFromBitmap(this.iconView, iconBitmap);
        }
    }

    public static ContentDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other view makes this throw.
        if ("layout/content_details_dialog_0".equals(view.getTag())) {
            return new ContentDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
