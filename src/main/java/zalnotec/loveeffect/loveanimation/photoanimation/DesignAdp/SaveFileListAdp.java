/*
 * Lists saved file paths in a RecyclerView, showing each file's name and a rounded thumbnail that
 * Glide loads straight from disk. Tapping the thumbnail hands the path to
 * Functions.ShowInterstitial with LAct_SaveNShare as the target class. Tapping the delete icon
 * only reports the row position to the registered setOnItemClickListener, and the adapter removes
 * nothing itself. The constructor stores the caller's list, so whoever changes that list must also
 * notify the adapter.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp;

import zalnotec.loveeffect.loveanimation.photoanimation.Activity.LAct_SaveNShare;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class SaveFileListAdp extends RecyclerView.Adapter<SaveFileListAdp.MyViewHolder> {
    private Activity context;
    private ArrayList<String> listFile;
    /**
     * Set this through setOnItemClickListener before any delete icon can be tapped, because
     * onClick calls it directly with no null check.
     */
    public setOnItemClickListener sClickListener;

    public SaveFileListAdp(Activity context, ArrayList<String> listFile) {
        this.context = context;
        this.listFile = listFile;
    }

    public void setOnItemClickListener(setOnItemClickListener sClickListener) {
        this.sClickListener = sClickListener;
    }

    public interface setOnItemClickListener {
        void onItemClick(int i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtName;
        private ImageView imgThumb;
        private ImageView imgDelete;

        public MyViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txt_video_name);
            imgThumb = (ImageView) view.findViewById(R.id.img_creationpic);
            imgDelete = (ImageView) view.findViewById(R.id.img_video_delete);
            imgDelete.setOnClickListener(this);
        }

        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or rebound, so the listener may receive -1.
            sClickListener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.designvideo_creation, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String name = listFile.get(position);
        // Keeps only the text after the last slash. For "a/b/clip.mp4", lastIndexOf gives 3, so
        // the name is "clip.mp4". A path with no slash gives -1 + 1 = 0 and is shown whole.
        String str = name.substring(name.lastIndexOf('/') + 1, name.length());
        holder.txtName.setText(str);
        // Declared final so the click listener below can capture it.
        final String path = listFile.get(position);
        Uri uri = Uri.fromFile(new File(path));
        // Skipping both the memory and disk caches makes each bind decode the file afresh, so a
        // file rewritten at the same path shows its current content. A failed load shows the
        // liccouple_19 drawable.
        Glide.with(context).load(uri).apply(new RequestOptions().transform(new RoundedCorners(10)).error(R.drawable.liccouple_19).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.imgThumb);
        holder.imgThumb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The data object carries the file path and a false flag to the next screen.
                IntentDataGS gs = new IntentDataGS();
                gs.setDataBoln(false);
                gs.setDataStr(path);
                Functions.ShowInterstitial(context, LAct_SaveNShare.class, true, gs, true);
            }
        });
    }

    public int getItemCount() {
        return listFile.size();
    }
}
