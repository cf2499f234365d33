/*
 * Checks that a view intent for the elvolor scheme with the browsable category resolves to
 * UrlHandlerActivity through the manifest. The activity, built with that intent, must start a view
 * of the matching external app link and finish at once.
 */
package com.rk.elvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An elvolor:// link, as the about texts carry, reaches UrlHandlerActivity and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class UrlHandlerActivityTest {

    @Test
    public void twitterLinkOpensTheTwitterAppAndFinishes() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("elvolor://twitter_page"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager tests the manifest's intent filter, not just the
        // activity code.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(UrlHandlerActivity.class.getName(), handler.activityInfo.name);

        UrlHandlerActivity activity = Robolectric.buildActivity(UrlHandlerActivity.class, link).setup().get();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent must carry the app link the handler maps this page name to.
        assertEquals("twitter://user?screen_name=sample_account", started.getDataString());
        assertTrue(activity.isFinishing());
    }
}
