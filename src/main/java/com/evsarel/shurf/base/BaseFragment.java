package com.evsarel.shurf.base;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.c;
import com.qmuiteam.qmui.widget.dialog.e_2;

public abstract class BaseFragment extends c {

    private boolean isFirstLoad = true;
    private e_2 tipDialog;
    private e_2 loadingDialog;



    @Override
    protected View O() {
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    protected void Z(View rootView) {
        super.Z(rootView);
        if (isFirstLoad) {
            initData();
            isFirstLoad = false;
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
    protected void initData() {

    }


    private void dismissTipDialog() {
        if (tipDialog != null&&tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    public void showFailTip(final View v, final String content) {
        e_2.a builder = new e_2.a(getActivity());
        builder.f(3);
        builder.g(content);
        tipDialog = builder.a();
        tipDialog.show();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTipDialog();
            }
        }, 1000);
    }

    public void showLoadingDialog(String tip) {
        loadingDialog = null;
        e_2.a builder = new e_2.a(getActivity());
        builder.f(1);
        builder.g(tip);
        loadingDialog = builder.a();
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if(loadingDialog!=null)
            loadingDialog.dismiss();
    }

    public void showSuccessTip(View v, String tip) {
        e_2.a builder = new e_2.a(getActivity());
        builder.f(2);
        builder.g(tip);
        tipDialog = builder.a();
        tipDialog.show();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTipDialog();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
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
}
