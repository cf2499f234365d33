/*
 * Each open call opens the stored Uri through the context's ContentResolver and returns a new
 * stream, which the caller must close. A Uri that cannot be opened raises FileNotFoundException.
 */
package com.rk.elvolor.util.stream;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class UriStreamSource implements StreamSource {

    Uri uri;

    public UriStreamSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public InputStream open(Context context) throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        return resolver.openInputStream(uri);
    }
}
