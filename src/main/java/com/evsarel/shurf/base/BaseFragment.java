/*
 * Base for QMUI fragments. onCreateView inflates getLayoutId, binds ButterKnife and calls initView
 * each time, while initData runs only on the first onViewCreated of the instance. It also shows
 * QMUI tip dialogs: fail and success tips that close one second later, and a loading dialog closed
 * by dismissLoadingDialog; onDestroy cancels any still held.
 */
package com.evsarel.shurf.base;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends QMUIFragment {

    /**
     * Cleared after the first onViewCreated, so a rebuilt view gets initView again but not
     * initData.
     */
    private boolean isFirstLoad = true;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;



    @Override
    protected View onCreateView() {
        // Inflated with a null parent, so the XML root's layout params are not resolved against a
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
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

    /**
     * Overwrites tipDialog; v only provides the handler for the 1000 ms delay, after which
     * whatever tipDialog then holds is dismissed if it is showing.
     */
    public void showFailTip(final View v, final String content) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(content);
        tipDialog = builder.create();
        tipDialog.show();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTipDialog();
            }
        }, 1000);
    }

    public void showLoadingDialog(String tip) {
        // Only the newest loading dialog is tracked, so dismissLoadingDialog and onDestroy act on
        // it alone.
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if(loadingDialog!=null)
            loadingDialog.dismiss();
    }

    /**
     * Same flow as showFailTip, with the success icon.
     */
    public void showSuccessTip(View v, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(tip);
        tipDialog = builder.create();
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
