/*
 * Builds, on each init call, one shared CoreComponent from four modules. It then builds one
 * injector per screen, dialog, view or service on top of that core and keeps each in a static
 * field that a matching getter returns. Every injector reads its settings, analytics and
 * preference objects from that same core, so they share the single instances the core caches. init
 * must run before any getter is used; until then every getter returns null, because static fields
 * start as null and only init assigns them.
 */
package com.rk.elvolor.di;

import android.content.Context;

import com.rk.elvolor.di.component.BackgroundServiceInjector;
import com.rk.elvolor.di.component.GestureConfigComponent;
import com.rk.elvolor.di.component.ConfigActivityInjector;
import com.rk.elvolor.di.component.ConfigActivityInjectorImpl;
import com.rk.elvolor.di.component.ConfigContentContainerComponent;
import com.rk.elvolor.di.component.ConfigContentInjector;
import com.rk.elvolor.di.component.ConfigCustomAppearanceComponent;
import com.rk.elvolor.di.component.ConfigCustomAppearanceInjector;
import com.rk.elvolor.di.component.ConfigGestureComponent;
import com.rk.elvolor.di.component.ConfigGestureInjector;
import com.rk.elvolor.di.component.ConfigLayoutPanelComponent;
import com.rk.elvolor.di.component.ConfigLayoutPanelInjector;
import com.rk.elvolor.di.component.PhotoCollectionComponent;
import com.rk.elvolor.di.component.CoreComponent;
import com.rk.elvolor.di.component.CoreComponentImpl;
import com.rk.elvolor.di.component.ChangeSymbolComponent;
import com.rk.elvolor.di.component.ChangeSymbolComponentImpl;
import com.rk.elvolor.di.component.ImageBackgroundServiceComponent;
import com.rk.elvolor.di.component.ChangeMottoComponent;
import com.rk.elvolor.di.component.ChangeMottoComponentImpl;
import com.rk.elvolor.di.component.InlineNotificationComponentImpl;
import com.rk.elvolor.di.component.ProductInfoComponent;
import com.rk.elvolor.di.component.InlineNotificationComponent;
import com.rk.elvolor.di.component.PermissionRequestInjector;
import com.rk.elvolor.di.component.PermissionRequesterComponent;
import com.rk.elvolor.di.component.ProductInfoComponentImpl;
import com.rk.elvolor.di.component.ContentDetailsComponent;
import com.rk.elvolor.di.component.CountdownComponent;
import com.rk.elvolor.di.component.ElvoLorViewComponentImpl;
import com.rk.elvolor.di.component.AppPickerComponentImpl;
import com.rk.elvolor.di.component.CountdownComponentImpl;
import com.rk.elvolor.di.component.AppPickerComponent;
import com.rk.elvolor.di.component.PhotoCollectionComponentImpl;
import com.rk.elvolor.di.component.ContentDetailsComponentImpl;
import com.rk.elvolor.di.component.TimeZoneComponentImpl;
import com.rk.elvolor.di.component.TimeZoneComponent;
import com.rk.elvolor.di.component.ElvoLorViewComponent;
import com.rk.elvolor.di.component.GestureConfigComponentImpl;
import com.rk.elvolor.di2.ContentStoreModule;
import com.rk.elvolor.di2.DbModule;
import com.rk.elvolor.di2.FeatureSupportModule;
import com.rk.elvolor.di2.PreferencesModule;
import com.rk.elvolor.di2.UtilModule;
import com.rk.elvolor.util.FeatureSupport;

/**
 * Builds all injection components once at startup and hands them out.
 */
public class AppComponents {

    /**
     * Like every static field below, this is null until init assigns it, and each later init call
     * replaces it with a fresh injector.
     */
    private static ConfigContentInjector contentComponent;

    private static ConfigActivityInjector configComponent;

    private static ConfigGestureInjector gestureComponent;

    private static ConfigLayoutPanelInjector layoutPanelComponent;

    private static ConfigCustomAppearanceInjector customAppearanceComponent;

    private static ElvoLorViewComponent elvoLorViewComponent;

    private static ContentDetailsComponent contentDetailsComponent;

    private static ChangeMottoComponent changeMottoComponent;

    private static CountdownComponent countdownComponent;

    private static ChangeSymbolComponent changeSymbolComponent;

    private static AppPickerComponent appPickerComponent;

    /**
     * Declared as BackgroundServiceInjector but filled from
     * ImageBackgroundServiceComponent.builder in init. Callers see only the inject method for
     * ImageBackgroundService.
     */
    private static BackgroundServiceInjector imageBackgroundServiceComponent;

    private static GestureConfigComponent gestureConfigComponent;

    private static InlineNotificationComponent inlineNotificationComponent;

    private static TimeZoneComponent timeZoneComponent;

    private static ProductInfoComponent productInfoComponent;

    private static PhotoCollectionComponent photoCollectionComponent;

    private static PermissionRequestInjector permissionRequesterComponent;


    /**
     * Must run before any getter is used. Each call makes new modules and a new CoreComponentImpl.
     * A second call therefore swaps every injector for one backed by a different core, and objects
     * injected before and after it do not share cached instances.
     */
    public static void init(Context context) {
        // DbModule, ContentStoreModule and PreferencesModule all receive the context.
        // CoreComponentImpl's builder refuses to build without any of these three.
        DbModule dbModule = new DbModule(context);
        ContentStoreModule storeModule = new ContentStoreModule(context);
        // Only the injector for ElvoLorView takes the feature support module. No other builder here
        // receives it.
        FeatureSupportModule featureSupportModule = new FeatureSupportModule(new FeatureSupport());
        // UtilModule takes no arguments. CoreComponentImpl's builder would create a default one if
        // none were passed, so setting it here is optional.
        UtilModule cacheModule = new UtilModule();
        PreferencesModule prefsModule = new PreferencesModule(context);

        // The DbModule goes into contextModule and the UtilModule into cacheModule, so the setter
        // names differ from the module types. A null module makes its setter throw, and build
        // throws IllegalStateException if a required module is unset. Either way init stops before
        // any injector is assigned.
        com.rk.elvolor.di.component.CoreComponent coreComponent = CoreComponentImpl.builder().storeModule(storeModule).contextModule(dbModule)
                .cacheModule(cacheModule).prefsModule(prefsModule).build();
        // Every builder below receives this same coreComponent, which is what lets the injectors
        // share cached instances.
        elvoLorViewComponent = ElvoLorViewComponentImpl.builder().setDependencyModule(featureSupportModule).setAppComponent(coreComponent).build();
        customAppearanceComponent = ConfigCustomAppearanceComponent.builder().setAppComponent(coreComponent).build();
        contentComponent = ConfigContentContainerComponent.builder().setAppComponent(coreComponent).build();
        // Here contentDetailsComponent is the ContentDetailsComponent for ContentDetailsDialog, and
        // countdownComponent below is the CountdownComponent for CountdownDialog.
        contentDetailsComponent = ContentDetailsComponentImpl.builder().setAppComponent(coreComponent).build();
        // Each builder here needs nothing but the core, and none reads another injector, so the
        // order of these assignments does not matter.
        changeMottoComponent = ChangeMottoComponentImpl.builder().coreComponent(coreComponent).build();
        countdownComponent = CountdownComponentImpl.builder().setAppComponent(coreComponent).build();
        changeSymbolComponent = ChangeSymbolComponentImpl.builder().coreComponent(coreComponent).build();
        appPickerComponent = AppPickerComponentImpl.builder().coreComponent(coreComponent).build();
        imageBackgroundServiceComponent = ImageBackgroundServiceComponent.builder().setAppComponent(coreComponent).build();
        gestureComponent = ConfigGestureComponent.builder().setAppComponent(coreComponent).build();
        gestureConfigComponent = GestureConfigComponentImpl.builder().coreComponent(coreComponent).build();
        inlineNotificationComponent = InlineNotificationComponentImpl.builder().setAppComponent(coreComponent).build();
        // The ConfigActivity injector pulls the settings store, settings holder and analytics
        // events from the core when inject runs, not here.
        configComponent = ConfigActivityInjectorImpl.builder().coreComponent(coreComponent).build();
        timeZoneComponent = TimeZoneComponentImpl.builder().coreComponent(coreComponent).build();
        productInfoComponent = ProductInfoComponentImpl.builder().setAppComponent(coreComponent).build();
        photoCollectionComponent = PhotoCollectionComponentImpl.builder().setAppComponent(coreComponent).build();
        permissionRequesterComponent = PermissionRequesterComponent.builder().setAppComponent(coreComponent).build();
        // This is the last assignment. If any build above throws, this field and every field after
        // the failing one keep their previous value, which is null on a first call.
        layoutPanelComponent = ConfigLayoutPanelComponent.builder().setAppComponent(coreComponent).build();
    }

    /**
     * Returns null if init has not run; callers inject ConfigCustomAppearanceContainer through it.
     */
    public static ConfigCustomAppearanceInjector getCustomAppearanceComponent() {
        return customAppearanceComponent;
    }

    public static ConfigContentInjector getContentComponent() {
        return contentComponent;
    }

    public static ConfigGestureInjector getGestureComponent() {
        return gestureComponent;
    }

    public static ConfigLayoutPanelInjector getLayoutPanelComponent() {
        return layoutPanelComponent;
    }

    /**
     * Returns the ConfigActivityInjectorImpl built in init, or null before init.
     */
    public static ConfigActivityInjector getConfigComponent() {
        return configComponent;
    }

    public static ElvoLorViewComponent getElvoLorViewComponent() {
        return elvoLorViewComponent;
    }

    /**
     * Injects ContentDetailsDialog and is built from ContentDetailsComponentImpl in init.
     */
    public static ContentDetailsComponent getContentDetailsComponent() {
        // Null before init runs.
        return contentDetailsComponent;
    }

    public static ChangeMottoComponent getChangeMottoComponent() {
        return changeMottoComponent;
    }

    public static CountdownComponent getCountdownComponent() {
        return countdownComponent;
    }

    public static ChangeSymbolComponent getChangeSymbolComponent() {
        return changeSymbolComponent;
    }

    public static AppPickerComponent getAppPickerComponent() {
        return appPickerComponent;
    }

    /**
     * Returns the injector for ImageBackgroundService, or null before init; a service that asks
     * before init receives null.
     */
    public static BackgroundServiceInjector getImageBackgroundServiceComponent() {
        return imageBackgroundServiceComponent;
    }

    /**
     * Injects GestureConfigDialog and is built by GestureConfigComponentImpl in init.
     */
    public static GestureConfigComponent getGestureConfigComponent() {
        return gestureConfigComponent;
    }

    public static InlineNotificationComponent getInlineNotificationComponent() {
        return inlineNotificationComponent;
    }

    public static TimeZoneComponent getTimeZoneComponent() {
        return timeZoneComponent;
    }

    public static ProductInfoComponent getProductInfoComponent() {
        return productInfoComponent;
    }

    public static PhotoCollectionComponent getPhotoCollectionComponent() {
        return photoCollectionComponent;
    }

    /**
     * Follows the same rule as the other getters: null until init, then the instance from the most
     * recent init call.
     */
    public static PermissionRequestInjector getPermissionRequesterComponent() {
        return permissionRequesterComponent;
    }
}
