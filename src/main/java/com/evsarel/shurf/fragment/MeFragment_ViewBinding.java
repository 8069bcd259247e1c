/*
 * Wires MeFragment's views: the top bar is bound to its field, while the five row ids are looked
 * up only to attach click handling, with no field set for them. Each row gets its own debouncing
 * listener that passes the tapped view to onViewClick, which tells the rows apart by id. A missing
 * id in the layout makes the required lookup fail with an error naming the method it was for.
 */
package com.evsarel.shurf.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsarel.shurf.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MeFragment_ViewBinding implements Unbinder
{
    public MeFragment_ViewBinding(MeFragment target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar ,"field 'topBar'", QMUITopBarLayout.class) ;
        // One local is reused for each row; its listener is attached right after the lookup,
        // before the next lookup overwrites it.
        View view ;
        view = Utils.findRequiredView(source, R.id.feedback , "method 'onViewClick'") ;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.policy , "method 'onViewClick'") ;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.userRule , "method 'onViewClick'") ;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.about , "method 'onViewClick'") ;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.myproduct , "method 'onViewClick'") ;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
