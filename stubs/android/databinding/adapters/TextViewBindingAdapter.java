// Stand-in for the data-binding runtime's TextViewBindingAdapter (the runtime is served by no registry here).
// Sets a text only when it differs from the one shown (null counts as empty).
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }
}
