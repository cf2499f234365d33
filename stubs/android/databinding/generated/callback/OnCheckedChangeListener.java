// Stand-in for the checked-change callback the data-binding compiler generates (the runtime is served by no
// registry here). Forwards a change to the binding together with the id the binding gave this listener.
package android.databinding.generated.callback;

import android.widget.CompoundButton;

public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final Listener listener;
    private final int id;

    public OnCheckedChangeListener(Listener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        listener._internalCallbackOnCheckedChanged(id, button, checked);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int id, CompoundButton button, boolean checked);
    }
}
