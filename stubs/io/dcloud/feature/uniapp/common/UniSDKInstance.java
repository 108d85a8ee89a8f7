// Stand-in for uni-app's module API (the host program, not served by any registry): the page
// instance that gives a module its Android context.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
