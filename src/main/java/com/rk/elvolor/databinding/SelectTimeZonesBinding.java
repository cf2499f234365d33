/*
 * Binds the time-zone selection dialog to an observable TimeZoneViewModel. The dialog has three
 * labels that choose 2, 3 or 4 zones, and four spinners. The model is registered in observed slot
 * 0, so the model's own notifications reach onFieldChange and set dirty bits without a setter
 * call. A label click calls setZoneCount, and the resulting change comes back in the same way. The
 * zone count decides which label is activated and whether the third and fourth spinners show. The
 * model's zones and spinnerModels lists feed the four spinners by index.
 */
package com.rk.elvolor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.rk.elvolor.dialog.TimeZoneDialog.TimeZoneAdapter;
import com.rk.elvolor.dialog.TimeZoneDialog.TimeZoneViewModel;
import com.rk.elvolor.util.ViewBinder;
import com.elvolor.view.BoundedLinearLayout;
import com.elvolor.view.TitleAndSpinner;
import com.elvolor.view.TitleAndSpinner.Selection;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeZonesBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TitleAndSpinner firstSpinner;
    private final TitleAndSpinner secondSpinner;
    private final TitleAndSpinner thirdSpinner;
    private final TitleAndSpinner fourthSpinner;
    private final TextView firstLabel;
    private final TextView secondLabel;
    private final TextView thirdLabel;
    private TimeZoneViewModel timeZones;
    // bit 0: timeZones, bit 1: timeZones property 6, bit 2: listeners
    private long mDirtyFlags = -1L;
    private final BoundedLinearLayout rootLayout;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener thirdClickListener;
    private final View.OnClickListener secondClickListener;

    public SelectTimeZonesBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, which setTimeZones fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Eight slots: root 0, labels 1 to 3, spinners 4 to 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.firstLabel = (TextView) bindings[1];
        this.firstLabel.setTag(null);
        this.firstSpinner = (TitleAndSpinner) bindings[4];
        this.firstSpinner.setTag(null);
        this.fourthSpinner = (TitleAndSpinner) bindings[7];
        this.fourthSpinner.setTag(null);
        this.rootLayout = (BoundedLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondLabel = (TextView) bindings[2];
        this.secondLabel.setTag(null);
        this.secondSpinner = (TitleAndSpinner) bindings[5];
        this.secondSpinner.setTag(null);
        this.thirdLabel = (TextView) bindings[3];
        this.thirdLabel.setTag(null);
        this.thirdSpinner = (TitleAndSpinner) bindings[6];
        this.thirdSpinner.setTag(null);
        setRootTag(root);
        // Click ids 1, 2 and 3 map to zone counts 2, 3 and 4 in _internalCallbackOnClick.
        this.firstClickListener = new OnClickListener(this, 1);
        this.thirdClickListener = new OnClickListener(this, 3);
        this.secondClickListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 lies in both mask 7 and mask 5, so a full invalidation writes labels,
            // visibility, spinners and listeners.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setTimeZones(TimeZoneViewModel timeZones) {
        // Moves observation to the new model, so its later notifications arrive in onFieldChange
        // with localFieldId 0, and the old model's no longer do.
        updateRegistration(0, timeZones);
        this.timeZones = timeZones;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public TimeZoneViewModel getTimeZones() {
        return this.timeZones;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered slot, so any other id is not handled and returns
                // false.
                return onTimeZonesChanged((TimeZoneViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onTimeZonesChanged(TimeZoneViewModel object, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0, the same bit the setter sets, so labels, visibility and all
            // spinners are recomputed.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            // Property 6 sets bit 1, which only mask 7 covers: labels and spinner visibility
            // update, but the spinners are not rebound. Returning true makes the base class
            // schedule the pass.
            case 6:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        int zoneCount = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TimeZoneAdapter adapter4 = null;
        TimeZoneViewModel timeZones = this.timeZones;
        TimeZoneAdapter adapter1 = null;
        TimeZoneAdapter adapter2 = null;
        TimeZoneAdapter adapter3 = null;
        Selection item1Selection = null;
        int fourthSpinnerVISIBLEViewGONE = 0;
        int thirdSpinnerVISIBLEViewGONE = 0;
        boolean countIsThree = false;
        boolean countIsTwo = false;
        boolean countIsFour = false;
        List<TimeZoneAdapter> zones = null;
        ArrayList<Selection> spinnerModels = null;
        Selection item2Selection = null;
        Selection item3Selection = null;
        Selection item4Selection = null;
        // Mask 7 means any of the three bits; with a null model zoneCount stays 0, so all labels
        // are inactive and spinners three and four are GONE.
        if ((7 & dirtyFlags) != 0) {
            if (timeZones != null) {
                zones = timeZones.zones;
                spinnerModels = timeZones.spinnerModels;
                zoneCount = timeZones.getZoneCount();
            }
            // Example: zoneCount 3 gives the third spinner VISIBLE, the fourth GONE, and sets only
            // countIsThree, so only secondLabel is activated.
            boolean showThirdSpinner = zoneCount > 2;
            boolean showFourthSpinner = zoneCount > 3;
            countIsThree = zoneCount == 3;
            countIsTwo = zoneCount == 2;
            countIsFour = zoneCount == 4;
            if ((7 & dirtyFlags) != 0) {
                if (showThirdSpinner) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            if ((7 & dirtyFlags) != 0) {
                if (showFourthSpinner) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if (showThirdSpinner) {
                thirdSpinnerVISIBLEViewGONE = View.VISIBLE;
            } else {
                thirdSpinnerVISIBLEViewGONE = View.GONE;
            }
            if (showFourthSpinner) {
                fourthSpinnerVISIBLEViewGONE = View.VISIBLE;
            } else {
                fourthSpinnerVISIBLEViewGONE = View.GONE;
            }
            // The lists are read only for bit 0 or bit 2, since a property-6 notification alone
            // leaves the spinner bindings untouched.
            if ((5 & dirtyFlags) != 0) {
                if (zones != null) {
                    // getFromList returns null for an index past the end of the list, so a
                    // two-entry list leaves adapter3 and adapter4 null.
                    adapter1 = getFromList(zones, 0);
                    adapter4 = getFromList(zones, 3);
                    adapter3 = getFromList(zones, 2);
                    adapter2 = getFromList(zones, 1);
                }
                if (spinnerModels != null) {
                    item1Selection = getFromList(spinnerModels, 0);
                    item2Selection = getFromList(spinnerModels, 1);
                    item3Selection = getFromList(spinnerModels, 2);
                    item4Selection = getFromList(spinnerModels, 3);
                }
            }
        }
        if ((7 & dirtyFlags) != 0) {
            // Each label is activated when the count equals the count that the label's own click
            // sets: first 2, second 3, third 4.
            ViewBinder.setActivatedState(this.firstLabel, countIsTwo);
            ViewBinder.setActivatedState(this.secondLabel, countIsThree);
            ViewBinder.setActivatedState(this.thirdLabel, countIsFour);
            this.thirdSpinner.setVisibility(thirdSpinnerVISIBLEViewGONE);
            this.fourthSpinner.setVisibility(fourthSpinnerVISIBLEViewGONE);
        }
        // Listeners are attached only on the full-invalidation bit, since they never change after
        // construction.
        if ((4 & dirtyFlags) != 0) {
            this.firstLabel.setOnClickListener(this.firstClickListener);
            this.secondLabel.setOnClickListener(this.secondClickListener);
            this.thirdLabel.setOnClickListener(this.thirdClickListener);
        }
        if ((5 & dirtyFlags) != 0) {
            // Each spinner gets the adapter and Selection at its own index; both may be null when
            // the lists are short or absent.
            ViewBinder.bindSpinner(this.firstSpinner, adapter1, item1Selection);
            ViewBinder.bindSpinner(this.secondSpinner, adapter2, item2Selection);
            ViewBinder.bindSpinner(this.thirdSpinner, adapter3, item3Selection);
            ViewBinder.bindSpinner(this.fourthSpinner, adapter4, item4Selection);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNumInvokedMethod, View call) {
        boolean timeZonesNotNull = false;
        TimeZoneViewModel timeZones;
        switch (_internalCallbackNumInvokedMethod) {
            case 1:
                timeZones = this.timeZones;
                if (timeZones != null) {
                    timeZonesNotNull = true;
                }
                if (timeZonesNotNull) {
                    // Only the model is updated here; the views refresh when the model reports the
                    // change back through onTimeZonesChanged. With no model set, the click does
                    // nothing.
                    timeZones.setZoneCount(2);
                    return;
                }
                return;
            case 2:
                timeZones = this.timeZones;
                if (timeZones != null) {
                    timeZonesNotNull = true;
                }
                if (timeZonesNotNull) {
                    timeZones.setZoneCount(3);
                    return;
                }
                return;
            case 3:
                timeZones = this.timeZones;
                if (timeZones != null) {
                    timeZonesNotNull = true;
                }
                if (timeZonesNotNull) {
                    timeZones.setZoneCount(4);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static SelectTimeZonesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's, reporting the tag it found.
        if ("layout/select_time_zones_0".equals(view.getTag())) {
            return new SelectTimeZonesBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
