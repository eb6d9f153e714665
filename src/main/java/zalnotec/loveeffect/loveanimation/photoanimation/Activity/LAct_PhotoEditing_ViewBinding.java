/*
 * Points each view field of LAct_PhotoEditing at the view with the matching id found under a root
 * view, and clears those fields again on unbind. Binding with only the activity uses the window's
 * decor view as the root, and each binding can be unbound once.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Activity;

import zalnotec.loveeffect.loveanimation.photoanimation.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binder for LAct_PhotoEditing; ButterKnife.bind(this) in onCreate sets the sixteen
 * view fields through it.
 */
public class LAct_PhotoEditing_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses that to refuse a second call.
   */
  private LAct_PhotoEditing target;

  @UiThread
  public LAct_PhotoEditing_ViewBinding(LAct_PhotoEditing target) {
    // Searches the whole window's decor view, so every id must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LAct_PhotoEditing_ViewBinding(LAct_PhotoEditing target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type, and the
    // quoted field name appears in the error.
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'layoutMain'", LinearLayout.class);
    target.layoutCrop = Utils.findRequiredViewAsType(source, R.id.layoutCrop, "field 'layoutCrop'", LinearLayout.class);
    target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layoutFilter, "field 'layoutFilter'", LinearLayout.class);
    target.layoutText = Utils.findRequiredViewAsType(source, R.id.layoutText, "field 'layoutText'", LinearLayout.class);
    target.layoutSticker = Utils.findRequiredViewAsType(source, R.id.layoutSticker, "field 'layoutSticker'", LinearLayout.class);
    target.layoutAdjustment = Utils.findRequiredViewAsType(source, R.id.layoutAdjustment, "field 'layoutAdjustment'", LinearLayout.class);
    target.imgDone = Utils.findRequiredViewAsType(source, R.id.imgDone, "field 'imgDone'", AppCompatImageView.class);
    target.imgSelectedImg = Utils.findRequiredViewAsType(source, R.id.imgSelectedImg, "field 'imgSelectedImg'", AppCompatImageView.class);
    target.rootAdjustment = Utils.findRequiredViewAsType(source, R.id.rootAdjustment, "field 'rootAdjustment'", LinearLayout.class);
    target.seekBrightness = Utils.findRequiredViewAsType(source, R.id.seekBrightness, "field 'seekBrightness'", AppCompatSeekBar.class);
    target.seekContrast = Utils.findRequiredViewAsType(source, R.id.seekContrast, "field 'seekContrast'", AppCompatSeekBar.class);
    target.seekSaturation = Utils.findRequiredViewAsType(source, R.id.seekSaturation, "field 'seekSaturation'", AppCompatSeekBar.class);
    target.recycle_filters = Utils.findRequiredViewAsType(source, R.id.recycle_filters, "field 'recycle_filters'", RecyclerView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", AppCompatImageView.class);
    target.recycle_strickers = Utils.findRequiredViewAsType(source, R.id.recycle_strickers, "field 'recycle_strickers'", RecyclerView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", RelativeLayout.class);
  }

  /**
   * Nulls every field that the constructor set, so the activity keeps no references to these
   * views; stickerView is not among them because onCreate sets it directly.
   */
  @Override
  @CallSuper
  public void unbind() {
    LAct_PhotoEditing target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind throws instead of repeating the
    // work.
    this.target = null;

    target.layoutMain = null;
    target.layoutCrop = null;
    target.layoutFilter = null;
    target.layoutText = null;
    target.layoutSticker = null;
    target.layoutAdjustment = null;
    target.imgDone = null;
    target.imgSelectedImg = null;
    target.rootAdjustment = null;
    target.seekBrightness = null;
    target.seekContrast = null;
    target.seekSaturation = null;
    target.recycle_filters = null;
    target.imgBack = null;
    target.recycle_strickers = null;
    target.layoutRoot = null;
  }
}
