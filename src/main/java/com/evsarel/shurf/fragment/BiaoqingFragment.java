/*
 * Shows the image files of one asset folder as a three-column grid and reports the tapped entry to
 * a listener. initView builds the adapter and grid, then loadEmojis lists the folder on a new
 * thread and posts the entries back through the RecyclerView to the UI thread, where the adapter
 * is filled and the loading dialog closed. The folder comes from category, so setCategory must be
 * called before the view is set up.
 */
package com.evsarel.shurf.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evsarel.shurf.App;
import com.evsarel.shurf.R;
import com.evsarel.shurf.adapter.ImageAdapter;
import com.evsarel.shurf.base.BaseFragment;
import com.evsarel.shurf.decoration.GridSpacingItemDecoration;
import com.evsarel.shurf.entity.BqEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BiaoqingFragment extends BaseFragment
{


    public interface OnEmojiSelectedListener {
        void onEmojiSelected(BqEntity entity);
    }
    @BindView(R.id.list)
    RecyclerView list;

    private ImageAdapter adapter;

    /**
     * Asset folder read by loadEmojiAssets on the worker thread; it stays at this default unless
     * setCategory is called first.
     */
    private String category = "zuixin";

    private int selectedIndex; // 选中的表情 index

    private OnEmojiSelectedListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_biaoqing;
    }


    @Override
    protected void initView() {
        adapter = new ImageAdapter();
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            selectedIndex = position;
            onEmojiItemClick(quickAdapter, view, position);
        });
        list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        list.addItemDecoration(new GridSpacingItemDecoration(3, 16, 16));
        list.setAdapter(adapter);

        // 加载并显示表情
        loadEmojis();
    }


    // 表情item 点击事件
    private void onEmojiItemClick(
            BaseQuickAdapter adapter, View view, int position) {
        // 选中表情
        BqEntity emojiEntity = this.adapter.getItem(selectedIndex);
        // A pick is dropped when no listener has been set.
        if (listener != null) {
            listener.onEmojiSelected(emojiEntity);
        }
    }

    // 加载表情
    private void loadEmojis() {
        showLoadingDialog("");
        new Thread(this::loadEmojiAssets).start();
    }

    // 加载表情资源文件
    private void loadEmojiAssets() {
        try {
            String[] fileNames = App.getContext().getAssets().list(category);
            List<BqEntity> emojiEntities = new ArrayList<>();
            for (String fileName : fileNames) {
                // For category "tuijian" and a file "a.gif", the entity gets path "tuijian/a.gif"
                // and name "a.gif".
                emojiEntities.add(new BqEntity(category + "/" + fileName, fileName));
            }
            // The adapter must be changed on the UI thread, so the finished list is posted through
            // the RecyclerView instead of being set from this worker thread.
            list.post(() -> showEmojiList(emojiEntities));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 显示表情列表
    private void showEmojiList(List<BqEntity> emojiEntities) {
        adapter.setList(emojiEntities);
        dismissLoadingDialog();
    }

    public void setOnEmojiSelectedListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
