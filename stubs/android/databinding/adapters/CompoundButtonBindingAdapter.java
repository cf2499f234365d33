// Stand-in for the data-binding runtime's CompoundButtonBindingAdapter (the runtime is served by no registry here).
// Checks a button only when its state differs, and attaches the checked-change listener.
package android.databinding.adapters;

import android.databinding.InverseBindingListener;
import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /** The bindings pass no attribute-change listener. */
    public static void setListeners(CompoundButton view, CompoundButton.OnCheckedChangeListener listener,
            InverseBindingListener attrChange) {
        view.setOnCheckedChangeListener(listener);
    }
}
