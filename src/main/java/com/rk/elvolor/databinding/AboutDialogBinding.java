/*
 * Binds an about dialog layout to an AboutDialogFragment.AboutLinks object. The constructor looks
 * up ten view slots and creates four click callbacks; setData stores the links and marks them
 * dirty; executeBindings later pushes the version text and, on a full rebind, the attribution and
 * samples texts, tinted icons and click listeners. Two bits in mDirtyFlags decide what each pass
 * touches: bit 1 means new data, bit 2 means everything. Clicks come back through
 * _internalCallbackOnClick, which forwards to the matching AboutLinks method only while data is
 * non-null.
 */
package com.rk.elvolor.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rk.elvolor.R;
import com.rk.elvolor.dialog.AboutDialogFragment;
import com.rk.elvolor.util.ViewBinder;
import com.elvolor.view.BoundedLinearLayout;

public class AboutDialogBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the about_text and author ids to slots 8 and 9 of the array mapBindings fills, so those
     * two views are found by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.about_text, 8);
        sViewsWithIds.put(R.id.author, 9);
    }

    public final TextView aboutText;
    public final TextView attributionText;
    public final TextView authorText;
    public final ImageView facebookIcon;
    public final ImageView googlePlusIcon;
    public final ImageView googlePlusLinkIcon;
    public final ImageView twitterIcon;
    public final TextView samplesLink;
    /**
     * Null until setData is called; clicks do nothing while it is null.
     */
    private AboutDialogFragment.AboutLinks data;
    private final BoundedLinearLayout mboundView0;
    private final TextView mboundView7;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    /**
     * Bit 1 marks a new data object, bit 2 a full rebind; zero means the views match the current
     * state.
     */
    private long mDirtyFlags;

    public AboutDialogBinding(DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // The -1 is replaced at once by invalidateAll below, which leaves only bit 2 set.
        this.mDirtyFlags = -1;
        // Ten slots, indexed as the casts below read them; only slots 8 and 9 come from
        // sViewsWithIds, and those two views keep their tags.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.aboutText = ((TextView)bindings[8]);
        this.authorText = ((TextView)bindings[9]);
        this.attributionText = ((TextView)bindings[6]);
        this.attributionText.setTag(null);
        this.googlePlusIcon = ((ImageView)bindings[5]);
        this.googlePlusIcon.setTag(null);
        this.facebookIcon = ((ImageView)bindings[2]);
        this.facebookIcon.setTag(null);
        this.googlePlusLinkIcon = ((ImageView)bindings[3]);
        this.googlePlusLinkIcon.setTag(null);
        this.twitterIcon = ((ImageView)bindings[4]);
        this.twitterIcon.setTag(null);
        this.mboundView0 = ((BoundedLinearLayout)bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView7 = ((TextView)bindings[7]);
        this.mboundView7.setTag(null);
        this.samplesLink = ((TextView)bindings[1]);
        this.samplesLink.setTag(null);
        // Attaches this binding to the root view before the first rebind is requested.
        setRootTag(root);
        // Each listener carries the id that _internalCallbackOnClick switches on; the field
        // suffixes do not match those ids, so go by the second argument.
        this.mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Makes the first pass apply the static parts and the version text together.
        invalidateAll();
    }

    public void invalidateAll()
    {
        synchronized(this)
        {
            // Assigned rather than OR-ed: bit 2 alone covers everything, since both masks tested
            // in executeBindings (3 and 2) include it.
            this.mDirtyFlags = 2L;
        }
        // Schedules executeBindings for later instead of updating views here.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            // True from any setter or invalidateAll call until executeBindings clears the flags.
            return this.mDirtyFlags != 0L;
        }
    }

    public void setData(AboutDialogFragment.AboutLinks data)
    {
        this.data = data;
        synchronized(this)
        {
            // Bit 1 alone reruns only the version text. Example: dirty 1 gives 1&3 nonzero, so the
            // version updates, and 1&2 zero, so listeners and icons are left as they are.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // The constructor registers no observable fields, so field changes never mark anything
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized(this)
        {
            // Reading and clearing under the lock means a setter racing this pass either lands in
            // this snapshot or sets bits for the next pass; no bit is dropped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Local snapshot, so one pass works from a single data object even if setData runs
        // meanwhile.
        AboutDialogFragment.AboutLinks data = this.data;
        String dataGetStringAboutVersionDataVersion = null;
        if ((dirtyFlags & 3L) != 0L) {
            // With null data the format argument is null, so the version line is formatted from a
            // null value.
            dataGetStringAboutVersionDataVersion = this.mboundView7.getResources().getString(R.string.about_version, new Object[]{data != null ? data.version : null});
        }
        // Static parts, applied only on a full rebind. Click ids: facebook is 1, googlePlusLink
        // (the author page) is 2, twitter is 3 and googlePlus is 4.
        if ((dirtyFlags & 2L) != 0L) {
            ViewBinder.setHtmlText(this.attributionText, this.attributionText.getResources().getString(R.string.about_icons_authors_attribution));
            this.googlePlusIcon.setOnClickListener(this.mCallback4);
            ViewBinder.setTintedImageResource(this.googlePlusIcon, R.drawable.ic_google_plus_box, R.color.tint_link_selector);
            this.facebookIcon.setOnClickListener(this.mCallback1);
            ViewBinder.setTintedImageResource(this.facebookIcon, R.drawable.ic_facebook_box, R.color.tint_link_selector);
            this.googlePlusLinkIcon.setOnClickListener(this.mCallback3);
            ViewBinder.setTintedImageResource(this.googlePlusLinkIcon, R.drawable.ic_google_plus_box, R.color.tint_link_selector);
            this.twitterIcon.setOnClickListener(this.mCallback2);
            ViewBinder.setTintedImageResource(this.twitterIcon, R.drawable.ic_twitter_box, R.color.tint_link_selector);
            ViewBinder.setHtmlText(this.samplesLink, this.samplesLink.getResources().getString(R.string.about_see_samples));
        }
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView7, dataGetStringAboutVersionDataVersion);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0)
    {
        // The first switch only decides whether to dispatch: each of ids 1 to 4 needs non-null
        // data, and any other id leaves _bool false so nothing runs.
        boolean _bool = false;
        // sourceId is the callback id given to each click listener in the constructor
        switch (sourceId) {
            case 1: {
                if(data != null)
                    _bool = true;
                break;
            }
            case 2: {
                if(data != null)  _bool = true;
                break;
            }
            case 3: {
                if(data != null) _bool = true;
                break;
            }
            case 4: {
                if(data != null) _bool = true;
                break;
            }
        }
        if (_bool) {
            // The second switch picks the AboutLinks method and passes the clicked view through to
            // it.
            switch (sourceId)  {
                case 1: {
                    this.data.openFacebookPage(callbackArg_0);
                    break;
                }
                case 2: {
                    this.data.openGoogleAuthorPage(callbackArg_0);
                    break;
                }
                case 3:
                {
                    this.data.openTwitterPage(callbackArg_0);
                    break;
                }
                case 4:
                {
                    this.data.openGooglePage(callbackArg_0);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public static AboutDialogBinding bind(View view, DataBindingComponent bindingComponent)
    {
        // Rejects views not inflated from the about_dialog layout; any other tag, including null,
        // throws a RuntimeException.
        if (!"layout/about_dialog_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new AboutDialogBinding(bindingComponent, view);
    }
}
