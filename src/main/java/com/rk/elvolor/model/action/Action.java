/*
 * Defines the actions run with a Context and an ActionData payload. The nested Actions helper
 * turns actions into "action" scheme URIs and back, and builds display labels. toUri and fromUri
 * must use the same host strings. For LaunchAppAction, toUri writes the four intent fields as path
 * segments in the order action, category, package, class. fromUri passes them back to the
 * constructor in that same order.
 */
package com.rk.elvolor.model.action;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.rk.elvolor.R;

import java.util.List;

public interface Action {

	void execute (Context ctx, ActionData data);



	/**
	 * In BaseAction this posts the work to run after 400 ms and holds the Context only weakly.
	 */
	void executeDelayed (Context ctx, ActionData data);



	String getName ();


	public class Actions {

		/**
		 * Only LaunchAppAction gets a path; for the other types path stays null and the URI has
		 * only a scheme and a host.
		 */
		public static Uri toUri(Action action) {
			String path = null;
			String host;

			if (action instanceof AlarmAction) {
				host = "open_alarm";
			} else if (action instanceof CalendarAction) {
				host = "open_calendar";
			} else if (action instanceof CalendarEventAction) {
				host = "open_calendar_event";
			} else if (action instanceof MottoAction) {
				host = "change_motto";
			} else if (action instanceof TimeZoneAction) {
				host = "configure_timezones";
			} else if (action instanceof CountdownAction) {
				host = "configure_countdown";
			} else if (action instanceof SymbolAction) {
				host = "change_symbol";
			} else if (action instanceof LaunchAppAction) {
				host = "launch_intent";
				LaunchAppAction launchAction = (LaunchAppAction) action;
				path = launchAction.getAction() + "/" + launchAction.getCategory() + "/" + launchAction.getPackageName() + "/" + launchAction.getClassName();

			} else {
				throw new UnsupportedOperationException("Action " + action + " is not supported");
			}

			return new Uri.Builder().scheme("action").encodedAuthority(host).encodedPath(path).build();
		}



		/**
		 * Each call returns a new instance. launch_intent needs at least four path segments,
		 * otherwise params.get throws.
		 */
		public static Action fromUri(Uri uri) {
			if (!"action".equals(uri.getScheme())) {
				throw new IllegalArgumentException("Wrong action uri: " + uri);
			}

			BaseAction ba;
			switch (uri.getAuthority()) {
			case "open_alarm":
				ba = new AlarmAction();
				break;

			case "open_calendar":
				ba = new CalendarAction();
				break;
			case "open_calendar_event":
				ba = new CalendarEventAction();
				break;

			case "change_motto":
				ba = new MottoAction();
				break;
			case "configure_timezones":
				ba = new TimeZoneAction();
				break;
			case "configure_countdown":
				ba = new CountdownAction();
				break;
			case "change_symbol":
				ba = new SymbolAction();
				break;
			case "launch_intent":
				List<String> params = uri.getPathSegments();
				ba = new LaunchAppAction(params.get(0), params.get(1), params.get(2), params.get(3));
				break;
			default:
				throw new UnsupportedOperationException("Unsupported action.");
			}

			return ba;


		}



		/**
		 * Fixed action types take their label from a string resource. LaunchAppAction takes the
		 * label of the first activity that resolves its intent. Any other type throws.
		 */
		public static String getLabel (Context ctx, Action action) {
			String label = null;
			int labelResId = 0;

			if (action instanceof AlarmAction) {
				labelResId = R.string.content_type_time_action;

			} else if (action instanceof CalendarAction) {
				labelResId = R.string.content_type_calendar_multiple_events_action;

			} else if (action instanceof CalendarEventAction) {
				labelResId = R.string.content_type_calendar_action;

			} else if (action instanceof MottoAction) {
				labelResId = R.string.content_type_free_text_action;

			} else if (action instanceof TimeZoneAction) {
				labelResId = R.string.content_type_time_zones_action;

			} else if (action instanceof CountdownAction) {
				labelResId = R.string.content_type_countdown_action;

			} else if (action instanceof SymbolAction) {
				labelResId = R.string.content_type_symbol_action;

			} else if (action instanceof LaunchAppAction) {
				LaunchAppAction launchAction = (LaunchAppAction) action;
				PackageManager pm = ctx.getPackageManager();

				// Use the label of the first activity that handles the intent
				List<ResolveInfo> resolved = pm.queryIntentActivities(launchAction.createIntent(), 0);
				// When nothing resolves, label stays null and becomes "" below.
				if (!resolved.isEmpty()) {
					label = String.valueOf(resolved.get(0).loadLabel(ctx.getPackageManager()));
				}


			} else {
				throw new UnsupportedOperationException("Action " + action + " is not supported");
			}

			// Override label with whatever string resource
			if (labelResId != 0) {
				label = ctx.getString(labelResId);
			} else if (label == null) {
				label = "";
			}

			return label;
		}

	}



	/**
	 * ActionData is an empty base type; MultiEventData and SingleEventData extend it to carry
	 * event payloads.
	 */
	class ActionData {


	}
}
