package syririo.com.samsungnote9.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import syririo.com.samsungnote9.Check.CheckArraylist;
import syririo.com.samsungnote9.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the promotion's image ("img"); a tap opens its link ("link").
 */
public class PromotionAcvity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_acvity);
        // one promotion shows once, until the viewer resets the flag
        CheckArraylist.setPromotioncheck(1);
        show(this, getIntent().getStringExtra("link"), getIntent().getStringExtra("img"));
    }

    /**
     * Shows the image in R.id.promotion of the activity's layout and opens the link on a tap.
     */
    static void show(final Activity activity, final String link, String img) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        ImageView imageView = activity.findViewById(R.id.promotion);
        ImageLoader.getInstance().displayImage(img, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }
}
