package com.rk.elvolor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Loader that keeps its last result and watches the given URIs for changes. Any result it stops
 * holding is passed to onReleaseResult.
 */
public abstract class ContentLoader<R> extends android.support.v4.content.AsyncTaskLoader<R>
{

    protected boolean observing;

    protected final ContentResolver resolver;

    protected final android.support.v4.content.Loader<R>.ForceLoadContentObserver observer =
            new android.support.v4.content.Loader.ForceLoadContentObserver();

    protected R result;

    protected final Uri uris[];

    public ContentLoader(Context context, Uri... uris)
    {
        super(context);
        this.uris = uris;
        resolver = context.getContentResolver();
    }

    @Override
    public void deliverResult(R r)
    {
        if (isReset())
        {
            onReleaseResult(r);
        } else
        {
            R previous = result;
            result = r;
            if (isStarted())
            {
                super.deliverResult(r);
            }
            // the replaced result is handed back once it is no longer held
            if (previous != r)
            {
                onReleaseResult(previous);
                return;
            }
        }
    }

    /**
     * Called with a result that was replaced or released. The default does nothing. It can get
     * null, e.g. the previous result on the first delivery.
     */
    protected void onReleaseResult(R r)
    {
    }

    @Override
    protected void onReset()
    {
        super.onReset();
        onStopLoading();
        if (observing)
        {
            unregisterObserver();
        }
        // The held result is released and cleared, so the next onStartLoading() finds none and calls forceLoad().
        onReleaseResult(result);
        result = null;
    }

    @Override
    protected void onStartLoading()
    {
        // With no URIs nothing was registered before, so this runs again on every call.
        if (!observing)
        {
            registerObserver();
        }
        if (result != null)
        {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null)
        {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading()
    {
        super.onStopLoading();
        cancelLoad();
    }

    public void registerObserver()
    {
        // With a null or empty URI list nothing is registered and observing stays false.
        if (uris != null && uris.length > 0)
        {
            for (Uri uri : uris)
            {
                resolver.registerContentObserver(uri, true, observer);
            }

            observing = true;
        }
    }

    public void unregisterObserver()
    {
        resolver.unregisterContentObserver(observer);
        observing = false;
    }
}
