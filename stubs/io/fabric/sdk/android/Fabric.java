// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: start does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
