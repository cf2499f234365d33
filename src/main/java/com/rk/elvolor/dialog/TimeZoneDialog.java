/*
 * Lets the user edit four time zone entries and a zone count stored in a content config's
 * EntryGroup extra. onCreateView loads the device's zone ids minus a fixed set and builds four
 * spinner selections from the stored entries, filling missing ones with the device's default zone.
 * It binds these and the count through TimeZoneViewModel. The selections and count are saved in
 * the instance state and restored on recreation. OK writes them back as key-value entries and
 * saves the config; either button dismisses, which also finishes a DialogViewerActivity host.
 */
package com.rk.elvolor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rk.elvolor.DialogViewerActivity;
import com.rk.elvolor.R;
import com.rk.elvolor.databinding.SelectTimeZonesBinding;
import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.ContentConfig;
import com.rk.elvolor.model.groups.EntryGroup;
import com.rk.elvolor.model.groups.KeyValue;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.time.TimeZoneInfo;
import com.elvolor.view.TitleAndSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class TimeZoneDialog extends BaseDialogFragment {

    private TimeZoneViewModel viewModel;
    private SelectTimeZonesBinding binding;
    /**
     * Sorted zone list shared by all four adapters. Spinner positions index into it, so it must
     * stay the same between building the selections and saving them.
     */
    private List<TimeZoneInfo> zoneIds;
    AppConfig settings;
    AnalyticsEvents tracker;

    public TimeZoneDialog() {
        AppComponents.getTimeZoneComponent().inject(this);
    }

    public static TimeZoneDialog newInstance(int configType) {
        TimeZoneDialog dialog = new TimeZoneDialog();
        Bundle args = new Bundle();
        args.putInt("arg-content-config-type", configType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if(savedInstanceState == null){
            // Logged only on a first showing, not when the fragment is recreated.
            tracker.logView("content", "change time zones");
        }

        getDialog().setTitle(R.string.select_timezones);
        int configType = getArguments().getInt("arg-content-config-type");
        ContentConfig config = settings.getContentConfig(configType);
        viewModel = new TimeZoneViewModel();
        viewModel.config = config;
        TimeZoneInfo.TimeZoneInfoFactory infoFactory = new TimeZoneInfo.TimeZoneInfoFactory();
        // Fallback entry for slots beyond the stored ones.
        TimeZoneInfo defaultZone = infoFactory.create(TimeZone.getDefault().getID());
        zoneIds = loadZoneIds();
        ArrayList<TimeZoneAdapter> timeZones = new ArrayList<>();
        ArrayList<TitleAndSpinner.Selection> selections = new ArrayList<>();
        // The extra is cast to EntryGroup; any other type throws ClassCastException here.
        EntryGroup extra = (EntryGroup) config.getExtra();
        KeyValue keyValue;
        // There are always four slots, whatever the stored count. For example, with two stored
        // entries, slots 0 and 1 use them and slots 2 and 3 use the default zone.
        for (int i = 0; i < 4; i++) {
            if(i < extra.entries.size()){
                keyValue = extra.entries.get(i);
            } else {
                keyValue = new KeyValue(defaultZone.displayName, defaultZone.zoneId);
            }
            timeZones.add(new TimeZoneAdapter(getContext(), zoneIds));
            // Pairs the zone's position in zoneIds with the entry's key, which becomes the slot's
            // title text.
            selections.add(new TitleAndSpinner.Selection(indexOfZone(keyValue), keyValue.key));
        }
        // The group's index field carries the zone count, and saveSelection writes it back the
        // same way.
        viewModel.setZoneCount(extra.index);
        viewModel.zones = timeZones;
        viewModel.spinnerModels = selections;
        // Restoring after the defaults are built replaces both the selections and the count with
        // what the user had before recreation.
        if(savedInstanceState != null){
            viewModel.restoreState(savedInstanceState);
        }
        binding = DataBindingUtil.inflate(inflater,
                R.layout.select_time_zones,
                container,
                false);
        // Binding happens after the restore, so the layout reads the final values.
        binding.setTimeZones(viewModel);
        View root = binding.getRoot();
        DialogButtons.setTwoButtons(root,
                getString(android.R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK saves first and then dismisses; cancel alone only dismisses.
                        saveSelection();
                        cancel();
                    }
                },
                getString(android.R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
        return root;
    }

    /**
     * Rebuilds the entries from all four selections, not just the counted ones, so unused slots
     * are stored too. Each spinner position is mapped back to a zone id through zoneIds.
     */
    protected void saveSelection() {
        ContentConfig config = binding.getTimeZones().config;
        EntryGroup extra = (EntryGroup) config.getExtra();
        extra.index = viewModel.getZoneCount();
        extra.entries.clear();
        for (TitleAndSpinner.Selection selection : viewModel.spinnerModels) {
            KeyValue keyValue = new KeyValue(selection.text, zoneIdAt(selection.position));
            extra.entries.add(keyValue);
        }
        settings.saveContentConfig(config);
    }

    protected void cancel(){
        dismissAllowingStateLoss();
    }

    private String zoneIdAt(int position){
        TimeZoneInfo zone = zoneIds.get(position);
        return zone.zoneId;
    }

    /**
     * Linear search by zone id. An id not in the list, such as one of the skipped ids, maps to
     * position 0, the first zone in sorted order.
     */
    private int indexOfZone(KeyValue keyValue){
        int i = -1;
        for (TimeZoneInfo zone : zoneIds) {
            i++;
            if(TextUtils.equals(zone.zoneId, keyValue.value)){
                return i;
            }
        }
        return 0;
    }

    private List<TimeZoneInfo> loadZoneIds() {
        // The HashSet drops entries that TimeZoneInfo's equals treats as the same; the rest are
        // then sorted by TimeZoneInfo's natural ordering.
        Set<TimeZoneInfo> set = new HashSet<TimeZoneInfo>();
        String[] ids = TimeZone.getAvailableIDs();
        TimeZoneInfo.TimeZoneInfoFactory infoFactory = new TimeZoneInfo.TimeZoneInfoFactory();
        for (String id : ids) {
            // Ids listed in these cases are skipped; every other available id becomes a
            // TimeZoneInfo.
            switch (id) {
                case "UTC": case "UCT": case "MST": case "MET": case "HST":
                case "GMT0":case "GMT-0":case "GMT+0":case "GMT":
                case "Etc/UTC":case "Etc/UCT":case "Etc/Zulu":case "Etc/Universal":
                case "Etc/GMT0":
                case "Etc/GMT-9":case "Etc/GMT-8":case "Etc/GMT-7":case "Etc/GMT-6":case "Etc/GMT-5":
                case "Etc/GMT-4":case "Etc/GMT-3":case "Etc/GMT-2":case "Etc/GMT-14":case "Etc/GMT-13":
                case "Etc/GMT-12":case "Etc/GMT-11":case "Etc/GMT-10":case "Etc/GMT-1":case "Etc/GMT-0":
                case "Etc/GMT+9":case "Etc/GMT+8":case "Etc/GMT+7":case "Etc/GMT+6":case "Etc/GMT+5":
                case "Etc/GMT+4":case "Etc/GMT+3":case "Etc/GMT+2":case "Etc/GMT+12":case "Etc/GMT+11":
                case "Etc/GMT+10":case "Etc/GMT+1":case "Etc/GMT+0":
                case "WET":case "W-SU":case "PST8PDT":case "MST7MDT":case "CST6CDT":case "EST5EDT":
                    continue;
                default:
                    set.add(infoFactory.create(id));
                    break;
            }
        }
        List<TimeZoneInfo> list = new ArrayList<>();
        list.addAll(set);
        Collections.sort(list);
        return list;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view model's state is written next to the fragment's own, so onCreateView can
        // restore it on recreation.
        viewModel.saveState(outState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When this dialog is shown by a DialogViewerActivity, closing it also ends that activity.
        if (getActivity() instanceof DialogViewerActivity) {
            getActivity().finish();
        }
    }

    /**
     * Drop-down rows show the GMT offset in text2. convert supplies the location as the spinner's
     * title.
     */
    public static class TimeZoneAdapter extends ArrayAdapter<TimeZoneInfo>
            implements TitleAndSpinner.TitleConverter<TimeZoneInfo> {

        public TimeZoneAdapter(Context context, List<TimeZoneInfo> timeZones) {
            // ArrayAdapter fills text1 with each item's toString().
            super(context, R.layout.spinner_time_zone_item, android.R.id.text1, timeZones);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            TextView t2 = (TextView) view.findViewById(android.R.id.text2);
            TimeZoneInfo item = getItem(position);
            t2.setText(item.gmtOffset);
            t2.setVisibility(View.VISIBLE);
            return view;
        }

        @Override
        public String convert(TimeZoneInfo item) {
            return item.location;
        }
    }

    /**
     * Observable state for the layout. Only setZoneCount notifies the binding; the other fields
     * are read when the view model is bound.
     */
    public static class TimeZoneViewModel extends BaseObservable {

        public ContentConfig config;
        public List<TimeZoneAdapter> zones;
        public int zoneCount;
        public ArrayList<TitleAndSpinner.Selection> spinnerModels;

        public int getZoneCount() {
            return zoneCount;
        }

        public void saveState(Bundle outState) {
            outState.putParcelableArrayList("titleSpinnerModels", spinnerModels);
            outState.putInt("timeZonesCount", zoneCount);
        }

        /**
         * Assigns without notifying, so it must run before the view model is bound, as
         * onCreateView does.
         */
        public void restoreState(Bundle savedInstanceState) {
            spinnerModels = savedInstanceState.getParcelableArrayList("titleSpinnerModels");
            zoneCount = savedInstanceState.getInt("timeZonesCount");
        }

        public void setZoneCount(int count) {
            // Notifies only on a real change, so setting the same count again triggers no rebind.
            if(count != zoneCount)
            {
                this.zoneCount = count;
                // generated data binding property id
                notifyPropertyChanged(6);
            }
        }
    }
}
