/*
 * Adapts a list of Cat entries to grid cells. getView inflates item_grid_cat only when no view is
 * passed in for reuse, then rebinds the title, icon and background from the Cat at that position.
 * The list is held by reference, not copied.
 */
package com.welvotor.idioms.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotor.helper.TrungstormsixHelper;
import com.welvotor.idioms.R;
import com.welvotor.idioms.db.Cat;

import java.util.ArrayList;

public class CatListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Cat> Cats;

	public CatListAdapter(Activity activity, ArrayList<Cat> Cats) {
		this.activity = activity;
		this.Cats = Cats;
	}

	@Override
	public int getCount() {
		return Cats.size();
	}

	@Override
	public Object getItem(int location) {
		return Cats.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched from the activity on the first bind and reused after that.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_grid_cat, null);
		TextView word = (TextView) convertView.findViewById(R.id.catTitle);
		word.setText(Html.fromHtml(TrungstormsixHelper.firstUpperCase(Cats
				.get(position).getTitle())));

		ImageView img = (ImageView) convertView.findViewById(R.id.catImg);
		// Every branch sets both the image and the background, so a recycled convertView never
		// keeps the previous Cat's look. A null id gets the logo, and any other id gets the
		// technology icon.
		if (Cats.get(position).getId() == null) {
			img.setImageResource(R.drawable.logo_english_story);
		} else {
			img.setImageResource(R.drawable.ic_technology);
		}

		if (Cats.get(position).getIs_selected())
			convertView
					.setBackgroundResource(R.drawable.shadow_bottom_old_selected);
		else 
			convertView.setBackgroundResource(R.drawable.shadow_bottom);
		return convertView;
	}
}
