/*
 * Binds the product-info dialog. The dialog has five fixed sample images, a title view and a
 * ViewFlipper that reports clicks to a ProductInfoFlipper. invalidateAll, called from the
 * constructor, sets bit 1. That bit is the only one executeBindings acts on: it loads the
 * drawables and attaches the flipper's click listener. A flipper click hands the flipper to the
 * callback, if one is set. bind accepts only a view that carries this layout's tag.
 */
package com.rk.elvolor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rk.elvolor.R;
import com.rk.elvolor.dialog.ProductInfoDialog.ProductInfoFlipper;
import com.rk.elvolor.util.ViewBinder;
import com.elvolor.view.BoundedLinearLayout;

public class DialogProductInfoBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView titleView;
    public final ViewFlipper flipper;
    private ProductInfoFlipper callback;
    // bit 0: callback, bit 1: static images and listener
    private long mDirtyFlags = -1L;
    private final BoundedLinearLayout rootLayout;
    private final ImageView sample4Image;
    private final ImageView sample2Image;
    private final ImageView sample3Image;
    private final ImageView sample5Image;
    private final ImageView sample1Image;
    private final View.OnClickListener flipperClickListener;

    static {
        // Maps the title's view id to slot 7, so mapBindings finds that view by id rather than by
        // a binding tag; that is why no setTag(null) follows for it.
        sViewsWithIds.put(R.id.buy_panel_text, 7);
    }

    public DialogProductInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: root 0, flipper 1, the sample images 2 to 6, and the id-mapped title 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.titleView = (TextView) bindings[7];
        this.rootLayout = (BoundedLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sample4Image = (ImageView) bindings[2];
        this.sample4Image.setTag(null);
        this.sample2Image = (ImageView) bindings[3];
        this.sample2Image.setTag(null);
        this.sample3Image = (ImageView) bindings[4];
        this.sample3Image.setTag(null);
        this.sample5Image = (ImageView) bindings[5];
        this.sample5Image.setTag(null);
        this.sample1Image = (ImageView) bindings[6];
        this.sample1Image.setTag(null);
        this.flipper = (ViewFlipper) bindings[1];
        this.flipper.setTag(null);
        setRootTag(root);
        // Id 1 is the only click source in this layout, so _internalCallbackOnClick does not need
        // to check it.
        this.flipperClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1, the only bit executeBindings tests, so each full invalidation reloads
            // all five images and reattaches the listener.
            this.mDirtyFlags = 2;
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

    public void setCallback(ProductInfoFlipper callback) {
        this.callback = callback;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Sets bit 0, which executeBindings never tests, so the pass it requests changes no view;
        // the callback is read at click time.
        notifyPropertyChanged(4);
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
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ProductInfoFlipper callback = this.callback;
        // Images and listener depend on no variable, so they are applied only on the static bit,
        // not when the callback changes.
        if ((dirtyFlags & 2) != 0) {
            ViewBinder.setImageFromResource(this.sample4Image, R.drawable.sample4);
            ViewBinder.setImageFromResource(this.sample2Image, R.drawable.sample2);
            ViewBinder.setImageFromResource(this.sample3Image, R.drawable.sample3);
            ViewBinder.setImageFromResource(this.sample5Image, R.drawable.sample5);
            ViewBinder.setImageFromResource(this.sample1Image, R.drawable.sample1);
            this.flipper.setOnClickListener(this.flipperClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNumInvokedMethod, View view) {
        boolean callbackNullCallback = false;
        ProductInfoFlipper callback = this.callback;
        if (callback != null) {
            callbackNullCallback = true;
        }
        if (callbackNullCallback) {
            // The cast holds because flipperClickListener is attached only to the ViewFlipper, so
            // the clicked view is always that flipper.
            callback.cycleFlipper((ViewFlipper) view);
        }
    }

    public static DialogProductInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's tag is rejected with a RuntimeException naming the tag it
        // had.
        if ("layout/dialog_product_info_0".equals(view.getTag())) {
            return new DialogProductInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
