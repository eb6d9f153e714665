/*
 * Supplies circular swatch views for a text background colour picker, one per entry of the colour
 * array. Position 0 is drawn from the transparent-background drawable rather than tinted, so the
 * value stored at bgColor[0] is never shown. Every other position tints the same circle with its
 * array value.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.AddText;

import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

public class BgColorAdapter extends BaseAdapter {

    int[] bgColor;
    Activity mContext;
    LayoutInflater inflter;

    public BgColorAdapter(int[] bgColor, Activity mContext) {
        this.bgColor = bgColor;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));
    }

    @Override
    public int getCount() {
        return bgColor.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is only the boxed position, so a caller maps a chosen position back to bgColor
        // itself.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view passed in is replaced. An
        // AssertionError is thrown only when the activity gives no inflater service.
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            throw new AssertionError();
        }
        view = layoutInflater.inflate(R.layout.designtxt_bgclr, null);

        CircleImageView imgBg = view.findViewById(R.id.imgBg);

        // First entry shows the transparent background choice
        if (position == 0) {
            imgBg.setImageResource(R.drawable.licbgtrans);
        } else {
            // setColorFilter takes a packed ARGB colour int, so entries from index 1 on must be
            // colour values rather than resource ids.
            imgBg.setColorFilter(bgColor[position]);
        }
        imgBg.requestLayout();
        return view;
    }
}
