/*
 * Hosts three emoji grids in a pager, one per asset category, with three text tabs that switch
 * pages, and turns a picked emoji into a download offer. A pick from any grid arrives in
 * onEmojiSelected, which stores it and calls the base class's performAction. onActionAllowed then
 * shows a one-item menu, and that item asks for storage write permission and copies the image to
 * the save folder on a worker thread. selectedEntity is the state shared along this whole path,
 * and the worker thread reads it when it runs.
 */
package com.evsarel.shurf.fragment;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsarel.shurf.App;
import com.evsarel.shurf.R;
import com.evsarel.shurf.adapter.FragmentAdapter;
import com.evsarel.shurf.base.BaseFragment;
import com.evsarel.shurf.core.BaseContentFragment;
import com.evsarel.shurf.entity.BqEntity;
import com.evsarel.shurf.util.FileUtils;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import permissions.runtime.request.PermissionCallback;
import permissions.runtime.request.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseContentFragment implements BiaoqingFragment.OnEmojiSelectedListener
{


    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;

    /**
     * Last emoji picked in any of the three grids; null until the first pick and replaced on each
     * new one.
     */
    private BqEntity selectedEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initView() {
        // 初始化
        initPages();
    }

    @Override
    protected void onActionAllowed() {
        // Posting through tv1 runs the null check and the dialog on the UI thread.
        tv1.post(new Runnable() {
            @Override
            public void run() {
                // Download is offered only after an emoji was picked; runs once per pick, after the
                // ad gate in performAction.
                if(selectedEntity != null)
                {
                    showDownloadDialog();
                }
            }
        });
    }

    // 权限申请逻辑
    private void requestStoragePermission() {
        PermissionRequest permissionRequest = PermissionRequest.with(getActivity());
        permissionRequest.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionRequest.request(new PermissionCallback(){
                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                        if(allGranted)
                        {
                            // 获取 相册权限成功
                            String filepath = App.getContext().getSaveDirPath() + selectedEntity.getFileName();
                            // The save path is the save folder plus the bare file name; if a file
                            // of that name is already there, success is shown at once and nothing
                            // is copied.
                            if(new File(filepath).exists())
                            {
                                showSuccessTip(tv1, "下载成功");
                                return;
                            }
                            // This loading dialog is dismissed by saveImageToSD once the copy
                            // ends.
                            showLoadingDialog("");
                            // 有权限
                            new Thread(() -> saveImageToSD()).start();

                        }else
                        {
                            showFailTip(tv1, "访问相册失败");
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean isAllNeverAskAgain) {
                        showFailTip(tv1, "访问相册失败");
                    }
                });
    }

    // 存入sd 卡
    private void saveImageToSD() {
        // Copies from the entity's asset path to its bare file name; selectedEntity is read when
        // the thread runs, so a pick made in the meantime is the one saved.
        FileUtils.saveFile(selectedEntity.getFilePath(), selectedEntity.getFileName());
        // The tip and the dialog touch views, so they are posted back to the UI thread.
        tv1.post(() -> {
            showSuccessTip(tv1, "下载成功");
            dismissLoadingDialog();
        });
    }

    // init viewpager page's fragments
    private void initPages() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Order matters: pages 0, 1 and 2 built here match tabs tv1, tv2 and tv3 in tabClick.
        String[] categories = { "zuixin", "tuijian", "liuxing"};
        for (String category : categories) {
            BiaoqingFragment biaoqingFragment = new BiaoqingFragment();
            biaoqingFragment.setCategory(category);
            // Every page reports its picks to this fragment, which keeps only the latest.
            biaoqingFragment.setOnEmojiSelectedListener(this);
            fragments.add(biaoqingFragment);
        }
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @OnClick({R.id.tv1, R.id.tv2, R.id.tv3})
    public void tabClick(View view) {
        // The tapped tab gets text size 19 and the other two get 15, then the pager jumps to that
        // tab's page index.
        switch (view.getId()) {
            case R.id.tv1 : {
                tv1.setTextSize(19f);
                tv2.setTextSize(15f);
                tv3.setTextSize(15f);
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.tv2 : {
                tv1.setTextSize(15f);
                tv2.setTextSize(19f);
                tv3.setTextSize(15f);
                viewPager.setCurrentItem(1);
                break;
            }
            case R.id.tv3 : {
                tv1.setTextSize(15f);
                tv2.setTextSize(15f);
                tv3.setTextSize(19f);
                viewPager.setCurrentItem(2);
                break;
            }
        }
    }

    @Override
    public void onEmojiSelected(BqEntity entity) {
        selectedEntity = entity;
        // performAction comes from the base class; the download dialog is shown from
        // onActionAllowed, not directly here.
        performAction();
    }

    private void showDownloadDialog() {
        // A single menu item, so index 0 in the click handler is the download action.
        final String[] items = {"下载"};
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(getActivity());
        builder.addItems(items, (dialog, which) -> {
            switch (which) {
                case 0: {
                    // download
                    requestStoragePermission();
                    break;
                }
            }
            // The dialog closes after any item is chosen.
            dialog.dismiss();
        });
        builder.show();
    }
}
