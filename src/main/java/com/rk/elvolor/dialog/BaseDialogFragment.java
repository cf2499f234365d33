/*
 * Base for the app's dialog fragments. onCreate applies the Theme_MatDialog style through
 * setDialogStyle, and onCreateDialog builds an AppCompatDialog with getTheme(), so subclass
 * dialogs get that theme unless they override setDialogStyle.
 */
package com.rk.elvolor.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.rk.elvolor.R;

public abstract class BaseDialogFragment extends android.support.v4.app.DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle();
    }

    protected void setDialogStyle() {
        setStyle(0, R.style.Theme_MatDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.support.v7.app.AppCompatDialog(getActivity(), getTheme());
    }
}
