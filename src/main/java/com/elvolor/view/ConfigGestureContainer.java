/*
 * Lists the gesture configurations in a bottom-sheet panel and opens a configuration dialog for
 * the row the user selects. After inflation a GestureAdapter is built over
 * settings.getAllGestureConfigs() with one shared selection listener. While the panel is attached
 * to a window it listens on Bus for GestureConfigChangedEvent. On each event it reloads the full
 * list from settings and rebinds every row.
 */
package com.elvolor.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.GestureConfigChangedEvent;
import com.rk.elvolor.databinding.GestureConfigItemBinding;
import com.rk.elvolor.di.AppComponents;
import com.rk.elvolor.dialog.GestureConfigDialog;
import com.elvolor.model.GestureConfig;
import com.rk.elvolor.util.AppConfig;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ConfigGestureContainer extends BottomSheetPanel implements Subscriber {

    /**
     * settings is never assigned in this class. The injection in init must set it before
     * onFinishInflate reads the gesture list.
     */
    AppConfig settings;

    private GestureAdapter adapter;
    private RecyclerView gestureList;

    public ConfigGestureContainer(Context context) {
        super(context);
    }

    public ConfigGestureContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        AppComponents.getGestureComponent().inject(this);

    }


    @Override
    public CharSequence getPanelTitle() {
        return getResources().getString(R.string.gestures);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with unregister on detach, so GestureConfigChangedEvent reaches this panel only while it is in a
        // window.
        Bus.instance.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Bus.instance.unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookup works only after super.onFinishInflate has added the children. A missing id
        // leaves null, and setLayoutManager then throws.
        gestureList = (RecyclerView) findViewById(R.id.gesture_recycler_view);
        gestureList.setLayoutManager(new LinearLayoutManager(getContext()));
        GestureAdapter.GestureListener listener = new GestureAdapter.GestureListener() {

            @Override
            public void onSelect(GestureConfig gestureConfig) {
                // Selecting a row only opens the dialog under this tag. Any change the dialog
                // makes comes back later through GestureConfigChangedEvent.
                showPanel(GestureConfigDialog.newInstance(gestureConfig), "select-gesture-action");
            }

        };

        // This initial list comes from the same settings source that onEvent re-reads.
        adapter = new GestureAdapter(settings.getAllGestureConfigs(), listener);
        gestureList.setAdapter(adapter);

    }

    @Override
    public void expand() {
        // The scroll is reset before expanding so the panel always opens on the first gesture.
        gestureList.scrollToPosition(0);
        super.expand();
    }

    @Subscribe
    public void onEvent(GestureConfigChangedEvent event) {
        // The event's contents are not read. Instead the full list is fetched again from settings,
        // swapped in, and every row is rebound through notifyDataSetChanged.
        adapter.setItems(settings.getAllGestureConfigs());
        adapter.notifyDataSetChanged();
    }


    /**
     * This is a raw adapter. Holders come only from createHolder, which is why the cast in
     * onBindViewHolder holds.
     */
    public static class GestureAdapter extends RecyclerView.Adapter {

        public static class GestureViewHolder extends RecyclerView.ViewHolder {

            private GestureConfigItemBinding binding;

            static GestureViewHolder create(GestureListener listener, LayoutInflater layoutInflater, ViewGroup parent) {
                // The row is inflated without attaching it to the parent, since the RecyclerView
                // adds rows itself.
                GestureConfigItemBinding binding = GestureConfigItemBinding.inflate(layoutInflater, parent, false);

                binding.setCallback(listener);

                return new GestureViewHolder(binding);

            }

            private GestureViewHolder(GestureConfigItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public void bind(GestureConfig gestureConfig) {
                this.binding.setGestureItem(gestureConfig);
                // Pending bindings run right away, so a recycled row shows this config before its
                // next layout.
                this.binding.executePendingBindings();
            }

        }

        public interface GestureListener {

            void onSelect(GestureConfig gestureConfig);

        }


        private List<GestureConfig> items;
        private GestureListener listener;

        public GestureAdapter(List<GestureConfig> items, GestureListener listener) {
            this.items = items;
            this.listener = listener;
        }

        public void setItems(List<GestureConfig> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((GestureViewHolder) viewHolder, position);
        }

        /**
         * The view type is unused, so every row uses the same layout.
         */
        public GestureViewHolder createHolder(ViewGroup viewGroup, int i) {
            return GestureViewHolder.create(listener,
                    LayoutInflater.from(viewGroup.getContext()), viewGroup);
        }

        public void bindHolder(GestureViewHolder viewHolder, int position) {
            viewHolder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count follows whatever list setItems last supplied, which must not be null.
            return items.size();
        }

    }

}
