/*
 * Screen that shows the chosen images in a three-column grid, lets the user reorder them by
 * dragging, and then moves on to the edit screen. RecyclerListAdp holds the items, and
 * ItemMoveCallback passes drag gestures to it through an ItemTouchHelper. isDrag and position are
 * public statics: when isDrag is set, onResume refreshes the item at position once and clears the
 * flag.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.RecyclerListAdp;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.ItemMoveCallback;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LAct_ImageDrag extends AppCompatActivity {
    private CardView crd_dragNxt;
    private ImageView img_dreg_Back;
    private RecyclerView recycle_dregimg;
    private RecyclerListAdp adapter;
    private ProgressBar ProgressBarsaveData;
    /**
     * Read and cleared in onResume; the item at position is redrawn only while this is true.
     */
    public static boolean isDrag;
    public static int position;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactimage_drag);
        Functions.SetBannerAds(this, this.findViewById(R.id.bannerAds));
        Font.getFont.applyToAll(this, this.findViewById(android.R.id.content));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        crd_dragNxt = findViewById(R.id.crd_dragNxt);
        img_dreg_Back = findViewById(R.id.img_dreg_Back);
        recycle_dregimg = findViewById(R.id.recycle_dregimg);
        ProgressBarsaveData = findViewById(R.id.ProgressBarsaveData);

        img_dreg_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        crd_dragNxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the next button and shows progress so the button cannot be tapped again
                // while the next screen opens; onResume restores both.
                crd_dragNxt.setVisibility(View.GONE);
                ProgressBarsaveData.setVisibility(View.VISIBLE);
                Functions.ShowInterstitial(LAct_ImageDrag.this, LAct_ditImage.class, true, new IntentDataGS(), false);
            }
        });

        init();
    }

    private void init() {
        // Vertical grid with three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        recycle_dregimg.setLayoutManager(gridLayoutManager);
        recycle_dregimg.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecyclerListAdp(this);
        // The callback wraps the adapter so moves made during a drag reach the adapter; the helper
        // is attached to the list before the adapter is set.
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        adapter.notifyDataSetChanged();
        touchHelper.attachToRecyclerView(recycle_dregimg);
        recycle_dregimg.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the button and progress bar hidden by the next click, so the button is usable
        // again after coming back from the edit screen.
        crd_dragNxt.setVisibility(View.VISIBLE);
        ProgressBarsaveData.setVisibility(View.GONE);
        if (adapter != null && isDrag) {
            adapter.notifyItemChanged(position);
            isDrag = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen explicitly before the default back handling.
        finish();
        super.onBackPressed();
    }
}
