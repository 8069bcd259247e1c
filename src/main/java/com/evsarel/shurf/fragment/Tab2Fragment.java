/*
 * Lists short text entries from a bundled JSON asset in a vertical list and copies a tapped entry
 * to the clipboard. initView reads and parses the asset at once on the calling thread and fills
 * the adapter. A tap saves its position and calls the base class's performAction, and the copy
 * itself happens later in onActionAllowed. selectedPosition is the state shared between the tap
 * and the copy.
 */
package com.evsarel.shurf.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evsarel.shurf.R;
import com.evsarel.shurf.adapter.ContentAdapter;
import com.evsarel.shurf.core.BaseContentFragment;
import com.evsarel.shurf.entity.ContentEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends BaseContentFragment
{
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;



    private ContentAdapter adapter;

    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initView() {
        super.initView();
        topBar.setTitle("段子");
        adapter = new ContentAdapter();
        // The clicked position is saved for copyToClipboard, which runs later from onActionAllowed.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            selectedPosition = position;
            onItemClick(quickAdapter, view, position);
        });
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        loadContentFromAssets();
    }

    @Override
    protected void onActionAllowed() {
        // Runs once per performAction, after the ad gate, and copies the entry at the last
        // selected position.
        list.post(() -> copyToClipboard());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        performAction();
    }

    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the adapter's current list, so selectedPosition must still be a valid index when
        // this posted call runs.
        clipboard.setText(adapter.getItem(selectedPosition).getContent());
        Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
    }

    private void loadContentFromAssets() {
        try {
            InputStream inputStream = getActivity().getAssets().open("lengxiaohua.json");
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ContentEntity objects rather than plain maps.
            Type type = new TypeToken<ArrayList<ContentEntity>>() {
            }.getType();
            List<ContentEntity> contents = new Gson().fromJson(json, type);
            adapter.setList(contents);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
