/*
 * Lists the saved products loaded from LitePal in a one-column grid with 16 dp spacing. A tap
 * reported by the adapter's product listener plays that product's file, and an item click opens a
 * share/delete menu. playProduct, stopPlayer and onDestroy share the mediaPlayer field, which
 * holds at most one player at a time. Views are fetched through getCachedView's lazily built
 * id-to-view map.
 */
package com.evsarel.shurf.activty;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evsarel.shurf.R;
import com.evsarel.shurf.adapter.ProductAdapter;
import com.evsarel.shurf.base.BaseActivity;
import com.evsarel.shurf.decoration.GridSpacingItemDecoration;
import com.evsarel.shurf.entity.MyProduct;
import com.evsarel.shurf.util.DimenUtils;
import com.evsarel.shurf.util.FileUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.IOException;
import java.util.HashMap;

import org.litepal.LitePal;

public final class MyProductActivity extends BaseActivity {
    private HashMap<Integer, View> viewCache;
    private ProductAdapter productAdapter;
    private MediaPlayer mediaPlayer;

    /**
     * Releases any current player first, then plays the file from its start, with prepare blocking
     * until the player is ready. On an IOException the new player stays assigned and is released
     * by the next play or by onDestroy.
     */
    private void playProduct(MyProduct product) {
        stopPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(product.getFilePath());
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showOptionsDialog(int position) {
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(activity);
        String[] items = {"分享", "删除"};
        builder.addItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 shares and any other choice deletes. The row and the file are removed
                // through getItem(position) before removeAt, because removeAt would shift that
                // position onto the next item.
                String filePath = productAdapter.getItem(position).getFilePath();
                if (which == 0) {
                    FileUtils.shareFile(activity, filePath);
                } else {
                    productAdapter.getItem(position).delete();
                    FileUtils.deleteFile(filePath);
                    productAdapter.removeAt(position);
                }

                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void stopPlayer() {
        // Setting the field to null makes later calls do nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_product;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) getCachedView(R.id.topbar)).setTitle("我的作品");
        ((QMUITopBarLayout) getCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        productAdapter = new ProductAdapter();

        productAdapter.setClickListener(new ProductAdapter.ProductClickListener() {
            public void onProductClick(MyProduct product) {
                playProduct(product);
            }
        });
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DimenUtils.dp2px(activity, 16.0F), 0));

        recyclerView.setAdapter(productAdapter);

        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                showOptionsDialog(position);
            }
        });

        // The list is filled once when the screen opens, and deletions update it through removeAt.
        productAdapter.setList(LitePal.findAll(MyProduct.class));
    }

    /**
     * Looks up each id with findViewById once and reuses the result. A null result is stored, but
     * it reads the same as a miss, so it is looked up again on the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any playing product when the screen is destroyed.
        stopPlayer();
    }
}
