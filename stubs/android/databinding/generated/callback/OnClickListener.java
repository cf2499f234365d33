// Stand-in for the click callback the data-binding compiler generates (the runtime is served by no registry here).
// Forwards a click to the binding together with the id the binding gave this listener.
package android.databinding.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    private final Listener listener;
    private final int id;

    public OnClickListener(Listener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        listener._internalCallbackOnClick(id, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int id, View view);
    }
}
