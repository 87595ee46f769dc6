/*
 * Robolectric tests that open the address book from the home screen and check its contents against
 * the local test server, which is started once per class, with a fresh logged-in session before
 * each test. Each book is built from the intent the previous screen started, then the test waits
 * until the adapter holds more than the header row, because contacts arrive asynchronously. Row
 * text is read by asking the adapter for fresh views, so checks don't depend on what the list has
 * laid out. The tests cover letter groups and the side bar jump, a role-filtered book, and a
 * contact's detail screen with its call and photo actions.
 */
package com.example.xylogistics.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Homefeatures.AddressBookActivity;
import com.example.xylogistics.Homefeatures.AddressBookDetailActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The company address book, its role filter and a contact's details. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    /**
     * The side bar's index in order; the touch position below treats the bar as split evenly into
     * these 27 bands.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void session() {
        Me.loggedIn();
    }

    private static ListView book(Intent intent) throws Exception {
        AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // A count of 1 means only the role header is present, so waiting for more than 1 means the
        // contact data has loaded.
        TestServer.waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    /** The book as the home screen's 通讯录 entry opens it. */
    private static ListView bookFromHome() throws Exception {
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_address_book).performClick();
        Intent next = Me.nextStarted();
        assertEquals(AddressBookActivity.class.getName(), next.getComponent().getClassName());
        return book(next);
    }

    /** Row views as the list shows them; position 0 is the role header. */
    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a new row each time, so off-screen
        // positions can be read too.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static String catalog(ListView list, int position) {
        TextView c = row(list, position).findViewById(R.id.tv_catalog);
        // Null means the letter heading is hidden, which for a letter-grouped list is every row
        // but the first of its letter.
        return c.getVisibility() == View.VISIBLE ? c.getText().toString() : null;
    }

    @Test
    public void theBookListsEveryoneUnderTheirLetterAndTheSideBarJumpsToALetter() throws Exception {
        ListView list = bookFromHome();
        // 11 rows are the header plus ten contacts.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("白雪", name(list, 1));
        String shown = "";
        // Starts at 1 to skip the header, which has no catalog view to read.
        for (int p = 1; p < list.getAdapter().getCount(); p++) {
            if (catalog(list, p) != null) {
                shown += catalog(list, p);
            }
        }
        // Each group shows its letter once, so the joined headings list the groups in order.
        assertEquals("BCDLWXYZ", shown);

        View side = ((View) list.getParent()).findViewById(R.id.side_bar);
        // For 'C' the index is 2, so y = height × 2.5 / 27, the middle of the third band.
        float y = side.getHeight() * (LETTERS.indexOf('C') + 0.5f) / LETTERS.length();
        long now = SystemClock.uptimeMillis();
        // A down and up at the same point counts as one tap on that letter; x = 5 only needs to
        // fall inside the bar.
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // The jump to the letter is applied through the main looper, so it is drained before the
        // first visible row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("C", catalog(list, list.getFirstVisiblePosition()));
    }

    @Test
    public void aRoleShortcutOpensTheBookFilteredToThatRole() throws Exception {
        ListView all = bookFromHome();
        // The role shortcuts live in the header row at position 0, not in the activity layout.
        row(all, 0).findViewById(R.id.ll_salesman).performClick();
        Intent next = Me.nextStarted();
        assertEquals(AddressBookActivity.class.getName(), next.getComponent().getClassName());
        ListView salesmen = book(next);
        List<String> names = new ArrayList<>();
        for (int p = 1; p < salesmen.getAdapter().getCount(); p++) {
            names.add(name(salesmen, p));
        }
        // Only the two salesmen appear, in the order the filtered adapter returns them.
        assertEquals(Arrays.asList("杨洋", "张伟"), names);
    }

    private static AddressBookDetailActivity openContact(ListView list, String who) {
        for (int p = 1; p < list.getAdapter().getCount(); p++) {
            if (who.equals(name(list, p))) {
                // The row's position is also passed as its id.
                list.performItemClick(row(list, p), p, p);
                Intent next = Me.nextStarted();
                assertEquals(AddressBookDetailActivity.class.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(AddressBookDetailActivity.class, next).setup().get();
            }
        }
        // Reaching here means no row carried that name, which fails the test.
        throw new AssertionError("no contact " + who);
    }

    private static String text(AddressBookDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aContactShowsTheirDetailsAndCanBeCalledAndTheirPhotoEnlarged() throws Exception {
        ListView list = bookFromHome();
        AddressBookDetailActivity wang = openContact(list, "王鑫");
        assertEquals("王鑫", text(wang, R.id.tv_name));
        assertEquals("运营经理", text(wang, R.id.tv_role));
        assertEquals("020-88886666", text(wang, R.id.tv_sub_phone));

        // Granted before the tap because the assertions below expect the call intent to be started
        // directly.
        shadowOf(Me.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        wang.findViewById(R.id.tv_main_phone).performClick();
        Intent call = Me.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13500000009", call.getDataString());
        wang.findViewById(R.id.iv_head).performClick();
        Intent pic = Me.nextStarted();
        assertEquals(ShowOriginPicActivity.class.getName(), pic.getComponent().getClassName());
        ShowOriginPicActivity viewer = Robolectric.buildActivity(ShowOriginPicActivity.class, pic).setup().get();
        // The viewer fills its pager asynchronously, so the wait ends once at least one page view
        // exists.
        TestServer.waitFor(() -> ((ViewPager) viewer.findViewById(R.id.show_origin_pic_vp)).getChildCount() > 0);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.show_origin_pic_vp)).getAdapter().getCount());

        // Reuses the same book list; this contact has no sub phone, so that whole row is hidden.
        AddressBookDetailActivity chen = openContact(list, "陈静");
        assertEquals(View.GONE, chen.findViewById(R.id.ll_sub_phone).getVisibility());
    }
}
