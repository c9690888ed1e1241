/*
 * Supplies the two statistics tabs. Position 0 shows PageFragment page 1 (exam results) and
 * position 1 shows page 2 (test results), and each tab's title comes from tabTitles at the same
 * index.
 */
package com.ralmeria.egzaminlek.Statystyka;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the length of tabTitles, or getPageTitle indexes past the end of the array.
     */
    final int PAGE_COUNT = 2;
    private Context context;
    private String tabTitles[] = new String[] { "Wyniki egzaminów", "Wyniki testów" };

    public SampleFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Shifts the zero-based position to PageFragment's one-based page numbers, for example
        // position 0 becomes page 1.
        return PageFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
