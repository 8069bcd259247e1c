/*
 * Connects Tab3Fragment to its inflated layout: each required view is looked up in source, cast to
 * its field type and stored on the fragment. Clicks pass through DebouncingOnClickListener to
 * recordClick, changeVoice or delOrSave. A missing id makes the lookup fail with a message that
 * names the field or method it was meant for. The record and yuansheng views each fill a field and
 * also get a listener.
 */
package com.evsarel.shurf.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsarel.shurf.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab3Fragment_ViewBinding implements Unbinder {
  public Tab3Fragment_ViewBinding(final Tab3Fragment target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'recordClick'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recordClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    // The yuansheng button becomes checkedView's starting value, so the fragment treats the
    // original voice as selected before any tap.
    view = Utils.findRequiredView(source, R.id.yuansheng, "field 'checkedView' and method 'changeVoice'");
    target.checkedView = Utils.castView(view, R.id.yuansheng, "field 'checkedView'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeVoice(v);
      }
    });
    // The other seven effect buttons get only a listener; each becomes checkedView only once
    // tapped.
    view = Utils.findRequiredView(source, R.id.luoli, "method 'changeVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeVoice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dashu, "method 'changeVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeVoice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jingsong, "method 'changeVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeVoice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gaoguai, "method 'changeVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeVoice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kongling, "method 'changeVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeVoice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.robot, "method 'changeVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeVoice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.slow, "method 'changeVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeVoice(v);
      }
    });
    // Delete and save share one handler, which tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.delVoice, "method 'delOrSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delOrSave(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveVoice, "method 'delOrSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delOrSave(v);
      }
    });
  }

  /**
   * Has an empty body, so the fields and listeners set above stay in place after it is called.
   */
  @Override
  public void unbind() {
  }
}
