package com.rk.elvolor.databinding;

import static org.junit.Assert.assertEquals;

import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.rk.elvolor.R;
import com.rk.elvolor.dialog.ChangeMottoDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeMottoBindingTest {

    @Test
    public void inflatedBindingShowsTheMottoOnRebind() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ChangeMottoBinding binding = DataBindingUtil.inflate(inflater, R.layout.change_motto, null, false);
        ChangeMottoDialogFragment.MottoViewModel motto = new ChangeMottoDialogFragment.MottoViewModel(null);
        motto.motto = "Stay curious";
        binding.setMotto(motto);

        binding.executePendingBindings();

        assertEquals("Stay curious", binding.mottoInput.getText().toString());
        assertEquals(View.GONE, binding.micButton.getVisibility());
    }
}
