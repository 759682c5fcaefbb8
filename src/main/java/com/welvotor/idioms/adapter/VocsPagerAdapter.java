/*
 * Pages through Voc entries and creates an IdiomDetailFragment for each position from that entry's
 * id. As a FragmentStatePagerAdapter, it may destroy off-screen fragments and create them again
 * later.
 */
package com.welvotor.idioms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;

import com.welvotor.idioms.IdiomDetailFragment;
import com.welvotor.idioms.model.Voc;

import java.util.ArrayList;

public class VocsPagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<Voc> vocs;
	int cur=0;

	public VocsPagerAdapter(FragmentManager fm, ArrayList<Voc> Vocs) {
		super(fm);
		this.vocs=Vocs;
	}

	@Override
	public int getCount() {
		return vocs.size();
	}
	@Override
	public Object instantiateItem (View container, int position) {
	
		return super.instantiateItem(container, position);
	}
	
	

	@Override
	public Fragment getItem(int position) {
		Log.v("d",Integer.toString(position));
		// The id string must parse as an int, or a NumberFormatException is thrown while paging.
		IdiomDetailFragment fragment = IdiomDetailFragment.newInstance(Integer.parseInt(vocs.get(position).getId()));
		return fragment;
	}
	
}
