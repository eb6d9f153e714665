/*
 * Frame picker for a RecyclerView. Each row's thumbnail is decoded from assets through
 * LAct_ditImage.getImageFromAssetsFile, and a marker image shows when the row's ThemeSelectGS flag
 * is set. setSelected works like the duration picker: it clears the flag at the position saved in
 * the "frame" preferences, saves the new position, sets the new flag and rebinds all rows.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_ditImage;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.ThemeSelectGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Frame picker. listFrame holds asset names for the thumbnails and frameRows holds the
 * matching selection flags, both indexed by the same position. The row count comes from the flag
 * list, so listFrame must be at least as long.
 */
public class FrameAdp extends RecyclerView.Adapter<FrameAdp.ViewHolder> {
    private String[] listFrame;
    private ArrayList<ThemeSelectGS> frameRows;
    /**
     * Uses its own "frame" preferences file, so the frame picker and the duration picker remember
     * their positions separately, both under the key "position".
     */
    private SharedPreferences mPref;
    private Context cont;
    private SharedPreferences.Editor mEditor;

    public void add(int position, ThemeSelectGS item) {
        frameRows.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(ThemeSelectGS item) {
        // An item not in the list gives -1, and remove(-1) then throws.
        int position = frameRows.indexOf(item);
        frameRows.remove(position);
        notifyItemRemoved(position);
    }


    public FrameAdp(String[] myDataset, ArrayList<ThemeSelectGS> frameRows, Context cont) {
        this.listFrame = myDataset;

        this.frameRows = frameRows;

        mPref = cont.getSharedPreferences("frame", Context.MODE_PRIVATE);
        this.cont = cont;
        mEditor = mPref.edit();
    }

    @Override
    public FrameAdp.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.designfream_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FrameAdp.ViewHolder holder, int position) {
        // The thumbnail is decoded from assets on every bind.
        holder.ivThumb.setImageBitmap(LAct_ditImage.getImageFromAssetsFile(cont, listFrame[position]));

        // Both visibility branches are needed because recycled holders would otherwise keep the
        // previous row's marker.
        if (frameRows.get(position).isSelected()) {
            holder.selectedFrame.setVisibility(View.VISIBLE);
        } else {
            holder.selectedFrame.setVisibility(View.GONE);
        }
    }

    public void setSelected(int position) {
        try {
            // A single row skips the clear and save steps and is simply flagged.
            if (frameRows.size() > 1) {
                // Clear the previously stored selection before remembering the new one
                int previousPosition = mPref.getInt("position", 0);
                frameRows.get(previousPosition).setSelected(false);

                mEditor.putInt("position", position);
                mEditor.commit();
            }
            frameRows.get(position).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            // Index errors from a stale stored position are caught and printed, and steps already
            // done stay in place.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return frameRows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        ImageView selectedFrame;

        public ViewHolder(View itemView) {
            super(itemView);

            ivThumb = itemView.findViewById(R.id.ivThumb);
            selectedFrame = itemView.findViewById(R.id.selectedFrame);
        }
    }
}
