/*
 * Hosts the four bottom-tab pages in a pager with swiping turned off, so page changes come only
 * from the tab TextViews. initView builds the fragments, the adapter and the tab listeners, then
 * selects the first tab. selectTab keeps the tab text sizes and the pager's current page in step.
 */
package com.evsarel.shurf;

import android.widget.TextView;

import com.evsarel.shurf.adapter.FragmentAdapter;
import com.evsarel.shurf.base.BaseActivity;
import com.evsarel.shurf.base.BaseFragment;
import com.evsarel.shurf.fragment.HomeFragment;
import com.evsarel.shurf.fragment.MeFragment;
import com.evsarel.shurf.fragment.Tab2Fragment;
import com.evsarel.shurf.fragment.Tab3Fragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;

/**
 * 主界面：表情、段子、变声、我的四个页面，由底部标签切换
 */
public class MainActivity extends BaseActivity {
    private QMUIViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new Tab2Fragment());
        fragments.add(new Tab3Fragment());
        fragments.add(new MeFragment());
        viewPager = findViewById(R.id.pager);
        viewPager.setSwipeable(false);
        // A limit of size minus one (3 for four pages) keeps every other page within range from
        // any page, so switching tabs doesn't rebuild fragment views.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        tabs = new TextView[]{findViewById(R.id.tab1), findViewById(R.id.tab2), findViewById(R.id.tab3), findViewById(R.id.tab4)};
        for (int i = 0; i < tabs.length; i++) {
            // Java lambdas need an effectively final variable, so each listener captures its own
            // copy of the index rather than the changing loop variable.
            int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    @Override
    protected void initData() {
    }

    // 选中的标签字号 19，其余 15
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextSize(i == index ? 19f : 15f);
        }
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(index, false);
    }
}
