/*
 * Shows one thumbnail per transition-effect folder path and reports thumbnail taps to a registered
 * listener. The thumbnail image is the file named by the theme_img_name string inside each folder.
 * The listener receives the adapter position, which is the index into the folder list.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp;

import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class EffectAdp extends RecyclerView.Adapter<EffectAdp.ViewHolder> {
    private ArrayList<String> effectFolders;
    /**
     * Must be set through setOnItemClickListener before the first tap, because onClick calls it
     * directly.
     */
    public setOnItemClickListener sClickListener;
    private Context cont;

    public void setOnItemClickListener(setOnItemClickListener sItemClickListener) {
        this.sClickListener = sItemClickListener;
    }

    public EffectAdp(ArrayList<String> myDataset, Context cont) {
        this.effectFolders = myDataset;
        this.cont = cont;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.designtransition_effect, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The path is folder + "/" + file name. decodeFile returns null when the file is missing
        // or cannot be decoded, and the ImageView is then left empty. Decoding happens on every
        // bind.
        Bitmap bitmap = BitmapFactory.decodeFile(effectFolders.get(position) + "/" +
                cont.getResources().getString(R.string.theme_img_name), options);
        holder.ivThumb.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return effectFolders.size();
    }

    /**
     * The position passed is the index into the folder list given to the constructor.
     */
    public interface setOnItemClickListener {
        void onItemClick(int position);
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
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is being
            // updated, so the listener may receive -1.
            sClickListener.onItemClick(getAdapterPosition());
        }
    }
}
