/*
 * Robolectric tests that drive the image viewer, the favourites grid and the promotion through
 * clicks, synthetic touches and menu calls, against sample images whose bytes are also on disk.
 * Helpers open the viewer on images 1 to 4, grant storage permission, reach the DesignDetails
 * table that the app writes, and read a sample's bytes for comparison. Several tests depend on the
 * order of their steps: granting permission before saving, clearing the disk cache before
 * fetching, and waiting for the promotion feed before pressing back.
 */
package syririo.com.samsungnote9.Activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import syririo.com.samsungnote9.Check.CheckArraylist;
import syririo.com.samsungnote9.R;
import syririo.com.samsungnote9.Sample;
import syririo.com.samsungnote9.data.DatabaseHelper;
import syririo.com.samsungnote9.data.DesignDetails;

import static org.junit.Assert.assertArrayEquals;
import static syririo.com.samsungnote9.Sample.IMG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer's, favourites' and promotion's jobs. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * Set by open() or by a test, and read by chosen() to find what the viewer started.
     */
    ViewPagerOnlineAcivity viewer;

    @Before
    public void setUp() throws Exception {
        Sample.reset();
    }

    /** Opens the viewer on the sample images 1 to 4 at the position, as the grid does after its ImageLoader set-up. */
    void open(int position) throws Exception {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerOnlineAcivity.class);
        // Index n shows image n+1; for example, open(1) shows 2.png, which is why the download
        // test compares with sample(2).
        intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(IMG + "1.png", IMG + "2.png", IMG + "3.png", IMG + "4.png")));
        // The position travels as text, as FavGridViewActivity sends it.
        intent.putExtra("key1", "" + position);
        viewer = Sample.open(intent);
    }

    static void grantStorage() {
        // Without this the viewer's download only asks for the permission, which the download test
        // checks first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Dao<DesignDetails, Integer> saved() throws Exception {
        return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getDesignDao();
    }

    Intent chosen(String title) {
        // Gives the intent to inspect for the chooser with the given title, such as the share
        // intent for "Share Image".
        return Sample.chosen(shadowOf(viewer).getNextStartedActivity(), title);
    }

    static byte[] sample(int image) throws Exception {
        // The path is relative to the working directory, and the comparisons pass only when IMG +
        // n + ".png" serves these same bytes.
        return Files.readAllBytes(Paths.get("stubs/sample/img/" + image + ".png"));
    }

    @Test
    public void gridTapOpensTheViewerWhereSwipesTurnAndTapsToggleTheBars() throws Exception {
        MainActivity main = Sample.launch();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Tapping the grid's second cell must start the viewer with all four addresses, at index
        // 1.
        Sample.tap(grid.getChildAt(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(4, intent.getStringArrayListExtra("data").size());
        viewer = Sample.<ViewPagerOnlineAcivity>open(intent);
        assertEquals(1, viewer.mViewPager.getCurrentItem());

        long now = SystemClock.uptimeMillis();
        View pager = viewer.mViewPager;
        // A leftward drag at y 200 from x 300 to x 20. It moves in 40 px steps (260, 220 … 20) at
        // 40 to 280 ms after the down and lifts at 300 ms, so the pager turns to index 2.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int x = 260; x >= 20; x -= 40) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - x, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 20, 200, 0));
        Sample.settle();
        assertEquals(2, viewer.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.toolbar).getVisibility());   // a swipe is no tap

        // One tap hides the toolbar, the three action buttons and the ad; a second tap shows them
        // again.
        Sample.tap(pager);
        for (int id : new int[]{R.id.toolbar, R.id.share, R.id.setas, R.id.dwonload, R.id.adView}) {
            assertEquals(View.GONE, viewer.findViewById(id).getVisibility());
        }
        Sample.tap(pager);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.adView).getVisibility());

        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        // The toolbar's image buttons include its navigation button, and clicking them must finish
        // the viewer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void downloadAsksForThePermissionThenSavesTheImageAndShowsThePath() throws Exception {
        open(1);
        // Before the permission is granted, a click only requests it and shows no toast.
        viewer.findViewById(R.id.dwonload).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowToast.getTextOfLatestToast());

        grantStorage();
        ImageLoader.getInstance().getDiskCache().clear();   // fetched from the network
        viewer.findViewById(R.id.dwonload).performClick();
        // The toast text is the saved file's path, in the public Wallpapers folder, and the file
        // holds exactly image 2's bytes.
        File file = new File(ShadowToast.getTextOfLatestToast());
        assertEquals(Environment.getExternalStoragePublicDirectory("Wallpapers"), file.getParentFile());
        assertArrayEquals(sample(2), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void shareSendsTheImageThroughMediaStoreAndRecordsTheSavedFile() throws Exception {
        grantStorage();
        open(2);
        ImageLoader.getInstance().getDiskCache().clear();
        // With a cleared cache, share fetches image 3 and offers it as a JPEG content URI, with
        // the store link as text.
        viewer.findViewById(R.id.share).performClick();
        Intent share = chosen("Share Image");
        assertEquals("image/jpeg", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=syririo.com.samsungnote9", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Sharing also records one unstarred DesignDetails row, whose file path holds the shared
        // bytes.
        List<DesignDetails> rows = saved().queryForEq("image url", IMG + "3.png");
        assertEquals(1, rows.size());
        assertFalse(rows.get(0).fav);
        assertArrayEquals(sample(3), Files.readAllBytes(Paths.get(rows.get(0).imageaddress)));
    }

    @Test
    public void setAsOffersTheSavedFileThroughTheFileProvider() throws Exception {
        grantStorage();
        open(0);
        viewer.findViewById(R.id.setas).performClick();
        Intent setAs = chosen("Set Image As");
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("syririo.com.samsungnote9.my.package.name.provider", setAs.getData().getAuthority());
        // Bit test: true when FLAG_GRANT_READ_URI_PERMISSION is among the intent's flags.
        assertTrue((setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The FileProvider content, read back through the resolver, must equal image 1, since
        // open(0) shows 1.png.
        assertArrayEquals(sample(1), viewer.getContentResolver().openInputStream(setAs.getData()).readAllBytes());
    }

    @Test
    public void starGoesThroughTheFavouriteStates() throws Exception {
        grantStorage();
        open(3);
        MenuItem star = viewer.menu.getItem(0);
        assertEquals(3, ViewPagerOnlineAcivity.checkstaron);   // no row yet
        String[] toasts = {"Add To Favourite List", "Remove To Favourite List", "Add To Favourite List"};
        int[] icons = {R.drawable.ic_star_black1_24dp, R.drawable.ic_star_black_24dp, R.drawable.ic_star_black1_24dp};
        // Three presses alternate add, remove, add, with the toast and the icon following. The
        // same single row flips fav true, false, true (i != 1), so toggling never adds a second
        // row.
        for (int i = 0; i < 3; i++) {
            viewer.onOptionsItemSelected(star);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], shadowOf(star.getIcon()).getCreatedFromResId());
            List<DesignDetails> rows = saved().queryForEq("image url", IMG + "4.png");
            assertEquals(1, rows.size());
            assertEquals(i != 1, rows.get(0).fav);
        }
    }

    @Test
    public void favouritesShowTheStarredImagesAndOpenThemInTheViewer() throws Exception {
        // One starred row (image 2) and one unstarred row (image 3) must give a favourites grid of
        // exactly one cell.
        DesignDetails starred = new DesignDetails();
        starred.imageurl = IMG + "2.png";
        starred.fav = true;
        saved().create(starred);
        DesignDetails shared = new DesignDetails();
        shared.imageurl = IMG + "3.png";
        saved().create(shared);
        MainActivity main = Sample.launch();
        ImageLoader.getInstance().destroy();   // the favourites set it up themselves
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.Favourite, 0);
        FavGridViewActivity favourites = Sample.<FavGridViewActivity>open(shadowOf(main).getNextStartedActivity());
        RecyclerView grid = (RecyclerView) favourites.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getChildCount());
        // A tap on the only cell sends a one-address list and the index "0".
        Sample.tap(grid.getChildAt(0));
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(Arrays.asList(IMG + "2.png"), intent.getStringArrayListExtra("data"));
        assertEquals("0", intent.getStringExtra("key1"));
    }

    @Test
    public void fromTheFourthOpeningLeavingTheViewerShowsThePromotion() throws Exception {
        // The first three openings start nothing on back.
        for (int time = 1; time <= 3; time++) {
            open(0);
            viewer.onBackPressed();
            assertNull(shadowOf(viewer).getNextStartedActivity());
        }
        open(0);
        // Waits until the promotion feed is read before pressing back on the fourth opening.
        Sample.waitFor(() -> CheckArraylist.getCachecheck() == 1);
        viewer.onBackPressed();
        // That back press starts PromotionAcvity with the feed's link and image 4 as extras.
        Intent promotion = shadowOf(viewer).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18431/recommended-app", promotion.getStringExtra("link"));
        assertEquals(IMG + "4.png", promotion.getStringExtra("img"));

        PromotionAcvity shown = Sample.<PromotionAcvity>open(promotion);
        assertEquals(1, CheckArraylist.getPromotioncheck());
        // The image may land as a background or as a drawable, so either counts as loaded.
        Sample.waitFor(() -> shown.findViewById(R.id.promotion).getBackground() != null
                || ((android.widget.ImageView) shown.findViewById(R.id.promotion)).getDrawable() != null);
        shown.findViewById(R.id.promotion).performClick();
        assertEquals(Uri.parse("http://127.0.0.1:18431/recommended-app"), shadowOf(shown).getNextStartedActivity().getData());
        open(0);
        Sample.settle();
        viewer.onBackPressed();   // shown once
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void theThirteenthOpeningReadsTheFirstPromotionFeedAgain() throws Exception {
        // Sets the counters to their state after twelve openings, with the promotion already shown
        // and the feed cached, so the next opening is the thirteenth.
        CheckArraylist.setAdshow(12);
        CheckArraylist.setPromotioncheck(1);
        CheckArraylist.setCachecheck(1);
        open(0);
        // Waits until the viewer holds a link, so back has something to start.
        Sample.waitFor(() -> CheckArraylist.getCachecheck() == 1 && viewer.link != null);
        viewer.onBackPressed();
        // The thirteenth opening reads the first promotion feed again, and its link differs from
        // the fourth opening's.
        assertEquals("http://127.0.0.1:18431/promoted-app", shadowOf(viewer).getNextStartedActivity().getStringExtra("link"));
    }
}
