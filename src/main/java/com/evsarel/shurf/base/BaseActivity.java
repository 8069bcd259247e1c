/*
 * Base for QMUI activities. onCreate plays the enter slide animation, sets the layout from
 * getLayoutId, binds ButterKnife views, then calls initView and initData in that order; finish
 * plays the back animation, and onDestroy cancels either tip dialog still held.
 */
package com.evsarel.shurf.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.evsarel.shurf.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both fields point to this instance from the start of onCreate, so subclasses can use them in
     * initView and initData.
     */
    protected Activity activity;
    protected Context context;

    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // 初始化布局
        setContentView(getLayoutId());
        // Must follow setContentView, since ButterKnife finds views in the inflated layout that
        // initView and initData then use.
        ButterKnife.bind(this);
        // 初始化View
        initView();
        // 初始化数据
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(tipDialog!=null){
            tipDialog.cancel();
            tipDialog=null;
        }
        if(loadingDialog!=null){
            loadingDialog.cancel();
            loadingDialog=null;
        }
    }

    /**
     * 获取布局资源id
     *
     * @return 资源id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected void initView() {

    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }
}
