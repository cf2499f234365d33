/*
 * Activity that turns an incoming link into one of five outbound actions and then finishes.
 * onCreate maps the link's host to an action number and maps that number to a static opener. The
 * openers build ACTION_VIEW intents with NEW_TASK, and the Facebook and Twitter openers fall back
 * to a web page when their app route fails.
 */
package com.rk.elvolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.rk.elvolor.util.AppUtils;

/**
 * Activity that handles URL's that the application opens upon request.
 */
public class UrlHandlerActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        // A missing intent, data URI or host shows the generic error toast instead.
        if (intent != null && intent.getData() != null) {
            final String host = intent.getData().getHost();

            if (host != null) {
                // Stays -1 when the host matches none of the five names; the second switch has no
                // case for it, so nothing opens and the activity just finishes.
                int action = -1;

                // Example: a URI whose host is "twitter_page" sets action 2, which the next switch
                // sends to openTwitterPage.
                switch (host) {
                    case "google_page":
                        action = 1;
                        break;
                    case "google_author":
                        action = 3;
                        break;
                    case "facebook_page":
                        action = 0;
                        break;
                    case "twitter_page":
                        action = 2;
                        break;
                    case "rating":
                        action = 4;
                        break;
                }

                switch (action) {
                    case 0://facebook
                        openFacebookPage(this);
                        break;
                    case 1://google page
                        openGooglePage(this);
                        break;
                    case 2://twitter
                        openTwitterPage(this);
                        break;
                    case 3://google dev page
                        openGoogleAuthorPage(this);
                        break;
                    case 4: //google play rating
                        AppUtils.openStoreListing(this);
                        break;
                }

            } else {
                Toast.makeText(this, R.string.msg_something_wrong, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.msg_something_wrong, Toast.LENGTH_SHORT).show();
        }

        // The activity finishes after every branch that returns normally, whether or not anything
        // was opened.
        finish();
    }

    /**
     * There is no fallback here: if nothing can handle the view intent, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    public static void openGoogleAuthorPage(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://profiles.example/author"));

        // NEW_TASK is needed because the context passed in need not be an activity; each opener
        // sets it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public static void openFacebookPage(final Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the app is absent, which jumps to
            // the web fallback. A failing startActivity lands in the same catch.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.

            final Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/0000000000000000"));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent); //Trys to make intent with FB's URI
        } catch (Exception e) {
            final Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://social.example/page"));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }

    /**
     * Same shape as openGoogleAuthorPage, with no fallback if nothing handles the intent.
     */
    public static void openGooglePage(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://profiles.example/page"));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public static void openTwitterPage(final Context context) {
        try {
            // There is no package check here. If no app handles this scheme, startActivity throws
            // ActivityNotFoundException and the catch opens the web profile instead.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=sample_account"));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (final Exception e) {
            final Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://microblog.example/#!/sample_account"));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }
}
