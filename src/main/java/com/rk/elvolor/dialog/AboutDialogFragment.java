/*
 * Shows the About dialog. It binds an AboutLinks model carrying the app's version name to the
 * about_dialog layout, whose views call the model's open methods. A single OK button dismisses the
 * dialog.
 */
package com.rk.elvolor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rk.elvolor.R;
import com.rk.elvolor.UrlHandlerActivity;
import com.rk.elvolor.databinding.AboutDialogBinding;
import com.rk.elvolor.util.AppUtils;

public class AboutDialogFragment extends BaseDialogFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.about);

		// Create view.
        AboutDialogBinding binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.about_dialog, container, false);
        AboutLinks aboutLinks = new AboutLinks();
        // The version name is read again each time the view is created, through
        // AppUtils.getVersionInfo with this fragment's context.
        aboutLinks.version = AppUtils.getVersionInfo(getContext()).versionName;
        binding.setData(aboutLinks);

        // Setup buttons.
        View view = binding.getRoot();
        DialogButtons.setOkButton(view, getString(android.R.string.ok), new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissDialog();
            }
        });

		return view;
	}

    /**
     * dismissAllowingStateLoss is used so that a tap arriving after the host has saved its state
     * does not throw IllegalStateException.
     */
    protected void dismissDialog() {
        dismissAllowingStateLoss();
    }

	/**
	 * Data-binding model for about_dialog. Each open method uses the clicked View only to reach a
	 * Context for UrlHandlerActivity.
	 */
	public static class AboutLinks {
		public String version;

		public void openFacebookPage(View view) {
			UrlHandlerActivity.openFacebookPage(view.getContext());
		}

		public void openTwitterPage(View view) {
			UrlHandlerActivity.openTwitterPage(view.getContext());
		}

		public void openGooglePage(View view) {
			UrlHandlerActivity.openGooglePage(view.getContext());
		}

		public void openGoogleAuthorPage(View view) {
			UrlHandlerActivity.openGoogleAuthorPage(view.getContext());
		}

	}

}
