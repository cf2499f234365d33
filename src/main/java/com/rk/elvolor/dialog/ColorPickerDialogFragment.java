package com.rk.elvolor.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.event.ColorPickedEvent;

/**
 * Color choice dialog that posts the chosen color on Bus as a ColorPickedEvent, tagged with the
 * caller's requester code.
 */
public class ColorPickerDialogFragment extends ChoiceDialogFragment
							  implements ColorPicker.OnColorChangedListener {

	public static ColorPickerDialogFragment newInstance(int requester, String title, int selectedColor) {
		// Capacity 3 matches the three arguments stored below.
		Bundle args = new Bundle(3);
		args.putInt(ARG_SELECTED_COLOR, selectedColor);
		args.putString(ARG_TITLE, title);
		args.putInt(ARG_REQUESTER, requester);

		ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent builds choice_dialog first. The picker then goes into its content container,
		// which must exist in that layout or this throws NullPointerException.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// Read before the picker is set up in onViewCreated(View, Bundle), which uses it.
		selectedColor = getArguments().getInt(ARG_SELECTED_COLOR);
		ViewGroup contentContainer = (ViewGroup) root.findViewById(R.id.choice_dialog_content_container);
		// Padding is removed so the picker fills the container.
		contentContainer.setPadding(0, 0, 0, 0);
		contentContainer.addView(inflater.inflate(R.layout.color_picker_custom, contentContainer, false));

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The color picker layout was inflated into the choice dialog's content container.
		picker = (ColorPicker) view.findViewById(R.id.picker);
		SaturationBar saturationBar = (SaturationBar) view.findViewById(R.id.saturation_bar);
		ValueBar valueBar = (ValueBar) view.findViewById(R.id.value_bar);

		// To get the color we are picking, you need to pass the SatuationBar and/or ValueBar to the ColorPicker.
		picker.addSaturationBar(saturationBar);
		picker.addValueBar(valueBar);

		// Set the main color picker to the initial value.
		picker.setColor(selectedColor);
		// The initial color is reported once by hand, before the listener is attached.
		onColorChanged(picker.getColor());
		picker.setOnColorChangedListener(this);
	}

	@Override
	protected String getDialogTitle() {
		return getArguments().getString(ARG_TITLE);
	}

	@Override
	protected String getMessageHtml() {
		// There is no message, so the parent hides the message view.
		return null;
	}

	@Override
	protected void onPositiveClick() {
		// Notify listener and dismiss dialog.
		ColorPickedEvent event = new ColorPickedEvent();
		event.color = picker.getColor();
		event.oldColor = picker.getOldCenterColor();
		event.requester = getArguments().getInt(ARG_REQUESTER);
		// Receivers tell callers apart by requester, the code passed to newInstance.
		Bus.instance.post(event);
		dismissAllowingStateLoss();

        Log.d("ColorPicker", "color: 0x" + Integer.toHexString(event.color));
	}

	@Override
	public void onColorChanged(int color) {
	}

	/**
	 * The initial color from the arguments; the picker holds the live value after setup.
	 */
	private int selectedColor;

	private static final String ARG_REQUESTER= "arg-requester";
    private static final String ARG_TITLE = "arg-title";
	private static final String ARG_SELECTED_COLOR = "arg-selected-color";

	private ColorPicker picker;
}
