/*
 * Binds one symbol cell. It shows the symbol's text and selected state on a TextIconView, and a
 * click on the surrounding container reports the symbol to an OnSymbolSelectedListener. Setters
 * mark bits in mDirtyFlags and request a rebind. executeBindings takes and clears the bits, then
 * writes text and selection for bit 0 or 2, and attaches the click listener only for bit 2. That
 * bit is set by invalidateAll, which the constructor calls.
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
import android.widget.FrameLayout;

import com.rk.elvolor.R;
import com.rk.elvolor.dialog.ChangeSymbolDialogFragment.SymbolAdapter.OnSymbolSelectedListener;
import com.elvolor.model.Symbol;
import com.rk.elvolor.util.ViewBinder;
import com.elvolor.view.TextIconView;

public class SymbolItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private Symbol symbol;
    // bit 0: symbol, bit 1: callback, bit 2: listener
    private long mDirtyFlags = -1L;
    private final FrameLayout container;
    private OnSymbolSelectedListener callback;
    private final TextIconView symbolView;
    private final View.OnClickListener clickListener;
    public SymbolItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the container root at 0 and the symbol view at 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.symbolView = (TextIconView) bindings[1];
        this.symbolView.setTag(null);
        setRootTag(root);
        // Click id 1 is the only one, so the callback method does not check it.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 2, but mask 5 covers it, so the first pass also writes the text and
            // selected state (null text and false while no symbol is set).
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

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Bit 0 falls inside mask 5, so this pass redraws text and selection.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setCallback(OnSymbolSelectedListener callback) {
        this.callback = callback;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Bit 1 is outside both masks, so no view changes; the listener is read only when a click
        // arrives.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (count 0 in the constructor), so changes inside a Symbol show only
        // after setSymbol is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock lets setters called during the pass queue bits
            // for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Symbol symbol = this.symbol;
        boolean symbolIsSelectedSymbol = false;
        OnSymbolSelectedListener callback = this.callback;
        boolean symbolNullSymbol = false;
        String symbolGetTextSymbol = null;
        if ((5 & dirtyFlags) != 0) {
            if (symbol != null) {
                symbolNullSymbol = true;
            }
            // A null symbol leaves text null and selection false, and both are still written
            // below.
            if (symbolNullSymbol) {
                symbolGetTextSymbol = symbol.getText();
                symbolIsSelectedSymbol = symbol.isSelected();
            }
        }
        if ((4 & dirtyFlags) != 0) {
            // The container, not the symbol view, receives clicks, so the whole cell is the touch
            // target.
            this.container.setOnClickListener(this.clickListener);
        }
        if ((5 & dirtyFlags) != 0) {
            ViewBinder.setSelectedState(this.symbolView, symbolIsSelectedSymbol);
            ViewBinder.setTitleText(this.symbolView, symbolGetTextSymbol);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNumInvokedMethod, View call) {
        boolean symbolNullSymbol = false;
        Symbol symbol = this.symbol;
        OnSymbolSelectedListener callback = this.callback;
        if (callback != null) {
            symbolNullSymbol = true;
        }
        if (symbolNullSymbol) {
            // Only the listener is checked for null, so a null symbol can be reported if none was
            // set.
            callback.onSymbolSelected(symbol);
        }
    }

    public static SymbolItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SymbolItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates the symbol_item layout through DataBindingUtil with the given component.
        return DataBindingUtil.inflate(inflater, R.layout.symbol_item, root, attachToRoot, bindingComponent);
    }

    public static SymbolItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; any other throws, reporting its actual
        // tag.
        if ("layout/symbol_item_0".equals(view.getTag())) {
            return new SymbolItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
