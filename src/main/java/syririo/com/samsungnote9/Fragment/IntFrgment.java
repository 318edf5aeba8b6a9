/*
 * Shows a button that, on click, checks the network and then moves the R.id.fargment container to
 * another fragment. What it opens depends on mParam2. With null, it fetches the Topic1 node from
 * Firebase, stores the entries in the shared Category list and local ORMLite rows, then opens the
 * entry whose id equals R.string.first. With "Category", it does the same fetch and store and
 * opens FlipbuttonFragment. With any other value, it looks that id up in the already loaded
 * Category list. When offline, it replaces itself with a fresh instance holding the same
 * arguments. The ORMLite helper is acquired on first insert and released in onDestroy.
 */
package syririo.com.samsungnote9.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import syririo.com.samsungnote9.Check.Category;
import syririo.com.samsungnote9.Check.CheckArraylist;
import syririo.com.samsungnote9.Model.Urlmodel;
import syririo.com.samsungnote9.R;
import syririo.com.samsungnote9.data.DatabaseHelper;
import syririo.com.samsungnote9.data.UrlDetails;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IntFrgment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IntFrgment extends Fragment {
    /**
     * These bundle keys link newInstance, which writes the arguments, to onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The host menu must contain action_settings. findItem returns null for an absent item,
        // and then setVisible would throw.
        MenuItem mi= menu.findItem(R.id.action_settings);
        mi.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * mParam1 carries a URL and mParam2 carries either an id, the text "Category" or null. The
     * click handler overwrites both with the chosen entry's values.
     */
    private String mParam1;
    private String mParam2;
    private View mViewRoot;
    /**
     * Stays null until getHelper first runs. onDestroy checks it to decide whether there is a
     * helper to release.
     */
    private DatabaseHelper databaseHelper = null;
    CountDownTimer timer;
    DatabaseReference categoriesReference;

    public IntFrgment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IntFrgment.
     */
    public static IntFrgment newInstance(String param1, String param2) {
        IntFrgment fragment = new IntFrgment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both parameters stay null, so a click takes the first Firebase branch.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Needed so that onPrepareOptionsMenu is called for this fragment and can hide the
        // settings item.
        setHasOptionsMenu(true);
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mViewRoot == null) {
            // The view is inflated only once and reused whenever the view is recreated.
            mViewRoot = inflater.inflate(R.layout.fragment_int_frgment, container, false);
        } else {
            // A reused view must first be detached from its old parent. Adding a view that still
            // has a parent throws IllegalStateException.
            if (mViewRoot.getParent() != null) ((ViewGroup) mViewRoot.getParent()).removeView(mViewRoot);
        }
        return mViewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try
        {

            Button btn = view.findViewById(R.id.btn);
            final ProgressBar progressBar = view.findViewById(R.id.pbHeaderProgress);
            final ImageView imageView = view.findViewById(R.id.image);
            // The spinner stays hidden until a click starts work.
            progressBar.setVisibility(View.GONE);
            // Captured here so the offline branch inside the listener can replace this fragment
            // through the same manager.
            final FragmentManager fragmentManager2 = getFragmentManager();
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // A null active network counts as offline, so isConnected is false when no
                    // network exists at all.
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnectedOrConnecting();
                    if(isConnected) {
                        progressBar.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        // The null test must come before mParam2.equals, which would throw on
                        // null. Null means load and open the default entry, "Category" means load
                        // and open the flip screen, and anything else is treated as an id.
                        if (mParam2==null) {
                            String topic = getString(R.string.Topic1);
                            categoriesReference = FirebaseDatabase.getInstance().getReference(topic);
                            Log.d("yes1", "yes");
                            // The listener answers once and is then removed, so a later change
                            // under this node neither appends to urlmodels and inserts the rows
                            // again nor repeats the navigation.
                            categoriesReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                // Each click creates a new listener, so this list starts empty for
                                // every fetch.
                                ArrayList<Urlmodel> urlmodels=new ArrayList<>();
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    for (DataSnapshot categorySnapshot : dataSnapshot.getChildren()) {
                                        Log.e("TAG", "Snapshot");
                                        // getValue maps the child's fields onto a new Urlmodel.
                                        // The entries are appended in the order that getChildren
                                        // returns them.
                                        Urlmodel category = categorySnapshot.getValue(Urlmodel.class);
                                        urlmodels.add(category);
                                    }
                                    // Publishing the list here lets a later click with an id in
                                    // mParam2 find its entry without fetching again.
                                    Category.setCategory(urlmodels);
                                    for (int i=0;i<Category.getCategory().size();i++) {
                                        // Each insert has its own try, so a failing row is logged
                                        // and skipped while the remaining rows and the navigation
                                        // still go on.
                                        try {
                                            UrlDetails urlDetails = new UrlDetails(Category.getCategory().get(i).getUrl(), Category.getCategory().get(i).getId(),Category.getCategory().get(i).getType(),Category.getCategory().get(i).getImageurl(),Category.getCategory().get(i).getUrl2());
                                            Log.d("Check5", urlDetails.imageaddress + "yes" + urlDetails.imageurl);
                                            Log.d("Check5", "" + urlDetails);
                                            getHelper().getUrlDao().create(urlDetails);
                                        }catch (Exception e){
                                            Log.d("Check5","yes"+e);
                                        }
                                    }
                                    Log.d("check2","yes"+mParam2+mParam1);
                                    String res = getActivity().getString(R.string.first);
                                    // If no entry matches, this empty Urlmodel is what gets passed
                                    // on, carrying whatever a new Urlmodel holds.
                                    Urlmodel urlmodel=new Urlmodel();
                                    // The loop runs to the end, so when several entries share the
                                    // id, the last one wins. For example, matches at 1 and 4 give
                                    // entry 4.
                                    for (int i=0;i<Category.getCategory().size();i++) {
                                        if (res.equals(Category.getCategory().get(i).getId())) {
                                            urlmodel = Category.getCategory().get(i);
                                        }
                                    }
                                    // The chosen entry's URL, id, type and url2 become the four
                                    // arguments of RecyleViewFragment.
                                    mParam1=urlmodel.getUrl();

                                    mParam2=urlmodel.getId();

                                    String type=urlmodel.getType();
                                    String url2=urlmodel.getUrl2();
                                    progressBar.setVisibility(View.GONE);
                                    Log.d("check1", "int" + mParam1);
                                    Log.d("check1", "in" + mParam1 + mParam2);
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                                    fragmentTransaction2.replace(R.id.fargment, RecyleViewFragment.newInstance(mParam1, mParam2,type,url2));
                                    // The callback can arrive after the activity has saved its
                                    // state. A plain commit would throw IllegalStateException
                                    // then, while this call just drops the state.
                                    fragmentTransaction2.commitAllowingStateLoss();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // On failure, hiding the spinner and showing the image again
                                    // returns the screen to its state before the click.
                                    progressBar.setVisibility(View.GONE);
                                    imageView.setVisibility(View.VISIBLE);
                                }
                            });


                        }else if(mParam2.equals("Category")) {
                            String topic = getString(R.string.Topic1);
                            categoriesReference = FirebaseDatabase.getInstance().getReference(topic);
                            Log.d("yes1", "yes");
                            // Same single fetch, storage and inserts as the branch above. Only the
                            // destination differs.
                            categoriesReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                ArrayList<Urlmodel> urlmodels=new ArrayList<>();
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    for (DataSnapshot categorySnapshot : dataSnapshot.getChildren()) {
                                        Log.e("TAG", "Snapshot");
                                        Urlmodel category = categorySnapshot.getValue(Urlmodel.class);
                                        urlmodels.add(category);
                                    }
                                    Category.setCategory(urlmodels);
                                    for (int i=0;i<Category.getCategory().size();i++) {
                                        try {
                                            UrlDetails urlDetails = new UrlDetails(Category.getCategory().get(i).getUrl(), Category.getCategory().get(i).getId(),Category.getCategory().get(i).getType(),Category.getCategory().get(i).getImageurl(),Category.getCategory().get(i).getUrl2());
                                            Log.d("Check5", urlDetails.imageaddress + "yes" + urlDetails.imageurl);
                                            Log.d("Check5", "" + urlDetails);
                                            getHelper().getUrlDao().create(urlDetails);
                                        }catch (Exception e){
                                            Log.d("Check5","yes"+e);
                                        }
                                    }

                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                                    // FlipbuttonFragment gets mParam1 unchanged from the
                                    // arguments, because this branch never looks up an entry.
                                    fragmentTransaction2.replace(R.id.fargment, FlipbuttonFragment.newInstance(mParam1));
                                    // Sets the shared back-press flag to 1 just before moving to
                                    // the flip screen.
                                    CheckArraylist.setBackpress(1);
                                    fragmentTransaction2.commitAllowingStateLoss();

                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    progressBar.setVisibility(View.GONE);
                                    imageView.setVisibility(View.VISIBLE);
                                }
                            });


                        }
                        else {
                            // This branch makes no network call. It depends on Category having
                            // been filled by an earlier fetch, and if the list is empty the new
                            // Urlmodel below is used as is.
                            String res = mParam2;
                            Log.d("yes2", "yes" + res);
                            Urlmodel urlmodel=new Urlmodel();
                            // As above, the last entry whose id matches wins.
                            for (int i=0;i<Category.getCategory().size();i++) {
                                if (res.equals(Category.getCategory().get(i).getId())) {
                                    urlmodel = Category.getCategory().get(i);
                                }
                            }
                            mParam1=urlmodel.getUrl();

                            mParam2=urlmodel.getId();

                            String type=urlmodel.getType();
                            String url2=urlmodel.getUrl2();
                            progressBar.setVisibility(View.GONE);
                            Log.d("check1","int"+mParam1);
                            Log.d("check1","in"+mParam1+mParam2);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                            fragmentTransaction2.replace(R.id.fargment,RecyleViewFragment.newInstance(mParam1,mParam2,type,url2));
                            // A plain commit here runs inside the click itself, not in a later
                            // Firebase callback.
                            fragmentTransaction2.commit();
                        }
                    }else {
                        Resources res = getActivity().getResources();
                        Log.d("check1","Offint"+mParam1);
                        Log.d("check1","Offin"+mParam1+mParam2);
                        // When offline, the image is tinted with the preloader start color and the
                        // spinner is shown.
                        int newColor = res.getColor(R.color.color_preloader_start);
                        imageView.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
                        progressBar.setVisibility(View.VISIBLE);
                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                        // Replacing this fragment with a new instance that has the same two
                        // arguments rebuilds the screen, so the user can click again once the
                        // network returns.
                        fragmentTransaction2.replace(R.id.fargment, IntFrgment.newInstance(mParam1,mParam2));
                        fragmentTransaction2.commit();
                    }
                }
            });

        }catch (Exception e)
        {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only a helper that getHelper actually acquired. Clearing the field then keeps a
        // repeated release from happening on this fragment.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * The helper is fetched lazily through OpenHelperManager on first use and kept for this
     * fragment's lifetime and released in onDestroy.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
