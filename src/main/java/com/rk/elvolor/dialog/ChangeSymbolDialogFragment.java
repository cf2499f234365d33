/*
 * Lets the user pick a symbol for a ContentConfig from a four-column grid. onCreateView loads the
 * config for the type in the arguments, builds a SymbolAdapter over Symbol.getAllSymbols() with
 * the current symbol marked, and scrolls to it. Tapping a symbol stores its text as the config's
 * LabeledItem extra through AppConfig and closes the dialog. While resumed, the fragment listens
 * on Bus for ContentListEvent; when the list holds its config type, it swaps in that config and
 * marks the grid again. Closing also finishes a hosting DialogViewerActivity.
 */
package com.rk.elvolor.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rk.elvolor.DialogViewerActivity;
import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.ContentListEvent;
import com.rk.elvolor.databinding.SymbolItemBinding;
import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.ContentConfig;
import com.elvolor.model.Symbol;
import com.rk.elvolor.model.groups.LabeledItem;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ChangeSymbolDialogFragment extends BaseDialogFragment implements Subscriber {

    /**
     * Package-private so ChangeSymbolDialogFragment_MembersInjector can write this field and
     * analytics directly.
     */
    AppConfig contentStore;
    AnalyticsEvents analytics;

    /**
     * Replaced by onEvent when newer data for the same type arrives, so a later pick is saved onto
     * the latest config.
     */
    private ContentConfig currentConfig;
    private SymbolAdapter symbolAdapter;

    /**
     * The type is stored in the arguments, so it is still found after Android recreates the
     * fragment.
     */
    public static ChangeSymbolDialogFragment newInstance(int contentConfigType) {
        ChangeSymbolDialogFragment f = new ChangeSymbolDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_CONTENT_CONFIG_TYPE, contentConfigType);
        f.setArguments(args);
        return f;
    }
    public ChangeSymbolDialogFragment() {
        super();
        // This uses the gesture component, not the layout component the motto dialog uses; it must
        // provide both fields.
        AppComponents.getChangeSymbolComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is logged only on a fresh creation, not on restores from saved state.
        if (savedInstanceState == null)
            analytics.logView("content", "change symbol");

        getDialog().setTitle(R.string.change_symbol);

        // Gather some data.
        int type = getArguments().getInt(ARG_CONTENT_CONFIG_TYPE);
        // This must be set before loadSymbols runs below, because loadSymbols reads its extra.
        currentConfig = contentStore.getContentConfig(type);

        // Create view.
        View view = inflater.inflate(R.layout.change_symbol, container, false);

        // Setup buttons.
        DialogButtons.setOkButton(view, getString(android.R.string.cancel), new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissDialog();
            }
        });

        // Create recycler view.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.symbols_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
        SymbolAdapter.OnSymbolSelectedListener listener = new SymbolAdapter.OnSymbolSelectedListener() {
            @Override public void onSymbolSelected(Symbol symbol) {
                symbol.setSelected(true);
                // The symbol's text becomes the config's label, which is the value loadSymbols
                // compares against to mark the selected entry.
                currentConfig.setExtra(new LabeledItem(symbol.getText()));
                contentStore.saveContentConfig(currentConfig);
                dismissDialog();
            }
        };

        // first is the full symbol list; second is the index of the first symbol whose text equals
        // the current label, or -1 if none does.
        android.support.v4.util.Pair<List<Symbol>, Integer> symbolsAndIndex = loadSymbols();
        symbolAdapter = new SymbolAdapter(symbolsAndIndex.first, listener);
        recyclerView.setAdapter(symbolAdapter);

        int selectedIndex = symbolsAndIndex.second;
        // A value of -1 means no symbol matches the stored label, so the grid stays at its start.
        if (0 <= selectedIndex)
            recyclerView.scrollToPosition(selectedIndex);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each register here is paired with the unregister in onPause(); they must stay paired.
        Bus.instance.register(this);
    }

    @Override
    public void onPause() {
        // The fragment unregisters before the superclass call, mirroring the order in onResume().
        Bus.instance.unregister(this);

        super.onPause();
    }

    /**
     * Registration happens in onResume, after onCreateView has set currentConfig and
     * symbolAdapter, which this method uses. The first item with the same type wins. If none
     * matches, the config and the grid stay unchanged.
     */
    @Subscribe
    public void onEvent(ContentListEvent event) {
        // Update current configuration with latest data.
        for (ContentConfig contentConfig : event.items) {
            if (contentConfig.getType() == currentConfig.getType()) {
                currentConfig = contentConfig;
                refreshSymbols();
                break;
            }
        }
    }

    /**
     * Rebuilds the whole list through loadSymbols and redraws every row. The scroll position is
     * not moved to the new selection.
     */
    protected void refreshSymbols() {
        symbolAdapter.setSymbols(loadSymbols().first);
        symbolAdapter.notifyDataSetChanged();
    }

    /**
     * Worked example: with symbols A, B, A and the label A, both A entries are flagged selected
     * and the index is 0, because only the first match sets selectedIndex. With a label matching
     * none, every flag is false and -1 is returned.
     */
    protected android.support.v4.util.Pair<List<Symbol>, Integer> loadSymbols() {
        // Create sample symbols and set selection.
        List<Symbol> symbols = Symbol.getAllSymbols();
        // As in the motto dialog, the extra must be a LabeledItem, or the cast throws
        // ClassCastException.
        String motto = ((LabeledItem) currentConfig.getExtra()).label;

        int index = 0;
        int selectedIndex = -1;
        for (Symbol symbol : symbols) {
            symbol.setSelected(TextUtils.equals(symbol.getText(), motto));

            if (-1 == selectedIndex && symbol.isSelected())
                selectedIndex = index;

            ++index;
        }

        return android.support.v4.util.Pair.create(symbols, selectedIndex);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // If hosted by DialogViewerActivity, finish the activity.
        if (getActivity() instanceof DialogViewerActivity)
            getActivity().finish();
    }

    protected void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Adapter over a list that can be replaced. Every row binding receives the same listener as
     * its callback.
     */
    public static class SymbolAdapter extends RecyclerView.Adapter<SymbolAdapter.SymbolViewHolder> {

        private List<Symbol> symbols;
        private OnSymbolSelectedListener listener;

        public interface OnSymbolSelectedListener {
            void onSymbolSelected(Symbol symbol);
        }

        public SymbolAdapter(List<Symbol> symbols, OnSymbolSelectedListener listener) {
            super();
            this.symbols = symbols;
            this.listener = listener;
        }

        /**
         * This only swaps the reference; callers must notify the adapter afterwards, as
         * refreshSymbols does.
         */
        public void setSymbols(List<Symbol> symbols) {
            this.symbols = symbols;
        }

        @Override
        public void onBindViewHolder(SymbolViewHolder viewHolder, int position) {
            viewHolder.bind(symbols.get(position));
        }

        @Override
        public SymbolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return SymbolViewHolder.create(listener, LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public int getItemCount() {
            return symbols.size();
        }

        public static class SymbolViewHolder extends RecyclerView.ViewHolder {
            private SymbolItemBinding binding;

            /**
             * The row is inflated with attachToRoot false because RecyclerView attaches rows
             * itself. The shared listener is set once per holder, not on every bind.
             */
            static SymbolViewHolder create(OnSymbolSelectedListener listener, LayoutInflater inflater, ViewGroup parent) {
                SymbolItemBinding binding = SymbolItemBinding.inflate(inflater, parent, false);
                binding.setCallback(listener);
                return new SymbolViewHolder(binding);
            }

            private SymbolViewHolder(SymbolItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public void bind(Symbol symbol) {
                binding.setSymbol(symbol);
                // executePendingBindings applies the new symbol at once, so a recycled row does
                // not briefly show its previous symbol.
                binding.executePendingBindings();
            }
        }
    }

	private static final String ARG_CONTENT_CONFIG_TYPE = "arg-content-config-type";
	/**
	 * Column count given to GridLayoutManager for the symbol grid.
	 */
	private static final int COLUMN_COUNT = 4;
}
