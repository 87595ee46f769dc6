/*
 * Robolectric tests for the feedback form, the leave request form and the messages web page, run
 * against the test server, which is started once per class, with a logged-in session before each
 * test. Shared helpers drive the UI the way a user would: toastAfter captures the toast a tap
 * raises, addPhoto goes through the pick sheet and returns a gallery result, preview opens the
 * picture viewer for one photo, and pickDate sets a date picker's year wheel. Photos are told
 * apart by pixel width, read once from the picked file with ImageIO and once from the bitmap the
 * viewer shows. Tests that compare decoded bitmaps run in native graphics mode so bitmaps keep the
 * file's real size.
 */
package com.example.xylogistics.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.home.MessageActivity;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.my.MyActivity;
import com.example.xylogistics.my.UserFeedbackActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.timepicker.LoopView;
import com.example.xylogistics.wd.LeaveActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Feedback with photos, the legacy leave request and the legacy announcements/messages page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLeaveTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void session() {
        Me.loggedIn();
    }

    private static String toastAfter(View button) {
        // Clearing first means the returned text comes from this tap and not an earlier one; a tap
        // that raises no toast gives null.
        ShadowToast.reset();
        button.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps an add-photo button, picks 相册 on the sheet and answers the picker with a photo; returns the photo's width. */
    private static int addPhoto(Activity a, int addButton) throws Exception {
        a.findViewById(addButton).performClick();
        // The latest dialog is the photo source sheet the add button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        // Reading the next started-for-result activity also consumes it, so each addPhoto call
        // sees its own pick request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent photo = Me.pickedPhoto();
        // Delivering the result against the same request intent lets the activity match it to its
        // own request code.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, photo);
        // The width serves as the photo's fingerprint when previews are compared later.
        return ImageIO.read(new File(photo.getData().getPath())).getWidth();
    }

    /** Taps a picked photo and returns the width of the picture on each page of the preview it opens. */
    private static List<Integer> preview(Activity a, View photo) {
        photo.findViewById(R.id.iv_pic).performClick();
        ShowBitmapPicActivity viewer = Robolectric.buildActivity(ShowBitmapPicActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ViewPager pages = viewer.findViewById(R.id.show_origin_pic_vp);
        // The viewer adds its pages through the main looper, so it is drained before the pager's
        // children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> widths = new ArrayList<>();
        for (int p = 0; p < pages.getChildCount(); p++) {
            // Each page is expected to be an ImageView holding a BitmapDrawable; any other page
            // type fails the cast.
            widths.add(((BitmapDrawable) ((ImageView) pages.getChildAt(p)).getDrawable()).getBitmap().getWidth());
        }
        return widths;
    }

    private static ActivityController<UserFeedbackActivity> openFeedback() {
        MyActivity me = Robolectric.buildActivity(MyActivity.class, new Intent()).setup().get();
        me.findViewById(R.id.yhfk).performClick();
        Intent next = Me.nextStarted();
        assertEquals(UserFeedbackActivity.class.getName(), next.getComponent().getClassName());
        // Returns the controller rather than the activity so a test can recreate the screen.
        return Robolectric.buildActivity(UserFeedbackActivity.class, next).setup();
    }

    private static UserFeedbackActivity feedbackScreen() {
        return openFeedback().get();
    }

    private static void grantCamera() {
        // Both are granted together; the picker checks the camera permission first, as the
        // permission test below shows.
        shadowOf(Me.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackWithTwoPhotosIsPreviewedAndSent() throws Exception {
        grantCamera();
        UserFeedbackActivity feedback = feedbackScreen();
        LinearLayout pics = feedback.findViewById(R.id.ll_container_pic);
        // The count is taken first so the check below depends only on the photos added.
        int before = pics.getChildCount();
        ((EditText) feedback.findViewById(R.id.et_remark)).setText("下单页面加载慢");
        int first = addPhoto(feedback, R.id.ll_add_pic);
        int second = addPhoto(feedback, R.id.ll_add_pic);
        assertEquals(before + 2, pics.getChildCount());
        // The newest photo is shown first; each opens the preview of its own picture.
        assertEquals(List.of(second), preview(feedback, pics.getChildAt(0)));
        assertEquals(List.of(first), preview(feedback, pics.getChildAt(1)));

        feedback.findViewById(R.id.tv_sure).performClick();
        // The success toast follows the server's reply, so the test polls for it.
        TestServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndAPhotoAndThePickerNeedsTheCamera() throws Exception {
        UserFeedbackActivity feedback = feedbackScreen();
        View sure = feedback.findViewById(R.id.tv_sure);
        // An empty description is rejected before photos are checked.
        assertEquals("请描述您遇到的问题", toastAfter(sure));
        ((EditText) feedback.findViewById(R.id.et_remark)).setText("下单页面加载慢");
        assertEquals("请上传图片", toastAfter(sure));

        // without the camera permission the tap asks for it instead of opening the photo sheet
        feedback.findViewById(R.id.ll_add_pic).performClick();
        // Under Robolectric a permission request shows up as a started-for-result activity with
        // this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(feedback).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(feedback).getLastRequestedPermission().requestedPermissions[0]);
        // Neither the earlier dialog nor any new one may be the photo sheet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShowPickDialog);

        grantCamera();
        addPhoto(feedback, R.id.ll_add_pic);
        LinearLayout pics = feedback.findViewById(R.id.ll_container_pic);
        // Deleting the only photo must bring back the missing-photo check.
        pics.getChildAt(0).findViewById(R.id.ll_del).performClick();
        assertEquals("请上传图片", toastAfter(sure));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraPhotoTakenWhileTheFeedbackScreenIsRecreatedIsShown() throws Exception {
        grantCamera();
        // External storage is reported as mounted before the camera is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UserFeedbackActivity> screen = openFeedback();
        UserFeedbackActivity feedback = screen.get();
        feedback.findViewById(R.id.ll_add_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        Intent capture = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its picture where it was asked to, while the screen is rotated
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent photo = Me.pickedPhoto();
        // The test plays the camera app by copying a sample photo's bytes to that location.
        try (OutputStream o = feedback.getContentResolver().openOutputStream(out)) {
            o.write(Files.readAllBytes(new File(photo.getData().getPath()).toPath()));
        }
        // Recreating before the result arrives means the new activity must still know the output
        // location.
        feedback = screen.recreate().get();
        LinearLayout pics = feedback.findViewById(R.id.ll_container_pic);
        int before = pics.getChildCount();
        // The result intent carries no data, so the photo can only be found through that kept
        // location.
        shadowOf(feedback).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(before + 1, pics.getChildCount());
        assertEquals(List.of(ImageIO.read(new File(photo.getData().getPath())).getWidth()),
                preview(feedback, pics.getChildAt(0)));
    }

    /** Opens a date field's picker, turns the year wheel back yearsBack years from today and confirms. */
    private static void pickDate(LeaveActivity leave, int field, int yearsBack) {
        leave.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        LoopView year = picker.findViewById(R.id.date_picker_year);
        // setInitPosition moves the wheel to the current selection minus yearsBack; 0 keeps
        // today's year, and 1 sets the year before.
        year.setInitPosition(year.getSelectedItem() - yearsBack);
        picker.findViewById(R.id.picker_submit).performClick();
    }

    @Test
    public void aLeaveRequestWithDatesRemarkAndPhotoIsSent() throws Exception {
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, new Intent()).setup().get();
        TextView store = leave.findViewById(R.id.cc_name);
        // The store name and phone are filled in from the server, so the test waits for them.
        TestServer.waitFor(() -> "广州天河共享仓".contentEquals(store.getText()));
        assertEquals("020-88880001", ((TextView) leave.findViewById(R.id.cc_phone)).getText().toString());

        pickDate(leave, R.id.kssj, 0);
        pickDate(leave, R.id.jssj, 0);
        // A confirmed pick writes a formatted date that ends in 日.
        assertTrue(((TextView) leave.findViewById(R.id.tv_ks)).getText().toString().endsWith("日"));
        ((EditText) leave.findViewById(R.id.et_remark)).setText("家中有事");
        addPhoto(leave, R.id.ll_add_pic);
        leave.findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(() -> "申请成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(leave.isFinishing());
    }

    @Test
    public void aLeaveRequestIsCheckedBeforeItIsSent() throws Exception {
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, new Intent()).setup().get();
        // Until the loading dialog is dismissed, taps would reach the dialog instead of the form.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // 正在加载 covers the form until then
        View sure = leave.findViewById(R.id.tv_sure);
        assertEquals("请选择时间", toastAfter(sure));
        pickDate(leave, R.id.kssj, 0);
        // The end date is set a year before the start to trigger the order check.
        pickDate(leave, R.id.jssj, 1);
        assertEquals("结束时间不能小于开始时间", toastAfter(sure));
        // Resetting the end to today clears the order error so the next check is reached.
        pickDate(leave, R.id.jssj, 0);
        assertEquals("请填写内容!", toastAfter(sure));
        ((EditText) leave.findViewById(R.id.et_remark)).setText("家中有事");
        assertEquals("请上传图片", toastAfter(sure));

        for (int i = 0; i < 3; i++) {
            addPhoto(leave, R.id.ll_add_pic);
        }
        // After three photos the add button is hidden, so no more can be added.
        assertEquals(View.GONE, leave.findViewById(R.id.ll_add_pic).getVisibility());
    }

    @Test
    public void theMessagesPageShowsAnnouncementsThenMyMessages() throws Exception {
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class, new Intent()).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The page starts on the announcements URL.
        assertEquals(IPAPI.GG, shadowOf(web).getLastLoadedUrl());
        // Fetching the URL from the server confirms it serves announcement content.
        assertTrue(Me.get(IPAPI.GG).contains("公告"));
        page.findViewById(R.id.xx).performClick();
        // The messages tab loads the messages URL with "1" appended.
        assertEquals(IPAPI.XX + "1", shadowOf(web).getLastLoadedUrl());
        assertTrue(Me.get(IPAPI.XX + "1").contains("订单已提交，等待确认"));
        page.findViewById(R.id.gg).performClick();
        // Tapping back to announcements reloads its URL.
        assertEquals(IPAPI.GG, shadowOf(web).getLastLoadedUrl());
    }
}
