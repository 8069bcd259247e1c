/*
 * Wires HomeFragment's views from its inflated layout: the pager is bound to its field, and each
 * of the three tabs is looked up once, cast to TextView for its field and given a debouncing click
 * listener that passes the tapped view to tabClick. The required lookups fail with an error naming
 * the field if an id is missing from the layout.
 */
package com.evsarel.shurf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsarel.shurf.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class HomeFragment_ViewBinding implements Unbinder
{
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager ,"field 'viewPager'", QMUIViewPager.class) ;
        // One local is reused for each tab, so each listener is attached right after that tab's
        // lookup and before the next lookup overwrites it.
        View view ;
        view = Utils.findRequiredView(source, R.id.tv1 , "field 'tv1' and method 'tabClick'") ;
        target.tv1 = Utils.castView(view, R.id.tv1 , "field 'tv1'", TextView.class) ;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.tabClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv2 , "field 'tv2' and method 'tabClick'") ;
        target.tv2 = Utils.castView(view, R.id.tv2 , "field 'tv2'", TextView.class) ;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.tabClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv3 , "field 'tv3' and method 'tabClick'") ;
        target.tv3 = Utils.castView(view, R.id.tv3 , "field 'tv3'", TextView.class) ;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.tabClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
