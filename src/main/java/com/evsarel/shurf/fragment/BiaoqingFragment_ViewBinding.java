package com.evsarel.shurf.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsarel.shurf.R;

public class BiaoqingFragment_ViewBinding implements Unbinder
{
    public BiaoqingFragment_ViewBinding(BiaoqingFragment target, View source) {
        // Binds the RecyclerView with id list; findRequiredViewAsType is given the field name and the expected
        // type.
        target.list = Utils.findRequiredViewAsType(source, R.id.list ,"field 'list'", RecyclerView.class) ;
    }

    @Override
    public void unbind() {
    }
}
