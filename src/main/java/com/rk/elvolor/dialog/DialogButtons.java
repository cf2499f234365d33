/*
 * Fills the positive, negative and neutral button slots of a dialog layout, found by id under the
 * given root. The one- and two-button helpers pass null for the unused slots, which hides them.
 */
package com.rk.elvolor.dialog;

import android.view.View;
import android.widget.Button;

import com.rk.elvolor.R;

public class DialogButtons {
	
	public static void setOkButton(View root, String text, View.OnClickListener clickListener) {
		setThreeButtons(root, text, clickListener, null, null, null, null);
	}

	public static void setTwoButtons(
		View root,
		String okText,
		View.OnClickListener okClickListener,
		String cancelText,
		View.OnClickListener cancelClickListener) {
		setThreeButtons(root, okText, okClickListener, cancelText, cancelClickListener, null, null);
	}

	public static void setThreeButtons(
		View root,
		String okText,
		View.OnClickListener okClickListener,
		String cancelText,
		View.OnClickListener cancelClickListener,
		String neutralText,
		View.OnClickListener neutralClickListener) {
		setButton(root, R.id.dialogPositiveButton, okText, okClickListener);
		setButton(root, R.id.dialogNegativeButton, cancelText, cancelClickListener);
		setButton(root, R.id.dialogNeutralButton, neutralText, neutralClickListener);
	}

	/**
	 * A slot is hidden unless both text and listener are given. Visibility is reset on every call,
	 * so moving from two buttons to one, as after a calendar permission grant, hides the old
	 * second button. The root must contain all three ids.
	 */
	private static void setButton(View root, int buttonId, String text, View.OnClickListener clickListener) {
		if(text == null || clickListener == null) {
			root.findViewById(buttonId).setVisibility(View.GONE);
		} else {
			Button button = (Button) root.findViewById(buttonId);
			button.setText(text);
			button.setOnClickListener(clickListener);
			button.setVisibility(View.VISIBLE);
		}
	}
}
