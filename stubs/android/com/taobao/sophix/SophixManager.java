// Stand-in for the Sophix hot-patch client (com.taobao.sophix.SophixManager). Hot patching is an
// outside service that does not exist here, so there is never a patch to load. Only the members
// the app calls are present.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {

    private static final String TAG = "SophixManager";
    private static final SophixManager instance = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return instance;
    }

    /**
     * Asks for a newer patch. With no patch service there is none: the app keeps running its own
     * code.
     */
    public void queryAndLoadNewPatch() {
        Log.i(TAG, "queryAndLoadNewPatch: no patch service, nothing loaded");
    }
}
