/*
 * Static helpers that put values into Android views. They set drawables from resources, bitmaps or
 * installed apps' icons, optionally tinted, and set HTML, plain and cursor-keeping text. They also
 * set selected and activated states, spinner models and localized dates with weekday. App icons
 * load on a thread pool, and a view tag ties each ImageView to its latest load, so a stale result
 * never replaces a newer one.
 */
package com.rk.elvolor.util;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.rk.elvolor.R;
import com.rk.elvolor.dialog.AppPickerDialog;
import com.elvolor.view.TitleAndSpinner;

import java.lang.ref.WeakReference;
import java.util.GregorianCalendar;

public class ViewBinder {

    //region image

    public static void setImageFromResource(ImageView view, int imageResId) {
        Drawable drawable;
        try {
            // When the regular lookup throws, the resource is inflated with VectorDrawableCompat
            // instead.
            drawable = android.support.v4.content.ContextCompat.getDrawable(view.getContext(), imageResId);
        } catch (Exception e) {
            drawable = android.support.graphics.drawable.VectorDrawableCompat.create(view.getResources(), imageResId, null);
        }
        view.setImageDrawable(drawable);
    }

    public static void setImageFromBitmap(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    public static void loadAppIcon(ImageView view, AppPickerDialog.AppInfo app) {
        // Clearing first stops a reused view from showing the previous app's icon while loading.
        view.setImageDrawable(null);
        // The pool executor lets several icons load in parallel instead of queueing on AsyncTask's
        // serial default.
        new AppIconLoader(view, app.resolveInfo).executeOnExecutor(AppIconLoader.THREAD_POOL_EXECUTOR);
    }

    private static class AppIconLoader extends AsyncTask<Void, Void, Drawable> {

        private ResolveInfo resolveInfo;

        /**
         * Weak references let the view and its context be collected if the screen goes away before
         * the icon arrives.
         */
        private WeakReference<ImageView> iconView;

        private WeakReference<Context> contextRef;

        AppIconLoader(ImageView icon, ResolveInfo resolveInfo) {
            iconView = new WeakReference<>(icon);
            contextRef = new WeakReference<>(icon.getContext());
            this.resolveInfo = resolveInfo;
        }

        @Override
        protected void onPreExecute() {
            ImageView icon = iconView.get();
            if (null != icon) {
                // Runs on the main thread before the background work: an earlier loader for the
                // same view is cancelled and this one takes its place in the tag.
                AppIconLoader loader = (AppIconLoader) icon.getTag(R.id.tag_app_icon);
                if (null != loader) {
                    loader.cancel(true);
                }
                icon.setTag(R.id.tag_app_icon, this);
            }
        }

        @Override
        protected Drawable doInBackground(Void... voids) {
            if (!isCancelled()) {
                Context context = contextRef.get();
                if (null != context && null != resolveInfo) {
                    // A cleared context or missing ResolveInfo yields null, which showIcon sets as
                    // an empty image.
                    return resolveInfo.loadIcon(context.getPackageManager());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            showIcon(drawable);
        }

        protected void showIcon(Drawable icon) {
            ImageView view = iconView.get();
            // Only the loader still named in the tag may set the image, so a view rebound to
            // another app ignores late results.
            if (null != view && view.getTag(R.id.tag_app_icon) == this) {

                view.setImageDrawable(icon);
                // Any running fade is cancelled, then the icon fades in from transparent over 150
                // ms.
                view.animate().cancel();
                view.setAlpha(0F);
                view.animate().setDuration(150).alpha(1F);
            }
        }
    }

    public static void setTintedImageResource(ImageView view, int mask, int color) {

        Drawable drawable;
        try {
            drawable = android.support.v4.content.ContextCompat.getDrawable(view.getContext(), mask);
        } catch (Exception e) {
            drawable = android.support.graphics.drawable.VectorDrawableCompat.create(view.getResources(), mask, null);
        }
        // If neither lookup yields a drawable, the view keeps its current image.
        if (null != drawable) {
            // mutate keeps the tint off other drawables from the same resource, and wrap lets
            // DrawableCompat tint on platforms without native tinting.
            drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable.mutate());
            // color is a resource id resolved to a color state list through the view's context.
            android.support.v4.graphics.drawable.DrawableCompat.setTintList(drawable, android.support.v4.content.ContextCompat.getColorStateList(view.getContext(), color));
            // SRC_IN keeps the mask's shape and alpha and replaces its colors with the tint.
            android.support.v4.graphics.drawable.DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            view.setImageDrawable(drawable);
        }
    }

    //endregion

    //region text

    public static void setHtmlText(TextView view, String html) {
        view.setText(Html.fromHtml(html));
        // Without LinkMovementMethod the links parsed from the HTML would show but not respond to
        // taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Calls {@link EditText#setText(CharSequence)} and moves cursor to end of the text.
     * Cursor is not changed if {@code newText} is null or empty.
     *
     * @param text Target view to bind to.
     * @param newText New text.
     */
    public static void setTextKeepCursor(EditText text, String newText) {
        text.setText(newText);
        if (!TextUtils.isEmpty(newText)) {
            text.setSelection(newText.length());
        }
    }

    public static void replaceTextWatcher(EditText text,
                                          TextWatcher oldTextWatcher, TextWatcher watcher) {
        // Either watcher may be null; removing first means the same watcher passed as both ends up
        // attached once.
        if (null != oldTextWatcher) {
            text.removeTextChangedListener(oldTextWatcher);
        }
        if (null != watcher) {
            text.addTextChangedListener(watcher);
        }
    }

    public static void setTitleText(TextView view, String text) {
        view.setTypeface(Fonts.symbolFont);
        view.setText(text);
    }

    //endregion

    //region selection

    public static void setSelectedState(TextView view, boolean selected) {
        view.setSelected(selected);
    }

    public static void bindSpinner(TitleAndSpinner spinner, SpinnerAdapter adapter, TitleAndSpinner.Selection selection) {
        spinner.setAdapter(adapter);
        spinner.setModel(selection);
    }

    public static void setActivatedState(TextView view, boolean activated) {
        view.setActivated(activated);
    }

    //endregion

    //region date

    /**
     * Shows the given date with weekday.
     *
     * @param view view
     * @param year year
     * @param month 0 based
     * @param day day
     */
    public static void setDateText(TextView view, int year, int month, int day) {
        // GregorianCalendar takes midnight of that day in the default time zone, and month is
        // 0-based, so 11 means December.
        GregorianCalendar date = new GregorianCalendar(year, month, day);
        view.setText(DateUtils.formatDateTime(view.getContext(), date.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY));
    }

    //endregion
}
