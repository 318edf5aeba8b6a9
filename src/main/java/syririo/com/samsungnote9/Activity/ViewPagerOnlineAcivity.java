/*
 * Shows a swipeable gallery of image URLs passed in the launching intent and lets the user share,
 * set as, download or star the image on the current page. Each URL can have one DesignDetails row
 * in an ORMLite table, found through the "image url" column, which holds its local file path and
 * favourite flag. When a file is needed, it is copied from Universal Image Loader's disk cache or
 * read from the network into a public folder named after the app. The share, set-as and download
 * buttons first show an interstitial if one is loaded, and that ad's close listener then does the
 * work. The static checkstaron carries the star state of the current page from the page and menu
 * callbacks to the star action. A background task reads promotion JSON, and its link and image
 * later decide whether the back key opens PromotionAcvity.
 */
package syririo.com.samsungnote9.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import syririo.com.samsungnote9.Adopter.ADopterViewPagerOnline;
import syririo.com.samsungnote9.Check.CheckArraylist;
import syririo.com.samsungnote9.ClickableViewPager;
import syririo.com.samsungnote9.Json.JSONParser;
import syririo.com.samsungnote9.R;
import syririo.com.samsungnote9.data.DatabaseHelper;
import syririo.com.samsungnote9.data.DesignDetails;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class ViewPagerOnlineAcivity extends AppCompatActivity {
    /**
     * Its current item is the index into data used by every button and ad-close handler, so they
     * act on the page visible at that moment.
     */
    ClickableViewPager mViewPager;
    ADopterViewPagerOnline pageViewAdopter;
    ImageView imageView;
    Button share, useAS, downloadButton;
    AdView mAdView;
    /**
     * Created on first use by getHelper and released in onDestroy; null means no helper is held.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Gates sharing: the share button shows it if loaded, and its onAdClosed does the share.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Gates the set-as action, not sharing: the set-as button shows it, and its onAdClosed opens
     * the set-as chooser.
     */
    InterstitialAd shareinterstitialAd;
    /**
     * Gates downloading: the download button shows it, and its onAdClosed calls download1.
     */
    InterstitialAd rateInterstitialAd;
    /**
     * Shown on every 25th page in onPageSelected and reloaded after each such page.
     */
    InterstitialAd loadInterstitialAd;
    /**
     * Image URLs, one per pager page; replaced by the intent extra in onCreate and set to null in
     * onBackPressed.
     */
    ArrayList<String> data = new ArrayList<>();
    //promotion
    String link = null, img = null;
    /**
     * Set to 1 only when the ad-show counter reads 13, which makes mytask use the urlpromotion
     * resource instead of urlpromotion1.
     */
    int checkaddtwo;
//promotion end
    int gone = 0;
    /**
     * Shared by every handler, and each one fetches it again before it queries.
     */
    private Dao<DesignDetails, Integer> designDao;
    /**
     * Result of the last "image url" lookup, shared by all handlers; a query that throws leaves
     * the earlier result in place.
     */
    private List<DesignDetails> detailsesList;
    /**
     * URL of the page last resolved by onPageScrolled or onCreateOptionsMenu; the star action in
     * onOptionsItemSelected acts on this URL.
     */
    String imageUrl;
    int position1;
    /**
     * Becomes 1 once the options menu exists or the pager is tapped; onPageScrolled changes the
     * menu icon only when it is 1, because menu is null until onCreateOptionsMenu runs.
     */
    int scrol = 0;
    Bitmap myLogo;
    /**
     * Kept so onPageScrolled and the state-3 star branch can change the star icon, item 0, outside
     * onCreateOptionsMenu.
     */
    public Menu menu;
    ImageLoader imageLoader = ImageLoader.getInstance();//promotion
    /**
     * Star state of the current page: 0 while being looked up, 1 row marked favourite, 2 row not
     * favourite, 3 no row. Being static, the value is shared by every instance of this activity.
     */
    static int checkstaron = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or they return null.
        setContentView(R.layout.activity_view_pager_online_acivity);
//banner
        mAdView = findViewById(R.id.adView);


        // The banner is requested once; the buttons and taps only hide or show it.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        loadInterstitialAd = new InterstitialAd(this);
        loadInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
        AdRequest adRequest4 = new AdRequest.Builder().build();
        loadInterstitialAd.loadAd(adRequest4);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        //interstitial Share
        shareinterstitialAd = new InterstitialAd(this);
        shareinterstitialAd.setAdUnitId(getResources().getString(R.string.share_interstitial));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        shareinterstitialAd.loadAd(adRequest2);
        //interstitial rate
        rateInterstitialAd = new InterstitialAd(this);
        rateInterstitialAd.setAdUnitId(getResources().getString(R.string.rate_interstitial));
        AdRequest adRequest3 = new AdRequest.Builder().build();
        rateInterstitialAd.loadAd(adRequest3);
        mViewPager = findViewById(R.id.pager);
        share = findViewById(R.id.share);
        useAS = findViewById(R.id.setas);

        downloadButton = findViewById(R.id.dwonload);
        //promotion image holder
        imageView = findViewById(R.id.imageloader);
        // Kept invisible; mytask loads the promotion image into it, and the completion of that
        // load is what sets the cache flag.
        imageView.setVisibility(View.INVISIBLE);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Shows the up arrow; the navigation listener set further down finishes the activity when
        // it is pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Intent i = getIntent();
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when there is no active network, which stops the promotion fetch here and the
        // promotion screen in onBackPressed.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
//promotion

        CheckArraylist.setAdshow();
        Log.d("yes5", "" + CheckArraylist.getAdshow());
        // After setAdshow the counter is read back; at 13 both promotion flags are cleared so the
        // next fetch starts fresh with the other URL.
        if (CheckArraylist.getAdshow() == 13) {
            CheckArraylist.setCachecheck(0);
            CheckArraylist.setPromotioncheck(0);
            checkaddtwo = 1;

        }
        // The fetch runs only when the counter is above 3, no promotion image is cached yet
        // (cachecheck 0) and a network is up. For example, counter 2 fetches nothing, and counter
        // 5 with cachecheck 0 and a connection starts mytask.
        if (CheckArraylist.getAdshow() > 3) {

            if (CheckArraylist.getCachecheck() == 0 && isConnected) {

                mytask currentTask = new mytask();
                currentTask.execute();
                //promotion end
            }
        }
        // The launcher must supply the "data" list; the log line right after calls size() on it.
        data = i.getStringArrayListExtra("data");
        Log.d("kay5", "" + data.size());
        pageViewAdopter = new ADopterViewPagerOnline(this, data);
        mViewPager.setAdapter(pageViewAdopter);
        String fName = getIntent().getStringExtra("key1");
        // "key1" must be a decimal string such as "7", or parseInt throws NumberFormatException
        // and onCreate fails.
        int startPosition = Integer.parseInt(fName);
        // The position is set after the adapter so that the index can refer to a page of data.
        mViewPager.setCurrentItem(startPosition);

        Log.d("kay2", "" + mViewPager.getCurrentItem());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPagerOnlineAcivity.this.finish();
            }
        });
        // Each tap toggles the chrome: the first tap hides the toolbar, buttons and banner and
        // sets gone to 1, and the next shows them and sets it back to 0.
        mViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("check8", "yes");
                // Allows onPageScrolled to change the star icon from now on.
                scrol = 1;
                if (gone == 0) {
                    toolbar.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.GONE);
                    useAS.setVisibility(View.GONE);
                    mAdView.setVisibility(View.GONE);
                    gone = 1;
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    useAS.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.VISIBLE);
                    gone = 0;
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int check = 0;

            // Runs many times during a swipe and once at layout, with position being the leftmost
            // visible page. Each call looks that URL up and sets imageUrl and checkstaron, so the
            // star reflects the page being moved to.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
//promotion start
                try {
                    imageUrl = data.get(position);

                    position1 = position;
                    // Cleared before the lookup, so a query that throws leaves the state at 0 only
                    // if the list check below is not reached.
                    checkstaron = 0;
                    designDao = getHelper().getDesignDao();
                    detailsesList = designDao.queryForEq("image url", imageUrl);
                } catch (Exception e) {

                }
                // A row with fav true gives state 1 and the filled star; a row with fav false
                // gives 2; no row gives 3; 2 and 3 both show the outline star.
                if (detailsesList.size() > 0) {

                    DesignDetails designDetails = detailsesList.get(0);
                    if (designDetails.fav) {
                        checkstaron = 1;
                        yellow();
                        // The menu is touched only after scrol is 1, because before
                        // onCreateOptionsMenu it is null.
                        if (scrol == 1) {
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(ViewPagerOnlineAcivity.this, R.drawable.ic_star_black1_24dp));
                        }
                    } else {
                        checkstaron = 2;
                        black();
                        if (scrol == 1) {
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(ViewPagerOnlineAcivity.this, R.drawable.ic_star_black_24dp));
                        }
                    }

                } else {
                    checkstaron = 3;
                    black();
                    if (scrol == 1) {
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(ViewPagerOnlineAcivity.this, R.drawable.ic_star_black_24dp));
                    }
                }
//promotion end
            }

            @Override
            public void onPageSelected(int position) {

                // Fires on pages 25, 50, 75 and so on; page 0 is excluded because 0 % 25 is also
                // 0, and page 24 does not match.
                if (position % 25 == 0 && position != 0) {
                    Log.d("check", "yes");
                    if (loadInterstitialAd.isLoaded()) {
                        Toast.makeText(ViewPagerOnlineAcivity.this, "AD Loading", Toast.LENGTH_SHORT).show();
                        Log.d("check", "yes2");
                        // The ad is shown 1200 ms after the toast, on the main thread through this
                        // Handler.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                loadInterstitialAd.show();
                            }
                        }, 1200);

                    }
                    // A new ad is requested whether or not one was shown, so the next 25th page
                    // can find one loaded.
                    AdRequest adRequest4 = new AdRequest.Builder().build();
                    loadInterstitialAd.loadAd(adRequest4);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded ad the download is deferred to the ad's onAdClosed; otherwise the
                // current page is saved at once.
                if(rateInterstitialAd.isLoaded())
                {
                    rateInterstitialAd.show();
                }else {
                    download1(data.get(mViewPager.getCurrentItem()));
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a loaded ad the share is deferred to mInterstitialAd's onAdClosed, which
                // repeats the steps in the else branch.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mAdView.setVisibility(View.GONE);
                } else {
                    mAdView.setVisibility(View.GONE);
                    String i = data.get(mViewPager.getCurrentItem());
                    try {
                        designDao = getHelper().getDesignDao();
                        detailsesList = designDao.queryForEq("image url", i);
                        Log.d("bit", "" + i);
                    } catch (Exception e) {

                    }
                    String imageadres;
                    // An existing row supplies the stored file path; otherwise the image is
                    // downloaded and a row is created with fav false, and the state becomes 2 so
                    // the star can later mark it as a favourite.
                    if (detailsesList.size() > 0) {
                        Log.d("bit", "" + detailsesList.size());
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;
                    } else {
                        // download always returns a path, even when nothing was written, so the
                        // decode below is what tells whether the file is usable.
                        imageadres = download(i);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = i;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {
                            getHelper().getDesignDao().create(designDetails);
                        } catch (Exception e) {

                        }

                    }
                    try {
                        Bitmap icon = BitmapFactory.decodeFile(imageadres);
                        // decodeFile returns null when the stored file is missing or not an image;
                        // the image is then downloaded again and the row's "image address" is
                        // pointed at the new file.
                        if (icon == null) {
                            imageadres = download(i);
                            UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                            updateBuilder.where().eq("image url", i);
                            updateBuilder.updateColumnValue("image address", imageadres);

                            updateBuilder.update();
                            icon = BitmapFactory.decodeFile(imageadres);
                        }

                        if (icon != null) {
                            // When permission is missing, the check asks for it and returns false,
                            // so this press shares nothing and the user must press again after
                            // granting it.
                            if (isStoragePermissionGranted()) {
                                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                share.setType("image/jpeg");

                                // The bitmap is written as a JPEG at quality 100 into a new
                                // MediaStore image row, and that row's content Uri, not the file
                                // path, is what is shared.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE, "title");
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                Uri uri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                OutputStream outstream;
                                try {
                                    outstream = getContentResolver().openOutputStream(uri);
                                    icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                                    outstream.close();
                                } catch (Exception e) {
                                    System.err.println(e.toString());
                                }
                                //promotion part
                                String shareBody = "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();
                                // The app's store page link goes along as the text part of the
                                // share.
                                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(share, "Share Image"));
                            }


                        }

                    } catch (Exception e) {

                    }
                }
            }
        });
        useAS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded ad the set-as action waits for shareinterstitialAd's onAdClosed,
                // which repeats the else branch.
                if (shareinterstitialAd.isLoaded()) {
                    mAdView.setVisibility(View.GONE);
                    shareinterstitialAd.show();
                } else {
                    mAdView.setVisibility(View.GONE);
                    String i = data.get(mViewPager.getCurrentItem());

                    try {
                        designDao = getHelper().getDesignDao();
                        detailsesList = designDao.queryForEq("image url", i);
                    } catch (Exception e) {

                    }
                    String imageadres;
                    if (detailsesList.size() > 0) {
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;
                    } else {
                        imageadres = download(i);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = i;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {
                            getHelper().getDesignDao().create(designDetails);
                        } catch (Exception e) {

                        }

                    }

                    try {

                        Bitmap icon = BitmapFactory.decodeFile(imageadres);
                        // Only the stored path is refreshed inside this try; the bitmap is decoded
                        // again after it so that the new path is used.
                        if (icon == null) {
                            imageadres = download(i);
                            UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                            updateBuilder.where().eq("image url", i);
                            updateBuilder.updateColumnValue("image address", imageadres);

                            updateBuilder.update();

                        }
                    } catch (Exception e) {

                    }
                    Bitmap icon = BitmapFactory.decodeFile(imageadres);

                    if (icon != null) {
                        if (isStoragePermissionGranted()) {
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            File file = new File(imageadres);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(ViewPagerOnlineAcivity.this.getApplication(), getApplication().getPackageName() + ".my.package.name.provider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }

                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the app chosen from the chooser read the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Set Image As"));
                        }
                    }

                }


            }
        });
        // Runs the deferred download for the page shown when the ad closes.
        rateInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                download1(data.get(mViewPager.getCurrentItem()));
            }
        });
        // Does the deferred share for the page shown when the ad closes, with the same lookup,
        // re-download and MediaStore steps as the share button.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                String i = data.get(mViewPager.getCurrentItem());
                try {
                    designDao = getHelper().getDesignDao();
                    detailsesList = designDao.queryForEq("image url", i);
                    Log.d("bit", "" + i);
                } catch (Exception e) {

                }
                String imageadres;
                if (detailsesList.size() > 0) {
                    Log.d("bit", "" + detailsesList.size());
                    DesignDetails designDetails = detailsesList.get(0);
                    imageadres = designDetails.imageaddress;
                } else {
                    imageadres = download(i);
                    DesignDetails designDetails = new DesignDetails();
                    designDetails.imageurl = i;
                    designDetails.fav = false;
                    designDetails.imageaddress = imageadres;
                    checkstaron = 2;
                    try {
                        getHelper().getDesignDao().create(designDetails);
                    } catch (Exception e) {

                    }

                }
                try {
                    Bitmap icon = BitmapFactory.decodeFile(imageadres);
                    if (icon == null) {
                        imageadres = download(i);
                        UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                        updateBuilder.where().eq("image url", i);
                        updateBuilder.updateColumnValue("image address", imageadres);

                        updateBuilder.update();
                        icon = BitmapFactory.decodeFile(imageadres);
                    }

                    if (icon != null) {
                        if (isStoragePermissionGranted()) {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("image/jpeg");

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "title");
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            Uri uri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            OutputStream outstream;
                            try {
                                outstream = getContentResolver().openOutputStream(uri);
                                icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                                outstream.close();
                            } catch (Exception e) {
                                System.err.println(e.toString());
                            }
                            //promotion
                            String shareBody = "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();
                            share.putExtra(Intent.EXTRA_TEXT, shareBody);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(share, "Share Image"));
                        }


                    }

                } catch (Exception e) {

                }
            }
        });
        //interstitial share
        shareinterstitialAd.setAdListener(new AdListener() {
            // If the ad reports loaded again when it closes, it is shown once more, and the set-as
            // steps wait for that ad's close.
            @Override
            public void onAdClosed() {
                if (shareinterstitialAd.isLoaded()) {
                    shareinterstitialAd.show();
                } else {
                    String i = data.get(mViewPager.getCurrentItem());

                    try {
                        designDao = getHelper().getDesignDao();
                        detailsesList = designDao.queryForEq("image url", i);
                    } catch (Exception e) {

                    }
                    String imageadres;
                    if (detailsesList.size() > 0) {
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;
                    } else {
                        imageadres = download(i);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = i;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {
                            getHelper().getDesignDao().create(designDetails);
                        } catch (Exception e) {

                        }

                    }

                    try {

                        Bitmap icon = BitmapFactory.decodeFile(imageadres);
                        if (icon == null) {
                            imageadres = download(i);
                            UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                            updateBuilder.where().eq("image url", i);
                            updateBuilder.updateColumnValue("image address", imageadres);

                            updateBuilder.update();

                        }
                    } catch (Exception e) {

                    }
                    Bitmap icon = BitmapFactory.decodeFile(imageadres);

                    if (icon != null) {
                        if (isStoragePermissionGranted()) {
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            File file = new File(imageadres);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(ViewPagerOnlineAcivity.this.getApplication(), getApplication().getPackageName() + ".my.package.name.provider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }

                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Set Image As"));
                        }
                    }
                }
            }
        });
    }


    /**
     * Called once the activity is shown; it stores the menu, sets scrol so later swipes update the
     * icon, and resolves the star for the current page the same way onPageScrolled does. Item 0 of
     * R.menu.fav is treated as the star.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fav, menu);

        this.menu = menu;
        scrol = 1;
        try {
            imageUrl = data.get(mViewPager.getCurrentItem());

            position1 = mViewPager.getCurrentItem();
            checkstaron = 0;
            designDao = getHelper().getDesignDao();
            detailsesList = designDao.queryForEq("image url", imageUrl);
        } catch (Exception e) {

        }
        if (detailsesList.size() > 0) {

            DesignDetails designDetails = detailsesList.get(0);
            if (designDetails.fav) {
                checkstaron = 1;
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_black1_24dp));


            } else {
                checkstaron = 2;
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_black_24dp));
            }

        } else {
            checkstaron = 3;
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_black_24dp));
        }
        return true;
    }

    /**
     * Called from onPageScrolled for pages that are not favourites; the body is empty, so the call
     * changes nothing.
     */
    void black() {
    }

    /**
     * Called from onPageScrolled for favourite pages; the body is empty, so the call changes
     * nothing.
     */
    void yellow() {
    }

    /**
     * The star item acts on checkstaron: 1 clears fav, 2 sets fav once the file decodes,
     * downloading it again if needed, and 3 downloads the image and creates a row with fav true
     * when the file decodes. State 0 does nothing, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.action_settings1) {
            // Clears fav on every row with this URL and switches to the outline star; an exception
            // skips both the icon change and the toast.
            if (checkstaron == 1) {
                try {
                    designDao = getHelper().getDesignDao();
                    UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                    updateBuilder.where().eq("image url", imageUrl);
                    updateBuilder.updateColumnValue("fav", false);


                    updateBuilder.update();


                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_black_24dp));
                    checkstaron = 2;
                    Toast.makeText(ViewPagerOnlineAcivity.this, "Remove To Favourite List", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }


            } else if (checkstaron == 2) {
                try {
                    designDao = getHelper().getDesignDao();
                    UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                    designDao = getHelper().getDesignDao();
                    // State 2 means a row exists, so get(0) is expected to succeed; if it does
                    // not, the IndexOutOfBoundsException is caught and logged.
                    detailsesList = designDao.queryForEq("image url", imageUrl);

                    Bitmap icon = BitmapFactory.decodeFile(detailsesList.get(0).imageaddress);
                    // When the stored file no longer decodes, the image is downloaded again and
                    // the favourite is set only if the new file decodes; otherwise nothing changes
                    // and the star stays outlined.
                    if (icon == null) {
                        String check = download(imageUrl);
                        icon = BitmapFactory.decodeFile(check);
                        if (icon != null) {
                            updateBuilder.where().eq("image url", imageUrl);
                            updateBuilder.updateColumnValue("fav", true);
                            updateBuilder.updateColumnValue("image address", check);

                            updateBuilder.update();


                            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_black1_24dp));
                            checkstaron = 1;
                            Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        updateBuilder.where().eq("image url", imageUrl);
                        updateBuilder.updateColumnValue("fav", true);


                        updateBuilder.update();


                        item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_black1_24dp));
                        checkstaron = 1;
                        Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    Log.d("key3", "" + e);
                }

            } else if (checkstaron == 3) {
                // No row exists yet, so the file is fetched first, and a row is created only when
                // the result decodes.
                String imageaddes = download(imageUrl);

                Bitmap icon = BitmapFactory.decodeFile(imageaddes);
                if (icon != null) {


                    DesignDetails designDetails = new DesignDetails();
                    designDetails.imageurl = data.get(mViewPager.getCurrentItem());
                    designDetails.fav = true;
                    designDetails.imageaddress = imageaddes;

                    try {
                        getHelper().getDesignDao().create(designDetails);
                    } catch (Exception e) {

                    }

                    menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_black1_24dp));
                    checkstaron = 1;
                    Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();
                }
            }

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Copies an image to the public folder named by R.string.app_name, under a name made of the
     * current milliseconds, such as "<folder>/<millis>.jpg". It reads from the image loader's disk
     * cache when the URL is cached, and from fetch otherwise. The same path is returned on
     * success, on missing permission and on any exception, so callers must check whether the file
     * decodes.
     */
    String download(String imageUrl) {
        String name = getString(R.string.app_name);
        File folder = Environment.getExternalStoragePublicDirectory(name);
        if (!folder.exists()) {
            // Creates the folder and any missing parents; its boolean result is not checked, and a
            // failed creation shows up later as an exception from the output stream.
            folder.mkdirs();

        }
        File myFile = new File(Environment.getExternalStoragePublicDirectory("" + name).getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        String adressimage = myFile.getAbsolutePath();
        try {
            if (isStoragePermissionGranted()) {
                File imageFile = ImageLoader.getInstance().getDiscCache().get(imageUrl);
                InputStream is = null;
                if (imageFile != null && imageFile.exists()) { // cache image exist
                    is = new FileInputStream(imageFile);
                } else // now image not cache,download from network
                {
                    is = fetch(imageUrl);
                }
                // A null stream leaves nothing written, and the path is returned anyway.
                if (is == null) {
                    return adressimage;
                } else {
                    try {
                        OutputStream os = new FileOutputStream(myFile);
                        try {
                            // Each stream is closed in its own finally, so the input is closed
                            // even when opening or writing the output fails.
                            IoUtils.copyStream(is, os, null);
                        } finally {
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                    return adressimage;
                }
            }
        } catch (Exception e) {

        }
        return adressimage;
    }

    /**
     * This works like download, but the path of a written file is also shown to the user as a
     * toast.
     */
    String download1(String imageUrl) {
        String name = getString(R.string.app_name);
        File folder = Environment.getExternalStoragePublicDirectory(name);
        // Same folder and naming as download, so a file saved here is indistinguishable from one
        // written for sharing.
        if (!folder.exists()) {
            folder.mkdirs();

        }
        File myFile = new File(Environment.getExternalStoragePublicDirectory("" + name).getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        String adressimage = myFile.getAbsolutePath();
        try {
            if (isStoragePermissionGranted()) {
                File imageFile = ImageLoader.getInstance().getDiscCache().get(imageUrl);
                InputStream is = null;
                if (imageFile != null && imageFile.exists()) { // cache image exist
                    is = new FileInputStream(imageFile);
                } else // now image not cache,download from network
                {
                    is = fetch(imageUrl);
                }
                // Unlike download, a null stream skips straight to the existence check below, so
                // no toast is shown.
                if (is != null) {
                    try {
                        OutputStream os = new FileOutputStream(myFile);
                        try {
                            IoUtils.copyStream(is, os, null);
                        } finally {
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (Exception e) {

        }

        // the target path is shown only when the copy left a file there
        if (myFile.exists()) {
            Toast.makeText(ViewPagerOnlineAcivity.this, adressimage, Toast.LENGTH_SHORT).show();
        }
        return adressimage;
    }

    /**
     * Reads the image from the network on a worker thread and waits for it, as Android refuses
     * network use on the main thread.
     */
    InputStream fetch(final String imageUrl) throws Exception {
        FutureTask<InputStream> task = new FutureTask<>(new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                // The whole response is buffered in memory, so the stream handed back can be read
                // on the calling thread without touching the network.
                InputStream is = new BaseImageDownloader(getApplication()).getStream(imageUrl, null);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    IoUtils.copyStream(is, bytes, null);
                } finally {
                    is.close();
                }
                return new ByteArrayInputStream(bytes.toByteArray());
            }
        });
        new Thread(task).start();
        // get() blocks the caller until the worker finishes; an exception thrown in call() arrives
        // here wrapped in ExecutionException, and download catches it.
        return task.get();
    }

    /**
     * Returns true on Android versions below 6.0, where the permission is granted at install. On
     * 6.0 and later, a missing permission triggers a request with code 1 and returns false at
     * once; the user's answer arrives later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                //permission granted working
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                //user not accept so i ask again
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Only logs a grant; the action that asked for permission is not repeated. An empty
     * grantResults, as on a cancelled request, throws ArrayIndexOutOfBoundsException, which is
     * caught.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Every call after the first returns the same helper, and onDestroy releases the one
     * acquisition made here.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The helper is released only if getHelper acquired it, so each acquisition is matched by
        // one release.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Opens PromotionAcvity only when all of these hold: the promotion image finished loading
     * (cachecheck 1), promotioncheck is 0, link is non-null, link does not match this app's
     * package name or "yes", a network is up and img is non-null. The activity finishes in every
     * case.
     */
    @Override
    public void onBackPressed() {
        //promotion
        data = null;
        Log.d("yes5", "yes");
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        int promotioncheck = CheckArraylist.getPromotioncheck();
        int cachecheck = CheckArraylist.getCachecheck();

        // matches() treats the package name as a regular expression and requires the whole link to
        // match it.
        if (cachecheck == 1 && promotioncheck == 0 && link != null && !link.matches("" + getPackageName())) {
            if (isConnected) {
                Log.d("chechr", "" + link);

                if (!link.matches("yes")) {
                    if (img != null) {
                        Intent i = new Intent(this, PromotionAcvity.class);
                        i.putExtra("link", link);
                        i.putExtra("img", img);
                        startActivity(i);
                    }

                }
            }
        }
        // finish() runs before the superclass handler, which then finishes this same activity.
        finish();
        super.onBackPressed();
    }

    /**
     * Any exception while deleting the cache directory is swallowed, so the caller gets no result.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, because a directory can only be deleted once it is empty. It stops at
     * the first child that cannot be deleted and returns false, leaving the rest in place; a null
     * or missing file also gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Deletes every entry in the app's data directory, the parent of its cache directory, except
     * "lib". The result of each deleteDir call is ignored, so the log line appears even when a
     * deletion fails.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + s + " DELETED");
                }
            }
        }
    }

    //promotion
    class mytask extends AsyncTask<String, String, String> {

        /**
         * Holds the parsed response and is then narrowed to its "adds" object.
         */
        JSONObject jsonp = new JSONObject();
        JSONArray jsonA = null;
        JSONParser jsonF = null;
        /**
         * Disk caching is on, so the promotion image stays in the loader's disk cache after it
         * loads here.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.drawable.be1)
                .showImageOnLoading(R.color.color_preloader_start)
                .build();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the promotion JSON and stores adds.link and adds.img in the activity's fields,
         * which onBackPressed reads. It then starts loading the image into the hidden holder. A
         * missing key throws JSONException, and a null parse result throws NullPointerException at
         * getJSONObject; both are caught, and link and img may then stay null.
         */
        protected String doInBackground(String... f_url) {

            jsonF = new JSONParser();

            String urls = "";
            // Uses urlpromotion when the counter reached 13 in onCreate, and urlpromotion1
            // otherwise.
            if (checkaddtwo == 1) {
                urls = getString(R.string.urlpromotion);

            } else {

                urls = getString(R.string.urlpromotion1);
            }
            Log.d("yes", "" + urls);
            jsonp = jsonF.getJSONFromUrl(urls);
            try {
                jsonp = jsonp.getJSONObject("adds");
                Log.d("yes5", "" + jsonp);
                link = jsonp.getString("link");
                img = jsonp.getString("img");
                imageLoader.displayImage(img, imageView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // This flag is what lets onBackPressed open the promotion, and onCreate
                        // starts no new fetch while it is 1.
                        CheckArraylist.setCachecheck(1);
                        Log.d("yes5", "" + CheckArraylist.getCachecheck());

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();


            }


            return null;
        }

        @Override
        protected void onPostExecute(String temppp) {
            super.onPostExecute(temppp);
            Log.d("yes5", link + img);


        }
    }

}
