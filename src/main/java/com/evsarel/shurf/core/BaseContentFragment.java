package com.evsarel.shurf.core;

import com.evsarel.shurf.base.BaseFragment;
import com.evsarel.shurf.common.AdManager;
import com.evsarel.shurf.common.AppConfig;

/**
 * 内容页基类：操作前按配置插入全屏广告
 */
public abstract class BaseContentFragment extends BaseFragment {

    /**
     * Ads on and under firstAdLimit: counts the ad and shows it, then onActionAllowed runs once it
     * closes. Otherwise onActionAllowed runs at once.
     */
    protected void performAction() {
        if (!AppConfig.adClosed && AppConfig.firstAdCount < AppConfig.firstAdLimit) {
            AppConfig.firstAdCount++;
            AdManager.showFullScreenAd(getActivity(), this::onActionAllowed);
        } else {
            onActionAllowed();
        }
    }

    protected abstract void onActionAllowed();
}
