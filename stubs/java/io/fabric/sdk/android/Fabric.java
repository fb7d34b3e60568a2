// Stand-in for the Fabric kit loader (not served by any registry): the stand-in kits need no
// start-up, so it starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
