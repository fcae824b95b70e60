/*
 * Binds WebActivity's view fields to the views found by id in its layout, and clears them again on
 * unbind.
 */
package com.obletia.digestionpatient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.digestionpatient.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Without a source view, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type throws, naming the quoted field,
    // so the layout ids and the field types must stay in step.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'progressBar'", ProgressBar.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.iv_Right = Utils.findRequiredViewAsType(source, R.id.iv_nav_right, "field 'iv_Right'", ImageView.class);
    target.mActionPlus = Utils.findRequiredViewAsType(source, R.id.actionbar_plus, "field 'mActionPlus'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.buttonDownload = Utils.findRequiredView(source, R.id.button_download, "field 'buttonDownload'");
    target.scMustKonw = Utils.findRequiredViewAsType(source, R.id.sc_web, "field 'scMustKonw'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // unbind may run only once; the target is dropped before its fields are nulled, and a second
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.web = null;
    target.iv_Right = null;
    target.mActionPlus = null;
    target.tvHint = null;
    target.buttonDownload = null;
    target.scMustKonw = null;
  }
}
