/*
 * Hosts MyCenterFragment inside its fragment_container view. initData calls launchPage, which
 * swaps a new instance in through the child fragment manager and runs the transaction at once.
 */
package com.sollenia.art.exam.ui.person;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syrovio.library.base.BaseFragment;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.home.MyCenterFragment;

/**
 * @Desc : 我的首页
 */

public class MineHomeFragment extends BaseFragment{


    public static MineHomeFragment newInstance() {
        MineHomeFragment fragment = new MineHomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        launchPage();
    }
    public void launchPage(){

        onSwitchFragment(MyCenterFragment.newInstance());

    }

    /**
     * commitAllowingStateLoss permits the replace after state is saved; executePendingTransactions
     * runs it immediately, so the child exists on return.
     */
    public void onSwitchFragment(Fragment fragment){
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();  //立即执行事务
    }


    @Override
    public int getViewLayout() {
        return R.layout.view_fragment;
    }
}
