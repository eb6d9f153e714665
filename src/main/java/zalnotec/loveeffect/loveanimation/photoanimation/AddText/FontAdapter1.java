/*
 * Builds one preview row per font for a font picker. Each entry of listfont is an asset path
 * turned into a Typeface for the row's TextView, and only the typeface is set here.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.AddText;

import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter1 extends BaseAdapter {
    String[] listfont;
    Context mContext;
    LayoutInflater inflter;

    public FontAdapter1(String[] listfont, Context mContext) {
        this.listfont = listfont;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));
    }

    @Override
    public int getCount() {
        return listfont.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is the boxed position, so callers look up listfont themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unlike the colour adapters, a missing inflater service returns the view passed in, which
        // may be null, instead of throwing.
        if (layoutInflater == null) {
            return view;
        }
        view = layoutInflater.inflate(R.layout.designtxt_font, null);

        TextView txtFont = view.findViewById(R.id.txtFont);
        // A new Typeface is created from the asset at each call, so listfont entries must be valid
        // paths inside the app's assets.
        txtFont.setTypeface(Typeface.createFromAsset(mContext.getAssets(), listfont[position]));

        return view;
    }
}
