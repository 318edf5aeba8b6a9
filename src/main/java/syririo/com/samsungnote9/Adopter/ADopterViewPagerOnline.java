/*
 * Builds one full-screen ImageView for each image address in a ViewPager. Each image loads through
 * the shared ImageLoader with the grid's display options, so the grid and the pager use one cache.
 */
package syririo.com.samsungnote9.Adopter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The viewer's pages: each address's image, full screen.
 */
public class ADopterViewPagerOnline extends PagerAdapter {
    Context context;
    ArrayList<String> data;

    public ADopterViewPagerOnline(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(data.get(position), imageView, AdopterOnline.OPTIONS);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view added in instantiateItem, so removing it frees the page.
        container.removeView((View) object);
    }
}
