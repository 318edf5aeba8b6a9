/*
 * Adapts a list of Imagemodel objects to RecyclerView cells. Each cell is a bare ImageView that
 * the shared ImageLoader fills, using the display options defined here, which the viewer's pager
 * adapter also uses. The list is kept by reference, not copied, and every element must be an
 * Imagemodel.
 */
package syririo.com.samsungnote9.Adopter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import syririo.com.samsungnote9.Model.Imagemodel;
import syririo.com.samsungnote9.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The grid's adapter: each cell shows its Imagemodel's image through the shared ImageLoader.
 */
public class AdopterOnline extends RecyclerView.Adapter<AdopterOnline.ViewHolder> {
    /**
     * Kept on disk too, so that a download finds the image in the cache.
     */
    static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.color.color_preloader_start)
            .showImageOnFail(R.drawable.be1)
            .build();
    Context context;
    List<Object> data;

    public AdopterOnline(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell's height is a fixed share of the screen width, whatever the column width. For
        // example, a screen 1080 px wide gives 1080 * 8 / 9 = 960 px.
        ImageView imageView = new ImageView(context);
        // two columns of portrait cells
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().widthPixels * 8 / 9));
        // Fills the cell and crops the image's overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each element is cast here, so anything other than an Imagemodel in the list fails when
        // its cell is bound.
        ImageLoader.getInstance().displayImage(((Imagemodel) data.get(position)).getUrl(), holder.imageView, OPTIONS);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
