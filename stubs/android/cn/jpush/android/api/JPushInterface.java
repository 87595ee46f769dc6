// Stand-in for the JPush push client (cn.jpush.android.api.JPushInterface). Push delivery is an
// outside service that does not exist here: nothing is sent over the network. Only the members
// the app calls are present; the alias and tags it sets are kept in memory (and logged).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static String registrationId = "";
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<String>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Starts the client; the first call gives this installation its registration id.
     */
    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        log("init, registration id " + registrationId);
    }

    /**
     * The id given by init, "" before init.
     */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("setAlias #" + sequence + ": " + alias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        log("deleteAlias #" + sequence + ": " + alias);
        alias = null;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        log("setTags #" + sequence + ": " + Collections.unmodifiableSet(tags));
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> oldTags) {
        if (oldTags != null) {
            tags.removeAll(oldTags);
        }
        log("deleteTags #" + sequence + ": " + oldTags + ", left " + tags);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
