/*
 * Shows the promotion that a remote JSON feed names. A background task fetches the feed, then on
 * the UI thread the "adds" object's link and image go to PromotionAcvity.show on this activity's
 * copy of the promotion layout.
 */
package syririo.com.samsungnote9.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import syririo.com.samsungnote9.Json.JSONParser;
import syririo.com.samsungnote9.R;

import org.json.JSONObject;

/**
 * The AD hub: the app that the promotion feed recommends.
 */
public class Recommend extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_acvity);
        new mytask().execute();
    }

    class mytask extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... param) {
            // Runs off the UI thread and gives null when the feed can't be read.
            return new JSONParser().getJSONFromUrl(getString(R.string.urlpromotion1));
        }

        @Override
        protected void onPostExecute(JSONObject jsonp) {
            try {
                // A null result or a missing field throws here and is only logged, which leaves
                // the screen empty; this path never sets the promotion flag.
                JSONObject adds = jsonp.getJSONObject("adds");
                PromotionAcvity.show(Recommend.this, adds.getString("link"), adds.getString("img"));
            } catch (Exception e) {
                Log.d("Recommend", "" + e);
            }
        }
    }
}
