/*
 * Reuses InfoDialog's layout to show an HTML-formatted text about a photo collection, with the
 * button relabelled. Pressing the button records in settings that the info was shown, opens the
 * photos link through AppUtils and dismisses the dialog.
 */
package com.rk.elvolor.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rk.elvolor.R;
import com.rk.elvolor.di.AppComponents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.AppUtils;

public class PhotoCollectionDialog extends InfoDialog {
    AppConfig settings;

    public PhotoCollectionDialog() {
        AppComponents.getPhotoCollectionComponent().inject(this);
    }

    public static PhotoCollectionDialog newInstance(Context context) {
        PhotoCollectionDialog dialog = new PhotoCollectionDialog();
        Bundle args = new Bundle();
        // The HTML is parsed here into a styled CharSequence, so InfoDialog receives the spans,
        // including any links, ready to display.
        args.putCharSequence("arg-info", Html.fromHtml(
                context.getString(R.string.photo_collection_info)));
        args.putString("arg-title", context.getString(R.string.photo_collection));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super has set the OK button, so this replaces its label; the listener is this
        // dialog in both calls.
        DialogButtons.setOkButton(view, getString(R.string.got_it), this);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Sets the shown flag before the link is opened.
        settings.setPhotoCollectionInfoShown(true);
        AppUtils.openPhotosLink(getActivity());
        dismiss();
    }
}
