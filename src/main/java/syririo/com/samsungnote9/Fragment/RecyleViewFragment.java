/*
 * Shows a category of wallpapers as a two-column grid of image URLs, with a banner ad and an
 * interstitial ad. Each new view first tries the file "<mParam2>.txt" in app storage. Only if that
 * read throws does it fetch JSON on a background task chosen by mParam3, or swap in IntFrgment
 * when there is no URL or no network. Both tasks fill the shared lists dataS and data, write them
 * to the cache file and install the adapter. A tap opens ViewPagerOnlineAcivity with dataS and the
 * position, and the static CheckArraylist carries the cache flag and the tapped position between
 * steps.
 */
package syririo.com.samsungnote9.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import syririo.com.samsungnote9.Activity.ViewPagerOnlineAcivity;
import syririo.com.samsungnote9.Adopter.AdopterOnline;
import syririo.com.samsungnote9.Check.Category;
import syririo.com.samsungnote9.Check.CheckArraylist;
import syririo.com.samsungnote9.Json.JSONParser;
import syririo.com.samsungnote9.Model.Imagemodel;
import syririo.com.samsungnote9.R;
import syririo.com.samsungnote9.RecyclerTouchListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lists, views and ad objects are fields because onViewCreated, the two tasks, the touch
 * listener and the ad listener all read and write them, all on the UI thread except the tasks'
 * doInBackground.
 */
public class RecyleViewFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    public GridLayoutManager gridLayoutManager;
    private static final String ARG_PARAM4 = "param4";
    /**
     * mParam1 is the JSON URL handed to getJSONFromUrl, mParam2 is both the title and the cache
     * file name, mParam3 selects the task ("1" or "2"), and mParam4 is prepended to image paths by
     * mytask1 only.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;
    /**
     * data and dataS are filled together, so index i of one matches index i of the other: data
     * feeds the adapter, dataS goes to the viewer and to the cache file.
     */
    List<Object> data = new ArrayList<>();
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    AdopterOnline gridViewAdopter;
    ArrayList<String> dataS = new ArrayList<>();
    int end = 10;
    int index = 0;
    private View mViewRoot;
    /**
     * Created up front so that onPause can call cancel even when no fetch was started.
     */
    mytask mytask = new mytask();
    RecyclerTouchListener touchListener;
    public AdView mAdView;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    public static final int ITEMS_PER_AD = 10;
    InterstitialAd loadInterstitialAd;

    public RecyleViewFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments Bundle, so they survive the framework making the fragment
     * again, and onCreate reads them back.
     */
    public static RecyleViewFragment newInstance(String param1, String param2, String param3, String param4) {
        RecyleViewFragment fragment = new RecyleViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }

        // Configures the ImageLoader singleton with defaults before any view or adapter of this
        // fragment exists.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. When it is reused, it is first
        // detached from its old parent, since a view with a parent cannot be added again.
        if (mViewRoot == null) {
            mViewRoot = inflater.inflate(R.layout.fragment_online_fargment, container, false);
        } else {
            if (mViewRoot.getParent() != null) {
                ((ViewGroup) mViewRoot.getParent()).removeView(mViewRoot);
            }
        }
        return mViewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any exception in the setup below lands in the empty catch at the end, so everything
        // after the failing line is skipped for this view.
        try {
            // The interstitial starts loading now so that it can already be loaded by the time a
            // qualifying tap comes.
            loadInterstitialAd = new InterstitialAd(getActivity());
            loadInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
            AdRequest adRequest4 = new AdRequest.Builder().build();
            loadInterstitialAd.loadAd(adRequest4);
            // Makes the activity's fragment container visible.
            getActivity().findViewById(R.id.fargment).setVisibility(View.VISIBLE);
            Log.d("size", "" + Category.getCategory().size());

            getActivity().setTitle(mParam2);
            mAdView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

            recyclerView = view.findViewById(R.id.recycler_view);
            // A view made again keeps its RecyclerView, so the divider added last time goes.
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            progressBar = view.findViewById(R.id.pbHeaderProgress);

            ConnectivityManager cm =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network means no network at all. Counting "connecting" as connected
            // lets a fetch start while the link comes up.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            // parseInt throws on a null or non-numeric mParam3, which ends setup through the outer
            // catch.
            CheckArraylist.setUrltype(Integer.parseInt(mParam3));

            Log.d("check1", "" + mParam1);
            Log.d("check1", "" + mParam2);
            Log.d("check9", "" + mParam1);


            FragmentManager fragmentManager = getActivity().getFragmentManager();
            // Load the cached list for this category if it was saved before
            try {
                Log.d("key2", "ye");
                // openFileInput throws when "<mParam2>.txt" does not exist. The catch below then
                // sets taskcheck to 1, and that is the only route to a network fetch. The lists
                // are emptied first, as a view made again would else add its items a second time.
                dataS.clear();
                data.clear();
                InputStream inputStream = getActivity().getApplication().openFileInput(mParam2 + ".txt");
                Log.d("key2", inputStream + "");
                if (inputStream != null) {
                    progressBar.setVisibility(View.GONE);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";

                    // One URL per line, matching what onPostExecute writes, so the grid is rebuilt
                    // in the same order.
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        dataS.add(receiveString);
                        data.add(new Imagemodel(receiveString));

                    }
                    // 0 tells the check below that the cache was used, so nothing is fetched.
                    CheckArraylist.setTaskcheck(0);
                    inputStream.close();
                    gridViewAdopter = new AdopterOnline(getActivity(), data);
                    // Two columns, and the same setup that both tasks apply in onPostExecute.
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(gridViewAdopter);
                }
            } catch (Exception ex) {
                Log.d("check9", "yes");
                CheckArraylist.setTaskcheck(1);
                Log.d("check1", "" + CheckArraylist.getTaskcheck());
            }


            // Reached with 1 only when the cache read threw in the block above.
            if (CheckArraylist.getTaskcheck() == 1) {
                Log.d("check1", "yes2" + CheckArraylist.getTaskcheck());
                // Without a URL or a network, this fragment is replaced in the container by
                // IntFrgment. A mParam3 other than "1" or "2" starts nothing, so the grid stays
                // empty.
                if (mParam1 != null && isConnected) {
                    Log.d("check1", "yes1" + CheckArraylist.getTaskcheck());
                    Log.d("check10", "yes1" + mParam3);
                    if (mParam3.equals("1")) {
                        // An AsyncTask can be executed only once, so a new one goes into the
                        // field, where onPause can cancel it.
                        mytask = new mytask();
                        mytask.execute();
                        Log.d("check10", "yes1" + mParam3);
                    } else if (mParam3.equals("2")) {
                        Log.d("check10", "yes10");
                        Log.d("check10", "ali");
                        // This task is not kept in a field, so onPause cannot cancel it.
                        new mytask1().execute();
                    }


                } else {
                    Log.d("check1", "yes3" + CheckArraylist.getTaskcheck());
                    Log.d("check9", "net");
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fargment, IntFrgment.newInstance(mParam1, mParam2));
                    fragmentTransaction.commit();

                }

            }
            // The same goes for the touch listener, so that a tap opens one viewer.
            recyclerView.removeOnItemTouchListener(touchListener);
            recyclerView.addOnItemTouchListener(touchListener = new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    Log.d("check15", "yes");

                    // Taps at positions 22, 44, 66 and so on try the ad, for example 44 % 22 == 0.
                    // Position 0 is excluded, although 0 % 22 is also 0.
                    if (position % 22 == 0 && position != 0) {
                        Log.d("check", "yes");

                        if (loadInterstitialAd.isLoaded()) {
                            Toast.makeText(getActivity(), "AD Loading", Toast.LENGTH_SHORT).show();
                            Log.d("check", "yes2");
                            // The ad is shown 1200 ms later, after the toast. The position is
                            // saved so that onAdClosed opens the viewer at the tapped item.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadInterstitialAd.show();
                                }
                            },1200);
                            CheckArraylist.setClick(position);


                        } else {

                            // When no ad is loaded yet, the tap goes straight to the viewer, as
                            // for any other position.
                            Intent i = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                            i.putStringArrayListExtra("data", dataS);
                            // The position is sent as a String, not an int.
                            i.putExtra("key1", "" + position);
                            startActivity(i);
                        }

                    } else {
                        Intent i = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                        i.putStringArrayListExtra("data", dataS);
                        i.putExtra("key1", "" + position);
                        startActivity(i);
                    }
                }

                @Override
                public void onLongClick(View view, int position) {


                }
            }));
            // When the ad is closed, the next one starts loading and the viewer opens at the
            // position saved by the tap, so the ad delays the viewer rather than replacing it.
            loadInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.d("check4", "yes");
                    AdRequest adRequest4 = new AdRequest.Builder().build();
                    loadInterstitialAd.loadAd(adRequest4);
                    Intent i = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                    i.putStringArrayListExtra("data", dataS);
                    i.putExtra("key1", "" + CheckArraylist.getClick());
                    startActivity(i);
                }
            });
        } catch (Exception ex) {
        }


    }

    /**
     * Reads the "HDwallpaper" array, prefixing each "image" value with mParam4.
     */
    class mytask1 extends AsyncTask<String, String, String> {
        JSONObject jsonp = new JSONObject();
        JSONArray jsonA = null;
        JSONParser jsonF = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... param) {
            jsonF = new JSONParser();
            // Runs on the background thread. Only the steps after this, inside the try, are
            // guarded, and the items added before a failure are kept.
            jsonp = jsonF.getJSONFromUrl(mParam1);


            try {

                jsonA = jsonp.getJSONArray("HDwallpaper");
                // Walks backward and skips the first six and the last six entries. With 20
                // entries, i runs 13, 12, …, 6, giving 8 items. With 12 or fewer, nothing is
                // added.
                for (int i = jsonA.length() - 7; i > 5; i--) {
                    jsonp = jsonA.getJSONObject(i);
                    Log.d("ali", jsonp + "");

                    String img = jsonp.getString("image");
                    Log.d("ali", img + "");

                    img = mParam4 + img;
                    Log.d("ali", img + "");

                    dataS.add(img);
                    data.add(new Imagemodel(img));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute runs on the UI thread, so it can touch the progress bar and the
            // RecyclerView.
            progressBar.setVisibility(View.GONE);
            Log.d("alich", "a" + dataS.size());
            Log.d("alich", "aa" + data.size());

            try {
                try {
                    Log.d("file", "try");
                    String filename = mParam2 + ".txt";
                    Log.d("filename", "" + filename);
                    // MODE_PRIVATE replaces any earlier cache for this title with the whole
                    // current dataS, one URL per line. The next onViewCreated reads from this file
                    // instead of the network. A failed fetch leaves dataS empty. Then no file is
                    // written, so the next opening fetches again.
                    if (dataS.size() > 0) {
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getActivity().getApplication().openFileOutput(filename, Context.MODE_PRIVATE));
                        Log.d("file", "try" + outputStreamWriter);
                        for (int j = 0; j < dataS.size(); j++) {
                            Log.d("file", "" + dataS.get(j));
                            outputStreamWriter.write("" + dataS.get(j));
                            outputStreamWriter.write("\n");
                        }

                        outputStreamWriter.close();
                    }
                } catch (IOException e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            } catch (Exception ex) {

            }
            // The adapter is built even when data is empty, so a failed fetch still shows an empty
            // grid.
            gridViewAdopter = new AdopterOnline(getActivity(), data);
            try {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(gridViewAdopter);
            } catch (Exception ex) {
            }

        }
    }


    /**
     * Reads the "images" array in order and takes each "path" as it is, with no prefix.
     */
    class mytask extends AsyncTask<String, String, String> {
        JSONObject jsonp = new JSONObject();
        JSONArray jsonA = null;
        JSONParser jsonF = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... param) {
            jsonF = new JSONParser();
            // Same fetch as mytask1. A failure while reading the array stops the loop, keeps the
            // items added so far and reaches onPostExecute.
            jsonp = jsonF.getJSONFromUrl(mParam1);


            try {

                jsonA = jsonp.getJSONArray("images");
                // A run that onPause cancelled stops adding, as the lists now belong to the next.
                for (int i = 0; i < jsonA.length() && !isCancelled(); i++) {
                    jsonp = jsonA.getJSONObject(i);
                    Log.d("ali", jsonp + "");

                    String img = jsonp.getString("path");
                    Log.d("ali", img + "");
                    dataS.add(img);
                    data.add(new Imagemodel(img));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("check10", ex + "");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            Log.d("alich", "a" + dataS.size());
            Log.d("alich", "aa" + data.size());

            try {
                try {
                    Log.d("file", "try");
                    String filename = mParam2 + ".txt";
                    Log.d("filename", "" + filename);
                    // A failed fetch leaves dataS empty. Then no file is written, so the next
                    // opening fetches again.
                    if (dataS.size() > 0) {
                        // Same cache format as mytask1: MODE_PRIVATE overwrites the file with one
                        // URL per line.
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getActivity().getApplication().openFileOutput(filename, Context.MODE_PRIVATE));
                        Log.d("file", "try" + outputStreamWriter);
                        for (int j = 0; j < dataS.size(); j++) {
                            Log.d("file", "" + dataS.get(j));
                            outputStreamWriter.write("" + dataS.get(j));
                            outputStreamWriter.write("\n");
                        }

                        outputStreamWriter.close();
                    }
                } catch (IOException e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            } catch (Exception ex) {

            }
            // The adapter gets the same data list the loop filled, so its items follow the JSON
            // order.
            gridViewAdopter = new AdopterOnline(getActivity(), data);
            try {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(gridViewAdopter);
            } catch (Exception ex) {
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d("check", "pause" + data.size());
        Log.d("check", "pause" + dataS.size());
        // cancel(true) may interrupt doInBackground. A cancelled AsyncTask skips onPostExecute, so
        // such a run writes no cache file and sets no adapter, and the next view fetches again.
        mytask.cancel(true);
        Log.d("check", "pause");

    }

    /**
     * mAdView is assigned only in onViewCreated, so this must be called after the view exists.
     */
    public void changeButtonVisibility(boolean visibility) {
        if (visibility) {
            mAdView.setVisibility(View.VISIBLE);

        } else {
            mAdView.setVisibility(View.GONE);

        }
    }

}
