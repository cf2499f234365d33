/*
 * Builds the option list for one gesture config and marks its current action as checked. Choosing
 * an option records an analytics change, writes the option's value into the config, saves it and
 * closes. The config is fetched again from settings by the id kept in the arguments, so each
 * creation starts from the saved state.
 */
package com.rk.elvolor.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.rk.elvolor.R;
import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.GestureConfig;
import com.elvolor.model.GestureOption;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.IntUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of gesture options for one gesture config. Picking an option saves it as the
 * config's action and closes.
 */
public class GestureConfigDialog extends BaseDialogFragment
        implements DialogInterface.OnClickListener {
    private List<GestureOption> gestureOptions;
    private GestureConfig gestureConfig;
    AppConfig settings;
    AnalyticsEvents tracker;

    public GestureConfigDialog() {
        AppComponents.getGestureConfigComponent().inject(this);
    }

    public static GestureConfigDialog newInstance(GestureConfig config) {
        GestureConfigDialog dialog = new GestureConfigDialog();
        Bundle args = new Bundle();
        // Only the config's type is kept in the arguments; onCreateDialog fetches the full config
        // from settings.
        args.putInt("arg-gesture-config-id", config.type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int configId = getArguments().getInt("arg-gesture-config-id");
        gestureConfig = settings.getGestureConfig(configId);
        if(savedInstanceState == null){
            tracker.logView("gesture", gestureConfig.getName());
        }
        // gestureOptions and longLabels grow in step, so a position in the shown list also indexes
        // the matching option.
        gestureOptions = new ArrayList<>();
        List<String> longLabels = new ArrayList<>();
        // Stays 0, the first row, when no option matches the current action.
        int defaultGestureIndex = 0;
        for (int i = 0; i < GestureOption.VALUES.length; i++) {
            GestureOption option = GestureOption.fromValue(GestureOption.VALUES[i]);
            // The current action is always listed, even when the rule below would drop it.
            if(gestureConfig.action == option.value)
            {
                defaultGestureIndex = i;
            } else if (IntUtils.isEqual(option.value, 4) && IntUtils.containsValue(gestureConfig.type, 1, 4, 3)
                    ){
                continue;
            }
            gestureOptions.add(option);
            longLabels.add(getString(option.getLabelResId()));
        }
        String title = gestureConfig.getTitle();
        return new AlertDialog.Builder(getActivity(), R.style.Theme_MatDialog).setTitle(title)
                .setSingleChoiceItems(longLabels.toArray(new CharSequence[longLabels.size()]),
                        defaultGestureIndex, this)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dial, int button) {
                                dismissDialog();
                            }
                        }).create();
    }

    protected void dismissDialog(){
        // dismissAllowingStateLoss does not throw if the host's state is already saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is a position in the shown list, matching the filtered gestureOptions built in
        // onCreateDialog.
        GestureOption selectedOption = gestureOptions.get(which);
        tracker.logChange("gesture", gestureConfig.getName(), selectedOption.getName());
        gestureConfig.action = selectedOption.value;
        settings.saveGestureConfig(gestureConfig);
        dismissDialog();
    }
}
