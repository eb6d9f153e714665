/*
 * Supplies circular colour swatches for a text colour picker, reusing the background-colour row
 * layout. Unlike the background adapter, there is no special first entry: every position,
 * including 0, is tinted with listColor at that index.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.AddText;

import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

public class ColorAdapter extends BaseAdapter {
    int[] listColor;
    Context mContext;
    LayoutInflater inflter;

    public ColorAdapter(int[] listColor, Context mContext) {
        this.listColor = listColor;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));
    }

    @Override
    public int getCount() {
        return listColor.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the colour, so callers index listColor themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A row is inflated anew on each call instead of reusing the passed view. An
        // AssertionError is thrown when the context yields no inflater service.
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            throw new AssertionError();
        }
        view = layoutInflater.inflate(R.layout.designtxt_bgclr, null);

        CircleImageView imgBg = view.findViewById(R.id.imgBg);

        // The colour int is applied as a filter over the circle image, at index 0 as well.
        imgBg.setColorFilter(listColor[position]);

        return view;
    }
}
