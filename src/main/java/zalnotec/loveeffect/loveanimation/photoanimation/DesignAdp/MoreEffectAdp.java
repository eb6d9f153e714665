/*
 * Lists effects as rows with a thumbnail and a btndownload text view. Each row binds the EffectGS
 * at its position, and Glide loads that row's thumbnail into the image. Only taps on btndownload
 * are reported, passing the adapter position to the listener set through setOnItemClickListener.
 * The position is the index into effectGS.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp;

import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.EffectGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreEffectAdp extends RecyclerView.Adapter<MoreEffectAdp.ViewHolder> {

    private ArrayList<EffectGS> effectGS;
    private Context context;
    /**
     * Must be set before any tap, since onClick calls it directly.
     */
    public setOnItemClickListener sClickListener;

    public MoreEffectAdp(ArrayList<EffectGS> effectGS, Context context) {
        this.effectGS = effectGS;
        this.context = context;
    }

    public void setOnItemClickListener(MoreEffectAdp.setOnItemClickListener sItemClickListener) {
        this.sClickListener = sItemClickListener;
    }


    @Override
    public MoreEffectAdp.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.designeffect_lst_more, parent, false);
        return new MoreEffectAdp.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreEffectAdp.ViewHolder holder, int position) {

        EffectGS effectlistGs = effectGS.get(position);

        // Glide loads asynchronously and clears any earlier request on the same ImageView. A
        // recycled row therefore ends up with this position's thumbnail, not a previous one.
        Glide.with(context)
                .load(effectlistGs.getEffectThumb())
                .into(holder.iveffectthumb);

    }

    @Override
    public int getItemCount() {
        return effectGS.size();
    }


    public interface setOnItemClickListener {
        /**
         * The position received is the index into effectGS.
         */
        void onItemClick(int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iveffectthumb;
        TextView btndownload;
        RelativeLayout rel_mor_main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iveffectthumb = (ImageView) itemView.findViewById(R.id.iveffectthumb);
            btndownload = (TextView) itemView.findViewById(R.id.btndownload);
            rel_mor_main = itemView.findViewById(R.id.rel_mor_main);

            // Only btndownload gets a click listener, so tapping the thumbnail reports nothing.
            btndownload.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This can be NO_POSITION (-1) if the tap lands while the adapter is updating.
            sClickListener.onItemClick(getAdapterPosition());
        }
    }


}
