package com.rk.elvolor.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rk.elvolor.R;

/**
 * Base for two-button dialogs. Subclasses supply the title, an optional HTML message and the
 * positive action; the negative action defaults to dismiss().
 */
public abstract class ChoiceDialogFragment extends BaseDialogFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(getDialogTitle());

        View view = inflater.inflate(R.layout.choice_dialog, container, false);
		// rootView and messageView are kept so subclasses can reach the layout after creation.
		rootView = view;
		messageView = (TextView) view.findViewById(R.id.choice_text);

		// A null or empty message hides the text view entirely instead of leaving a blank area.
		if (!TextUtils.isEmpty(getMessageHtml())) {
			// getMessageHtml is called twice, so it must return the same value each time.
			messageView.setText(Html.fromHtml(getMessageHtml()));
		}
		else {
			messageView.setVisibility(View.GONE);
		}

		DialogButtons.setTwoButtons(view,
				getPositiveText(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onPositiveClick();
					}
				},
				getNegativeText(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onNegativeClick();
					}
				});

		return view;
	}

	/**
	 * Subclasses may override the labels; the defaults are the system OK and Cancel strings.
	 */
	protected String getPositiveText() {
		return getString(android.R.string.ok);
	}

	protected String getNegativeText() {
		return getString(android.R.string.cancel);	
	}

    /** @return Text to be displayed as the dialog's title. */
    protected abstract String getDialogTitle();

    /** @return HTML that will be used as the dialog's message content.  */
    protected abstract String getMessageHtml();

	/** Performs a task when the positive button is pressed. */
	protected abstract void onPositiveClick();

	/** Performs a task when the negative button is pressed. */
	protected void onNegativeClick() {
		dismiss();
	}

	/** The root View for this view */
	protected View rootView;

	/** Message UI component that displays the dialog's message. */
	protected TextView messageView;
}
