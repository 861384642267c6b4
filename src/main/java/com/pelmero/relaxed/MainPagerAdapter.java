package com.pelmero.relaxed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main page's tabs over the activity's own fragment list; pages added to the list show after
 * notifyDataSetChanged.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks only for positions it holds no fragment for; replacing a list
        // entry at an already created position has no effect.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
