/*
 * Launches one explicit activity from four stored strings. Actions.toUri and fromUri serialise
 * these strings, and Actions.getLabel resolves createIntent to find a label.
 */
package com.rk.elvolor.model.action;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rk.elvolor.R;

public class LaunchAppAction extends BaseAction {
	private String packageName, action, category, className;


	public LaunchAppAction (String action, String category, String packageName, String className) {
		this.packageName = packageName;
		this.action = action;
		this.category = category;
		this.className = className;
	}


	@Override
	public void perform (Context ctx, ActionData data) {
		try {
			// If the component is missing, a toast is shown instead of letting the exception
			// escape.
			ctx.startActivity(createIntent());
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, R.string.msg_app_not_found, Toast.LENGTH_LONG).show();
		}
	}



	@Override
	public String getName () {
		return "open_app";
	}


	public String getPackageName () {
		return packageName;
	}


	public String getAction () {
		return action;
	}


	public String getCategory () {
		return category;
	}


	public String getClassName () {
		return className;
	}


	/**
	 * A new Intent is built on each call. Because it names an explicit component, only that
	 * activity can match it.
	 */
	public Intent createIntent () {
		Intent i = new Intent();
		i.setAction(action);
		i.setComponent(new ComponentName(packageName, className));
		i.addCategory(category);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}
}
