/*
 * Robolectric tests that sign a teacher in, open the class pager from the navigation drawer and
 * check the class pages against the stub server: the tab strip, the student list loaded page by
 * page, the empty views, and changing the class logo. myClasses builds MainActivity from the
 * intent the sign-in screen started. firstClassList then waits for the pager's first
 * ClazzDetailFragment and for its first page of students before anything is asserted. The logo
 * tests tap through the bottom list dialog in pick, play the gallery, camera and crop apps by
 * answering their result intents, and read the header's logo address back from the drawee
 * controller's text.
 */
package com.sydarel.app.roll.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.Screens;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.app.roll.home.adapter.ClazzAdapter;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.user.account.LoginActivity;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ClazzFragmentTest {

    @Before
    public void forgetFileProviderRoots() {
        Screens.forgetFileProviderRoots();
    }

    /** Signs in and opens 我的班级 from the drawer. */
    private static MainActivity myClasses(String account) {
        // Every account these tests sign in with uses the same password.
        LoginActivity login = Screens.signIn(account, "123456");
        // The sign-in screen only starts MainActivity; the test takes that intent and builds the
        // activity itself, so it gets the same extras.
        Intent next = shadowOf(login).getNextStartedActivity();
        // visible() attaches the window so the lists are laid out; otherwise
        // findViewHolderForAdapterPosition in logo and pick finds no holder.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        openMyClasses(activity);
        return activity;
    }

    /**
     * Fires the drawer's menu entry directly, as a tap would. The waitFor with a condition that is
     * already true is used throughout these tests as the step between an action and the next
     * check.
     */
    private static void openMyClasses(MainActivity activity) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_class, 0);
        Screens.waitFor(() -> true);
    }

    /** The list of the first class page, once its first page of students has come. */
    private static RecyclerView firstClassList(MainActivity activity) {
        // The pager adds its pages only after the class list arrives, so firstClassPage is null
        // until then and getView would throw.
        Screens.waitFor(() -> firstClassPage(activity) != null);
        RecyclerView list = (RecyclerView) firstClassPage(activity).getView().findViewById(R.id.list);
        // The adapter is set and filled later than the page appears, so the list counts as ready
        // only once it holds at least one student.
        Screens.waitFor(() -> list.getAdapter() != null && students(list) > 0);
        return list;
    }

    /** The first class page of the pager, or null while it is not there yet. */
    private static ClazzDetailFragment firstClassPage(MainActivity activity) {
        ClazzPagerFragment pager = (ClazzPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 is the page of the first tab's class.
        return (ClazzDetailFragment) pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
    }

    private static int students(RecyclerView list) {
        // Counts the adapter's data rows; the tests compare it with student totals such as 10, 20
        // and 25.
        return ((RefreshRecyclerView.RefreshAdapter) list.getAdapter()).getDataCount();
    }

    /** Scrolls to the end, which asks for the next page, and waits for it. */
    private static void loadMore(RecyclerView list, int expected) {
        // A scroll far larger than the list reaches its end whatever the row heights are, and
        // reaching the end starts the next page's load. expected is the running total: for the
        // 25-student class that is 10, then 20, then 25.
        list.scrollBy(0, 100000);
        Screens.waitFor(() -> students(list) == expected);
    }

    /** The image address the class header's logo shows. */
    private static String logo(RecyclerView list) {
        // The header is adapter position 0, so the list must be back at the top for its holder to
        // be bound.
        list.scrollToPosition(0);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        SimpleDraweeView avatar = (SimpleDraweeView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.avatar);
        // The controller's text contains "uri=<address>,". The pattern takes everything up to the
        // next comma, and the method returns null when no uri is present.
        Matcher m = Pattern.compile("uri=([^,]*),").matcher(String.valueOf(avatar.getController()));
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void classPageListsTheStudentsPageByPage() {
        MainActivity activity = myClasses("teacher");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // The stub gives this account three classes, so the strip is shown.
        Screens.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("软件1班", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());

        RecyclerView list = firstClassList(activity);
        assertEquals(10, students(list));
        String text = Screens.text(activity);
        // The header lines (class, student count) are followed by the numbered student rows; the
        // whole screen text is passed as the message so a mismatch shows what was there.
        assertTrue(text, text.contains("班级：2024级  软件1班\n学生：25人\n1.\n张伟 Zhang Wei"));
        loadMore(list, 20);
        loadMore(list, 25);
        // One more scroll past the last page brings the 25th row and the 没有更多了 footer into view.
        list.scrollBy(0, 100000);
        assertTrue(Screens.text(activity).contains("25.\n"));
        assertTrue(Screens.text(activity).contains("没有更多了"));

        // a later page answered with no class keeps the students shown
        firstClassPage(activity).onSuccess(null);
        assertEquals(25, students(list));
    }

    @Test
    public void oneClassHidesTheStrip() {
        // With a single class the strip is GONE even though it still holds one tab.
        MainActivity activity = myClasses("teacher2");
        RecyclerView list = firstClassList(activity);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals(View.GONE, tabs.getVisibility());
        assertTrue(Screens.text(activity).contains("学生：25人"));
    }

    @Test
    public void emptyViewsForAClassWithoutStudentsAndForNoClass() {
        MainActivity activity = myClasses("teacher3");
        // This account's class has no students, so its page shows the header with 学生：0人 and the
        // student empty view under it.
        Screens.waitFor(() -> Screens.text(activity).contains("学生：0人"));
        String text = Screens.text(activity);
        assertTrue(text, text.contains("班级：2025级  网络2班\n学生：0人\n暂无学生\n这个班级还没有学生"));

        // students added to a class that had none are shown after its header
        Clazz empty = new Gson().fromJson("{\"id\":\"14\",\"students\":[]}", Clazz.class);
        // The adapter is built directly from a class with an empty student list, outside any
        // screen.
        ClazzAdapter adapter = new ClazzAdapter(activity, empty);
        adapter.addItems(new ArrayList<>(Arrays.asList(new Gson().fromJson("[{},{}]", Student[].class))));
        // Adding two students gives 4 items, so the count also covers rows besides the students,
        // the header among them.
        assertEquals(4, adapter.getItemCount());

        // a class page answered with no class shows the class empty view
        firstClassPage(activity).onSuccess(null);
        // After a null answer the page switches from the student empty view to the class empty
        // view.
        Screens.waitFor(() -> Screens.text(activity).contains("暂无班级"));

        // This account has no class at all, so the pager shows 暂无班级 from the start.
        MainActivity none = myClasses("teacher4");
        Screens.waitFor(() -> Screens.text(none).contains("暂无班级"));
    }

    @Test
    public void galleryLogoAfterPagingReachesTheStubAndTheHeader() throws Exception {
        MainActivity activity = myClasses("teacher");
        RecyclerView list = firstClassList(activity);
        loadMore(list, 20);
        // The permissions are granted before tapping, so the gallery opens directly without a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pick(activity, list, "相册");

        // the gallery answers with the picked image
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        // Screens.png writes a real image file for the gallery result to point at.
        Screens.png(activity, picked);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // crop plays the crop app and returns the new logo address once the header shows it.
        String url = crop(activity, picked, list);

        // the stub keeps it: a fresh class page shows it from getClassDetail
        openMyClasses(activity);
        assertEquals(url, logo(firstClassList(activity)));
    }

    @Test
    public void cameraLogoAsksForThePermissionFirst() throws Exception {
        MainActivity activity = myClasses("teacher");
        RecyclerView list = firstClassList(activity);
        // No permissions are granted here, so tapping 拍照 must ask for the camera first.
        pick(activity, list, "拍照");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Robolectric also records the permission request as a started activity for result. Taking
        // it off the queue here means the next getNextStartedActivityForResult returns the camera
        // intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // a cancelled capture opens no crop
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Screens.waitFor(() -> true);
        // peek, not get, so nothing is taken off the queue while checking that no crop was
        // started.
        ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));
        // With the permission now granted, the second 拍照 goes straight to the capture intent.
        pick(activity, list, "拍照");
        // the camera writes the photo where the capture intent says
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // With no source file, write makes a fresh PNG at the file the capture intent names.
        File photo = write(activity, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        crop(activity, photo, list);
    }

    /** Taps the header's logo button and the bottom list's item. */
    private static void pick(MainActivity activity, RecyclerView list, String item) {
        list.scrollToPosition(0);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_update_avatar).performClick();
        Screens.waitFor(() -> true);
        // The bottom list dialog shows its entries as TextView children of this RecyclerView.
        RecyclerView items = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.item);
        String shown = "";
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView button = (TextView) items.getChildAt(i);
            shown += button.getText();
            // Every entry's text is collected, and only the entry matching item is clicked.
            if (item.contentEquals(button.getText())) {
                button.performClick();
            }
        }
        // The entries are joined with no separator, so this checks both the three labels and their
        // order.
        assertEquals("相册拍照取消", shown);
        Screens.waitFor(() -> true);
    }

    /** Plays the crop app: writes the cropped image, answers 10203; returns the header's new logo. */
    private static String crop(MainActivity activity, File image, RecyclerView list) throws Exception {
        Screens.waitFor(() -> true);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        write(activity, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), image);
        // The logo is read before answering so the wait below can tell when the upload has
        // replaced it.
        String before = logo(list);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        // The header changes only after the cropped file is uploaded and the new address comes
        // back.
        Screens.waitFor(() -> !before.equals(logo(list)));
        String url = logo(list);
        // An uploaded logo is served from the stub's /files/ path.
        assertTrue(url, url.startsWith(Screens.server().url() + "/files/"));
        return url;
    }

    /** Writes an image where the FileProvider address points (file_paths.xml: images/ of the files dir). */
    private static File write(Activity activity, Uri uri, File from) throws Exception {
        assertNotEquals(null, uri);
        // The FileProvider maps its addresses to images/ under the files dir, so the last path
        // segment names the file there.
        File file = new File(new File(activity.getFilesDir(), "images"), uri.getLastPathSegment());
        if (from != null) {
            // Files.copy throws if the target file already exists.
            Files.copy(from.toPath(), file.toPath());
        } else {
            Screens.png(activity, file);
        }
        return file;
    }
}
