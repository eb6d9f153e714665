/*
 * Lists the saved creations in the my_creation folder under mainFolder on external storage, newest
 * first, in a two-column grid. When the adapter's item listener fires, the file behind that item
 * is deleted and dropped from the list. If the main folder or the creation folder is missing, or
 * the listing is empty or null, the no-data text is shown instead of the grid. mList is shared by
 * the adapter and the click handler, so positions stay in step as items are removed.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.SaveFileListAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class LAct_MyCreation extends AppCompatActivity {
    private ImageView img_creation_Back;
    private RecyclerView rv_cratevideo_lst;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactmy_creation);

        img_creation_Back = findViewById(R.id.img_creation_Back);
        rv_cratevideo_lst = findViewById(R.id.rv_cratevideo_lst);
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new GridLayoutManager(LAct_MyCreation.this, 2);
        // Item changes do not alter the list's own size, so the layout can skip resizing it.
        rv_cratevideo_lst.setHasFixedSize(true);
        rv_cratevideo_lst.setLayoutManager(mLayoutManager);
        txtNoData = findViewById(R.id.txtNoData);
        img_creation_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Functions.SetBannerAds(LAct_MyCreation.this, findViewById(R.id.bannerAds));

        String mainFolder = getString(R.string.mainFolder);
        String theme = getString(R.string.my_creation);
        File mainfile, file;

        // Built from the external storage root rather than from Constant.FINL_PATH.
        mainfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mainFolder);
        if (mainfile.exists()) {
            Log.w("log", "log 1");
            file = new File(mainfile, theme);
            if (file.exists()) {
                Log.w("log", "log 2");
                // listFiles returns null when the path cannot be listed, so null and empty both
                // lead to the no-data view.
                File[] filelist = file.listFiles();
                if (filelist != null && filelist.length > 0) {
                    // LASTMODIFIED_REVERSE puts the most recently modified file at position 0.
                    Arrays.sort(filelist, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    ArrayList<String> file_path = new ArrayList<>();

                    for (File files : filelist) {
                        file_path.add(files.getAbsolutePath());
                    }
                    Log.e("SortingTheme", "*******************************************************");
                    // Mutable list shared by the adapter and the click handler below; the handler
                    // removes items from it.
                    final ArrayList<String> mList = new ArrayList<>();
                    mList.addAll(file_path);

                    final SaveFileListAdp rcAdapter = new SaveFileListAdp(LAct_MyCreation.this, mList);
                    rv_cratevideo_lst.setAdapter(rcAdapter);
                    rcAdapter.setOnItemClickListener(new SaveFileListAdp.setOnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // position indexes mList as it is at click time, which stays in step
                            // because each removal is followed by a notify call.
                            String filePath = mList.get(position);
                            Uri uri = Uri.fromFile(new File(filePath));
                            File fdelete = new File(uri.getPath());
                            // The list and grid change only when the file existed and was deleted;
                            // if the delete fails, both stay as they were.
                            if (fdelete.exists() && fdelete.delete()) {
                                mList.remove(position);
                                // Animates the removal, then rebinds every item so the positions
                                // of the remaining items are refreshed.
                                rcAdapter.notifyItemRemoved(position);
                                rcAdapter.notifyDataSetChanged();
                                // When the last creation has been deleted, the grid is hidden and
                                // the no-data text is shown.
                                if (mList.size() > 0) {
                                    txtNoData.setVisibility(View.GONE);
                                    rv_cratevideo_lst.setVisibility(View.VISIBLE);
                                } else {
                                    txtNoData.setVisibility(View.VISIBLE);
                                    rv_cratevideo_lst.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    txtNoData.setVisibility(View.GONE);
                    rv_cratevideo_lst.setVisibility(View.VISIBLE);
                    Log.w("log", "log 3");
                } else {
                    txtNoData.setVisibility(View.VISIBLE);
                    rv_cratevideo_lst.setVisibility(View.GONE);
                    Log.w("log", "log 4");
                }
            } else {
                txtNoData.setVisibility(View.VISIBLE);
                rv_cratevideo_lst.setVisibility(View.GONE);
                Log.w("log", "log 5");
            }
        } else {
            txtNoData.setVisibility(View.VISIBLE);
            rv_cratevideo_lst.setVisibility(View.GONE);
            Log.w("log", "log 6");
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the default back handling, which finishes this screen and returns to the previous
        // one.
        super.onBackPressed();
    }
}
