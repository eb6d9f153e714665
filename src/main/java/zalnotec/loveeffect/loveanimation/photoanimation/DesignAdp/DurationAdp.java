/*
 * Shows slide-duration buttons in a RecyclerView and marks the chosen one. Each row's label comes
 * from the duration array, and its tint comes from the ThemeSelectGS flag at the same position.
 * setSelected clears the flag at the position last saved in the "duration" preferences, saves the
 * new position, sets its flag and rebinds every row. The stored position and the flags must
 * therefore stay in step. If they drift apart, more than one row can appear selected.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp;

import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.ThemeSelectGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter for slide duration choices. Row labels come from the fixed duration array by position,
 * while the row count comes from durationRows, so that list must not be longer than the array.
 */
public class DurationAdp extends RecyclerView.Adapter<DurationAdp.ViewHolder> {
    float seconds = 2.5f;
    /**
     * Seconds per slide, indexed by row position.
     */
    Float duration[] = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f};
    private Context cont;
    private ArrayList<ThemeSelectGS> durationRows;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;

    public DurationAdp(ArrayList<ThemeSelectGS> myDataset, Context cont) {
        this.durationRows = myDataset;
        this.cont = cont;
        // The "duration" preferences file keeps the last selected position under the key
        // "position", so it persists beyond this adapter instance.
        mPref = cont.getSharedPreferences("duration", Context.MODE_PRIVATE);

        mEditor = mPref.edit();
    }

    public void add(int position, ThemeSelectGS item) {
        durationRows.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(ThemeSelectGS item) {
        // The item must be in the list. Otherwise indexOf gives -1 and remove(-1) throws
        // IndexOutOfBoundsException.
        int position = durationRows.indexOf(item);
        durationRows.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public DurationAdp.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.designduration_edit_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DurationAdp.ViewHolder holder, final int position) {

        holder.img_duration_bg.setImageResource(R.drawable.licduration_btn);

        // Example: 2.5f formats as "2.5\n" and "sec." is appended, so the label shows 2.5 on one
        // line and sec. below it.
        holder.txt_duration_time.setText("" + String.format("%.1f\n", duration[position]) + "sec.");

        if (durationRows.get(position).isSelected()) {
            // A selected row gets a transparent filter and keeps the drawable's own look. Every
            // other row is tinted duration_lin_bg. Both branches are needed because holders are
            // recycled.
            holder.img_duration_bg.setColorFilter(cont.getResources().getColor(R.color.transparent));
        } else {
            holder.img_duration_bg.setColorFilter(cont.getResources().getColor(R.color.duration_lin_bg));
        }


    }

    public void setSelected(int position) {
        try {
            // With a single row there is no other row to clear, and the position is not saved.
            // Only its flag is set.
            if (durationRows.size() > 1) {
                // Clear the previously stored selection before remembering the new one
                int previousPosition = mPref.getInt("position", 0);
                // With nothing saved yet, the default 0 makes the first selection clear row 0's
                // flag.
                durationRows.get(previousPosition).setSelected(false);

                mEditor.putInt("position", position);
                // commit writes synchronously. Example: stored 0, tap 3: row 0 is cleared, 3 is
                // stored and row 3 is set.
                mEditor.commit();
            }
            durationRows.get(position).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            // An index error, such as a stored position beyond the current list, is caught and
            // only printed. Steps already done are not undone.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return durationRows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_duration_bg;
        TextView txt_duration_time;

        public ViewHolder(View itemView) {
            super(itemView);

            img_duration_bg = itemView.findViewById(R.id.img_duration_bg);
            txt_duration_time = itemView.findViewById(R.id.txt_duration_time);
        }
    }
}
