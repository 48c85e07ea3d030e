/*
 * Serves a list of fragments as pager pages; the count is zero until setFragments is called.
 */
package com.brirovio.sayarati;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the image viewer: the CarImageFragments handed over by setFragments.
 */
class ImagePagerAdapter extends FragmentPagerAdapter {

	Context context;
	private List<Fragment> fragments;

	ImagePagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// No null check here; a zero count keeps the pager from asking for items while the list is
		// unset.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}
}
