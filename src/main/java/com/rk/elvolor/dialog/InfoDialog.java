/*
 * Shows a title and a possibly styled text taken from the arguments under arg-title and arg-info,
 * with tappable links in the text and a single OK button that dismisses the dialog.
 */
package com.rk.elvolor.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rk.elvolor.R;

public class InfoDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The caller must put the title and text into args. Nothing is checked here, so a missing key
     * leaves the title or text null.
     */
    public static InfoDialog newInstance(Bundle args){
        InfoDialog dialog = new InfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString("arg-title");
        CharSequence text = args.getCharSequence("arg-info");
        getDialog().setTitle(title);
        View view = inflater.inflate(R.layout.dialog_info, container, false);
        TextView infoText = (TextView) view.findViewById(R.id.dlg_txt_info);
        infoText.setLinksClickable(true);
        // LinkMovementMethod is what makes URL spans in the text react to taps; setLinksClickable
        // alone does not.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
        // On API level 16 exactly, the text is set as a plain String, which drops any spans. Every
        // other level keeps the styled text.
        if(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN){
            infoText.setText(String.valueOf(text));
        } else {
            infoText.setText(text);
        }
        DialogButtons.setOkButton(view, getString(android.R.string.ok), this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
