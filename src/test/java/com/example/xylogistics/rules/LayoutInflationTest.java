/*
 * Inflates each layout resource declared as a field of R.layout inside a Robolectric-built
 * activity, so the layouts pick up that activity's theme. Each layout gets a fresh FrameLayout
 * parent and is attached to it only when its root element is merge. A layout that fails is
 * recorded and the loop carries on. One final assertion then reports every layout that failed, by
 * field name and exception.
 */
package com.example.xylogistics.rules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.example.xylogistics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of R.layout inflates in a themed activity. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        for (Field f : R.layout.class.getFields()) {
            // R.layout fields are static ints, so getInt(null) reads the resource id without an
            // instance.
            int id = f.getInt(null);
            try {
                // A merge root can only inflate when attached to a parent. Any other root uses the
                // parent only for its layout params.
                inflater.inflate(id, new FrameLayout(activity), isMerge(activity, id));
            } catch (RuntimeException e) {
                failed.add(f.getName() + ": " + e);
            }
        }
        // The message joins all failures one per line, so a red run names every broken layout at
        // once.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /** A layout whose root is merge needs a parent to attach to. */
    private static boolean isMerge(Activity activity, int id) throws Exception {
        XmlResourceParser parser = activity.getResources().getLayout(id);
        try {
            // Skips START_DOCUMENT and any other event up to the first start tag, which is the
            // root element.
            while (parser.next() != XmlPullParser.START_TAG) {
                // up to the root element
            }
            return "merge".equals(parser.getName());
        } finally {
            // Closing in finally releases the parser even when next() throws.
            parser.close();
        }
    }
}
