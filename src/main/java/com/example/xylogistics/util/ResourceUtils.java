/*
 * Looks up a drawable resource id in the app's own package from an image file name.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {
    private static final String RES_DRAWABLE = "drawable";


    public static int getDrawableId(Context context, String imageName) {
        // The regex drops everything from the first dot on, e.g. "icon.png" becomes "icon" and
        // "a.b.png" becomes "a".
        String name = imageName.replaceAll("\\..*", "");
        return getResourceId(context, RES_DRAWABLE, name);
    }

    private static int getResourceId(Context context, String resourceType, String resourceName) {
        // Stays 0 when resources are unavailable, and getIdentifier also returns 0 when no
        // resource has that name.
        int id = 0;
        Resources resources = context.getResources();
        if (resources != null) {
            id = resources.getIdentifier(resourceName, resourceType, context.getPackageName());
        }
        return id;
    }


}
