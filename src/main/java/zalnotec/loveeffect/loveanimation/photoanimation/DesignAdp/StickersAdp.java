/*
 * Shows sticker images whose asset file names come from a fixed string array. On every bind,
 * LAct_ditImage.getImageFromAssetsFile decodes the image for that row. Rows get no click handling
 * here.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ditImage;
import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class StickersAdp extends RecyclerView.Adapter<StickersAdp.ViewHolder> {
    private Context context;
    private String[] listItem;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_sticker;

        public ViewHolder(View view) {
            super(view);
            item_sticker = (ImageView) view.findViewById(R.id.item_sticker);
        }
    }

    public StickersAdp(String[] listItem, Context context) {
        this.listItem = listItem;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.designitem_stickers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Decoding runs inside onBindViewHolder on the UI thread with no caching, so scrolling
        // back to a row reads the asset again.
        holder.item_sticker.setImageBitmap(LAct_ditImage.getImageFromAssetsFile( context,listItem[position]));
    }

    public int getItemCount() {
        return listItem.length;
    }
}
