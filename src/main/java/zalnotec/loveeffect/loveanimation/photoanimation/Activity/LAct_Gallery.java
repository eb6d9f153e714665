/*
 * Lists the device's images grouped by folder and lets the user pick either one image, which goes
 * to SampleActivity, or 2 to 50 images that are decoded and handed on. onCreate wires the views
 * through getId, then fn_imagespath scans MediaStore on a worker thread into the static
 * folderDatumGS and fills the folder grid and the first folder's image grid on the UI thread.
 * Tapping an image in multi mode raises its count and appends to the static selectionDatumGS,
 * which the horizontal strip adapter shows; tapping a strip item undoes both. Next checks the
 * count, then decodes every selection on a worker thread into Application.mReadyImgBitmaps before
 * calling Functions.ShowInterstitial with LAct_ImageDrag.class.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.FolderDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.ImageDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.IntentDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.SelectionDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Ucrop.SampleActivity;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Application;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Constant;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;

public class LAct_Gallery extends AppCompatActivity {
    private Dialog dialog;
    /**
     * One entry per media bucket, each holding its image list; SelectionDataGS stores indices into
     * this list and its inner lists, so neither may be reordered while selections exist.
     */
    public static ArrayList<FolderDataGS> folderDatumGS = new ArrayList<>();
    /**
     * Selections in tap order; reset in onCreate because the static list would otherwise keep
     * entries from an earlier visit.
     */
    static ArrayList<SelectionDataGS> selectionDatumGS = new ArrayList<>();
    private ImageView iv_back;
    private TextView tv_title, tv_select_count;
    private GridView grid_imgfolder, grid_subimage;
    /**
     * Result of the folder lookup for the current cursor row; the scan reads it right after its
     * search loop.
     */
    boolean boolean_folder;
    CustomImageAdepter customImageAdepter;
    CustomListAdapter customListAdapter;
    RecyclerView selectimg_recyclerView;
    LinearLayout lin_next, linBottom;
    /**
     * Static so image-grid click handlers and strip handlers notify the same instance that getId
     * attached.
     */
    static MyRecycleviewAdepter myRecycleviewAdepter;
    /**
     * True when the caller's IntentDataGS flag is set; then a tap opens the crop screen instead of
     * adding to the selection.
     */
    boolean isSingle;
    int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactgallery);
        Font.getFont.applyToAll(this, findViewById(android.R.id.content));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before any tap, since the adapters index into whatever list this field holds.
        selectionDatumGS = new ArrayList<>();
        // getId runs before the scan because fn_imagespath reads grid_imgfolder's visibility and
        // the title view.
        getId();
        fn_imagespath();
    }

    private void getId() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        grid_imgfolder = findViewById(R.id.grid_imgfolder);
        grid_subimage = findViewById(R.id.grid_subimage);
        tv_select_count = findViewById(R.id.tv_select_count);
        selectimg_recyclerView = findViewById(R.id.selectimg_recyclerView);
        lin_next = findViewById(R.id.lin_next);
        linBottom = findViewById(R.id.linBottom);

        // The "mIntentData" extra must be an IntentDataGS; if it is absent the cast yields null
        // and isDataBoln throws, ending onCreate.
        isSingle = ((IntentDataGS) getIntent().getSerializableExtra("mIntentData")).isDataBoln();
        // Single mode has no selection strip or Next button, so the bottom bar is hidden.
        if (isSingle)
            linBottom.setVisibility(View.GONE);

        selectimg_recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        myRecycleviewAdepter = new MyRecycleviewAdepter();
        selectimg_recyclerView.setAdapter(myRecycleviewAdepter);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rule as onBackPressed: from the folder list the screen is left, otherwise
                // the view returns to the folder list.
                if (grid_imgfolder.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                } else {
                    try {
                        tv_title.setText("Gallery");
                        grid_subimage.setVisibility(View.GONE);
                        grid_imgfolder.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
        lin_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_to_next_screen();
            }
        });
    }

    /**
     * Returns the static list at once; it is filled by the worker thread afterwards, so callers
     * may see it empty or partly built.
     */
    public ArrayList<FolderDataGS> fn_imagespath() {
        dilog_show();
        // The scan only runs while the folder list is showing; otherwise the existing folder data
        // is returned unchanged.
        if (grid_imgfolder.getVisibility() == View.VISIBLE) {
            LAct_Gallery.folderDatumGS.clear();
            // A fresh list replaces the cleared one, so any reference taken before this call keeps
            // pointing at the emptied old list.
            LAct_Gallery.folderDatumGS = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                    // Rows come newest first by DATE_TAKEN, so each folder's images end up newest
                    // first and folder 0 is the bucket of the newest photo.
                    Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int column_index_bucket_folder = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int index = 0;
                    while (cursor.moveToNext()) {
                        try {
                            String path = cursor.getString(column_index_data);
                            // group each image under the folder (bucket) it belongs to
                            for (int i = 0; i < folderDatumGS.size(); i++) {
                                // Linear match on bucket display name, one pass per row; for rows
                                // in buckets A, B, A the result is [A with 2 images, B with 1].
                                if (folderDatumGS.get(i).getFolderName().equals(cursor.getString(column_index_bucket_folder))) {
                                    // On a match the loop breaks with index pointing at that
                                    // folder; with an empty list the loop never runs and the flag
                                    // keeps its prior value, false on the first row.
                                    boolean_folder = true;
                                    index = i;
                                    break;
                                } else {
                                    boolean_folder = false;
                                }
                            }
                            if (boolean_folder) {
                                ArrayList<ImageDataGS> al_path = new ArrayList<>();
                                ImageDataGS imageDataGS = new ImageDataGS();
                                imageDataGS.setImagePath(path);
                                imageDataGS.setSelected(false);
                                imageDataGS.setCount(0);
                                // The folder's list is copied, extended by one and set back, so a
                                // folder of n images is copied n times during the scan.
                                al_path.addAll(folderDatumGS.get(index).getImageDatumGS());
                                al_path.add(imageDataGS);
                                folderDatumGS.get(index).setImageDatumGS(al_path);

                            } else {
                                // A new folder always starts with exactly one image, which is why
                                // the folder adapter can read image 0 of every entry.
                                ArrayList<ImageDataGS> al_path = new ArrayList<>();
                                ImageDataGS imageDataGS = new ImageDataGS();
                                imageDataGS.setImagePath(path);
                                imageDataGS.setSelected(false);
                                imageDataGS.setCount(0);
                                al_path.add(imageDataGS);
                                FolderDataGS folderDataGS = new FolderDataGS();
                                // The bucket display name is stored as the folder name;
                                // File.getName later returns it as is unless it contains a
                                // separator.
                                folderDataGS.setFolderName(cursor.getString(column_index_bucket_folder));
                                folderDataGS.setImageDatumGS(al_path);
                                folderDatumGS.add(folderDataGS);
                            }
                        } catch (Exception e) {
                            // A row that throws is skipped and the scan continues with the next
                            // row.
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                    // Adapters and views may only be touched on the UI thread, so the result is
                    // posted back once the cursor is closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            customListAdapter = new CustomListAdapter();
                            grid_imgfolder.setHorizontalSpacing(5);
                            grid_imgfolder.setVerticalSpacing(5);
                            grid_imgfolder.setNumColumns(1);
                            tv_title.setText("Gallery");
                            grid_imgfolder.setAdapter(customListAdapter);
                            // Dismisses the loading dialog that dilog_show stored in the field
                            // just before the scan started.
                            dialog.dismiss();
                            // Preloads the newest folder into the image grid and title; with no
                            // images at all the image grid gets no adapter.
                            if (folderDatumGS.size() > 0) {
                                customImageAdepter = new CustomImageAdepter(0);
                                grid_subimage.setAdapter(customImageAdepter);
                                grid_subimage.setNumColumns(2);
                                File f = new File(folderDatumGS.get(0).getFolderName());
                                tv_title.setText("" + f.getName());
                                Log.e("loggggg", "---1---");
                            }
                        }
                    });
                }
            }).start();
        }

        return LAct_Gallery.folderDatumGS;
    }


    /**
     * Shows a non-cancelable loading dialog and keeps it in the field for the scan to dismiss; an
     * ad setup failure is caught after show, so the dialog still appears.
     */
    public void dilog_show() {
        try {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.designloding_dialog_save_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            FrameLayout frameLayout = dialog.findViewById(R.id.nativeAd);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null);
            NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.nativeAdContainerFb);
            Functions.showNativeAd(this, frameLayout, adView, nativeAdLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Folder list: one row per folderDatumGS entry with thumbnail, name and image count.
     */
    class CustomListAdapter extends BaseAdapter {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        ViewHolder viewGroup;


        @Override
        public int getCount() {
            return folderDatumGS.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; callers use getView's index, not the item object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int i, View view, ViewGroup viewGroup1) {
            if (view == null) {
                view = layoutInflater.inflate(R.layout.designgallery_folder, viewGroup1, false);
                Font.getFont.applyToAll(LAct_Gallery.this, (ViewGroup) view);
                viewGroup = new ViewHolder();
                viewGroup.img_galleryfolder = view.findViewById(R.id.img_galleryfolder);
                viewGroup.txt_foldername = view.findViewById(R.id.txt_foldername);
                viewGroup.txt_folder_imgCount = view.findViewById(R.id.txt_folder_imgCount);
                view.setTag(viewGroup);
            } else {
                viewGroup = (ViewHolder) view.getTag();
            }

            // The thumbnail is the folder's first, newest image; every folder has at least one
            // image.
            Glide.with(getApplicationContext()).load(folderDatumGS.get(i).getImageDatumGS().get(0).getImagePath()).into(viewGroup.img_galleryfolder);

            try {
                final File folder = new File(folderDatumGS.get(i).getFolderName());
                viewGroup.txt_foldername.setText(folder.getName());
                viewGroup.txt_folder_imgCount.setText("" + folderDatumGS.get(i).getImageDatumGS().size());
                // The listener is rebuilt on every bind so it captures the row's current index and
                // folder name.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            selectedPosition = i;
                            // A new image adapter is created per folder tap, fixed to that folder
                            // index.
                            customImageAdepter = new CustomImageAdepter(i);
                            grid_subimage.setAdapter(customImageAdepter);
                            grid_subimage.setNumColumns(2);
                            tv_title.setText(folder.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        class ViewHolder {
            ImageView img_galleryfolder;
            TextView txt_foldername, txt_folder_imgCount;

        }
    }

    /**
     * Image grid for one folder; rootPosition is an index into folderDatumGS fixed at
     * construction.
     */
    class CustomImageAdepter extends BaseAdapter {
        int rootPosition;
        private LayoutInflater mInflater;
        /**
         * Holder of the most recently bound row, also read by click handlers.
         */
        ViewHolder viewGroup;

        int getRootPosition() {
            return rootPosition;
        }

        CustomImageAdepter(int position) {
            this.rootPosition = position;
            mInflater = LayoutInflater.from(LAct_Gallery.this);
        }

        @Override
        public int getCount() {
            return folderDatumGS.get(rootPosition).getImageDatumGS().size();
        }

        @Override
        public Object getItem(int position) {
            return folderDatumGS.get(rootPosition).getImageDatumGS().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View v, ViewGroup viewGroup1) {

            if (null == v) {
                v = mInflater.inflate(R.layout.designuser_sub_images, viewGroup1, false);
                viewGroup = new ViewHolder();
                viewGroup.img_subPhotos = v.findViewById(R.id.img_subPhotos);
                viewGroup.img_subPhotos_select = v.findViewById(R.id.img_subPhotos_select);
                viewGroup.rel_unchek = v.findViewById(R.id.rel_unchek);
                viewGroup.rel_chek = v.findViewById(R.id.rel_chek);
                v.setTag(viewGroup);
            } else {
                viewGroup = (ViewHolder) v.getTag();
            }

            try {
                Glide.with(LAct_Gallery.this).load(folderDatumGS.get(rootPosition).getImageDatumGS().get(i).getImagePath()).into(viewGroup.img_subPhotos);
                Glide.with(LAct_Gallery.this).load(folderDatumGS.get(rootPosition).getImageDatumGS().get(i).getImagePath()).into(viewGroup.img_subPhotos_select);

                // A count of 0 shows the unchecked overlay; any positive count shows the checked
                // one.
                if (folderDatumGS.get(rootPosition).getImageDatumGS().get(i).getCount() == 0) {
                    viewGroup.rel_unchek.setVisibility(View.VISIBLE);
                    viewGroup.rel_chek.setVisibility(View.GONE);
                } else {
                    viewGroup.rel_unchek.setVisibility(View.GONE);
                    viewGroup.rel_chek.setVisibility(View.VISIBLE);
                }

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Only the lowercase and uppercase ".gif" endings are refused; mixed
                            // case such as ".Gif" passes.
                            if (folderDatumGS.get(rootPosition).getImageDatumGS().get(i).getImagePath().endsWith(".gif") || folderDatumGS.get(rootPosition).getImageDatumGS().get(i).getImagePath().endsWith(".GIF")) {
                                Toast.makeText(LAct_Gallery.this, "Please Select only Images", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isSingle) {
                                    Intent intent = new Intent(getApplicationContext(), SampleActivity.class);
                                    // The raw file path from MediaStore's DATA column is passed
                                    // under the key "imgUri".
                                    intent.putExtra("imgUri", folderDatumGS.get(rootPosition).getImageDatumGS().get(i).getImagePath());
                                    startActivity(intent);
                                } else {
                                    // Count and selection entry change together; the strip's
                                    // remove handler undoes both, so an image tapped twice appears
                                    // twice and needs two removals to return to 0.
                                    folderDatumGS.get(rootPosition).getImageDatumGS().get(i).countadd();
                                    selectionDatumGS.add(new SelectionDataGS(rootPosition, i, folderDatumGS.get(rootPosition).getImageDatumGS().get(i).getImagePath()));
                                    tv_select_count.setText("" + selectionDatumGS.size());
                                    viewGroup.rel_unchek.setVisibility(View.GONE);
                                    viewGroup.rel_chek.setVisibility(View.VISIBLE);
                                    myRecycleviewAdepter.notifyDataSetChanged();
                                    // Rebinds every row so each overlay is redrawn from its count
                                    // rather than from the holder field set above.
                                    customImageAdepter.notifyDataSetChanged();
                                    // Scrolls to size, one past the last index, to bring the
                                    // newest thumbnail into view.
                                    selectimg_recyclerView.smoothScrollToPosition(selectionDatumGS.size());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return v;
        }

        class ViewHolder {
            ImageView img_subPhotos, img_subPhotos_select;
            RelativeLayout rel_unchek, rel_chek;
        }


    }

    @Override
    public void onBackPressed() {
        // From the folder list Back opens LAct_Home and finishes this screen; otherwise it only
        // switches back to the folder list.
        if (grid_imgfolder.getVisibility() == View.VISIBLE) {
            Intent in = new Intent(this, LAct_Home.class);
            startActivity(in);
            finish();
        } else {
            try {
                tv_title.setText("Gallery");
                grid_subimage.setVisibility(View.GONE);
                grid_imgfolder.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Horizontal strip of selected images in tap order; tapping a thumbnail deselects it.
     */
    public class MyRecycleviewAdepter extends RecyclerView.Adapter<MyRecycleviewAdepter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewID) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.designselected_multimages, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int i) {
            try {
                Glide.with(LAct_Gallery.this).load(selectionDatumGS.get(i).getFilepath()).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Finds the image through the stored folder and file indices and
                            // lowers its count, so it depends on folderDatumGS being unchanged
                            // since the tap.
                            folderDatumGS.get(selectionDatumGS.get(i).getFolderIndex()).getImageDatumGS().get(selectionDatumGS.get(i).getFileIndex()).countremove();
                            // Only the grid currently showing that folder needs redrawing; other
                            // folders redraw when their adapter is next built.
                            if (customImageAdepter.getRootPosition() == selectionDatumGS.get(i).getFolderIndex()) {
                                customImageAdepter.notifyDataSetChanged();
                            }
                            // Removes by the position captured at bind time; the full notify below
                            // rebinds all rows so later items get their shifted positions.
                            selectionDatumGS.remove(i);
                            tv_select_count.setText("" + selectionDatumGS.size());
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return selectionDatumGS.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
            }
        }
    }

    private void go_to_next_screen() {

        // Accepted range is 2 to 50 inclusive: 1 or 51 selections show a toast, 2 and 50 proceed.
        if (selectionDatumGS.size() < 2) {
            Toast.makeText(this, "Please Add atleast 2 Images", Toast.LENGTH_SHORT).show();
        } else if (selectionDatumGS.size() > 50) {
            Toast.makeText(this, "Max 50 Images", Toast.LENGTH_SHORT).show();
        } else {
            ImageProcessingAndSave();
        }
    }

    private void ImageProcessingAndSave() {
        // The shared list is cleared first so the next screen sees only this run's bitmaps.
        Application.mReadyImgBitmaps.clear();

        // Temp images go under Constant.FINL_PATH, then the mainFolder string, then the
        // temp_folder string, creating missing directories.
        File mainFolder = new File(Constant.FINL_PATH + "/" + getResources().getString(R.string.mainFolder));
        File tempFolder = new File(mainFolder, getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        // Kept null-initialised so a failure while building the dialog still lets processing
        // start; finalDialog is then null or a partly set-up dialog.
        Dialog dialog = null;
        try {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.designloding_dialog_save_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

            TextView txtvlu = dialog.findViewById(R.id.txtvlu);
            txtvlu.setVisibility(View.GONE);
            TextView wait = dialog.findViewById(R.id.wait);
            wait.setText("Processing...");

            FrameLayout frameLayout = dialog.findViewById(R.id.nativeAd);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null);
            NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.nativeAdContainerFb);
            Functions.showNativeAd(this, frameLayout, adView, nativeAdLayout);

        } catch (Exception e) {
            Log.w("Catch", e.getMessage());
        }

        // Copied to an effectively final local because the anonymous Runnable can only capture
        // such variables.
        Dialog finalDialog = dialog;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Functions.LogW("SaveTempImages", "********************START IMAGE PROCESSING********************************");
                // Processing is sequential and uses index i for both the temp file and the list
                // order, so both follow selection order.
                for (int i = 0; i < selectionDatumGS.size(); i++) {
                    Bitmap readybmp = Functions.getReadyBitmap(selectionDatumGS.get(i).getFilepath(), false);
                    Functions.SaveTempImages(readybmp, i, false);
                    Application.mReadyImgBitmaps.add(readybmp);
                }
                Functions.LogW("SaveTempImages", "********************COMPLETE IMAGE PROCESSING********************************");

                if (finalDialog != null)
                    finalDialog.dismiss();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread because the interstitial call works with the
                        // activity's UI.
                        Functions.ShowInterstitial(LAct_Gallery.this, LAct_ImageDrag.class, true, new IntentDataGS(), false);
                    }
                });
            }
        }).start();
    }


}
