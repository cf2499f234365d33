/*
 * Binds a motto editing view to ChangeMottoDialogFragment.MottoViewModel: the edit field shows the
 * model's motto, the mic button is shown only when the model reports voice input, and a mic click
 * calls startVoiceInput. setMotto marks bit 1 and invalidateAll bit 2; executeBindings refreshes
 * text and mic visibility when either bit is set, and wires the mic's click listener and tinted
 * icon only on bit 2. The model is read once per pass and not observed, so later edits to its
 * fields show only after another setMotto or invalidateAll.
 */
package com.rk.elvolor.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import com.rk.elvolor.R;
import com.rk.elvolor.dialog.ChangeMottoDialogFragment;
import com.rk.elvolor.util.ViewBinder;
import com.elvolor.view.BoundedLinearLayout;
import com.elvolor.view.ExtendedTouchImageView;

public class ChangeMottoBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final BoundedLinearLayout container;
    public final EditText mottoInput;
    public final ExtendedTouchImageView micButton;
    private final View.OnClickListener mCallback1;
    /**
     * Bit 1 new model, bit 2 full rebind.
     */
    private long mDirtyFlags;
    private ChangeMottoDialogFragment.MottoViewModel motto;

    public ChangeMottoBinding(DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Three slots: container, motto input and mic button.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = ((BoundedLinearLayout)bindings[0]);
        this.container.setTag(null);
        this.mottoInput = ((EditText)bindings[1]);
        this.mottoInput.setTag(null);
        this.micButton = ((ExtendedTouchImageView)bindings[2]);
        this.micButton.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll()
    {
        synchronized(this)
        {
            // Bit 2 alone is enough, because the text block's mask 3 includes it.
            this.mDirtyFlags = 2L;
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

    public void setMotto(ChangeMottoDialogFragment.MottoViewModel motto)
    {
        this.motto = motto;
        synchronized(this)
        {
            // Example: dirty 1 refreshes the text and mic visibility (1&3 nonzero) but skips the
            // listener block (1&2 is zero).
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Returns the model last passed to setMotto, or null before any call.
     */
    public ChangeMottoDialogFragment.MottoViewModel getMotto()
    {
        return this.motto;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // Nothing is observed, so field changes never set dirty bits.
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized(this)
        {
            dirtyFlags = this.mDirtyFlags;
            // Read and clear under the lock so a concurrent setMotto is either in this snapshot or
            // left for the next pass.
            this.mDirtyFlags = 0L;
        }
        ChangeMottoDialogFragment.MottoViewModel motto = this.motto;
        String mottoMotto = null;
        int viewVISIBLEViewGONE = 0;
        boolean mottoVoiceAvailable = false;
        if ((dirtyFlags & 3L) != 0L) {
            // A null model counts as no voice input and gives a null motto.
            mottoVoiceAvailable = motto != null ? motto.voiceAvailable : false;
            mottoMotto = motto != null ? motto.motto : null;
            // records which visibility branch was taken
            if ((dirtyFlags & 3L) != 0L) {
                if (mottoVoiceAvailable) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // Example: voiceAvailable false gives View.GONE, so the button takes no layout space.
            viewVISIBLEViewGONE = !mottoVoiceAvailable ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 3L) != 0L) {
            // Runs on every model change, feeding the motto text into the input.
            ViewBinder.setTextKeepCursor(this.mottoInput, mottoMotto);
            this.micButton.setVisibility(viewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 2L) != 0L) {
            this.micButton.setOnClickListener(this.mCallback1);
            ViewBinder.setTintedImageResource(this.micButton, R.drawable.ic_mic_white, R.color.tint_icon_selector);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, View callbackArg_0)
    {
        ChangeMottoDialogFragment.MottoViewModel motto = this.motto;
        // The click id is not checked; only a non-null model is required.
        boolean _bool = this.motto != null ? true : false;
        if (_bool)
            motto.startVoiceInput();
    }

    public static ChangeMottoBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // Rejects views not inflated from the change_motto layout with a RuntimeException.
        if (!"layout/change_motto_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ChangeMottoBinding(bindingComponent, view);
    }
}
