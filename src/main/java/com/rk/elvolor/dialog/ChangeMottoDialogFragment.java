/*
 * Lets the user edit a text motto stored in a ContentConfig. onCreateView loads the config for the
 * type given to newInstance, fills a MottoViewModel bound to the change_motto layout, and wires
 * OK, Cancel and the keyboard's Done action to saveMotto. saveMotto rejects empty text with a
 * toast and an attention animation; otherwise it stores the text as a LabeledItem extra through
 * AppConfig. Voice input is started from the view model, and its result comes back through
 * onActivityResult, which writes it into the input field. Closing the dialog also finishes a
 * hosting DialogViewerActivity.
 */
package com.rk.elvolor.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rk.elvolor.DialogViewerActivity;
import com.rk.elvolor.R;
import com.rk.elvolor.databinding.ChangeMottoBinding;
import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.ContentConfig;
import com.rk.elvolor.model.groups.LabeledItem;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.AttentionAnimator;
import com.rk.elvolor.util.VoiceRecognitionUtil;

import java.util.List;

public class ChangeMottoDialogFragment extends BaseDialogFragment
             implements TextView.OnEditorActionListener {

    /**
     * Package-private so that ChangeMottoDialogFragment_MembersInjector, in the same package, can
     * assign this field and analytics directly.
     */
    AppConfig contentStore;
    AnalyticsEvents analytics;

    private ChangeMottoBinding binding;

    /**
     * The type is kept in the arguments Bundle. When Android recreates the fragment it calls the
     * no-argument constructor and restores the arguments, so the type is still there.
     */
    public static ChangeMottoDialogFragment newInstance(int contentConfigType) {
        ChangeMottoDialogFragment f = new ChangeMottoDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_CONTENT_CONFIG_TYPE, contentConfigType);
        f.setArguments(args);
        return f;
    }
    public ChangeMottoDialogFragment() {
        super();
        // Injection runs in the constructor, so contentStore and analytics are set before any
        // callback. The change-motto component must be ready whenever the fragment is created, including
        // when Android recreates it.
        AppComponents.getChangeMottoComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logging only when savedInstanceState is null counts the screen once, not again after
        // rotation or any other recreation.
        if (savedInstanceState == null)
            analytics.logView("content", "change motto");

        getDialog().setTitle(R.string.change_motto);

        // Gather some data.
        int type = getArguments().getInt(ARG_CONTENT_CONFIG_TYPE);
        ContentConfig contentConfig = contentStore.getContentConfig(type);

        // Setup view model.
        MottoViewModel model = new MottoViewModel(this);
        model.config = contentConfig;
        // The cast requires the config's extra to be a LabeledItem; an extra of any other type
        // throws ClassCastException here.
        model.motto = ((LabeledItem) contentConfig.getExtra()).label;
        model.voiceAvailable = VoiceRecognitionUtil.isVoiceRecognitionAvailable(getActivity());

        // Create view from data binding.
        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.change_motto, container, false);
        binding.setMotto(model);
        // Makes this fragment the editor-action listener, so the keyboard's Done key saves through
        // onEditorAction.
        binding.mottoInput.setOnEditorActionListener(this);

        // Setup buttons.
        View view = binding.getRoot();
        DialogButtons.setTwoButtons(view,
            getString(android.R.string.ok), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // When saveMotto returns false the dialog stays open, so the user can correct
                    // the empty input.
                    if (saveMotto()) {
                        dismissDialog();
                    }
                }
            },
            getString(android.R.string.cancel), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismissDialog();
                }
            });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Request a soft keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // If hosted by DialogViewerActivity, finish the activity.
        if (getActivity() instanceof DialogViewerActivity)
            getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Did the voice activity return valid data?
        boolean processed = false;
        // Only the result code and the returned list are tested. requestCode is used only when the
        // result is passed on to the superclass.
        if (Activity.RESULT_OK == resultCode) {
            List<String> voiceResult = VoiceRecognitionUtil.getVoiceResults(data);
            EditText mottoInput = binding.mottoInput;

            if (null != mottoInput && 0 < voiceResult.size()) {
                processed = true;

                // Neat trick to capitalize first letter of first phrase by converting to upper case.
                String firstPhrase = voiceResult.get(0);
                // Worked example: "hello world" becomes "Hello world". A one-character phrase such
                // as "a" is upper-cased whole to "A", and an empty phrase stays empty.
                if (1 < firstPhrase.length())
                    firstPhrase = firstPhrase.substring(0, 1).toUpperCase() + firstPhrase.substring(1);
                else
                    firstPhrase = firstPhrase.toUpperCase();

                mottoInput.setText(firstPhrase);
                // Setting the selection at firstPhrase.length() puts the cursor after the inserted
                // text, so further typing continues at the end.
                mottoInput.setSelection(firstPhrase.length());
            }
        }

        // Otherwise let the superclass handle the result.
        if (!processed)
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * dismissAllowingStateLoss avoids IllegalStateException when dismissal happens after the host
     * activity has saved its state.
     */
    protected void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Returns true only when the text is non-empty and has been stored, and both callers dismiss
     * only on true. The config is the one loaded in onCreateView and held by the bound view model.
     * Its extra is replaced with a new LabeledItem rather than edited.
     */
    protected boolean saveMotto() {
        boolean saved = false;

        // Ensure motto is not empty.
        ContentConfig config = binding.getMotto().config;
        String motto = binding.mottoInput.getText().toString();
        // TextUtils.isEmpty treats only null and zero-length text as empty, so a motto made only
        // of spaces is saved as typed.
        if (TextUtils.isEmpty(motto)) {
            Toast.makeText(getContext(), R.string.toast_enter_motto, Toast.LENGTH_SHORT).show();
            AttentionAnimator.startAttentionAnimation(binding.mottoInput);
        }
        else {
            config.setExtra(new LabeledItem(motto));
            contentStore.saveContentConfig(config);
            saved = true;
        }

        return saved;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;

        // Save and dismiss on a Done action, which the soft keyboard delivers without a key event.
        if (actionId == EditorInfo.IME_ACTION_DONE &&
            (event == null ||
            event.getAction() == KeyEvent.ACTION_DOWN)) {
            // If the save fails, handled stays false, and returning false lets the TextView apply
            // its default Done handling.
            if (saveMotto()) {
                handled = true;
                dismissDialog();
            }
        }

        return handled;
    }

    /**
     * View model read by the change_motto binding. It holds the fragment so that startVoiceInput
     * can start recognition from this fragment with REQUEST_TYPE_MOTTO.
     */
    public static class MottoViewModel {
        public ContentConfig config;
        public String motto;
        public boolean voiceAvailable;
        android.support.v4.app.Fragment fragment;
    
        public MottoViewModel(android.support.v4.app.Fragment fragment) {
            super();
            this.fragment = fragment;
        }

        public void startVoiceInput() {
            VoiceRecognitionUtil.startVoiceRecognition(fragment, REQUEST_TYPE_MOTTO);
        }
    }

	/**
	 * Bundle key under which newInstance stores the config type that onCreateView reads back.
	 */
	private static final String ARG_CONTENT_CONFIG_TYPE = "arg-content-config-type";

    /**
     * Request code that MottoViewModel passes to VoiceRecognitionUtil.startVoiceRecognition.
     */
    private static final int REQUEST_TYPE_MOTTO = 1235;
}
