/*
 * Home screen that fills a shared category list and shows one category's content or a category
 * picker. On start it converts cached ORMLite rows into Urlmodel objects; with no rows and a
 * network, it reads the Firebase node named by R.string.Topic1 once and writes each category back
 * as a row for the next start; offline with no rows it shows an IntFrgment placeholder. The tabs,
 * the refresh item, the Firebase callbacks and onBackPressed then replace the content with a
 * RecyleViewFragment for the category whose id matches, or with the flip-button fragment, and the
 * toolbar title tells a pending load which of the two to show. The rate, more and share drawer
 * items run their interstitial first when it has loaded, and that ad's close listener then runs
 * the same intent the item runs directly when no ad is ready. State shared with other classes goes
 * through Category, CheckArraylist and backpress, plus the static instance field.
 */
package syririo.com.samsungnote9.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import syririo.com.samsungnote9.Check.Category;
import syririo.com.samsungnote9.Check.CheckArraylist;
import syririo.com.samsungnote9.Check.backpress;
import syririo.com.samsungnote9.Fragment.FlipbuttonFragment;
import syririo.com.samsungnote9.Fragment.IntFrgment;
import syririo.com.samsungnote9.Fragment.RecyleViewFragment;
import syririo.com.samsungnote9.Model.ModelFileRead;
import syririo.com.samsungnote9.Model.Urlmodel;
import syririo.com.samsungnote9.R;
import syririo.com.samsungnote9.data.DatabaseHelper;
import syririo.com.samsungnote9.data.UrlDetails;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.UnaryOperator;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public list that onNavigationItemSelected reassigns to whatever Category.getCategory()
     * returns; here it is only read for a size log. The two Firebase listeners declare their own
     * field with this name, so they never fill this one.
     */
    public ArrayList<Urlmodel> urlmodels=new ArrayList<>();
    /**
     * Collects one ModelFileRead per line of PicFile.txt in readfile, and is handed whole to
     * CheckArraylist.setFileReads once the file has been read to the end.
     */
    ArrayList<ModelFileRead> filedata=new ArrayList<>();
    /**
     * Reassigned to getFragmentManager() before each replace; it carries nothing between uses
     * beyond that reference.
     */
    FragmentManager fragmentManager2;
    /**
     * Single flip-button fragment built with the activity and reused by every replace that shows
     * the category view: tab 1, a finished load while the title is "Category", and back with flag
     * 2. Those places all swap in this same object rather than a new one.
     */
    Fragment flipbuttonFragment = FlipbuttonFragment.newInstance("demo");

    /**
     * Points at the database node named by R.string.Topic1; reassigned for each load, from
     * onCreate and from the refresh item.
     */
    DatabaseReference categoriesReference;
    FloatingActionButton fab;
    static int filecheck = 0;
    /**
     * Shown while a Firebase read is pending and hidden again by the branches that put a fragment
     * in place, error callbacks included.
     */
    ProgressBar progressBar;
    /**
     * Static so getInstance can return this activity to other classes; set in onCreate and cleared
     * in onDestroy only while it still points at the instance being destroyed.
     */
    static MainActivity instance;
    /**
     * Fragment container; the refresh item hides it while categories reload, and both callbacks of
     * that read make it visible again.
     */
    FrameLayout frameLayout;
    RecyleViewFragment frag;
    TabLayout tabLayout;
    public AdView mAdView;

    /**
     * DAO for the cached category table, obtained through getHelper; onCreate reads through it and
     * the refresh handler deletes through it.
     */
    private Dao<UrlDetails, Integer> urlDao;
    /**
     * Rows read from the category table. If the query throws, this stays null and is replaced by
     * the fallback list below, so the later size check needs no null test.
     */
    private List<UrlDetails> detailsesList;
    /**
     * Created on first use by getHelper and released in onDestroy; null means no helper is
     * currently held.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Ad for the "more" drawer item; its close listener opens the store search for serchapp.
     */
    InterstitialAd mInterstitialAd;
    String serchapp;
    String pckgename;
    /**
     * Ad for the rate item; closing it opens the store details page for pckgename.
     */
    InterstitialAd rateInterstitialAd;
    /**
     * Ad for the share item; closing it opens a share chooser carrying the store link.
     */
    InterstitialAd shareinterstitialAd;
    /**
     * Order matters here: the three interstitials start loading first so they have time to fill
     * before a drawer click asks isLoaded. The pick file is read next, tabs and drawer are built,
     * and the content area is filled from cached rows (shown at once), Firebase (shown from the
     * callback) or the offline placeholder. The ad close listeners are attached last; that is
     * early enough because the code calls show() only from onNavigationItemSelected, which cannot
     * run before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String name1= getString(R.string.Topicnofication); //this is topic for notification
        this.setTitle(getString(R.string.first)); //title is set according to category and first one is set default
        FirebaseMessaging.getInstance().subscribeToTopic(name1);//this is for notification functionality
        mInterstitialAd = new InterstitialAd(this);  //interstitial is initialized
        // Each ad has its own unit id resource and its own request, so they load independently and
        // one can be ready while another is not.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        shareinterstitialAd = new InterstitialAd(this);//interstitial is initialized
        shareinterstitialAd.setAdUnitId(getResources().getString(R.string.share_interstitial));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        shareinterstitialAd.loadAd(adRequest2);

        rateInterstitialAd= new InterstitialAd(this);//interstitial is initialized
        rateInterstitialAd.setAdUnitId(getResources().getString(R.string.rate_interstitial));
        AdRequest adRequest3 = new AdRequest.Builder().build();
        rateInterstitialAd.loadAd(adRequest3);


        final String res=this.getApplication().getString(R.string.first);//get current category set on load
        serchapp = "ExampleStudio"; //publisher searched by the "more" button
        pckgename=this.getApplication().getPackageName(); //package name for the rate button

        // Set early in onCreate so getInstance returns this activity for the rest of its life.
        instance=this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        frameLayout=findViewById(R.id.fargment);
        setSupportActionBar(toolbar);


        progressBar=findViewById(R.id.pbHeaderProgress);
        // The file is read while the shared list is still empty.
        if (CheckArraylist.getFileReads().size()==0){
            readfile();
        }
        
        
        // Sums the size of the app's cache folder on external storage with getFileSize and only
        // logs the result; a missing folder gives 0.
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(sdCard + "/android/data/"+getPackageName()+"/cache");
        Long number=getFileSize(myDir);
        Log.d("check5",""+myDir);
        Log.d("check5",""+number);
        tabLayout = findViewById(R.id.tab_layout);
        // Tab positions follow the order of addTab: 0 is "Latest" and 1 is "Category".
        // onTabSelected branches on those numbers, so inserting a tab before them would change
        // what each position does.
        tabLayout.addTab(tabLayout.newTab().setText("Latest"));
        tabLayout.addTab(tabLayout.newTab().setText("Category"));


        // Selecting a tab only swaps fragments. While categories are still loading (online and the
        // shared list empty) it sets the title instead, and the Firebase callback reads that title
        // to pick a fragment once the data arrives.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("demotab",""+tab.getPosition());
                ConnectivityManager cm =
                        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                // Connectivity is checked again on every tab change rather than reusing the value
                // from onCreate, since the network may have changed since then.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();
                    // Tab 1. Online with no categories means a load is still in flight, so only
                    // the title changes. Offline, or with categories present, the flip-button
                    // fragment replaces the content at once.
                    if (tab.getPosition() == 1) {
                        if (isConnected && Category.getCategory().size() == 0) {
                            setTitle("Category");
                        } else {


                            fragmentManager2 = getFragmentManager();
                            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                            fragmentTransaction2.replace(R.id.fargment, flipbuttonFragment);
                            fragmentTransaction2.commit();

                        }

                    }else if(tab.getPosition() ==0) {

                        // Returning to the Latest tab resets the back-press flag, so the next back
                        // press skips the flag-1 and flag-2 branches of onBackPressed.
                        CheckArraylist.setBackpress(0);
                    try {

                            // Online and empty again means a load is pending; restoring the
                            // R.string.first title makes the callback choose the list fragment
                            // rather than the flip-button one.
                            if (isConnected && Category.getCategory().size() == 0) {
                                setTitle(res);
                            } else {

                                if (Category.getCategory().size() > 0) {
                                    String res1 = getApplication().getString(R.string.first);
                                    Urlmodel urlmodel = new Urlmodel();
                                    // Picks the category whose id equals the R.string.first
                                    // string. The loop does not break, so with duplicate ids the
                                    // last match wins; with no match urlmodel stays the blank
                                    // Urlmodel made above, and its getters feed the fragment.
                                    for (int i = 0; i < Category.getCategory().size(); i++) {
                                        if (res1.equals(Category.getCategory().get(i).getId())) {
                                            urlmodel = Category.getCategory().get(i);
                                        }
                                    }
                                    String url = urlmodel.getUrl();
                                    String id = urlmodel.getId();
                                    String type=urlmodel.getType();
                                    String url2=urlmodel.getUrl2();

                                    Log.d("Check6", url + "yes" + id);


                                    // The spinner is hidden before the list goes in, in case a
                                    // load started in onCreate left it visible.
                                    progressBar.setVisibility(View.GONE);
                                    fragmentManager2 = getFragmentManager();
                                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                                    fragmentTransaction2.replace(R.id.fargment, RecyleViewFragment.newInstance(url, id,type,url2));
                                    fragmentTransaction2.commit();
                                } else {
                                    // Empty list while offline: the list fragment still opens,
                                    // with only the R.string.first id and null for url, type and
                                    // second url.
                                    fragmentManager2 = getFragmentManager();
                                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                                    fragmentTransaction2.replace(R.id.fargment, RecyleViewFragment.newInstance(null, res,null,null));
                                    fragmentTransaction2.commit();

                                }


                            }
                    }
                        catch (Exception e){
                            // Any exception while building the list view, for example from the
                            // category lookup or the commit, falls back to the IntFrgment
                            // placeholder.
                            FragmentManager fr = getFragmentManager();
                            FragmentTransaction ft = fr.beginTransaction();
                            ft.replace(R.id.fargment, IntFrgment.newInstance(null,null));
                            ft.commit();


                        }



                    }


            }

            // Reselecting the current tab does nothing, so tapping Latest again does not rebuild
            // the list.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's home button; syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item clicks are delivered to onNavigationItemSelected of this activity.
        navigationView.setNavigationItemSelectedListener(this);






        // Read once here, only to choose between the Firebase load and the offline placeholder
        // when no cached rows exist.
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        try {


            // Any failure from the helper, the DAO or the query is swallowed here and leaves
            // detailsesList null for the fallback below.
            urlDao = getHelper().getUrlDao();
            detailsesList = urlDao.queryForAll();

        } catch (Exception e) {
        }
        // fall back to an always-empty list when the cached categories could not be read
        if (this.detailsesList==null){
            this.detailsesList=new List<UrlDetails>() {
                @Override
                public int size() {
                    // In onCreate, size() is the only method called on this list, and its 0 sends
                    // control to the Firebase or offline branch.
                    return 0;
                }

                @Override
                public boolean isEmpty() {
                    return false;
                }

                @Override
                public boolean contains(Object o) {
                    return false;
                }

                @NonNull
                @Override
                public Iterator<UrlDetails> iterator() {
                    return null;
                }

                @NonNull
                @Override
                public Object[] toArray() {
                    return new Object[0];
                }

                @NonNull
                @Override
                public <T> T[] toArray(@NonNull T[] ts) {
                    return null;
                }

                @Override
                public boolean add(UrlDetails urlDetails) {
                    return false;
                }

                @Override
                public boolean remove(Object o) {
                    return false;
                }

                @Override
                public boolean containsAll(@NonNull Collection<?> collection) {
                    return false;
                }

                @Override
                public boolean addAll(@NonNull Collection<? extends UrlDetails> collection) {
                    return false;
                }

                @Override
                public boolean addAll(int i, @NonNull Collection<? extends UrlDetails> collection) {
                    return false;
                }

                @Override
                public boolean removeAll(@NonNull Collection<?> collection) {
                    return false;
                }

                @Override
                public boolean retainAll(@NonNull Collection<?> collection) {
                    return false;
                }

                @Override
                public void replaceAll(UnaryOperator<UrlDetails> unaryOperator) {

                }

                @Override
                public void sort(Comparator<? super UrlDetails> comparator) {

                }

                @Override
                public void clear() {

                }

                @Override
                public UrlDetails get(int i) {
                    return null;
                }

                @Override
                public UrlDetails set(int i, UrlDetails urlDetails) {
                    return null;
                }

                @Override
                public void add(int i, UrlDetails urlDetails) {

                }

                @Override
                public UrlDetails remove(int i) {
                    return null;
                }

                @Override
                public int indexOf(Object o) {
                    return 0;
                }

                @Override
                public int lastIndexOf(Object o) {
                    return 0;
                }

                @NonNull
                @Override
                public ListIterator<UrlDetails> listIterator() {
                    return null;
                }

                @NonNull
                @Override
                public ListIterator<UrlDetails> listIterator(int i) {
                    return null;
                }

                @NonNull
                @Override
                public List<UrlDetails> subList(int i, int i1) {
                    return null;
                }

                @Override
                public Spliterator<UrlDetails> spliterator() {
                    return null;
                }
            };
        }

        // Cached rows win: when the table has any, they are shown without touching the network,
        // whatever the connection state.
        if (detailsesList.size() > 0){
            ArrayList<Urlmodel>urlmodelnew=new ArrayList<>();
            for (int i=0;i<detailsesList.size();i++){
                UrlDetails urlDetails=detailsesList.get(i);
                Urlmodel urlmodel=new Urlmodel();
                // Maps stored columns onto Urlmodel: imageaddress becomes the id and url1 becomes
                // url2. The Firebase path writes rows through the UrlDetails constructor with
                // arguments in the order url, id, type, image url, url2, so keep this mapping and
                // those calls in step when changing either.
                urlmodel.setId(urlDetails.imageaddress);
                urlmodel.setUrl(urlDetails.url);
                urlmodel.setImageurl(urlDetails.imageurl);
                urlmodel.setType(urlDetails.type);
                urlmodel.setUrl2(urlDetails.url1);
                Log.d("Check5","yes"+urlmodel.getUrl()+urlmodel.getId());
                Log.d("Check5","yes"+urlmodel.getUrl2()+urlmodel.getType());

                Log.d("Check5","yes"+urlmodel.getImageurl());

                urlmodelnew.add(urlmodel);

            }

            // The shared list is published before the lookup, so tab changes and onBackPressed,
            // which search Category, see the cached data.
            Category.setCategory(urlmodelnew);
            Urlmodel urlmodel=new Urlmodel();
            // Same last-match lookup by the R.string.first id as in the tab listener; no match
            // leaves a blank Urlmodel.
            for (int i=0;i<Category.getCategory().size();i++){
                if (res.equals(Category.getCategory().get(i).getId())){
                    urlmodel=Category.getCategory().get(i);
                }
            }
            String url=urlmodel.getUrl();
            String id=urlmodel.getId();
            String type=urlmodel.getType();
            String url1=urlmodel.getUrl2();
            Log.d("Check6",url+"yes"+id);
            progressBar.setVisibility(View.GONE);
            fragmentManager2 = getFragmentManager();
            FragmentTransaction  fragmentTransaction2 = fragmentManager2.beginTransaction();
            fragmentTransaction2.replace(R.id.fargment, RecyleViewFragment.newInstance(url,id,type,url1));
            // A plain commit is allowed here because onCreate runs before any instance state has
            // been saved.
            fragmentTransaction2.commit();

        }


        else if (isConnected) {
            // No cached rows but a connection: the spinner shows until the single read below
            // answers or is cancelled.
            progressBar.setVisibility(View.VISIBLE);

            String topic = getString(R.string.Topic1);
            categoriesReference = FirebaseDatabase.getInstance().getReference(topic);
            Log.d("check1","yes");
            // The listener answers once and is then removed, so a later change at this node does
            // not run onDataChange again.
            categoriesReference.addListenerForSingleValueEvent(new ValueEventListener()
            {
                // This list belongs to the listener and shadows the activity's urlmodels field; it
                // is what gets passed to Category.setCategory.
                ArrayList<Urlmodel> urlmodels=new ArrayList<>();

                @Override
                public void onDataChange(DataSnapshot ds)
                {
                    // Every child of the node is turned into a Urlmodel with
                    // getValue(Urlmodel.class), in the order the snapshot returns them, and
                    // appended.
                    for(DataSnapshot categorySnapshot: ds.getChildren()) {
                        Log.e("TAG", "Snapshot");
                        Urlmodel category = categorySnapshot.getValue(Urlmodel.class);
                        Log.d("check2",category.getImageurl()+"");
                        Log.d("check2",category.getId()+"");
                        Log.d("check2",category.getType()+"");
                        Log.d("check2",category.getUrl2()+"");
                        Log.d("check2",category.getUrl()+"");
                        urlmodels.add(category);
                    }
                    // The full list replaces the shared categories before anything is written, so
                    // the in-memory list is complete even if some inserts fail.
                    Category.setCategory(urlmodels);
                    String res=getApplication().getString(R.string.first);
                    Urlmodel urlmodel=new Urlmodel();
                    // Each category is inserted as a new row so the next start can take the cache
                    // branch. An insert that throws is only logged; the loop continues and still
                    // compares that category's id with res.
                    for (int i=0;i<Category.getCategory().size();i++){

                        try {
                            UrlDetails urlDetails = new UrlDetails(Category.getCategory().get(i).getUrl(), Category.getCategory().get(i).getId(),Category.getCategory().get(i).getType(),Category.getCategory().get(i).getImageurl(), Category.getCategory().get(i).getUrl2());
                            Log.d("Check7", urlDetails.imageaddress + "yes" + urlDetails.url);
                            Log.d("Check7",urlDetails.imageurl+"yes"+urlDetails.url1);
                            Log.d("Check7",urlDetails.imageurl+"yes"+urlDetails.type);
                            Log.d("Check7", urlDetails + "");
                            getHelper().getUrlDao().create(urlDetails);
                        } catch (Exception e) {
                            Log.d("Check5", "yes" + e);
                        }
                        if (res.equals(Category.getCategory().get(i).getId())){
                            urlmodel=Category.getCategory().get(i);
                        }
                    }
                    String url=urlmodel.getUrl();
                    String id=urlmodel.getId();
                    String type=urlmodel.getType();
                    String url1=urlmodel.getUrl2();

                    // Stores the chosen category through backpress.setUrlmodel; only this
                    // first-load path does so, and the refresh handler does not.
                    backpress.setUrlmodel(urlmodel);
                    Log.d("Check5", url + "yes" + id);
                    progressBar.setVisibility(View.GONE);
                    try {

                        // The title carries the message from the tab listener: "Category" means
                        // the user switched to tab 1 while this read was pending, so the
                        // flip-button fragment is shown instead of the list.
                        if (getTitle().equals("Category")) {

                            Log.d("demoyes3", "cat");
                            fragmentManager2 = getFragmentManager();
                            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                            fragmentTransaction2.replace(R.id.fargment, flipbuttonFragment);
                            // commitAllowingStateLoss because this callback can arrive after the
                            // activity has saved its state, when commit would throw
                            // IllegalStateException.
                            fragmentTransaction2.commitAllowingStateLoss();
                        } else {

                            fragmentManager2 = getFragmentManager();
                            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                            fragmentTransaction2.replace(R.id.fargment, RecyleViewFragment.newInstance(url, id,type,url1));
                            fragmentTransaction2.commitAllowingStateLoss();
                        }
                    }
                    catch (Exception e){}


                }
                // A cancelled or denied read hides the spinner and shows the IntFrgment
                // placeholder; no retry is made and Category is not changed.
                @Override
                public void onCancelled(DatabaseError databaseError)    {
                    progressBar.setVisibility(View.GONE);
                    android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.fargment, IntFrgment.newInstance(null,null));
                    ft.commitAllowingStateLoss();
                }
            });


        }

        else {
            // Offline with nothing cached: the placeholder is shown, and the refresh item will not
            // load anything in this state because it requires a non-empty category list.
            progressBar.setVisibility(View.GONE);
            android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fargment, IntFrgment.newInstance(null,null));
                    ft.commit();
            }


        // When the "more" ad is dismissed, the user is sent on to the store search they asked for,
        // as when no ad was ready. NO_HISTORY keeps the store screen off the back stack, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task. If no app handles market:
        // URIs, ActivityNotFoundException switches to the web search URL.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Uri uri = Uri.parse("market://search?q=pub:\"" + serchapp);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:\"" + serchapp)));
                }
            }
        });
        // Same pattern for rating: after the ad closes, the details page for this package opens in
        // the store app, or in a browser when no app takes the market: URI.
        rateInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Uri uri = Uri.parse("market://details?id=" + pckgename);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pckgename)));
                }
            }
        });

        // After the share ad closes, a text/plain ACTION_SEND carrying the store link goes through
        // createChooser, so a picker appears even if a default app is set.
        shareinterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                String  shareBody = "http://play.google.com/store/apps/details?id=" + pckgename;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
    }

    /**
     * Inflates R.menu.main; returning true makes the menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Only R.id.action_settings is handled here. Online with categories loaded, it deletes the
     * file named after the current title and, if that file existed, every cached row, then empties
     * Category and reads Firebase again, choosing the fragment from the title when data arrives.
     * Offline it shows a toast; online with no categories it only logs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // refresh: drop the cached categories and reload them from Firebase
        if (id == R.id.action_settings) {
            Log.d("demoyes3", "" + getTitle().toString());
            ConnectivityManager cn =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork2 = cn.getActiveNetworkInfo();
            boolean isConnected2 = activeNetwork2 != null &&
                    activeNetwork2.isConnectedOrConnecting();
            if (isConnected2) {
                if (getTitle().toString() != null) {

                    // The file name comes from the current title; a title of "Category" gives
                    // "<files dir>/Category.txt". Cached rows are deleted only when that file
                    // exists.
                    String fname = getTitle().toString() + ".txt";
                    String filepath = getFilesDir().getAbsolutePath() + "/" + fname;
                    // With no categories loaded (first load still pending or failed) the item does
                    // nothing but log.
                    if (Category.getCategory().size() == 0) {
                        Log.d("demoyes3", "yes");

                    } else {
                        Log.d("demoyes3", "no");
                        try

                        {
                            Log.d("check6", "" + fname);
                            File file = new File(filepath);
                            if (file.exists()) {
                                file.delete();
                                Log.d("check6", "del");
                                urlDao = getHelper().getUrlDao();
                                detailsesList = urlDao.queryForAll();

                                if (detailsesList.size() > 0) {
                                    Log.d("size", "yes");
                                    urlDao.delete(detailsesList);
                                }
                            }
                        } catch (Exception e) {
                            // A failure while deleting is logged and the reload below still goes
                            // ahead.
                            Log.d("size", "not" + e);
                        }
                        // Clears the shared list in place before the read, so tab changes and back
                        // presses during the reload find it empty.
                        Category.getCategory().clear();
                        progressBar.setVisibility(View.VISIBLE);
                        // The content stays hidden while the reload runs; both callbacks make it
                        // visible again.
                        frameLayout.setVisibility(View.GONE);
                        String topic = getString(R.string.Topic1);
                        categoriesReference = FirebaseDatabase.getInstance().getReference(topic);
                        Log.d("check7", "yes");
                        // Same single-read shape as in onCreate, with two differences: the
                        // category to reopen is matched against the current title rather than the
                        // R.string.first string, and backpress is not updated.
                        categoriesReference.addListenerForSingleValueEvent(new ValueEventListener() {
                            ArrayList<Urlmodel> urlmodels = new ArrayList<>();

                            @Override
                            public void onDataChange(DataSnapshot ds) {
                                for (DataSnapshot categorySnapshot : ds.getChildren()) {
                                    Log.e("TAG", "Snapshot");
                                    Urlmodel category = categorySnapshot.getValue(Urlmodel.class);
                                    Log.d("check2", category.getImageurl() + "");
                                    Log.d("check2", category.getId() + "");
                                    Log.d("check2", category.getType() + "");
                                    Log.d("check2", category.getUrl2() + "");
                                    Log.d("check2", category.getUrl() + "");
                                    urlmodels.add(category);
                                }
                                Category.setCategory(urlmodels);
                                Urlmodel urlmodel = new Urlmodel();
                                for (int i = 0; i < Category.getCategory().size(); i++) {

                                    try {
                                        UrlDetails urlDetails = new UrlDetails(Category.getCategory().get(i).getUrl(), Category.getCategory().get(i).getId(), Category.getCategory().get(i).getType(), Category.getCategory().get(i).getImageurl(), Category.getCategory().get(i).getUrl2());
                                        Log.d("Check7", urlDetails.imageaddress + "yes" + urlDetails.url);
                                        Log.d("Check7", urlDetails.imageurl + "yes" + urlDetails.url1);
                                        Log.d("Check7", urlDetails.imageurl + "yes" + urlDetails.type);
                                        Log.d("Check7", urlDetails + "");
                                        getHelper().getUrlDao().create(urlDetails);
                                    } catch (Exception e) {
                                        Log.d("Check5", "yes" + e);
                                    }
                                    // Matches by the current toolbar title, so the reopened list
                                    // is the category whose id equals that title; with no match
                                    // urlmodel stays blank.
                                    if (getTitle().toString().equals(Category.getCategory().get(i).getId())) {
                                        urlmodel = Category.getCategory().get(i);
                                    }
                                }
                                String url = urlmodel.getUrl();
                                String id = urlmodel.getId();
                                String type = urlmodel.getType();
                                String url1 = urlmodel.getUrl2();
                                Log.d("Check6", url + "yes" + id);

                                progressBar.setVisibility(View.GONE);
                                frameLayout.setVisibility(View.VISIBLE);
                                try {

                                    // As in onCreate, a "Category" title selects the flip-button
                                    // fragment instead of the list.
                                    if (getTitle().equals("Category")) {

                                        Log.d("demoyes3", "cat");
                                        Log.d("demoyes3", Category.getCategory().size() + "");
                                        fragmentManager2 = getFragmentManager();
                                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                                        fragmentTransaction2.replace(R.id.fargment, flipbuttonFragment);
                                        fragmentTransaction2.commitAllowingStateLoss();
                                    } else {
                                        Log.d("demoyes3", "las");

                                        fragmentManager2 = getFragmentManager();
                                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                                        fragmentTransaction2.replace(R.id.fargment, RecyleViewFragment.newInstance(url, id, type, url1));
                                        fragmentTransaction2.commitAllowingStateLoss();
                                    }
                                } catch (Exception e) {
                                }


                            }

                            // On failure only the views are restored; Category stays empty and the
                            // current fragment remains in place.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                progressBar.setVisibility(View.GONE);
                                frameLayout.setVisibility(View.VISIBLE);
                            }
                        });


                    }
                }

            }
            else
            {

                // Offline: nothing is deleted or cleared, only this toast is shown.
                Toast.makeText(this,"No Internet Connection",Toast.LENGTH_SHORT).show();
            }





            // Returning true marks the item as handled even when nothing was reloaded.
            return true;
        }

        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Favourite opens FavGridViewActivity; ADHub opens Recommend only when online. Rate, more and
     * share each show their interstitial if it has loaded and otherwise run the action at once;
     * when the ad is shown, the action runs from the onAdClosed listener set in onCreate instead.
     * The drawer is closed after any item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        // Handle navigation view item clicks here.
        int id = item.getItemId();
        item.getTitle().toString();
        // Refreshes the urlmodels field from Category; here only its size is used, in the log.
        urlmodels=Category.getCategory();
        Log.d("check2",urlmodels.size()+"");

        if (id == R.id.Favourite) {
            Intent i = new Intent(MainActivity.this, FavGridViewActivity.class);
            startActivity(i);
        } else if (id == R.id.ADHub) {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                Intent i = new Intent(MainActivity.this, Recommend.class);
                startActivity(i);
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }


        } else if (id == R.id.rate) {

            // isLoaded is false while the ad is still loading or has failed, so a slow or failed
            // ad does not block rating.
            if (rateInterstitialAd.isLoaded()) {
                rateInterstitialAd.show();
            } else {
                Uri uri = Uri.parse("market://details?id=" + pckgename);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + pckgename)));
                }
            }

        } else if (id == R.id.more) {
            // Same rule for the publisher search: ad first if ready, otherwise the store search
            // straight away.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Uri uri = Uri.parse("market://search?q=pub:\"" + serchapp);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:\"" + serchapp)));
                }
            }
        } else if (id == R.id.shareapp) {
            // Share follows the same rule with the store link in a chooser.
            if (shareinterstitialAd.isLoaded()) {
                shareinterstitialAd.show();
            } else {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + pckgename);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        }
        // Returning true shows the tapped item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }



    /**
     * Returns the activity last stored in onCreate. It is null until onCreate has run and after
     * that activity is destroyed.
     */
    public static MainActivity getInstance(){
        return MainActivity.instance;
    }

    void con(){
    }



    /**
     * Reads PicFile.txt from the app's private files dir, one integer per line, into filedata,
     * then publishes it through CheckArraylist.setFileReads. onCreate calls this only while that
     * shared list is empty; a missing file is only logged and leaves it empty, and an empty file
     * publishes an empty list, so the next onCreate reads again. A line that is not a plain
     * integer, blank ones included, makes parseInt throw NumberFormatException, which neither
     * catch here handles.
     */
    void readfile(){
        try {
            InputStream inputStream = this.getApplication().openFileInput("PicFile.txt");
            Log.d("key2",""+inputStream);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    // parseInt does not trim, so a line "42" becomes ModelFileRead(42) while " 42"
                    // would not parse.
                    int key=Integer.parseInt(receiveString);
                    Log.d("key2",""+key);
                    ModelFileRead modelFileRead=new ModelFileRead(key);
                    filedata.add(modelFileRead);

                }

                inputStream.close();
                // Published only after the whole file has been read; if reading fails midway, the
                // partial filedata is not handed over.
                CheckArraylist.setFileReads(filedata);

            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
    }

    void getcategory(){
    }

    /**
     * Fetches the ORMLite helper once per activity. OpenHelperManager counts getHelper and
     * releaseHelper calls, so this single fetch pairs with the single release in onDestroy.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper =
                    OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Releases the helper, then clears instance. The identity check keeps a newer MainActivity,
     * already stored by its own onCreate, from being wiped when an older one is destroyed later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        if (instance == this) {
            instance = null;
        }
    }
    /**
     * Returns 0 for a null or missing path and length() for a plain file. For a directory it walks
     * the tree breadth first, adding length() of every entry, subdirectories included, and
     * queueing each subdirectory; unreadable or empty directories add nothing. Example: a folder
     * holding a 100-byte file and a subfolder with a 50-byte file gives 150 plus whatever length()
     * reports for the subfolder itself.
     */
    public static long getFileSize(File f)
    {
        long size = 0;
        if (f != null && f.exists())
        {
            if (!f.isDirectory())
                return f.length();

            List<File> dirs = new LinkedList<>();
            dirs.add(f);

            while (!dirs.isEmpty())
            {
                // remove(0) takes from the head while add appends at the tail, giving
                // breadth-first order; on a LinkedList both are constant time.
                File dir = dirs.remove(0);
                if (!dir.exists())
                    continue;
                File listFiles[] = dir.listFiles();

                if (listFiles == null || listFiles.length == 0)
                    continue;
                for (File file : listFiles)
                {
                    size += file.length();
                    if (file.isDirectory())
                        dirs.add(file);
                }
            }
        }
        return size;
    }
    /**
     * Back is handled in priority order: an open drawer is closed; otherwise a fragment back-stack
     * entry is popped; otherwise the CheckArraylist flag decides. Flag 2 returns to the
     * flip-button fragment, flag 1 returns to the list for the R.string.first category, and any
     * other value opens the review-or-exit dialog. Both flag branches reset the flag to 0, so the
     * next back press with no drawer or back-stack entry reaches the dialog. super.onBackPressed
     * is never called, so back finishes the activity only through the dialog's Exit button.
     */
    @Override
    public void onBackPressed() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if(isConnected)
        {
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Counts only entries added with addToBackStack; none of the replace calls in this class
        // add any.
        int a= getFragmentManager().getBackStackEntryCount();

        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            if (a>0) {
                getFragmentManager().popBackStack();
            }
            else if (CheckArraylist.getBackpress()==2)
            {

                CheckArraylist.setBackpress(0);

                fragmentManager2 = getFragmentManager();
                FragmentTransaction  fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.replace(R.id.fargment,flipbuttonFragment);
                getFragmentManager().getBackStackEntryCount();
                fragmentTransaction2.commit();



            }else if (CheckArraylist.getBackpress()==1){

                CheckArraylist.setBackpress(0);
                try {

                    // Same last-match lookup by the R.string.first id as elsewhere; an exception
                    // from it or from the commit falls back to the IntFrgment placeholder.
                    String res = this.getApplication().getString(R.string.first);
                    Urlmodel urlmodel = new Urlmodel();
                    for (int i = 0; i < Category.getCategory().size(); i++) {
                        if (res.equals(Category.getCategory().get(i).getId())) {
                            urlmodel = Category.getCategory().get(i);
                        }
                    }
                    String url = urlmodel.getUrl();
                    String id = urlmodel.getId();
                    String type = urlmodel.getType();
                    String url1 = urlmodel.getUrl2();
                    Log.d("Check6", url + "yes" + id);

                    progressBar.setVisibility(View.GONE);
                    fragmentManager2 = getFragmentManager();
                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                    fragmentTransaction2.replace(R.id.fargment, RecyleViewFragment.newInstance(url, id, type, url1));
                    fragmentTransaction2.commit();
                } catch (Exception e) {
                    FragmentManager fr = getFragmentManager();
                    FragmentTransaction ft = fr.beginTransaction();
                    ft.replace(R.id.fargment, IntFrgment.newInstance(null, null));
                    ft.commit();

                }



            }

            else
            {
                exitByBackKey();
            }
        }
    }

    //function for exits apps and show review alert
    protected void exitByBackKey() {
        // Review opens the store details page, or the web page when no store app is present,
        // without finishing the activity; Exit calls finish. Dismissing the dialog any other way,
        // such as with back, leaves the activity running.
        AlertDialog alertbox = new AlertDialog.Builder(this).create();
        alertbox.setTitle("Review");
        alertbox.setMessage("if You like this app give me a review thanks!");
        alertbox.setButton(DialogInterface.BUTTON_POSITIVE, "Review",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Uri uri = Uri.parse("market://details?id=" + pckgename);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + pckgename)));
                        }
                    }
                });
        alertbox.setButton(DialogInterface.BUTTON_NEGATIVE, "Exit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
        alertbox.show();
    }

}
