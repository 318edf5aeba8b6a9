/*
 * Robolectric tests that launch MainActivity against the sample data under stubs/. They check
 * start-up, the no-connection screen and its retry, the category grids and their saved files, the
 * tabs, the drawer items, refresh, back handling and the AD hub. Helpers read the fragment in the
 * main container, wait for a grid's address list, reach the UrlDetails table, name a category's
 * saved file and run drawer items. Several cases switch the network with Sample.online to check
 * both the fetched path and the fallback.
 */
package syririo.com.samsungnote9.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import syririo.com.samsungnote9.Activity.MainActivity;
import syririo.com.samsungnote9.Check.Category;
import syririo.com.samsungnote9.Check.CheckArraylist;
import syririo.com.samsungnote9.R;
import syririo.com.samsungnote9.Sample;
import syririo.com.samsungnote9.data.DatabaseHelper;
import syririo.com.samsungnote9.data.UrlDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static syririo.com.samsungnote9.Sample.IMG;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, from the launcher, with the sample data of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Sample.reset();
    }

    Fragment shown() {
        // The fragment currently in the main container; the assertions identify screens by its
        // class.
        return main.getFragmentManager().findFragmentById(R.id.fargment);
    }

    List<String> grid() throws Exception {
        // Waits until the container holds a grid fragment whose adapter is set, so its address
        // list can be read.
        Sample.waitFor(() -> shown() instanceof RecyleViewFragment && ((RecyleViewFragment) shown()).gridViewAdopter != null);
        return ((RecyleViewFragment) shown()).dataS;
    }

    static Dao<UrlDetails, Integer> rows() throws Exception {
        return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getUrlDao();
    }

    static File saved(String category) {
        // A grid's saved address list: one address per line, in the app's files folder, named
        // after the category.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), category + ".txt");
    }

    void drawer(int item) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Sample.settle();
    }

    void show(Fragment fragment) throws Exception {
        // Swaps in a fragment without using the back stack, as FlipbuttonFragment does.
        main.getFragmentManager().beginTransaction().replace(R.id.fargment, fragment).commit();
        Sample.settle();
    }

    Intent started() {
        // Each call takes the next started activity, so a second call right after a single start
        // returns null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void onlineStartStoresTheCategoriesAndOpensTheDefaultGrid() throws Exception {
        main = Sample.launch();
        // An online start subscribes to the "wallpapers" topic, stores three category rows and
        // opens the Abstract grid with images 1 to 4.
        assertEquals(Collections.singleton("wallpapers"), FirebaseMessaging.getInstance().topics);
        assertEquals(3, rows().countOf());
        assertEquals(Arrays.asList(IMG + "1.png", IMG + "2.png", IMG + "3.png", IMG + "4.png"), grid());
        assertEquals("Abstract", main.getTitle());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount());
    }

    @Test
    public void startWithStoredCategoriesUsesThemWithoutFirebase() throws Exception {
        // A stored row makes the start use it. The grid comes from the Space feed, no rows are
        // added, and the Category list has the one entry.
        rows().create(new UrlDetails("http://127.0.0.1:18431/space.json", "Abstract", "1", IMG + "5.png", ""));
        main = Sample.launch();
        assertEquals(Arrays.asList(IMG + "5.png", IMG + "6.png"), grid());
        assertEquals(1, rows().countOf());
        assertEquals(1, Category.getCategory().size());
    }

    @Test
    public void noConnectionScreenRetriesUntilOnline() throws Exception {
        // Offline, the start shows the retry screen.
        Sample.online(false);
        main = Sample.launch();
        IntFrgment first = (IntFrgment) shown();
        ImageView image = (ImageView) main.findViewById(R.id.image);
        // A retry while still offline tints the image and puts a new retry screen in place of the
        // first.
        Sample.tap(main.findViewById(R.id.btn));
        assertNotNull(image.getColorFilter());
        assertNotSame(first, shown());
        assertTrue(shown() instanceof IntFrgment);

        Sample.online(true);
        // Once online, the retry loads the default grid and stores the categories.
        Sample.tap(main.findViewById(R.id.btn));
        assertEquals(4, grid().size());
        assertEquals("Abstract", main.getTitle());
        assertEquals(3, rows().countOf());
    }

    @Test
    public void retryOfTheCategoryScreenAndOfACategoryId() throws Exception {
        main = Sample.launch();
        // A retry screen whose second argument is "Category" returns to the category buttons.
        // Another value names a category to open, as "Space" shows below.
        show(IntFrgment.newInstance(null, "Category"));
        Sample.tap(main.findViewById(R.id.btn));
        assertTrue(shown() instanceof FlipbuttonFragment);
        main.onBackPressed();   // state 1: back to the default grid
        Sample.settle();
        assertEquals("Abstract", ((RecyleViewFragment) shown()).getArguments().getString("param2"));

        show(IntFrgment.newInstance(null, "Space"));
        Sample.tap(main.findViewById(R.id.btn));
        assertEquals(Arrays.asList(IMG + "5.png", IMG + "6.png"), grid());
        assertEquals("Space", main.getTitle());
    }

    @Test
    public void gridOfAType2FeedIsSavedAndTheFileIsReadNextTime() throws Exception {
        main = Sample.launch();
        show(RecyleViewFragment.newInstance("http://127.0.0.1:18431/nature.json", "Nature", "2", IMG));
        // 15 entries: the loop takes indexes 8 down to 6
        assertEquals(Arrays.asList(IMG + "3.png", IMG + "2.png", IMG + "1.png"), grid());
        assertEquals(grid(), Files.readAllLines(saved("Nature").toPath()));

        // Replacing the saved file and going offline shows that the second opening reads the file,
        // not the feed.
        Files.write(saved("Nature").toPath(), Collections.singletonList(IMG + "6.png"));
        Sample.online(false);
        show(RecyleViewFragment.newInstance("http://127.0.0.1:18431/nature.json", "Nature", "2", IMG));
        assertEquals(Collections.singletonList(IMG + "6.png"), grid());

        // A category with no saved file, opened offline, falls back to the retry screen.
        show(RecyleViewFragment.newInstance("http://127.0.0.1:18431/space.json", "Space", "1", ""));
        assertTrue(shown() instanceof IntFrgment);

        Sample.online(true);   // a failed fetch saves nothing, so the next opening fetches again
        show(RecyleViewFragment.newInstance("http://127.0.0.1:18431/gone.json", "Gone", "1", ""));
        assertEquals(0, grid().size());
        assertFalse(saved("Gone").exists());
    }

    @Test
    public void gridWhoseViewIsMadeAgainLoadsOnceAndOpensOneViewerATap() throws Exception {
        main = Sample.launch();
        RecyleViewFragment space = RecyleViewFragment.newInstance("http://127.0.0.1:18431/space.json", "Space", "1", "");
        android.app.FragmentManager fragments = main.getFragmentManager();
        fragments.beginTransaction().replace(R.id.fargment, space).commit();
        fragments.executePendingTransactions();
        for (int time = 0; time < 2; time++) {   // while its fetch runs, then from its file
            // Detach and attach rebuild the fragment's view while the fragment object stays the
            // same.
            fragments.beginTransaction().detach(space).commit();
            fragments.executePendingTransactions();
            fragments.beginTransaction().attach(space).commit();
            Sample.settle();
            assertEquals(Arrays.asList(IMG + "5.png", IMG + "6.png"), grid());
        }
        assertEquals(grid(), Files.readAllLines(saved("Space").toPath()));
        RecyclerView view = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Still one decoration after two rebuilds, so it isn't added again on each rebuild.
        assertEquals(1, view.getItemDecorationCount());
        // One tap must start exactly one viewer; the second read finds nothing.
        Sample.tap(view.getChildAt(0));
        assertNotNull(started());
        assertNull(started());
    }

    @Test
    public void tabsSwitchBetweenTheDefaultGridAndTheCategoryButtons() throws Exception {
        main = Sample.launch();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        // The second tab shows the buttons: three with the sample data, with "Nature" second.
        tabs.getTabAt(1).select();
        Sample.settle();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) shown().getView()).getChildAt(0);
        assertEquals("Category", main.getTitle());
        assertEquals("Nature", ((Button) buttons.getChildAt(1)).getText().toString());
        assertEquals(3, buttons.getChildCount());

        // Nature is a type 2 feed, so its grid holds three images, as in the type 2 test.
        Sample.tap(buttons.getChildAt(1));
        assertEquals(3, grid().size());
        assertEquals("Nature", main.getTitle());
        main.onBackPressed();   // state 2: back to the buttons
        Sample.settle();
        assertTrue(shown() instanceof FlipbuttonFragment);

        // The first tab brings back the default Abstract grid.
        tabs.getTabAt(0).select();
        Sample.settle();
        assertEquals(4, grid().size());
        assertEquals("Abstract", main.getTitle());
    }

    @Test
    public void rateMoreAndShareTheAppStartTheirIntents() throws Exception {
        main = Sample.launch();
        String details = "details?id=syririo.com.samsungnote9";
        for (int time = 0; time < 2; time++) {   // after the interstitial, then at once
            drawer(R.id.rate);
            assertEquals(Uri.parse("market://" + details), started().getData());
            drawer(R.id.more);
            assertEquals(Uri.parse("market://search?q=pub:\"ExampleStudio"), started().getData());
            drawer(R.id.shareapp);
            assertEquals("http://play.google.com/store/apps/" + details,
                    Sample.chosen(started(), "Share using").getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppAnswers() throws Exception {
        main = Sample.launch();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=syririo.com.samsungnote9"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address resolves to an activity. With checkActivities on, Robolectric
        // throws for intents that nothing resolves, so rate must fall back to the web page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer(R.id.rate);
        assertEquals(web.getData(), started().getData());
    }

    @Test
    public void refreshReloadsTheCategoriesAndReopensTheScreen() throws Exception {
        main = Sample.launch();
        assertEquals(4, grid().size());
        File two = File.createTempFile("firebase", ".json");
        // Writes a copy of the sample Firebase data with the "c3" member removed. The pattern runs
        // from the comma before "c3" to the first closing brace followed only by two more braces
        // and the end, which leaves two categories.
        Files.write(two.toPath(), new String(Files.readAllBytes(new File("stubs/sample/firebase-database.json").toPath()))
                .replaceAll("(?s),\\s*\"c3\".*?\\}(?=\\s*\\}\\s*\\}\\s*$)", "").getBytes());
        // Points the firebase.database.file property at the copy, so the refresh reads two
        // categories.
        System.setProperty("firebase.database.file", two.getPath());
        // The settings item refreshes: the categories reload, the grid is shown again, and the
        // container stays visible.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Sample.settle();
        assertEquals(4, grid().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fargment).getVisibility());
        assertEquals(2, Category.getCategory().size());
        assertEquals(2, rows().countOf());   // the stored rows are dropped with the current file
        // The Abstract grid's saved file survives the refresh.
        assertTrue(saved("Abstract").exists());

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Sample.settle();
        // Refreshing from the category buttons reopens the buttons, because the screen is chosen
        // by its title.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Sample.settle();
        assertTrue(shown() instanceof FlipbuttonFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fargment).getVisibility());

        Sample.online(false);
        // Offline, the refresh only shows a toast and leaves the screen as it was.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof FlipbuttonFragment);
    }

    @Test
    public void backClosesTheDrawerThenAsksToReviewOrExit() throws Exception {
        main = Sample.launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and shows no dialog.
        main.onBackPressed();
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Sample.waitFor(() -> {
            main.getWindow().getDecorView().draw(new Canvas(frame));   // moves the drawer's animation on
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        // With the drawer closed, back asks through a dialog: the positive button opens the
        // store's review page, and the negative button finishes the activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sample.settle();
        assertEquals(Uri.parse("market://details?id=syririo.com.samsungnote9"), started().getData());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Sample.settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adHubShowsTheRecommendedAppOnlineAndToastsOffline() throws Exception {
        main = Sample.launch();
        // Online, the AD hub item starts the recommend screen, whose image loads from the feed and
        // opens the recommended app's link on a tap.
        drawer(R.id.ADHub);
        Activity hub = Sample.open(started());
        ImageView image = (ImageView) hub.findViewById(R.id.promotion);
        Sample.waitFor(() -> image.getDrawable() != null);
        image.performClick();
        assertEquals(Uri.parse("http://127.0.0.1:18431/recommended-app"), shadowOf(hub).getNextStartedActivity().getData());

        // Offline, the item starts nothing and shows a toast instead.
        Sample.online(false);
        drawer(R.id.ADHub);
        assertNull(started());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
