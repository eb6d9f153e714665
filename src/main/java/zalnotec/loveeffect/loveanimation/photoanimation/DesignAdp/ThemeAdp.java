/*
 * Shows theme thumbnails and marks the selected one with an overlay image. The selected index is
 * saved as an int under "position" in the private "theme" SharedPreferences file. Thumbnails come
 * from Constant.IMAGE by row index, while the selected flag comes from themeRows, so the two must
 * keep the same order. Constant.IMAGE also needs at least as many entries as themeRows.
 * setSelected clears the stored row, stores the new index, flags the new row and redraws every
 * row.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp;

import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.ThemeSelectGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ThemeAdp extends RecyclerView.Adapter<ThemeAdp.ViewHolder> {
    private Context cont;
    private ArrayList<ThemeSelectGS> themeRows;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPref;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        ImageView selectedtheme_img;

        public ViewHolder(View view) {
            super(view);
            ivThumb = (ImageView) view.findViewById(R.id.ivThumb);
            selectedtheme_img = (ImageView) view.findViewById(R.id.selectedtheme_img);
        }
    }

    /**
     * position must lie in 0..size, otherwise ArrayList.add throws before any notify.
     */
    public void add(int position, ThemeSelectGS item) {
        themeRows.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * An item not in the list gives indexOf -1, and remove(-1) then throws
     * IndexOutOfBoundsException.
     */
    public void remove(ThemeSelectGS item) {
        int position = themeRows.indexOf(item);
        themeRows.remove(position);
        notifyItemRemoved(position);
    }

    public ThemeAdp(ArrayList<ThemeSelectGS> themeRows, Context cont) {
        this.themeRows = themeRows;
        this.mPref = cont.getSharedPreferences("theme", Context.MODE_PRIVATE);
        this.cont = cont;
        this.mEditor = this.mPref.edit();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.designthree_d_lst, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image is chosen by row index, not from the ThemeSelectGS item, so after add or
        // remove the thumbnails do not move with their items.
        holder.ivThumb.setImageResource(Constant.IMAGE[position]);
        if (this.themeRows.get(position).isSelected()) {
            holder.selectedtheme_img.setVisibility(View.VISIBLE);
        } else {
            holder.selectedtheme_img.setVisibility(View.GONE);
        }
    }

    public void setSelected(int position) {
        try {
            // Example: with 2 stored and row 5 tapped, row 2 is unflagged, 5 is saved, and row 5
            // is flagged. With no saved value, the default 0 clears row 0. With one row or none,
            // the saved index is left as it was.
            if (themeRows.size() > 1) {
                themeRows.get(mPref.getInt("position", 0)).setSelected(false);
                mEditor.putInt("position", position);
                // commit writes synchronously, so the new index is on disk before the rows are
                // redrawn.
                mEditor.commit();
            }
            themeRows.get(position).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        return this.themeRows.size();
    }
}
