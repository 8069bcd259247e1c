/*
 * Builds the "me" tab: sets the top bar title and routes taps on five rows to other screens. The
 * policy and user-rule rows both open PrivacyActivity, told apart by the second argument 0 or 1,
 * while feedback, about and my-product each start their own activity through an explicit intent.
 */
package com.evsarel.shurf.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsarel.shurf.R;
import com.evsarel.shurf.activty.AboutActivity;
import com.evsarel.shurf.activty.FeedbackActivity;
import com.evsarel.shurf.activty.MyProductActivity;
import com.evsarel.shurf.activty.PrivacyActivity;
import com.evsarel.shurf.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MeFragment extends BaseFragment
{
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_ui;
    }


    @Override
    protected void initView() {
        topBar.setTitle("我的");

    }

    @OnClick({R.id.feedback, R.id.policy, R.id.userRule, R.id.about, R.id.myproduct})
    public void onViewClick(View view) {
        // Dispatches on the tapped view's id; an id not listed here does nothing.
        switch (view.getId()) {
            case R.id.policy : {
                // Same activity as the userRule case below, told apart only by this 0 versus its
                // 1.
                PrivacyActivity.start(getActivity(),0);
                break;
            }
            case R.id.userRule : {
                PrivacyActivity.start(getActivity(),1);
                break;
            }
            case R.id.feedback : {
                getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            }
            case R.id.about : {
                getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            }
            case R.id.myproduct : {
                getActivity().startActivity(new Intent(getActivity(), MyProductActivity.class));
                break;
            }
        }
    }
}
