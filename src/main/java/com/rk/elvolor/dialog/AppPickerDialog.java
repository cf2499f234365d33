/*
 * Lets the user pick a launcher activity and stores it as the launch action of one content config.
 * onCreateView asks the package manager for launcher activities, fills a three-column grid with
 * one blank placeholder per result, and starts a loader. The loader builds labelled entries off
 * the main thread, sorts them by label and returns them through onLoadFinished, which swaps them
 * into the adapter. While the dialog is started it listens on the bus, so its copy of the config
 * follows list updates. A tap on a loaded entry writes a LaunchAppAction into that copy, saves it
 * and closes the dialog.
 */
package com.rk.elvolor.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.ContentListEvent;
import com.rk.elvolor.databinding.AppItemBinding;
import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.ContentConfig;
import com.rk.elvolor.model.action.LaunchAppAction;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.ContentLoader;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppPickerDialog extends BaseDialogFragment
        implements LoaderManager.LoaderCallbacks<List<AppPickerDialog.AppInfo>>, Subscriber {

    /**
     * Launcher query result from onCreateView. The loader reads this same list, so it must be set
     * before initLoader runs.
     */
    private List<ResolveInfo> resolveInfos;
    private AppAdapter adapter;
    private ViewGroup rootView;
    private RecyclerView recyclerView;
    private View progressView;
    AppConfig settings;
    AnalyticsEvents tracker;
    /**
     * Config being edited. It is looked up by the type passed to newInstance, then replaced by a
     * newer copy from ContentListEvent while the dialog is registered on the bus.
     */
    private ContentConfig contentConfig;

    public AppPickerDialog() {
        // Injection fills settings and tracker here, so both are ready before onCreateView uses
        // them.
        AppComponents.getAppPickerComponent().inject(this);
    }

    /**
     * The config type travels in the arguments bundle so it survives the fragment being recreated;
     * onCreateView reads it back under the same key.
     */
    public static AppPickerDialog newInstance(int configType) {
        AppPickerDialog dialog = new AppPickerDialog();
        Bundle args = new Bundle();
        args.putInt("arg-content-config-type", configType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null saved state means a first showing rather than a recreation, so the view is logged
        // once per opening.
        if(savedInstanceState == null){
            tracker.logView("content", "select app");
        }
        getDialog().setTitle(R.string.select_app);
        int configType = getArguments().getInt("arg-content-config-type");
        contentConfig = settings.getContentConfig(configType);
        rootView = (ViewGroup) inflater.inflate(R.layout.select_app, container, false);
        DialogButtons.setOkButton(rootView, getString(android.R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.apps_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        progressView = rootView.findViewById(R.id.apps_recycler_progress);
        AppAdapter.OnAppClickListener onAppClick = new AppAdapter.OnAppClickListener() {
            @Override
            public void onAppSelected(AppInfo appInfo) {
                // A placeholder shown while the labels load has no app yet; its tap does nothing.
                if (appInfo.resolveInfo == null) return;
                ActivityInfo activity = appInfo.resolveInfo.activityInfo;
                // Without an activity there is no package or class name to launch, so the user
                // gets an error toast and the dialog stays open.
                if(activity != null){
                    LaunchAppAction action = new LaunchAppAction(Intent.ACTION_MAIN,
                            Intent.CATEGORY_LAUNCHER, activity.packageName, activity.name);
                    // The action goes into the in-memory config first, and then the whole config
                    // is persisted.
                    contentConfig.setAction(action);
                    settings.saveContentConfig(contentConfig);
                    dismissDialog();
                } else {
                    Toast.makeText(getContext(), R.string.msg_something_wrong,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        Intent intent = new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveInfos = getContext().getPackageManager().queryIntentActivities(intent, 0);
        // One placeholder per launcher result gives the grid its item count at once. Every
        // position shares the single empty AppInfo from nCopies, and the click handler ignores it
        // because its resolveInfo is null.
        List<AppInfo> placeHolderApps = Collections.nCopies(resolveInfos.size(), new AppInfo());
        adapter = new AppAdapter(placeHolderApps, onAppClick);
        recyclerView.setAdapter(adapter);
        // The progress view stays visible until onLoadFinished hides it.
        progressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // If the LoaderManager already holds a loader with id 0, initLoader reuses it and delivers
        // its result instead of calling onCreateLoader again.
        getLoaderManager().initLoader(0, null, this);
        return rootView;
    }

    @Override public void onStart() {
        super.onStart();
        // Registration covers only the started period, so events that arrive while the dialog is
        // stopped are not applied to contentConfig.
        Bus.instance.register(this);
    }

    @Override
    public void onStop() {
        Bus.instance.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(ContentListEvent event) {
        List<ContentConfig> items = event.items;
        for (ContentConfig item : items) {
            if(item.getType() == contentConfig.getType()){
                contentConfig = item;
                break;
            }
        }
    }

    @Override
    public Loader<List<AppInfo>> onCreateLoader(int id, Bundle args) {
        return new AppLoader(getContext(), resolveInfos);
    }

    @Override
    public void onLoadFinished(Loader<List<AppInfo>> loader, List<AppInfo> data) {
        // The whole list is replaced, so the adapter gets a full notifyDataSetChanged rather than
        // per-item updates.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List<AppInfo>> loader) {
    }

    protected void dismissDialog(){
        // dismissAllowingStateLoss does not throw when it is called after the host's state has
        // been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Grid adapter over AppInfo rows. Every view holder gets the one click listener passed here,
     * set on its binding when the holder is created.
     */
    public static class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

        private List<AppInfo> items;
        private OnAppClickListener listener;

        public AppAdapter(List<AppInfo> items, OnAppClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        /**
         * Only swaps the list. The caller must notify the adapter afterwards, as onLoadFinished
         * does.
         */
        public void setItems(List<AppInfo> items) {
            this.items = items;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return AppViewHolder.create(listener, LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class AppViewHolder extends RecyclerView.ViewHolder {

            private AppItemBinding binding;

            static AppViewHolder create(OnAppClickListener listener, LayoutInflater inflater, ViewGroup parent) {
                AppItemBinding binding = AppItemBinding.inflate(inflater, parent, false);
                binding.setListener(listener);
                return new AppViewHolder(binding);
            }

            private AppViewHolder(AppItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public void bind(AppInfo item) {
                binding.setItem(item);
                // executePendingBindings applies the new item immediately, so a recycled row does
                // not keep showing its previous app until the next frame.
                binding.executePendingBindings();
            }
        }

        public interface OnAppClickListener {
            void onAppSelected(AppInfo appInfo);
        }
    }

    /**
     * Row model. resolveInfo and label stay null for placeholders and are set only for entries
     * built by the loader.
     */
    public static class AppInfo {
        public ResolveInfo resolveInfo;
        public boolean selected;
        public CharSequence label;

        /**
         * Requires resolveInfo to be set. The label is read through the package manager, which is
         * why this runs inside loadInBackground. It returns this so the entry can be added in one
         * call.
         */
        public AppInfo loadLabel(Context context) {
            this.label = resolveInfo.loadLabel(context.getPackageManager());
            return this;
        }
    }

    public static class AppLoader extends ContentLoader<List<AppInfo>> {

        List<ResolveInfo> resolveInfos;

        AppLoader(Context context, List<ResolveInfo> resolveInfos) {
            super(context);
            this.resolveInfos = resolveInfos;
        }

        @Override
        public List<AppInfo> loadInBackground() {
            return loadApps();
        }

        /**
         * Builds one entry for each resolve result that is non-null and has an activity, then
         * sorts. Example: results labelled Maps, Camera and Clock come back in the order Camera,
         * Clock, Maps.
         */
        public List<AppInfo> loadApps() {
            List<AppInfo> apps = new ArrayList<>();
            for (int i = 0; i < resolveInfos.size(); i++) {
                AppInfo info = new AppInfo();
                info.resolveInfo = resolveInfos.get(i);
                if(info.resolveInfo != null && info.resolveInfo.activityInfo != null){
                    apps.add(info.loadLabel(getContext()));
                }
            }
            // Sort the list.
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo o1, AppInfo o2) {
                    return compareByLabel(o1, o2);
                }

                public int compareByLabel(AppInfo o1, AppInfo o2) {
                    // String.valueOf turns a null label into the text "null", so the comparison
                    // never throws. Order is by UTF-16 code, so uppercase sorts before lowercase,
                    // e.g. "Zoom" before "alarm".
                    return String.valueOf(o1.label).compareTo(String.valueOf(o2.label));
                }

            });
            return apps;
        }
    }
}
