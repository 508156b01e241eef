/*
 * Drives the forum screens end to end under Robolectric. Each test logs in the demo user, builds
 * the real activities, waits for their lists to fill, then clicks rows, dialogs and buttons as a
 * user would. Started activities are caught with shadowOf(...).getNextStartedActivity(), and where
 * the flow goes on they are built from that same intent, so extras carry state from one screen to
 * the next. The static helpers read a list row by asking its adapter for a freshly inflated view,
 * which works whether or not the list has been laid out. Server state is checked afterwards
 * through direct post(...) calls.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.localphotodemo.SelectPhotoActivity;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The forum: Find tab, category tabs, post detail, composing and my posts. */
public class ForumTest extends ShopTestBase {

    /**
     * Set by openFind and used afterwards to catch intents started from the main screen. It stays
     * null in tests that never call openFind.
     */
    MainActivity main;

    /** The Find tab (page 2) as the logged-in user sees it once its three lists arrived. */
    View openFind() {
        // Login comes before the activity is built, as the tab's loads start during setup.
        loginDemo();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the Find tab first. mainFragments index 2 is that tab's fragment, and its
        // view is read only after the switch.
        main.findViewById(R.id.find_ll).performClick();
        View find = main.mainFragments.get(2).getView();
        // The three sections fill independently, so all three must hold content before any test
        // reads them: the latest-posts list, the category grid and the banner container.
        waitFor(() -> list(find, R.id.find_last_lv).getCount() > 0 && list(find, R.id.cate_gv).getCount() > 0
                && ((ViewGroup) find.findViewById(R.id.banner_ll)).getChildCount() > 0);
        return find;
    }

    /**
     * One cast serves both the ListView and GridView ids the tests pass.
     */
    static AbsListView list(View root, int id) {
        return (AbsListView) root.findViewById(id);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at pos as the list draws it. */
    static View row(AbsListView lv, int pos) {
        // A null convertView makes the adapter inflate a new row on each call. The result reflects
        // the adapter's current data even when the list has no on-screen children, but state set
        // only on such a row is lost on the next call.
        return lv.getAdapter().getView(pos, null, lv);
    }

    static void click(AbsListView lv, int pos) {
        // pos is passed as both position and id, so a listener that reads either one gets the same
        // index.
        lv.performItemClick(row(lv, pos), pos, pos);
    }

    static void longClick(AbsListView lv, int pos) {
        // Calls the listener directly instead of dispatching a touch, so it needs a long-click
        // listener to be set on the list.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, pos), pos, pos);
    }

    /** Clicks the view showing this text, as the buttons with an android:onClick have no id. */
    static boolean clickText(View v, String s) {
        // Only an exact match of the whole text counts. A matching view whose click goes unhandled
        // returns false, and the parent loop then keeps searching its later children.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v.performClick();
        // The search is depth-first and stops at the first subtree where a click was handled.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    static String title(View find, int pos) {
        // Reads the title of the latest-posts row at pos from a freshly inflated row.
        return text(row(list(find, R.id.find_last_lv), pos), R.id.title_tv);
    }

    @Test
    public void findTabShowsBannerCategoriesAndLatestPostsAndOpensThem() {
        View find = openFind();
        AbsListView cates = list(find, R.id.cate_gv), last = list(find, R.id.find_last_lv);
        assertEquals(3, cates.getCount());
        assertEquals("招聘求职", text(row(cates, 0), R.id.cate_name_tv));
        assertEquals(3, last.getCount());
        // The newest post comes first. The my-posts test shows the same title opening id 3.
        assertEquals("周末家电清洗上门服务", title(find, 0));
        assertEquals("演示用户", text(row(last, 0), R.id.author_tv));

        // Row 1 opens post 2. The id travels as a string extra, not an int.
        click(last, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PostInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));

        // The banner container holds one cycle view, and its first child is the ViewPager with two
        // pages.
        ViewGroup banner = (ViewGroup) ((ViewGroup) find.findViewById(R.id.banner_ll)).getChildAt(0);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Pager pages exist as children only after the pager has populated, so the click on page 0
        // waits for them.
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void categoryOpensItsTabListingItsPosts() {
        View find = openFind();
        // Clicking category cell 1 passes its grid position to the category screen as the int
        // extra pos.
        click(list(find, R.id.cate_gv), 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("pos", -1));
        // The category screen is built from the very intent the main screen started, so its extras
        // arrive unchanged.
        FindCateAllActivity all = Robolectric.buildActivity(FindCateAllActivity.class, intent).setup().get();
        ViewPager vp = (ViewPager) all.findViewById(R.id.my_vp);
        // The pager adapter and the second tab's fragment view appear only after loading, so all
        // three conditions must hold before the list is read.
        waitFor(() -> vp.getAdapter() != null && all.fragments.get(1).getView() != null
                && list(all.fragments.get(1).getView(), R.id.cate_lv).getCount() > 0);
        assertEquals(3, vp.getAdapter().getCount());
        // The pos extra picks the starting tab: position 1 of the three.
        assertEquals(1, vp.getCurrentItem());
        AbsListView posts = list(all.fragments.get(1).getView(), R.id.cate_lv);
        // Category 1 lists a single post, and that post opens as id 2.
        assertEquals(1, posts.getCount());
        assertEquals("九成新自行车转让", text(row(posts, 0), R.id.title_tv));
        click(posts, 0);
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(PostInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
    }

    /**
     * Builds the detail screen for a post id given as a string extra, as the lists send it.
     */
    PostInfoActivity openPost(String id) {
        Intent intent = new Intent(app(), PostInfoActivity.class).putExtra("id", id);
        PostInfoActivity info = Robolectric.buildActivity(PostInfoActivity.class, intent).setup().get();
        // The title stays empty until the post's details load, so a non-empty title means the
        // screen is ready.
        waitFor(() -> info.title_tv.getText().length() > 0);
        return info;
    }

    @Test
    public void postDetailShowsThePostOpensItsImageAndDials() {
        PostInfoActivity info = openPost("1");
        assertEquals("递铺街道超市招收银员", info.title_tv.getText().toString());
        assertEquals("演示用户", info.author_tv.getText().toString());
        // The content is expected with four leading spaces, which the screen adds before the text.
        assertEquals("    全职，包吃住，月薪四千起。", info.content_tv.getText().toString());
        // Only the shape of the date is checked (four-digit year, two-digit month, day, hour and
        // minute with unit characters between them), not its value.
        assertTrue(info.create_at_tv.getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d时\\d\\d分"));
        assertEquals(View.VISIBLE, info.mobile_ll.getVisibility());
        assertEquals("13800138000", info.mobile_tv.getText().toString());

        // Tapping the first picture opens the full-screen pager at position 0. The URLs it shows
        // are put on the application object, not in the intent.
        click(info.photo_gv, 0);
        Intent view = shadowOf(info).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(0, view.getIntExtra("pos", -1));
        // Image paths from the post are turned into full URLs by prefixing server.root().
        assertEquals(server.root() + "storage/discuz/p1.png", app().getPicUrls().get(0));

        // The dial button has no id, so it is found by its label inside the phone row, and its
        // click starts ACTION_CALL with a tel: URI.
        assertTrue(clickText(info.mobile_ll, "拨打"));
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
    }

    @Test
    public void postWithoutPhoneHidesThePhoneRow() {
        PostInfoActivity info = openPost("2");
        // Post 2 has no phone, so the whole phone row is GONE. Its two pictures fill the grid.
        assertEquals(View.GONE, info.mobile_ll.getVisibility());
        assertEquals(2, info.photo_gv.getCount());
    }

    /**
     * The device's media provider: it lists one image for SelectPhotoActivity and scans the file a
     * camera intent names, as the platform asks it to for apps targeting below 30.
     */
    static File photo(File f) throws Exception {
        // Writes an 8 by 8 PNG of zero-valued pixels (black) to f through ImageIO and returns f.
        // This gives the app a real image file where a camera or album would put one.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    FindPostActivity openComposer(Intent intent) {
        // The composer is built from the given intent.
        FindPostActivity post = Robolectric.buildActivity(FindPostActivity.class, intent).setup().get();
        // The category and address labels are filled after their data loads. Both must be
        // non-empty before the composer is used.
        waitFor(() -> post.cate_tv.getText().length() > 0 && post.addr_tv.getText().length() > 0);
        return post;
    }

    /** Taps the grid's add cell and one button of the source dialog; returns what it started. */
    Intent addPicture(FindPostActivity post, int button) {
        // The add cell is taken to be the grid's last item, at count minus one.
        click(post.photo_gv, post.photo_gv.getCount() - 1);
        // Callers pass cancel_bt to start the camera and delete_bt to start the album picker.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(post).getNextStartedActivity();
    }

    @Test
    public void composePublishesWithPicturesAndFindTabListsIt() throws Exception {
        // Registers DeviceImages under the MediaStore authority, so the app's media-store queries
        // in this test reach it.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        View find = openFind();
        // The post button on the Find tab starts the composer. Its intent is caught from the main
        // activity and used to build the composer.
        find.findViewById(R.id.post_bt).performClick();
        FindPostActivity post = openComposer(shadowOf(main).getNextStartedActivity());
        // The composer starts with the first category and the city already filled in.
        assertEquals("招聘求职", post.cate_tv.getText().toString());
        assertEquals("湖州市", post.addr_tv.getText().toString());
        post.findViewById(R.id.cate_rl).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.id_wv)).setCurrentItem(2);
        // Confirming after the wheel was moved to item 2 selects the third category.
        wheel.findViewById(R.id.alertOk).performClick();
        assertEquals("生活服务", post.cate_tv.getText().toString());
        post.findViewById(R.id.addr_rl).performClick();
        // Confirming the address dialog untouched keeps the same city.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertOk).performClick();
        assertEquals("湖州市", post.addr_tv.getText().toString());
        post.title_et.setText("搬家服务");
        post.content_et.setText("安吉县城区搬家，价格实惠。");
        post.phone_et.setText("13900001111");

        // camera: the photo is written where the composer asked, twice, and one is removed again
        for (int i = 0; i < 2; i++) {
            // Each pass taps the add cell, then the camera button. The test writes the image to
            // the EXTRA_OUTPUT path itself and delivers RESULT_OK with no data, because the
            // composer reads the file from the path it chose.
            Intent camera = addPicture(post, R.id.cancel_bt);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        }
        // Two pictures plus the add cell make three cells.
        assertEquals(3, post.photo_gv.getCount());
        // Long-pressing cell 1 offers deletion of the second picture. Deleting it leaves one
        // picture and the add cell.
        longClick(post.photo_gv, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_bt).performClick();
        assertEquals(2, post.photo_gv.getCount());
        // a picture's cell reused for the add cell shows the add placeholder again
        View cell = post.photo_gv.getAdapter().getView(0, null, post.photo_gv);
        // Running the queued main-thread work first lets the picture settle in cell 0. Reusing
        // that view for position 1 must then really replace it with the placeholder.
        shadowOf(Looper.getMainLooper()).idle();
        post.photo_gv.getAdapter().getView(1, cell, post.photo_gv);
        assertEquals(R.drawable.pic_add, shadowOf(((ImageView) cell.findViewById(R.id.pic_iv)).getDrawable()).getCreatedFromResId());

        // album: the picker lists the device's images, one is ticked and confirmed
        DeviceImages.path = photo(new File(post.getCacheDir(), "album.png")).getAbsolutePath();
        // Before this, the album image is written into the composer's cache directory and its path
        // is stored where DeviceImages reads it. The add cell's other button then starts
        // SelectPhotoActivity.
        Intent album = addPicture(post, R.id.delete_bt);
        assertEquals(SelectPhotoActivity.class.getName(), album.getComponent().getClassName());
        // The picker is built from the started intent. Ticking grid item 0 and pressing btnright
        // finishes it.
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, album).setup().get();
        click(list(picker.getWindow().getDecorView(), R.id.gridview), 0);
        picker.findViewById(R.id.btnright).performClick();
        assertTrue(picker.isFinishing());
        // The result carries no data intent, yet the grid grows back to two pictures plus the add
        // cell.
        shadowOf(post).receiveResult(album, Activity.RESULT_OK, null);
        assertEquals(3, post.photo_gv.getCount());

        // The publish button has no id and is found by its label. The composer finishes only once
        // publishing succeeds, and then shows the success toast.
        assertTrue(clickText(post.getWindow().getDecorView(), "发布"));
        waitFor(post::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        // The Find tab reloads after publishing, and the new post becomes its first row.
        waitFor(() -> title(find, 0).equals("搬家服务"));
        // Listing cate_id 3 returns the new post first. Its saved detail holds the typed phone,
        // the chosen city in province, and exactly the two remaining pictures.
        JSONObject mine = new JSONObject(post("c=discuz&a=getListByCateOrSearch", "cate_id=3")).getJSONArray("response").getJSONObject(0);
        JSONObject saved = new JSONObject(post("c=discuz&a=getDiscuzById", "id=" + mine.getString("id"))).getJSONObject("response");
        assertEquals("13900001111", saved.getString("mobile"));
        assertEquals("湖州市", saved.getString("province"));
        assertEquals(2, saved.getJSONArray("images").length());
    }

    @Test
    public void composeChecksTitleAndTextLength() {
        // The toasts are checked right after each click without waiting, so both length checks
        // happen before any request.
        loginDemo();
        FindPostActivity post = openComposer(new Intent(app(), FindPostActivity.class));
        // A one-character title is refused even though the content is long enough.
        post.title_et.setText("搬");
        post.content_et.setText("安吉县城区搬家");
        clickText(post.getWindow().getDecorView(), "发布");
        assertEquals("标题不能少于2个字符", ShadowToast.getTextOfLatestToast());
        post.title_et.setText("搬家");
        // With a valid title, a one-character content is refused next.
        post.content_et.setText("搬");
        clickText(post.getWindow().getDecorView(), "发布");
        assertEquals("内容不能少于2个字符", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the composer.
        assertFalse(post.isFinishing());
    }

    @Test
    public void refusedPostKeepsComposerOpen() throws Exception {
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        // Unlike the other composer tests, this one does not log in first.
        FindPostActivity post = openComposer(new Intent(app(), FindPostActivity.class));
        Intent camera = addPicture(post, R.id.cancel_bt);
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        post.title_et.setText("搬家");
        post.content_et.setText("安吉县城区搬家");
        // after the refusal, publishing again uploads the picture and posts again
        for (int i = 0; i < 2; i++) {
            // Each publish shows the progress dialog at once and hides it when the attempt ends.
            // The second round starts only after the first has finished.
            clickText(post.getWindow().getDecorView(), "发布");
            assertTrue(post.progDialog.isShowing());
            waitFor(() -> !post.progDialog.isShowing());
        }
        // The composer stays open, and the server still lists only its three posts, so neither
        // attempt created one.
        assertFalse(post.isFinishing());
        assertEquals(3, new JSONObject(post("c=discuz&a=getListByCateOrSearch", "")).getJSONArray("response").length());
    }

    @Test
    public void myPostsOpenOneAndDeleteTickedOnesAndFindTabReloads() throws Exception {
        View find = openFind();
        // mainFragments index 4 holds the my-posts row (wdtz_rl), which starts MyPostActivity.
        main.mainFragments.get(4).getView().findViewById(R.id.wdtz_rl).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPostActivity.class.getName(), intent.getComponent().getClassName());
        MyPostActivity my = Robolectric.buildActivity(MyPostActivity.class, intent).setup().get();
        AbsListView lv = list(my.getWindow().getDecorView(), R.id.my_post_lv);
        // The list fills after loading, with all three posts, since they all belong to the demo
        // user.
        waitFor(() -> lv.getCount() == 3);
        assertEquals("周末家电清洗上门服务", text(row(lv, 0), R.id.title_tv));
        click(lv, 0);
        // Row 0, the newest, opens post 3.
        assertEquals("3", shadowOf(my).getNextStartedActivity().getStringExtra("id"));

        // A long press enters selection mode and shows the clear bar.
        longClick(lv, 0);
        assertEquals(View.VISIBLE, my.clear_rl.getVisibility());
        // Rows are ticked by clicking their s_rl container. The ticks show on freshly inflated
        // rows, so the state lives in the adapter, not in the row views.
        row(lv, 0).findViewById(R.id.s_rl).performClick();
        row(lv, 2).findViewById(R.id.s_rl).performClick();
        assertTrue(((CheckBox) row(lv, 0).findViewById(R.id.s_cb)).isChecked());
        assertFalse(((CheckBox) row(lv, 1).findViewById(R.id.s_cb)).isChecked());
        // Deleting the two ticked posts (rows 0 and 2) leaves one. Selection mode ends and the
        // clear bar hides.
        my.clear_bt.performClick();
        waitFor(() -> lv.getCount() == 1);
        assertEquals(View.GONE, my.clear_rl.getVisibility());
        // The Find tab reloads as well and shows only the remaining post. The server list confirms
        // a single post is left.
        waitFor(() -> list(find, R.id.find_last_lv).getCount() == 1);
        assertEquals("九成新自行车转让", title(find, 0));
        JSONArray left = new JSONObject(post("c=discuz&a=getListByCateOrSearch", "")).getJSONArray("response");
        assertEquals(1, left.length());
    }
}
