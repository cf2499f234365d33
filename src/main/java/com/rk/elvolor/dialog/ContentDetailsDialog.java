/*
 * Shows one content configuration, chosen by the type int in its arguments, and lets the user set
 * its action category and open the editor for that type. onCreateView loads the config from the
 * AppConfig store into a ContentDetailsState, binds it, and wires the category radios so that a
 * real change is saved at once. bindContent fills the labels, the preview bitmap, the first radio
 * choice and the bottom buttons. It runs again whenever a ContentListEvent brings a config of the
 * same type. For calendar types without READ_CALENDAR, a second button starts the permission flow,
 * and a grant or a return from the app settings screen updates the icon and buttons.
 */
package com.rk.elvolor.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.ContentListEvent;
import com.rk.elvolor.databinding.ContentDetailsBinding;
import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.ContentChangeListener;
import com.elvolor.model.ContentConfig;
import com.elvolor.model.ContentView;
import com.elvolor.model.GradientWave;
import com.rk.elvolor.model.action.Action;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.AppUtils;
import com.rk.elvolor.util.CalendarUtils;
import com.rk.elvolor.util.PermissionPrefs;
import com.elvolor.view.CustomRadioGroup;

public class ContentDetailsDialog extends BaseDialogFragment implements Subscriber {
	/**
	 * Created fresh in onCreateView and handed to the binding; onEvent replaces its config, so the
	 * handlers below read state.config when they run rather than keeping an earlier reference.
	 */
	private ContentDetailsState state;
	private ContentDetailsBinding binding;

	/**
	 * Package-private so ContentDetailsInjector.injectMembers can assign this field and the next
	 * two.
	 */
	AppConfig contentStore;
	AnalyticsEvents analytics;
	PermissionPrefs permissions;

	/**
	 * Injection runs in the constructor, so the three fields are set before any lifecycle
	 * callback, provided the component's inject call fills them.
	 */
	public ContentDetailsDialog() {
		AppComponents.getContentDetailsComponent().inject(this);
	}

	/**
	 * The type is stored under "arg-content-config", the key that onCreateView and onEvent both
	 * read back.
	 */
	public static ContentDetailsDialog newInstance(int type) {
		Bundle arguments = new Bundle();
		arguments.putInt("arg-content-config", type);

		ContentDetailsDialog fragment = new ContentDetailsDialog();
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with unregister in onStop(), so onEvent only fires between onStart() and onStop().
		Bus.instance.register(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		Bus.instance.unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int contentType = getArguments().getInt("arg-content-config");
		state = new ContentDetailsState();
		state.config = contentStore.getContentConfig(contentType);

		// A null bundle means first creation, so a view is logged once and not again after
		// recreation.
		if(savedInstanceState == null) {
			analytics.logView("content", "details " + state.config.getTypeStr());
		}

		binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_details_dialog, container, false);
		binding.categoryGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
				// Captured before the change so the two values can be compared below; ids other
				// than the two radios leave the category as it was.
				String oldCategory = state.config.getActionCategory();

				if(binding.defaultRadio.getId() == checkedId) {
					state.config.setActionCategory("default");
				} else if(binding.openAppRadio.getId() == checkedId) {
					state.config.setActionCategory("open_app");
				}

				// Saves only on a real change, so a check() from bindContent that matches the
				// stored category writes nothing. It saves on the main thread, because the save
				// posts ContentListEvent and its subscribers touch views.
				if(!TextUtils.equals(oldCategory, state.config.getActionCategory())) {
					contentStore.saveContentConfig(state.config);
				}
			}
		});
		binding.selectAppButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking the radio first runs the listener above, which saves "open_app" if it
				// differs, before the picker opens.
				binding.openAppRadio.setChecked(true);

				AppPickerDialog.newInstance(state.config.getType()).show(getFragmentManager(), "select-app");
			}
		});

		getDialog().setTitle(state.config.getTitleRes());
		// The view has not been laid out yet, so iconView's width is 0 and renderIcon returns
		// null; layoutChangeListener draws the icon once a width exists.
		bindContent();

		binding.getRoot().addOnLayoutChangeListener(layoutChangeListener);

		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		binding.getRoot().removeOnLayoutChangeListener(layoutChangeListener);
		super.onDestroyView();
	}

	@org.greenrobot.eventbus.Subscribe
	public void onEvent(ContentListEvent event) {
		// The first config whose type matches replaces state.config and triggers a rebind; an
		// event with no match changes nothing.
		int id = getArguments().getInt("arg-content-config");
		for (ContentConfig contentConfig : event.items) {
			if(id == contentConfig.getType()) {
				state.config = contentConfig;
				bindContent();
				break;
			}
		}
	}

	/**
	 * Recomputes everything shown from state.config and can run many times, from onCreateView,
	 * onEvent and onActivityResult. The buttons are replaced on every run, but the category radio
	 * is set only when none is checked yet.
	 */
	protected void bindContent() {
		ContentConfig contentConfig = state.config;
		Action openApp = contentConfig.getActionFor("open_app");
		Action defaultAction = contentConfig.getActionFor("default");

		state.defaultActionName = Action.Actions.getLabel(getContext(), defaultAction);
		state.openAppActionName = Action.Actions.getLabel(getContext(), openApp);
		binding.setState(state);

		binding.setIconBitmap(renderIcon(contentConfig, binding.iconView.getWidth()));

		// Skipping when a radio is already checked keeps a rebind from onEvent from overriding the
		// user's choice; an unknown category leaves checkedId at -1 and no radio checked.
		if(-1 == binding.categoryGroup.getCheckedRadioButtonId()) {
			int checkedId = -1;
			switch (contentConfig.getActionCategory()) {
				case "default":
					checkedId = 0;
					break;
				case "open_app":
					checkedId = 1;
					break;
			}
			switch (checkedId) {
				case 0:
					binding.categoryGroup.check(binding.defaultRadio.getId());
					break;
				case 1:
					binding.categoryGroup.check(binding.openAppRadio.getId());
					break;
			}
		}

		View root = binding.getRoot();

		// Calendar based content needs the calendar permission before it can show anything
		if((ContentConfig.TYPE_CALENDAR == contentConfig.getType()
			|| ContentConfig.TYPE_CALENDAR_MULTIPLE_EVENTS == contentConfig.getType())
			&& PackageManager.PERMISSION_GRANTED != AppUtils.checkPermission(getContext(), Manifest.permission.READ_CALENDAR)) {
			// OK saves and closes; the second button starts the permission flow, and
			// onRequestPermissionsResult swaps to a single OK once the permission is granted.
			DialogButtons.setTwoButtons(root,
				getString(android.R.string.ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveAndDismiss();
					}
				},
				getString(R.string.calendar_permission),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestCalendarPermission();
					}
				}
			);
		} else if(contentConfig.getType() == ContentConfig.TYPE_FREE_TEXT) {
			// This branch and the next three, for free text, symbol, time zones and countdown,
			// pair OK with a button that opens that type's editor dialog; only the label and the
			// target differ.
			DialogButtons.setTwoButtons(root,
				getString(android.R.string.ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveAndDismiss();
					}
				},
				getString(R.string.change_motto),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMottoDialog();
					}
				}
			);
		} else if(contentConfig.getType() == ContentConfig.TYPE_SYMBOL) {
			DialogButtons.setTwoButtons(root,
				getString(android.R.string.ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveAndDismiss();
					}
				},
				getString(R.string.change_symbol),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSymbolDialog();
					}
				}
			);
		} else if(contentConfig.getType() == ContentConfig.TYPE_TIME_ZONES) {
			DialogButtons.setTwoButtons(root,
				getString(android.R.string.ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveAndDismiss();
					}
				},
				getString(R.string.select_timezones),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showTimezoneDialog();
					}
				}
			);
		} else if(contentConfig.getType() == ContentConfig.TYPE_COUNTDOWN) {
			DialogButtons.setTwoButtons(root,
				getString(android.R.string.ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveAndDismiss();
					}
				},
				getString(R.string.change_days),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showCountdownDialog();
					}
				}
			);
		} else {
			// Every other type, and calendar types once the permission is held, get OK alone;
			// setOkButton hides the other two slots.
			DialogButtons.setOkButton(root,
				getString(android.R.string.ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveAndDismiss();
					}
				}
			);
		}
	}

	/**
	 * Saves the whole config, including a category already saved on change, then dismisses
	 * allowing state loss so that a tap after the state was saved still closes the dialog.
	 */
	protected void saveAndDismiss() {
		contentStore.saveContentConfig(state.config);
		dismissAllowingStateLoss();
	}

	protected void requestCalendarPermission() {
		// The flag is set true after a denial where shouldShowRequestPermissionRationale returned false. In that case the
		// app settings intent is passed on instead of requesting again. Both paths use request
		// code 1.
		if(permissions.isPermanentlyDenied(Manifest.permission.READ_CALENDAR)) {
			Intent intent = AppUtils.createAppSettingsIntent(getContext());
			startActivityForResult(intent, 1);
		} else {
			String[] permissions = new String[] { Manifest.permission.READ_CALENDAR };
			requestPermissions(permissions, 1);
		}
	}

	protected void showMottoDialog() {
		ChangeMottoDialogFragment.newInstance(state.config.getType()).show(getFragmentManager(), "dlg-change-motto");
	}

	protected void showSymbolDialog() {
		ChangeSymbolDialogFragment.newInstance(state.config.getType()).show(getFragmentManager(), "dlg-change-symbol");
	}

	protected void showTimezoneDialog() {
		TimeZoneDialog.newInstance(state.config.getType()).show(getFragmentManager(), "dlg-select-timezones");
	}

	protected void showCountdownDialog() {
		CountdownDialog.newInstance(state.config.getType()).show(getFragmentManager(), "dlg-configure-countdown");
	}

	/**
	 * Handles request code 1 from requestCalendarPermission; an empty grantResults, as when the
	 * request is cancelled, changes nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						// Notifying this URI tells content observers registered on it that
						// calendar data can now be read.
						getContext().getContentResolver().notifyChange(CalendarUtils.CALENDAR_PERMISSION_URI, null);
						binding.setIconBitmap(renderIcon(state.config, binding.iconView.getWidth()));
						DialogButtons.setOkButton(binding.getRoot(),
							getString(android.R.string.ok),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									saveAndDismiss();
								}
							}
						);
					} else if(PackageManager.PERMISSION_DENIED == grantResults[0]) {
						// Records whether shouldShowRequestPermissionRationale was false after this denial;
						// requestCalendarPermission chooses its path from this flag.
						if(!shouldShowRequestPermissionRationale(permissions[0])){
							this.permissions.setPermission(permissions[0], true);
						} else {
							this.permissions.setPermission(permissions[0],false);
						}
					}
				}
				return;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 here is the return from the app settings screen; bindContent runs
		// whatever the result code is and checks the permission again to choose the buttons.
		switch(requestCode) {
			case 1: {
				bindContent();
				break;
			}
		}
	}

	/**
	 * Returns null for a width of 0. The height is 48% and the symbol 65% of the width, so a width
	 * of 200 gives a 200x96 bitmap and a 130 pixel symbol.
	 */
	private Bitmap renderIcon(ContentConfig contentConfig, int targetWidth) {
		Bitmap bitmap = null;
		if(0 != targetWidth) {
			int targetHeight = (int) (targetWidth * .48f);
			int symbolSize = (int) (targetWidth * .65f);
			bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			{ // Draw main item background
				canvas.save();
				GradientWave backgroundWave = new GradientWave(
					-7237231, -12434878
				);
				// The background is drawn as a width-by-width square; for width 200, shifting by
				// (96 - 200) / 2 = -52 centres it vertically, so its top and bottom are cropped,
				// and restore() drops the shift afterwards.
				canvas.translate(0, (targetHeight - targetWidth) / 2);
				backgroundWave.draw(canvas, targetWidth, targetWidth);
				canvas.restore();
			}
			{ // Draw the circle
				Paint paint = new Paint();
				paint.setDither(true);
				paint.setAntiAlias(true);
				paint.setColor(-1052689);
				// For width 200 the circle sits at (100, 48) with radius 65, larger than half the
				// height, so it is clipped at the top and bottom.
				canvas.drawCircle(targetWidth / 2, targetHeight / 2, symbolSize / 2, paint);
			}
			{ // Render the content view
				// For width 200 the origin moves by (35, -17), which puts the 130x130 symbol box
				// on the circle's centre; nothing is drawn afterwards, so no restore is needed.
				canvas.translate(
					(targetWidth - symbolSize) / 2,
					(targetHeight - symbolSize) / 2
				);
				// A new content view is created, started, refreshed, drawn and stopped on every
				// render, so nothing is kept between icons.
				ContentView contentView = ContentView.ContentFactory.create(getContext(), contentConfig, ContentChangeListener.DEFAULT, true);
				contentView.start();
				contentView.refresh();
				contentView.draw(canvas, symbolSize, symbolSize, -15724528);
				contentView.stop();
			}
		}

		return bitmap;
	}

	/**
	 * Rerenders when there is no bitmap or its width no longer matches iconView, for example after
	 * the first layout or a width change; while the width is 0, renderIcon keeps returning null
	 * and the next layout tries again.
	 */
	View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			Bitmap bitmap = binding.getIconBitmap();
			if(null == bitmap || binding.iconView.getWidth() != bitmap.getWidth()) {
				binding.setIconBitmap(
					renderIcon(state.config, binding.iconView.getWidth())
				);
			}
		}
	};

	/**
	 * Bound as the layout's state; bindContent fills both names from the config's actions before
	 * each setState.
	 */
	public static class ContentDetailsState {
		public ContentConfig config;
		public String defaultActionName;
		public String openAppActionName;
	}
}
