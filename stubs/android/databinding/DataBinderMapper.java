// Stand-in for the layout-to-binding map the data-binding compiler generates into the app (no compiler runs here).
// Each binding layout's id picks the bind method of the binding class written for it.
package android.databinding;

import android.view.View;

import com.rk.elvolor.R;
import com.rk.elvolor.databinding.AboutDialogBinding;
import com.rk.elvolor.databinding.AppItemBinding;
import com.rk.elvolor.databinding.ChangeMottoBinding;
import com.rk.elvolor.databinding.ConfigureCountdownBinding;
import com.rk.elvolor.databinding.ContentConfigItemBinding;
import com.rk.elvolor.databinding.ContentDetailsBinding;
import com.rk.elvolor.databinding.DialogProductInfoBinding;
import com.rk.elvolor.databinding.GestureConfigItemBinding;
import com.rk.elvolor.databinding.SelectTimeZonesBinding;
import com.rk.elvolor.databinding.SymbolItemBinding;

class DataBinderMapper {

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.about_dialog:
                return AboutDialogBinding.bind(view, bindingComponent);
            case R.layout.app_item:
                return AppItemBinding.bind(view, bindingComponent);
            case R.layout.change_motto:
                return ChangeMottoBinding.bind(view, bindingComponent);
            case R.layout.configure_countdown:
                return ConfigureCountdownBinding.bind(view, bindingComponent);
            case R.layout.content_config_item:
                return ContentConfigItemBinding.bind(view, bindingComponent);
            case R.layout.content_details_dialog:
                return ContentDetailsBinding.bind(view, bindingComponent);
            case R.layout.dialog_product_info:
                return DialogProductInfoBinding.bind(view, bindingComponent);
            case R.layout.gesture_config_item:
                return GestureConfigItemBinding.bind(view, bindingComponent);
            case R.layout.select_time_zones:
                return SelectTimeZonesBinding.bind(view, bindingComponent);
            case R.layout.symbol_item:
                return SymbolItemBinding.bind(view, bindingComponent);
        }
        // A layout id missing from the ten cases gives null here, and DataBindingUtil.inflate
        // passes that null on. The compiler-generated mapper has a case for every binding layout
        // of the app, so adding a binding layout means adding its case above.
        return null;
    }
}
