/*
 * Lists the device's videos grouped by folder and opens a tapped video in LAct_VideoEdit. onCreate
 * wires the back arrow and then calls fn_imagespath. That method shows a loading dialog and scans
 * MediaStore on a worker thread into the static imageFolder_GS list. It then returns to the main
 * thread to install the folder adapter, dismiss the dialog and preload the first folder into the
 * video grid. Both adapters read the shared static list live: CustomListAdapter shows one row per
 * folder, and CustomImageAdepter shows the videos of the folder at its rootPosition. Back
 * navigation first returns from the video grid to the folder grid, and only from the folder grid
 * leaves for UnityPlayerActivity.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.FolderDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.ImageDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.GetSetter.SelectionDataGS;
import zalnotec.loveeffect.loveanimation.photoanimation.R;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Font;
import zalnotec.loveeffect.loveanimation.photoanimation.Until.Functions;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;

public class LAct_VideoGallary extends AppCompatActivity {
    /**
     * Static, so it outlives this activity; fn_imagespath clears and replaces it only while the
     * folder grid is visible, and each folder entry is created with one video, so index 0 of its
     * video list always exists.
     */
    public static ArrayList<FolderDataGS> imageFolder_GS = new ArrayList<>();
    /**
     * Reset in onCreate and appended to on every accepted video tap; only the last entry is read
     * back, to build the editor intent.
     */
    static ArrayList<SelectionDataGS> checkImage_GS = new ArrayList<>();
    /**
     * Written by the folder search in the scan thread; true means folderpos points at the folder
     * whose name matches the current cursor row.
     */
    boolean boolean_folder;
    CustomImageAdepter customImageAdepter;
    CustomListAdapter customListAdapter;
    int selectedPosition = 0;
    private GridView grid_imgfolder;
    private GridView grid_subimage;
    /**
     * Replaced on every dilog_show call and dismissed by the scan's main-thread callback once the
     * adapters are set.
     */
    private Dialog dialog;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lactgallery_video);
        Font.getFont.applyToAll(LAct_VideoGallary.this, findViewById(android.R.id.content));
        // A fresh list per creation keeps selections made in an earlier instance of this screen
        // out of this one.
        checkImage_GS = new ArrayList<>();
        // Must run before fn_imagespath, which reads grid_imgfolder's visibility and whose
        // callback writes tv_title and both grids.
        getId();
        fn_imagespath();
        // The video editor lists the bundled themes from storage: copied here as Home copies them,
        // for a phone where Photo was never opened.
        new LAct_Home.DownloadTheme(this).execute();


    }

    private void getId() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        grid_imgfolder = findViewById(R.id.grid_imgfolder);
        grid_subimage = findViewById(R.id.grid_subimage);
        // The back arrow behaves the same as the system back key handled in onBackPressed.
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // While the folder list is showing, back leaves the screen; otherwise it hides the
                // video grid and returns to the folder list with the default title.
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
    }

    /**
     * Returns the list reference at once, before the worker thread has finished adding to it, so
     * the result may still be empty; the grids are filled by the callback instead.
     */
    public ArrayList<FolderDataGS> fn_imagespath() {
        dilog_show();
        if (grid_imgfolder.getVisibility() == View.VISIBLE) {

            // clear empties the old list object for anything still holding it, then a new list is
            // assigned to the static field.
            imageFolder_GS.clear();
            imageFolder_GS = new ArrayList<FolderDataGS>();
            // Groups all videos on the device by bucket (folder) name, newest first
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri uri;
                    Cursor cursor;
                    int column_index_data, column_index_folder_name;
                    String absolutePathOfImage = null;
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
                    // Rows come newest first, so within each folder the first video, which becomes
                    // its thumbnail, is the newest, and folders appear in the order their first
                    // row is met.
                    final String orderBy = MediaStore.Images.Media.DATE_TAKEN;

                    cursor = getApplicationContext().getContentResolver().query(uri, projection, null,
                            null, orderBy + " DESC");
                    column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                    Boolean check = false;
                    int folderpos = 0;

                    while (cursor.moveToNext()) {
                        try {
                            absolutePathOfImage = cursor.getString(column_index_data);

                            // Linear search by folder name, e.g. rows in folders A, B, A give [A
                            // with 2 videos, B with 1]; the third row finds A at i = 0 and breaks.
                            for (int i = 0; i < imageFolder_GS.size(); i++) {
                                if (imageFolder_GS.get(i).getFolderName().equals(cursor.getString(column_index_folder_name))) {
                                    boolean_folder = true;
                                    folderpos = i;
                                    break;
                                } else {
                                    boolean_folder = false;
                                }
                            }
                            // Copying the old list, appending, and setting it back has the same
                            // result as appending the new video to the existing folder.
                            if (boolean_folder) {
                                ArrayList<ImageDataGS> al_path = new ArrayList<ImageDataGS>();
                                ImageDataGS imageDataGS = new ImageDataGS();
                                imageDataGS.setImagePath(absolutePathOfImage);
                                imageDataGS.setSelected(check);
                                // Every scanned video starts with count 0, which the video adapter
                                // shows as the unchecked state.
                                imageDataGS.setCount(0);
                                al_path.addAll(imageFolder_GS.get(folderpos).getImageDatumGS());
                                al_path.add(imageDataGS);
                                imageFolder_GS.get(folderpos).setImageDatumGS(al_path);
                            } else {
                                ArrayList<ImageDataGS> al_path = new ArrayList<ImageDataGS>();
                                ImageDataGS imageDataGS = new ImageDataGS();
                                imageDataGS.setImagePath(absolutePathOfImage);
                                imageDataGS.setSelected(check);
                                imageDataGS.setCount(0);
                                al_path.add(imageDataGS);
                                FolderDataGS folderDataGS = new FolderDataGS();
                                folderDataGS.setFolderName(cursor.getString(column_index_folder_name));
                                folderDataGS.setImageDatumGS(al_path);
                                imageFolder_GS.add(folderDataGS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                    // Views may only be touched on the main thread, so adapter setup and the
                    // dialog dismissal are posted back to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            customListAdapter = new CustomListAdapter();
                            grid_imgfolder.setHorizontalSpacing(5);
                            grid_imgfolder.setVerticalSpacing(5);
                            // One column makes the folder grid read as a list.
                            grid_imgfolder.setNumColumns(1);
                            tv_title.setText("Gallery");
                            grid_imgfolder.setAdapter(customListAdapter);
                            dialog.dismiss();
                            // With at least one folder, the video grid is preloaded with folder 0
                            // and the title shows its name; with none, the title stays "Gallery"
                            // and the video grid gets no adapter.
                            if (imageFolder_GS.size() > 0) {
                                customImageAdepter = new CustomImageAdepter(0);
                                grid_subimage.setAdapter(customImageAdepter);
                                grid_subimage.setNumColumns(2);
                                // getName keeps only the text after the last path separator, so a
                                // plain bucket name such as "Camera" is shown unchanged.
                                File f = new File(imageFolder_GS.get(0).getFolderName());
                                tv_title.setText("" + f.getName());
                                Log.e("loggggg", "---1---");
                            }
                        }
                    });
                }
            }).start();
        }
        return imageFolder_GS;
    }

    /**
     * Builds a loading dialog that is transparent, full width and cannot be dismissed by back or
     * an outside touch, then places a native ad inside it; any exception is logged so the scan
     * still starts.
     */
    public void dilog_show() {
        try {
            this.dialog = new Dialog(this);
            dialog.setContentView(R.layout.designloding_dialog_save_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Functions.showNativeAd(LAct_VideoGallary.this, dialog.findViewById(R.id.nativeAd), (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.designnative_content_layout, null), dialog.findViewById(R.id.nativeAdContainerFb));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // From the folder list, back starts UnityPlayerActivity and finishes this one, so this
        // screen does not stay on the back stack.
        if (grid_imgfolder.getVisibility() == View.VISIBLE) {

            startActivity(new Intent(LAct_VideoGallary.this, UnityPlayerActivity.class));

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
     * getCount reads the static list on each call, so the row count follows whatever the scan has
     * added by the time the grid asks.
     */
    class CustomListAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        ViewHolder holder;

        CustomListAdapter() {
            this.layoutInflater = LayoutInflater.from(getApplicationContext());
        }

        public int getCount() {
            return imageFolder_GS.size();
        }

        /**
         * Returns the position itself rather than the folder; callers must index imageFolder_GS
         * themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final File file;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in the tag so that recycled rows skip the lookups.
            if (convertView == null) {
                view = this.layoutInflater.inflate(R.layout.designgallery_folder, parent, false);
                // Fonts are applied to each new row as it is inflated.
                Font.getFont.applyToAll(LAct_VideoGallary.this, (ViewGroup) view);
                // The holder field is overwritten on every call and is only meaningful inside the
                // current getView.
                this.holder = new ViewHolder();
                this.holder.img_galleryfolder = (ImageView) view.findViewById(R.id.img_galleryfolder);
                this.holder.txt_foldername = (TextView) view.findViewById(R.id.txt_foldername);
                this.holder.txt_folder_imgCount = (TextView) view.findViewById(R.id.txt_folder_imgCount);

                view.setTag(this.holder);
            } else {
                view = convertView;
                this.holder = (ViewHolder) convertView.getTag();
            }


            // The folder thumbnail is its first, and so newest, video, loaded by path through
            // Glide.
            Glide.with(getApplicationContext())
                    .load(imageFolder_GS.get(position).getImageDatumGS().get(0).getImagePath())
                    .into(this.holder.img_galleryfolder);

            try {
                file = new File(imageFolder_GS.get(position).getFolderName());
                this.holder.txt_foldername.setText(file.getName());
                // The count shown is the number of videos gathered for that folder.
                this.holder.txt_folder_imgCount.setText("" + imageFolder_GS.get(position).getImageDatumGS().size());
                // The listener is replaced on every bind so that a recycled row opens the folder
                // it now shows; position and file are captured as finals.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            selectedPosition = position;
                            // A new adapter bound to this folder's index replaces the video grid's
                            // content, and the title changes to the folder name.
                            customImageAdepter = new CustomImageAdepter(position);
                            grid_subimage.setAdapter(customImageAdepter);
                            grid_subimage.setNumColumns(2);
                            tv_title.setText(file.getName());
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
            TextView txt_folder_imgCount;
            TextView txt_foldername;
            ImageView img_galleryfolder;

            ViewHolder() {
            }
        }
    }

    /**
     * rootPosition is fixed at construction; it indexes imageFolder_GS and picks the folder whose
     * videos this grid shows in two columns.
     */
    class CustomImageAdepter extends BaseAdapter {
        ViewHolder holder;
        int rootPosition;
        private LayoutInflater mInflater;

        int getRootPosition() {
            return this.rootPosition;
        }

        CustomImageAdepter(int rootPosition) {
            this.rootPosition = rootPosition;
            this.mInflater = LayoutInflater.from(LAct_VideoGallary.this);
        }

        public int getCount() {
            // The number of videos in the chosen folder; a rootPosition outside the list would
            // throw here.
            return imageFolder_GS.get(this.rootPosition).getImageDatumGS().size();
        }

        public Object getItem(int i) {
            return imageFolder_GS.get(this.rootPosition).getImageDatumGS().get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(final int position, View view, ViewGroup viewGroup) {
            View inflate;
            if (view == null) {
                inflate = this.mInflater.inflate(R.layout.designuser_sub_images, viewGroup, false);
                this.holder = new ViewHolder();
                this.holder.img_subPhotos = (ImageView) inflate.findViewById(R.id.img_subPhotos);
                this.holder.img_subPhotos_select = (ImageView) inflate.findViewById(R.id.img_subPhotos_select);
                this.holder.rel_unchek = (RelativeLayout) inflate.findViewById(R.id.rel_unchek);
                this.holder.rel_chek = (RelativeLayout) inflate.findViewById(R.id.rel_chek);
                inflate.setTag(this.holder);
            } else {
                inflate = view;
                this.holder = (ViewHolder) view.getTag();
            }

            // The same video path feeds both the plain image and the image inside the selected
            // overlay, so either state shows the thumbnail.
            try {
                Glide.with(LAct_VideoGallary.this)
                        .load(imageFolder_GS.get(this.rootPosition).getImageDatumGS().get(position).getImagePath())
                        .into(this.holder.img_subPhotos);
                Glide.with(LAct_VideoGallary.this)
                        .load(imageFolder_GS.get(this.rootPosition).getImageDatumGS().get(position).getImagePath())
                        .into(this.holder.img_subPhotos_select);

                // A count of 0 shows the unchecked layout and any other value shows the checked
                // one; the scan always sets 0.
                if (imageFolder_GS.get(this.rootPosition).getImageDatumGS().get(position).getCount() == 0) {

                    this.holder.rel_unchek.setVisibility(View.VISIBLE);
                    this.holder.rel_chek.setVisibility(View.GONE);
                } else {
                    this.holder.rel_unchek.setVisibility(View.GONE);
                    this.holder.rel_chek.setVisibility(View.VISIBLE);
                }

                inflate.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            if (imageFolder_GS.get(rootPosition).getImageDatumGS().get(position).getImagePath().endsWith(".gif")&& !imageFolder_GS.get(rootPosition).getImageDatumGS().get(position).getImagePath().endsWith(".GIF")) {
                                Toast.makeText(LAct_VideoGallary.this, "Please Select only Images", Toast.LENGTH_SHORT).show();
                            } else {
                                // The selection record holds folder index, video index and path;
                                // e.g. tapping the second video of folder 0 adds (0, 1, path), and
                                // that path is read back from the last entry.
                                checkImage_GS.add(new SelectionDataGS(rootPosition, position, imageFolder_GS.get(rootPosition).getImageDatumGS().get(position).getImagePath()));
                                File fileName = new File(checkImage_GS.get(checkImage_GS.size() - 1).getFilepath());
                                Intent intent = new Intent(getApplicationContext(), LAct_VideoEdit.class);
                                // The editor receives the absolute path under the key "videoPath";
                                // each accepted tap starts a new editor activity on top of this
                                // one.
                                intent.putExtra("videoPath", fileName.getAbsolutePath());
                                startActivity(intent);
                            }
                        } catch (Exception e2) {
                            // A failure while building the selection or starting the editor is
                            // logged, and the grid stays as it was.
                            e2.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return inflate;
        }

        /**
         * Caches the two thumbnails and the checked and unchecked layouts of one video cell.
         */
        class ViewHolder {
            ImageView img_subPhotos;
            ImageView img_subPhotos_select;
            RelativeLayout rel_chek;
            RelativeLayout rel_unchek;

            ViewHolder() {
            }
        }
    }
}
