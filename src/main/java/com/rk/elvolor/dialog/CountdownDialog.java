/*
 * Edits the countdown settings, a CountdownExtra, of the content config whose type arrives in the
 * arguments. onCreateView loads the config from the store and puts it, with its extra and a voice
 * flag, into a CountdownFormState bound to the layout, then overlays any extra kept in saved
 * state. The form edits the extra in place through the title watcher, the date picker and voice
 * input. OK writes the extra into the config and saves only when the title field is not empty,
 * while Cancel just dismisses.
 */
package com.rk.elvolor.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.rk.elvolor.DialogViewerActivity;
import com.rk.elvolor.R;
import com.rk.elvolor.databinding.ConfigureCountdownBinding;
import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.ContentConfig;
import com.rk.elvolor.model.groups.CountdownExtra;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.AttentionAnimator;
import com.rk.elvolor.util.VoiceRecognitionUtil;

import java.util.List;

public class CountdownDialog extends BaseDialogFragment {

	private CountdownFormState formState;
	private ConfigureCountdownBinding binding;

	AppConfig contentStore;
	AnalyticsEvents analytics;

	public CountdownDialog() {
		AppComponents.getCountdownComponent().inject(this);
	}

	/**
	 * The key here is "arg-content-config-type", which onCreateView reads back.
	 */
	public static CountdownDialog newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("arg-content-config-type", type);

		CountdownDialog fragment = new CountdownDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(savedInstanceState == null) {
			// Logged only on first creation, not after recreation.
			analytics.logView("content", "configure countdown");
		}
		
		getDialog().setTitle(R.string.content_type_countdown);

		int contentType = getArguments().getInt("arg-content-config-type");

		ContentConfig contentConfig = contentStore.getContentConfig(contentType);
		formState = new CountdownFormState(this);
		formState.config = contentConfig;
		// The extra must be a CountdownExtra or this cast throws; the form edits this object
		// directly.
		formState.extra = (CountdownExtra) contentConfig.getExtra();
		formState.voiceAvailable = VoiceRecognitionUtil.isVoiceRecognitionAvailable(getActivity());

		// Restored after the state is built, so the saved extra replaces the store's copy and
		// title or date edits survive recreation.
		if(savedInstanceState != null) {
			formState.restoreState(savedInstanceState);
		}

		binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.configure_countdown, container, false);
		binding.setCountdown(formState);

		View view = binding.getRoot();
		DialogButtons.setTwoButtons(view,
			getString(android.R.string.ok),
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A failed validation keeps the dialog open with the hint shown.
					if(validateAndSave()) {
						dismissDialog();
					}
				}
			},
			getString(android.R.string.cancel),
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog();
				}
			}
		);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		formState.saveState(outState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		Activity activity = getActivity();
		// Only a DialogViewerActivity host is finished along with the dialog; other hosts stay.
		if(activity instanceof DialogViewerActivity) {
			activity.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK with at least one result is taken as voice input, whatever the request
		// code; everything else goes to super.
		boolean handled = false;

		if(Activity.RESULT_OK == resultCode) {
			List<String> words = VoiceRecognitionUtil.getVoiceResults(data);
			EditText textView = binding.input;
			if(textView != null && words.size() > 0) {
				String text = words.get(0);
				// Only the first letter is upper-cased, so "buy milk" becomes "Buy milk", and a
				// one-letter result is upper-cased whole.
				if(1 < text.length()) {
					text = text.substring(0, 1).toUpperCase() + text.substring(1);
				} else {
					text = text.toUpperCase();
				}
				textView.setText(text);
				textView.setSelection(text.length());
				handled = true;
			}
		}

		if(!handled) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void dismissDialog() {
		dismissAllowingStateLoss();
	}

	/**
	 * Validates the EditText's current text, not extra.title. On empty input it shows a toast,
	 * animates the field and returns false; otherwise it writes the extra into the config, saves
	 * it and returns true.
	 */
	protected boolean validateAndSave() {
		boolean validated = false;
		ContentConfig contentConfig = binding.getCountdown().config;
		if(TextUtils.isEmpty(binding.input.getText().toString())){
			Toast.makeText(getContext(), R.string.toast_enter_event_title, Toast.LENGTH_SHORT).show();
			AttentionAnimator.startAttentionAnimation(binding.input);
		} else {
			// setExtra is needed because after a restore formState.extra is the parcelled copy,
			// not the object the config holds.
			contentConfig.setExtra(formState.extra);
			contentStore.saveContentConfig(contentConfig);
			validated = true;
		}

		return validated;
	}

	public static class CountdownFormState extends android.databinding.BaseObservable {
		public ContentConfig config;
		public CountdownExtra extra;
		public boolean voiceAvailable;
		/**
		 * Needed for the date picker's context and to start voice recognition.
		 */
		android.support.v4.app.Fragment fragment;

		public CountdownFormState(android.support.v4.app.Fragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Only extra is saved; config and voiceAvailable are rebuilt from the store on every
		 * creation.
		 */
		public void saveState(Bundle outState) {
			outState.putParcelable("countdownExtra", extra);
		}

		public void restoreState(Bundle savedInstanceState) {
			extra = savedInstanceState.getParcelable("countdownExtra");
		}

		public CountdownExtra getExtra() {
			return extra;
		}

		public void startVoiceInput() {
			// onActivityResult does not check this request code.
			VoiceRecognitionUtil.startVoiceRecognition(fragment, 1235);
		}

		public void showDatePicker(int year, int month, int day) {
			DatePickerDialog dialog = new DatePickerDialog(fragment.getContext(), new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					extra.year = year;
					// DatePickerDialog months are zero-based and are stored as given, so picking
					// March 5 stores month 2 and day 5.
					extra.month = monthOfYear;
					extra.day = dayOfMonth;
					// Refresh the bound views
					notifyPropertyChanged(1);
				}
			}, year, month, day);
			dialog.show();
		}

		public TextWatcher titleWatcher= new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String newTitle = s.toString();
				// TextUtils.equals treats null and "" as different, so a null title is replaced
				// even by an empty string.
				if(!TextUtils.equals(extra.title, newTitle)) {
					extra.title = newTitle;
				}
			}
		};
	}
}
