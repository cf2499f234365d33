/*
 * Injects a ProductInfoDialog with two values from a CoreComponent: getSettingsHolder() as
 * SettingsHolder and getAnalyticsEvents() as AnalyticsEvents. The builder must hold a
 * CoreComponent before build(). Initialize wraps both getters in providers that keep no value
 * between calls. ProductInfoDialogInjector.create combines them into the MembersInjector that
 * inject uses for every dialog.
 */
package com.rk.elvolor.di.component;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.rk.elvolor.dialog.ProductInfoDialog;
import com.rk.elvolor.dialog.ProductInfoDialogInjector;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;

/**
 * <p>
 *     Injects members into {@link ProductInfoDialog}
 * </p>
 */
public final class ProductInfoComponentImpl implements ProductInfoComponent {
  private Provider<SettingsHolder> repositoryProvider;

  private Provider<AnalyticsEvents> utilityProvider;

  private MembersInjector<ProductInfoDialog> preferenceInjector;

  private ProductInfoComponentImpl(Builder builder) {
    // Active only with assertions enabled; build() always passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.repositoryProvider =
        new Factory<SettingsHolder>() {
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public SettingsHolder get() {
            return provide();
          }

          public SettingsHolder provide() {
            // SettingsHolder comes from getSettingsHolder(); a null result throws NullPointerException.
            return Preconditions.checkNotNull(
                coreComponent.getSettingsHolder(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.utilityProvider =
        new Factory<AnalyticsEvents>() {
          private final CoreComponent coreComponent = builder.appComponent;

          @Override
          public AnalyticsEvents get() {
            return provide();
          }

          public AnalyticsEvents provide() {
            // Asked of the CoreComponent on each get(); a null result throws NullPointerException
            // with this message.
            return Preconditions.checkNotNull(
                coreComponent.getAnalyticsEvents(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Both providers must already be assigned, since create receives the current field values,
    // SettingsHolder first.
    this.preferenceInjector =
        ProductInfoDialogInjector.create(repositoryProvider, utilityProvider);
  }

  @Override
  public void inject(ProductInfoDialog productInfoDialog) {
    preferenceInjector.injectMembers(productInfoDialog);
  }

  public static final class Builder {

    private CoreComponent appComponent;

    private Builder() {}

    public ProductInfoComponent build() {
      if (appComponent == null) {
        // Thrown when setAppComponent was skipped, so no half-configured component is built.
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new ProductInfoComponentImpl(this);
    }

    public Builder setAppComponent(CoreComponent appComponent) {
      // Null fails here with NullPointerException; the builder itself is returned for chaining.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
