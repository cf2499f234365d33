/*
 * An abstraction that opens an input stream on demand, with a Context supplied at open time.
 */
package com.rk.elvolor.util.stream;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface StreamSource {

    public InputStream open(Context context) throws FileNotFoundException;

}
