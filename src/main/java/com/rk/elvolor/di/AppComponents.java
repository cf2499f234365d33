package com.rk.elvolor.di;

import android.content.Context;

import com.rk.elvolor.di.component.BackgroundServiceInjector;
import com.rk.elvolor.di.component.BootMembersInjector;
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
import com.rk.elvolor.di.component.ContentInjector;
import com.rk.elvolor.di.component.CoreComponent;
import com.rk.elvolor.di.component.CoreComponentImpl;
import com.rk.elvolor.di.component.GestureInjector;
import com.rk.elvolor.di.component.GestureInjectorImpl;
import com.rk.elvolor.di.component.ImageBackgroundServiceComponent;
import com.rk.elvolor.di.component.LayoutInjector;
import com.rk.elvolor.di.component.LayoutInjectorImpl;
import com.rk.elvolor.di.component.OverlayComponent;
import com.rk.elvolor.di.component.OverlayInjector;
import com.rk.elvolor.di.component.PanelInjector;
import com.rk.elvolor.di.component.PermissionRequestInjector;
import com.rk.elvolor.di.component.PermissionRequesterComponent;
import com.rk.elvolor.di.component.PreferenceListenerComponent;
import com.rk.elvolor.di.component.ReceiverInjector;
import com.rk.elvolor.di.component.ServiceInjector;
import com.rk.elvolor.di.component.ServiceOverlayComponent;
import com.rk.elvolor.di.component.SettingsInjector;
import com.rk.elvolor.di.component.SettingsListenerComponent;
import com.rk.elvolor.di.component.SettingsMembersInjector;
import com.rk.elvolor.di.component.StateListenerComponent;
import com.rk.elvolor.di.component.ThemeListenerComponent;
import com.rk.elvolor.di.component.ViewInjector;
import com.rk.elvolor.di.component.ViewMembersInjector;
import com.rk.elvolor.di.component.ViewPanelInjector;
import com.rk.elvolor.di.component.BootInjector;
import com.rk.elvolor.di2.ContentStoreModule;
import com.rk.elvolor.di2.DbModule;
import com.rk.elvolor.di2.EventBusModule;
import com.rk.elvolor.di2.PreferencesModule;
import com.rk.elvolor.di2.UtilModule;
import com.rk.elvolor.util.FeatureSupport;

/**
 * Builds all injection components once at startup and hands them out.
 */
public class AppComponents {

    /**
     * All fields stay null until init runs. Every getter below returns whatever init last stored,
     * so a call made before init yields null.
     */
    private static ConfigContentInjector contentComponent;

    private static ConfigActivityInjector configComponent;

    private static ConfigGestureInjector layoutComponent;

    private static ConfigLayoutPanelInjector containerComponent;

    private static ConfigCustomAppearanceInjector customAppearanceComponent;

    private static ViewPanelInjector elvoLorViewComponent;

    private static ReceiverInjector contentDetailsComponent;

    private static LayoutInjector changeMottoComponent;

    private static ServiceInjector countdownComponent;

    private static GestureInjector changeSymbolComponent;

    private static SettingsMembersInjector appPickerComponent;

    private static BackgroundServiceInjector imageBackgroundServiceComponent;

    private static BootMembersInjector gestureConfigComponent;

    private static PanelInjector inlineNotificationComponent;

    private static ViewMembersInjector timeZoneComponent;

    private static OverlayInjector productInfoComponent;

    private static ContentInjector photoCollectionComponent;

    private static PermissionRequestInjector permissionRequesterComponent;


    /**
     * Must run before any getter is used. It builds one CoreComponent and hands that same instance
     * to every sub-injector, so all of them draw AppConfig, SettingsHolder, AnalyticsEvents and
     * PermissionPrefs from one place. Calling it again replaces every field with injectors built
     * on fresh modules, while injectors already handed out keep the old core.
     */
    public static void init(Context context) {
        DbModule dbModule = new DbModule(context);
        ContentStoreModule storeModule = new ContentStoreModule(context);
        // Only the injector for ElvoLorView takes the event bus module. No other builder here
        // receives it.
        EventBusModule eventBusModule = new EventBusModule(new FeatureSupport());
        UtilModule cacheModule = new UtilModule();
        PreferencesModule prefsModule = new PreferencesModule(context);

        // The core is built first because every builder below needs it. Its build throws
        // IllegalStateException if the DbModule, ContentStoreModule or PreferencesModule is unset.
        // The DbModule goes in through contextModule and the UtilModule through cacheModule.
        com.rk.elvolor.di.component.CoreComponent coreComponent = CoreComponentImpl.builder().storeModule(storeModule).contextModule(dbModule)
                .cacheModule(cacheModule).prefsModule(prefsModule).build();
        // From here on the order does not matter, because each injector depends only on
        // coreComponent and not on the others.
        elvoLorViewComponent = ServiceOverlayComponent.builder().setDependencyModule(eventBusModule).setAppComponent(coreComponent).build();
        customAppearanceComponent = ConfigCustomAppearanceComponent.builder().setAppComponent(coreComponent).build();
        contentComponent = ConfigContentContainerComponent.builder().setAppComponent(coreComponent).build();
        // Field names do not track what is injected; the type does. Here contentDetailsComponent
        // is the ReceiverInjector for ContentDetailsDialog, and countdownComponent below is the
        // ServiceInjector for CountdownDialog.
        contentDetailsComponent = ThemeListenerComponent.builder().setAppComponent(coreComponent).build();
        changeMottoComponent = LayoutInjectorImpl.builder().coreComponent(coreComponent).build();
        countdownComponent = SettingsListenerComponent.builder().setAppComponent(coreComponent).build();
        changeSymbolComponent = GestureInjectorImpl.builder().coreComponent(coreComponent).build();
        appPickerComponent = SettingsInjector.builder().coreComponent(coreComponent).build();
        imageBackgroundServiceComponent = ImageBackgroundServiceComponent.builder().setAppComponent(coreComponent).build();
        // layoutComponent holds the ConfigGestureInjector, and containerComponent at the end holds
        // the ConfigLayoutPanelInjector.
        layoutComponent = ConfigGestureComponent.builder().setAppComponent(coreComponent).build();
        gestureConfigComponent = BootInjector.builder().coreComponent(coreComponent).build();
        inlineNotificationComponent = OverlayComponent.builder().setAppComponent(coreComponent).build();
        configComponent = ConfigActivityInjectorImpl.builder().coreComponent(coreComponent).build();
        timeZoneComponent = ViewInjector.builder().coreComponent(coreComponent).build();
        productInfoComponent = PreferenceListenerComponent.builder().setAppComponent(coreComponent).build();
        photoCollectionComponent = StateListenerComponent.builder().setAppComponent(coreComponent).build();
        permissionRequesterComponent = PermissionRequesterComponent.builder().setAppComponent(coreComponent).build();
        containerComponent = ConfigLayoutPanelComponent.builder().setAppComponent(coreComponent).build();
    }

    public static ConfigCustomAppearanceInjector getCustomAppearanceComponent() {
        return customAppearanceComponent;
    }

    public static ConfigContentInjector getContentComponent() {
        return contentComponent;
    }

    public static ConfigGestureInjector getLayoutComponent() {
        return layoutComponent;
    }

    public static ConfigLayoutPanelInjector getContainerComponent() {
        return containerComponent;
    }

    public static ConfigActivityInjector getConfigComponent() {
        return configComponent;
    }

    public static ViewPanelInjector getElvoLorViewComponent() {
        return elvoLorViewComponent;
    }

    /**
     * Injects ContentDetailsDialog and is built from ThemeListenerComponent in init.
     */
    public static ReceiverInjector getContentDetailsComponent() {
        return contentDetailsComponent;
    }

    public static LayoutInjector getChangeMottoComponent() {
        return changeMottoComponent;
    }

    public static ServiceInjector getCountdownComponent() {
        return countdownComponent;
    }

    public static GestureInjector getChangeSymbolComponent() {
        return changeSymbolComponent;
    }

    public static SettingsMembersInjector getAppPickerComponent() {
        return appPickerComponent;
    }

    public static BackgroundServiceInjector getImageBackgroundServiceComponent() {
        return imageBackgroundServiceComponent;
    }

    /**
     * Injects GestureConfigDialog and is built by BootInjector in init.
     */
    public static BootMembersInjector getGestureConfigComponent() {
        return gestureConfigComponent;
    }

    public static PanelInjector getInlineNotificationComponent() {
        return inlineNotificationComponent;
    }

    public static ViewMembersInjector getTimeZoneComponent() {
        return timeZoneComponent;
    }

    public static OverlayInjector getProductInfoComponent() {
        return productInfoComponent;
    }

    public static ContentInjector getPhotoCollectionComponent() {
        return photoCollectionComponent;
    }

    public static PermissionRequestInjector getPermissionRequesterComponent() {
        return permissionRequesterComponent;
    }
}
