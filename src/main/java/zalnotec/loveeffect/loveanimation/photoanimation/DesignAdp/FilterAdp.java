/*
 * Lists filter previews in a RecyclerView. onBindViewHolder sets each FiltersGS's image, and each
 * ViewHolder, listening on its own thumbnail, passes the filter at its current adapter position to
 * the ThumbnailCallback given at construction. The list is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp;

import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.FiltersGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One row per FiltersGS showing its filtered preview. A tap hands that row's filter to the
 * ThumbnailCallback.
 */
public class FilterAdp extends RecyclerView.Adapter<FilterAdp.ViewHolder> {
    private ArrayList<FiltersGS> mFilters;
    private ThumbnailCallback thumbnailCallback;

    public FilterAdp(ArrayList<FiltersGS> mFilters, ThumbnailCallback thumbnailCallback) {
        this.mFilters = mFilters;
        this.thumbnailCallback = thumbnailCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.designfilter_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the image is bound here. The click listener set once in the holder serves every row
        // that holder is reused for.
        holder.ivThumb.setImageBitmap(mFilters.get(position).image);
    }

    @Override
    public int getItemCount() {
        return mFilters.size();
    }

    public interface ThumbnailCallback {
        void onFilterClick(GPUImageFilter filter);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivThumb;

        public ViewHolder(View itemView) {
            super(itemView);

            ivThumb = itemView.findViewById(R.id.ivThumb);
            ivThumb.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, so the holder keeps no position from bind
            // time.
            thumbnailCallback.onFilterClick(mFilters.get(getAdapterPosition()).filter);
        }
    }
}
