/*
 * Shows the images in the shared static list Application.mReadyImgBitmaps as numbered rows that
 * can be reordered by dragging. Through ItemMoveCallback's contract, a drag reorders that shared
 * list in place, the dragged row turns grey, and on release every row is rebound so the numbers
 * follow the new order. The edit icon opens LAct_PhotoEditing via Functions.ShowInterstitial with
 * the row's position. The adapter keeps no copy of the data, so any other code that changes the
 * list must notify this adapter.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_PhotoEditing;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.ItemMoveCallback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;

public class RecyclerListAdp extends RecyclerView.Adapter<RecyclerListAdp.ViewHolder> implements ItemMoveCallback.ItemTouchHelperContract  {
    private Activity mContext;

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Shift the moved bitmap step by step to its new place
        if (fromPosition < toPosition) {
            // Adjacent swaps move one item while keeping the others in order. Example: from 1 to 3
            // swaps (1,2) then (2,3). The item ends at 3, and the items formerly at 2 and 3 shift
            // to 1 and 2.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(Application.mReadyImgBitmaps, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(Application.mReadyImgBitmaps, i, i - 1);
            }
        }
        // This only moves and animates the rows; their number labels keep their old values until
        // onRowClear rebinds.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(ViewHolder myViewHolder) {
        // Highlights the row while it is being dragged.
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);

    }

    @Override
    public void onRowClear(ViewHolder myViewHolder) {
        // A full rebind after the drop renumbers every row and refreshes the edit listeners, which
        // capture positions at bind time. The background is then reset to white.
        notifyDataSetChanged();
        myViewHolder.rowView.setBackgroundColor(Color.WHITE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textNumber;
        private ImageView ivThumb;
        private AppCompatImageView imgEdit;
        View rowView;

        public ViewHolder(View itemView) {
            super(itemView);

            rowView = itemView;
            textNumber = itemView.findViewById(R.id.textNumber);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            imgEdit = itemView.findViewById(R.id.imgEdit);
        }
    }

    public RecyclerListAdp(Activity context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.designdrag_item_lst, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Bitmap bitmap = Application.mReadyImgBitmaps.get(position);
        // Disk and memory caching are both off, so each bind shows the bitmap object currently at
        // this index rather than a cached copy.
        Glide.with(mContext).load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.ivThumb);
        // Numbers are 1-based, taken from the position at bind time.
        holder.textNumber.setText(String.valueOf(position + 1));

        // The listener captures the bind-time position. It stays correct after a drag only because
        // onRowClear rebinds all rows.
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentDataGS intentData = new IntentDataGS();
                // The position is the index into mReadyImgBitmaps for the editing screen.
                intentData.setDataInt(position);
                Functions.ShowInterstitial(mContext, LAct_PhotoEditing.class, true, intentData, false);


            }
        });

    }

    @Override
    public int getItemCount() {
        // The count tracks the shared list directly, with no snapshot.
        return Application.mReadyImgBitmaps.size();
    }


}
