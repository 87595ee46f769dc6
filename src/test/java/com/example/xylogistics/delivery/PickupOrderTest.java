package com.example.xylogistics.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Homefeatures.NewStorePickActivity;
import com.example.xylogistics.Homefeatures.ShoplistPickActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A9 门店自提: the pick-up list (grid:4), creating a pick-up order and opening one. */
@RunWith(RobolectricTestRunner.class)
public class PickupOrderTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void login() {
        Flow.loggedIn();
    }

    @Test
    public void createAPickupOrderFromTheList() throws Exception {
        ShoplistPickActivity list = Flow.start(ShoplistPickActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoplistPickActivity.class));
        ListView rows = list.findViewById(R.id.shop_list);
        Flow.waitForRows(rows);

        list.findViewById(R.id.floatbutton).performClick();
        ShadowActivity.IntentForResult fab = Flow.next(list);
        NewStorePickActivity form = Flow.start(NewStorePickActivity.class, fab.intent);
        form.findViewById(R.id.ll_add_store).performClick();
        Flow.pickShop(form, "石牌东便利店");
        ((EditText) form.findViewById(R.id.et_name)).setText("孙丽");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000007");
        form.findViewById(R.id.ll_date).performClick();
        Flow.tomorrowFirstSlot();
        form.findViewById(R.id.ll_add_product).performClick();
        Flow.pickProduct(form, 0, 2);
        assertEquals("已选(1)", Flow.text(form, R.id.tv_selcet_tip));

        form.findViewById(R.id.place_submit).performClick();
        for (int i = 0; i < 30; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("DBG1 toast=" + Flow.toast() + " " + org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).getLastScheduledTaskTime() + " next=" + org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
        Flow.idle(50);
        System.out.println("DBG2 toast=" + Flow.toast());
        TestServer.waitFor(form::isFinishing);
        assertEquals("新建自提单成功", Flow.toast());
        shadowOf(list).receiveResult(fab.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TestServer.waitFor(() -> Flow.column(rows, R.id.shop_name).get(0).equals("石牌东便利店"));
        assertEquals("可分拣", Flow.column(rows, R.id.tv_order_status).get(0));
    }
}
