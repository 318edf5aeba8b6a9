/*
 * Shows the images whose stored DesignDetails row has fav set in a two-column grid, and opens the
 * tapped one in ViewPagerOnlineAcivity. onCreate reads the rows once, through the ORMLite helper
 * it gets from OpenHelperManager, and fills two lists in the same order. The Imagemodel list goes
 * to AdopterOnline, and the address list is kept for the viewer's intent. onDestroy releases the
 * helper.
 */
package syririo.com.samsungnote9.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import syririo.com.samsungnote9.Adopter.AdopterOnline;
import syririo.com.samsungnote9.Model.Imagemodel;
import syririo.com.samsungnote9.R;
import syririo.com.samsungnote9.RecyclerTouchListener;
import syririo.com.samsungnote9.data.DatabaseHelper;
import syririo.com.samsungnote9.data.DesignDetails;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite images in a grid; a tap opens them in the viewer.
 */
public class FavGridViewActivity extends AppCompatActivity {
    /**
     * Filled in the same order as dataS, so a grid position indexes both lists.
     */
    List<Object> data = new ArrayList<>();
    ArrayList<String> dataS = new ArrayList<>();
    private DatabaseHelper databaseHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_online_fargment);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // Matches the "fav" column of DesignDetails, and the order the rows come back in
            // becomes the grid's order.
            for (DesignDetails designDetails : databaseHelper.getDesignDao().queryForEq("fav", true)) {
                dataS.add(designDetails.imageurl);
                data.add(new Imagemodel(designDetails.imageurl));
            }
        } catch (Exception e) {
            // A failing query leaves the lists with whatever rows were added before it, so the
            // grid shows those or nothing.
            Log.d("fav", "" + e);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new AdopterOnline(this, data));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent i = new Intent(FavGridViewActivity.this, ViewPagerOnlineAcivity.class);
                i.putStringArrayListExtra("data", dataS);
                // The viewer gets every favourite address and the tapped index as text; for
                // example, the first cell sends "0".
                i.putExtra("key1", "" + position);
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with getHelper in onCreate.
        OpenHelperManager.releaseHelper();
    }
}
