/*
 * Pager adapter over a ready-made list of ProductPagerFragment objects. The pages follow the
 * list's size and order exactly.
 */
package com.symemex.cotation.adapter.cotation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.symemex.cotation.fragment.cotation.ProductPagerFragment;

import java.util.List;

/**
 * Pages of a product's issues, one ProductPagerFragment each.
 */
public class ProductDetailAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is kept as passed, without a copy, so the page count follows whatever the caller
     * later does to it.
     */
    private List<ProductPagerFragment> fragments;

    public ProductDetailAdapter(FragmentManager fm, List<ProductPagerFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
