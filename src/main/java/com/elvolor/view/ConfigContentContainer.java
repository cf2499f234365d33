/*
 * Shows the content configurations in a bottom-sheet panel and routes each row's actions. After
 * inflation the RecyclerView gets a ContentAdapter over settings.getAllContentConfigs() and a
 * single listener. That listener logs and saves toggles, opens a details dialog, or posts a
 * product info request on Bus. While the panel is attached to a window it is registered on Bus,
 * and each ContentListEvent replaces the adapter's whole list. The adapter makes one data-bound
 * holder per row, and every holder shares the same listener.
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
import com.rk.elvolor.bus.event.ContentListEvent;
import com.rk.elvolor.bus.event.ProductInfoRequestEvent;
import com.rk.elvolor.databinding.ContentConfigItemBinding;
import com.rk.elvolor.di.AppComponents;
import com.rk.elvolor.dialog.ContentDetailsDialog;
import com.elvolor.model.ContentConfig;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ConfigContentContainer extends BottomSheetPanel implements Subscriber {

    SettingsHolder catalog;

    /**
     * Neither settings nor tracker is assigned in this class. onFinishInflate and the listener
     * callbacks dereference them, so the injection in init must have filled them first.
     */
    AppConfig settings;

    AnalyticsEvents tracker;

    private ContentAdapter adapter;
    private RecyclerView contentList;

    public ConfigContentContainer(Context context) {
        super(context);
    }

    public ConfigContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        AppComponents.getContentComponent().inject(this);
    }


    @Override
    public CharSequence getPanelTitle() {
        return getResources().getString(R.string.content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Unregistering in onDetachedFromWindow pairs with this call, so ContentListEvent updates
        // reach the adapter only while the panel is attached.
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

        // Children exist only after super.onFinishInflate. If the layout lacks this id, the lookup
        // yields null and the next line throws.
        contentList = (RecyclerView) findViewById(R.id.content_recycler_view);
        contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        ContentAdapter.ContentListener listener = new ContentAdapter.ContentListener() {
            @Override
            public void onToggle(ContentConfig contentItem, boolean toggleOn) {

                tracker.logChange("content", contentItem.getTypeStr(), Boolean.toString(toggleOn));

                // The flag is set before saveContentConfig, so the stored config carries the new
                // toggle value that was just logged.
                contentItem.setEnabled(toggleOn); //toggle visibility
                settings.saveContentConfig(contentItem);
            }

            @Override
            public void onDescription(ContentConfig contentItem) {
                // The string is the tag under which showPanel shows the details dialog for this
                // item's type.
                showPanel(ContentDetailsDialog.newInstance(contentItem.getType()), "tag-content-description");
            }

            @Override
            public void onPurchase(ContentConfig contentItem) {

                tracker.logView("purchase", "content " + contentItem.getTypeStr());

                // Purchase leaves the item unchanged and only posts a product info request carrying the pro
                // key and request id 0.
                ProductInfoRequestEvent event = new ProductInfoRequestEvent();
                event.product = SettingsHolder.Keys.proKey;
                event.requestId = 0;
                Bus.instance.post(event);
            }
        };


        // The adapter keeps this list by reference. Later updates swap in a new list through
        // setItems rather than editing this one.
        List<ContentConfig> contentConfigs = settings.getAllContentConfigs();
        adapter = new ContentAdapter(contentConfigs, listener);
        contentList.setAdapter(adapter);

    }

    @Override
    public void expand() {
        // Resetting the scroll before expanding makes every expand start at the first row,
        // whatever the list was scrolled to earlier.
        contentList.scrollToPosition(0);
        super.expand();
    }

    @Subscribe
    public void onEvent(ContentListEvent event) {
        // setItems only replaces the reference, so notifyDataSetChanged is what makes every
        // visible row rebind. A null event.items would make getItemCount throw.
        adapter.setItems(event.items);
        adapter.notifyDataSetChanged();
    }


    /**
     * This is a raw adapter. onCreateViewHolder always returns a ContentViewHolder, and
     * onBindViewHolder relies on that when it casts back.
     */
    public static class ContentAdapter extends RecyclerView.Adapter {

        public static class ContentViewHolder extends RecyclerView.ViewHolder {

            private ContentConfigItemBinding binding;

            static ContentViewHolder create(ContentAdapter.ContentListener listener, LayoutInflater layoutInflater, ViewGroup parent) {
                // The row is inflated with attachToParent false because the RecyclerView attaches
                // rows itself.
                ContentConfigItemBinding binding = ContentConfigItemBinding.inflate(layoutInflater, parent, false);

                // Every holder gets the same listener, the one built in onFinishInflate, as its
                // binding callback.
                binding.setCallback(listener);

                return new ContentViewHolder(binding);

            }

            private ContentViewHolder(ContentConfigItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public void bind(ContentConfig contentItem) {
                this.binding.setContentConfig(contentItem);
                // executePendingBindings applies the new item at once instead of on the next
                // frame, so a recycled row never lays out with the previous item's data.
                this.binding.executePendingBindings();
            }

        }

        public interface ContentListener {

            void onToggle(ContentConfig contentItem, boolean toggleOn);

            void onDescription(ContentConfig contentItem);

            void onPurchase(ContentConfig contentItem);

        }

        private List<ContentConfig> items;
        private ContentListener listener;

        public ContentAdapter(List<ContentConfig> items, ContentListener listener) {
            this.items = items;
            this.listener = listener;
        }

        public void setItems(List<ContentConfig> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((ContentViewHolder) viewHolder, position);
        }

        /**
         * The view type i is ignored, so every row uses the same item layout.
         */
        public ContentViewHolder createHolder(ViewGroup viewGroup, int i) {
            return ContentViewHolder.create(listener,
                    LayoutInflater.from(viewGroup.getContext()), viewGroup);
        }

        public void bindHolder(ContentViewHolder viewHolder, int position) {
            viewHolder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            // items must be non-null, and its size sets how many positions the RecyclerView binds.
            return items.size();
        }

    }

}
