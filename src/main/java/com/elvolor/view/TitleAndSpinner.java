/*
 * A compound view pairing an editable title with a spinner and mirroring both into a Selection
 * model. initViews inflates the pair and registers this view as text watcher and item listener.
 * Text edits write into the model, while spinner picks store the position and, when a converter is
 * set, replace the title with the converted item. Because the model is held by reference, a
 * Selection passed to setModel keeps receiving later edits.
 */
package com.elvolor.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.rk.elvolor.R;

public class TitleAndSpinner extends LinearLayout implements TextWatcher, AdapterView.OnItemSelectedListener {

    /**
     * Parcelable pair of spinner position and title text; writeToParcel and the Parcel constructor
     * must keep the same order, int then string.
     */
    public static class Selection implements Parcelable {

        public int position;
        public String text;

        public Selection(int position, String text) {
            this.position = position;
            this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.position);
            dest.writeString(this.text);
        }

        protected Selection(Parcel in) {
            this.position = in.readInt();
            this.text = in.readString();
        }

        public static final Parcelable.Creator<Selection> CREATOR = new Parcelable.Creator<Selection>() {
            @Override
            public Selection createFromParcel(Parcel source) {
                return new Selection(source);
            }

            @Override
            public Selection[] newArray(int size) {
                return new Selection[size];
            }
        };
    }

    public interface TitleConverter<T> {

        String convert(T item);
    }

    private EditText title;
    private Spinner spinner;
    private Selection model = new Selection(0, "");
    /**
     * Last position recorded by setSpinnerPosition or by a converted pick; a selection callback at
     * this same position leaves the title untouched.
     */
    private int spinnerPosition;

    private TitleConverter titleConverter;

    public TitleAndSpinner(Context context) {
        super(context);
        initViews(context);
    }

    public TitleAndSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TitleAndSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Relies on the layout's child order: index 0 must be the EditText and index 1 the Spinner, or
     * the casts fail.
     */
    private void initViews(Context context) {

        inflate(context, R.layout.title_and_spinner, this);

        title = (EditText) getChildAt(0);
        title.addTextChangedListener(this);

        spinner = (Spinner) getChildAt(1);
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * An adapter that also implements TitleConverter becomes the converter; any other adapter
     * leaves the current converter in place.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
        if (adapter instanceof TitleConverter) {
            setItemToTitleConverter((TitleConverter) adapter);
        }
    }

    public void setItemToTitleConverter(TitleConverter converter) {
        this.titleConverter = converter;
    }

    /**
     * text must not be null, since its length puts the cursor at the end; setText also fires
     * onTextChanged, which copies the text into the model.
     */
    public void setTitle(String text, boolean moveCursor) {
        title.setText(text);
        title.setSelection(text.length());
        if (moveCursor == true && title.isFocused() == false) {
            title.requestFocus();
        }
    }

    /**
     * Recording the position before setSelection means the resulting onItemSelected sees a
     * matching position and keeps the title instead of replacing it with the converted item.
     */
    public void setSpinnerPosition(int position) {
        spinnerPosition = position;
        spinner.setSelection(position);
    }

    /**
     * The spinner is set before the title, so the model's own text ends up in the field; null
     * resets to position 0 with empty text.
     */
    public void setModel(Selection selection) {
        if (selection == null) {
            selection = new Selection(0, "");
        }

        this.model = selection;

        setSpinnerPosition(this.model.position);
        setTitle(this.model.text, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Before setModel runs, this writes into the empty default model. The position is stored
        // even without a converter. The title is replaced only when the position differs from the
        // last recorded one.
        model.position = position;
        if (titleConverter == null || position == spinnerPosition) return;

        spinnerPosition = position;
        // Example: with spinnerPosition 0, picking item 2 stores 2, sets the title to the
        // converted item and focuses the field with the cursor at its end.
        setTitle(titleConverter.convert(parent.getItemAtPosition(position)), true);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including setTitle's own setText, so model.text follows the field.
        model.text = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
