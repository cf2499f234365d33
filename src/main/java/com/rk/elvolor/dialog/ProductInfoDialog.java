/*
 * Offers a billing product for purchase and reflects its current entitlement. renderButtons reads
 * the entitlement from the injected settings: a purchased product gets a single dismiss button,
 * and otherwise the price shapes the title and buy labels. The dialog listens on the bus only
 * while resumed and rerenders on each EntitlementChangedEvent. ProductInfoFlipper, bound as the
 * layout callback, advances a ViewFlipper on demand.
 */
package com.rk.elvolor.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.rk.billing.Entitlement;
import com.rk.billing.Product;
import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.EntitlementChangedEvent;
import com.rk.elvolor.bus.event.PurchaseRequestEvent;
import com.rk.elvolor.databinding.DialogProductInfoBinding;
import com.rk.elvolor.di.AppComponents;
import com.rk.elvolor.util.WeakRunnable;

/**
 * Arguments "product" and "callback" are read on every render. Buy and title taps are posted on
 * the bus as a PurchaseRequestEvent carrying both.
 */
public class ProductInfoDialog
	extends BaseDialogFragment
	implements Subscriber {

	com.rk.elvolor.settings.SettingsHolder billing;
	com.rk.elvolor.util.AnalyticsEvents analytics;

	DialogProductInfoBinding binding;

	public static void show(android.support.v4.app.FragmentManager manager, Product product, int requestId){
		Bundle arguments = new Bundle();
		arguments.putParcelable("product", product);
		arguments.putInt("callback", requestId);

		ProductInfoDialog dialog = new ProductInfoDialog();
		dialog.setArguments(arguments);

		// Any dialog already under this tag is removed in the same transaction that adds the new
		// one, so this method leaves at most one in place.
		android.support.v4.app.Fragment prev = manager.findFragmentByTag("InAppProductInfoDialog");

		android.support.v4.app.FragmentTransaction ft = manager.beginTransaction();
		if(prev != null){
			ft.remove(prev);
		}
		ft.add(dialog, "InAppProductInfoDialog");
		ft.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Injection happens here rather than in a constructor, and billing and analytics must be
		// set before renderButtons below.
		AppComponents.getProductInfoComponent().inject(this);

		binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_product_info, container, false);

		ProductInfoFlipper callback = new ProductInfoFlipper();
		binding.setCallback(callback);

		View view = binding.getRoot();

		renderButtons(view);

		return view;
	}

	@Override
	public void onResume(){
		super.onResume();

		Bus.instance.register(this);
	}

	@Override
	public void onPause(){
		// Unregisters before super.onPause(), mirroring registration after super.onResume().
		Bus.instance.unregister(this);
		super.onPause();
	}

	@org.greenrobot.eventbus.Subscribe
	public void onEvent(EntitlementChangedEvent ev) {
		// Rerenders into the stored binding, so a purchase completed elsewhere turns the buttons
		// into the single dismiss button.
		renderButtons(binding.getRoot());
	}

	private void renderButtons(View view){
		Product product = getArguments().getParcelable("product");
		int requestId = getArguments().getInt("callback");

		Entitlement entitlement = billing.getPrefs().getPurchaseState(product);
		if (entitlement.isPurchased()) {
			// The purchased case shows one button labelled with the platform's cancel string that
			// only dismisses.
			DialogButtons.setOkButton(view,
				getString(android.R.string.cancel),
				new View.OnClickListener(){
					@Override
					public void onClick(View view){
						dismissDialog();
					}
				});
		} else {
			String buyLabel;
			String featuredLabel;
			String price = entitlement.getPrice();
			// An empty or null price falls back to labels without an amount.
			if(TextUtils.isEmpty(price)) {
				buyLabel = getString(R.string.buy);

				featuredLabel = getString(R.string.all_pro_features);
			} else {
				buyLabel = getString(R.string.buy_amount, price);

				featuredLabel = getString(R.string.all_pro_features_price, price);
			}
			binding.titleView.setText(Html.fromHtml(featuredLabel));
			binding.titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The title tap and the buy button post the same event and differ only in the
					// analytics call.
					analytics.logPurchasePanelStart();

					PurchaseRequestEvent ev = new PurchaseRequestEvent();
					ev.product = product;
					ev.requestId = requestId;
					Bus.instance.post(ev);

					dismissDialog();
				}
			});

			DialogButtons.setTwoButtons(view,
				buyLabel,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						analytics.logPurchaseStart();

						PurchaseRequestEvent ev = new PurchaseRequestEvent();
						ev.product = product;
						ev.requestId = requestId;
						Bus.instance.post(ev);

						dismissDialog();
					}
				},
				getString(R.string.no_thanks),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Declining posts nothing.
						analytics.logPurchaseDeclined();

						dismissDialog();
					}
				}
			);
		}
	}

	@Override
	protected void setDialogStyle(){
		setStyle(0, R.style.Theme_MatDialog_PositiveEmphasized);
	}

	protected void dismissDialog(){
		dismissAllowingStateLoss();
	}

	public static class ProductInfoFlipper{
		/**
		 * Created with the callback in onCreateView, so it posts to the thread that created it.
		 */
		Handler handler = new Handler();

		private ProductInfoFlipper() {
		}

		/**
		 * Each call clears pending callbacks, stops auto-flipping and steps once; 3.5 s later it
		 * steps again and restarts auto-flipping. A new call within those 3.5 s restarts the wait.
		 */
		public void cycleFlipper(final ViewFlipper flipper){
			handler.removeCallbacksAndMessages(null);

			flipper.stopFlipping();
			flipper.showNext();

			// Set again for next cycle
			handler.postDelayed(new WeakRunnable<ViewFlipper>(flipper){
				@Override
				public void run(){
					ViewFlipper flipper = getReference();
					// The runnable does nothing when getReference returns null.
					if(flipper != null){
						flipper.showNext();

						flipper.startFlipping();
					}
				}
			}, 3500L);
		}
	}
}
