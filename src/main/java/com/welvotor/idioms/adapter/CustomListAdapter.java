/*
 * Binds Voc entries to list rows that show the word, an optional note, a like toggle and a "new"
 * badge. getView resets every widget on each call, so recycled rows stay correct. A like click
 * flips the in-memory flag, writes it through the adapter's Model and redraws the icon with
 * setImage.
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
import com.welvotor.idioms.MainActivity;
import com.welvotor.idioms.R;
import com.welvotor.idioms.db.Model;
import com.welvotor.idioms.model.Voc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Voc> vocs;
	private Model model;

	public CustomListAdapter(Activity activity, ArrayList<Voc> vocs) {
		this.activity = activity;
		this.vocs = vocs;
		this.model = new Model(activity);
	}

	@Override
	public int getCount() {
		return vocs.size();
	}

	@Override
	public Object getItem(int location) {
		return vocs.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_list_idiom, null);
		TextView word = (TextView) convertView.findViewById(R.id.lblListHeader);
		word.setText(Html.fromHtml(TrungstormsixHelper
				.firstUpperCase(vocs.get(position).getWord())));

		TextView mean = (TextView) convertView.findViewById(R.id.mean);
		String meanContent = vocs.get(position).getNote();
		// A null or empty note hides the line instead of showing a blank one.
		if (meanContent != null && !meanContent.isEmpty()) {
			mean.setText(Html.fromHtml(TrungstormsixHelper
					.firstUpperCase(meanContent)));
			mean.setVisibility(View.VISIBLE);
		} else {
			mean.setVisibility(View.GONE);
		}

		ImageView like = (ImageView) convertView.findViewById(R.id.like);
		setImage(like, vocs.get(position).getLike());
		// Each bind replaces the previous listener, so a click on a recycled row acts on its
		// current position.
		like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding one and taking the result modulo two flips the flag: 0 becomes 1 and 1
				// becomes 0. The list is updated first, so the database write and the icon both
				// get the new value.
				vocs.get(position).setLike(
						(vocs.get(position).getLike() + 1) % 2);
				model.updateVote(vocs.get(position).getId(), vocs.get(position)
						.getLike());
				setImage((ImageView) v, vocs.get(position).getLike());

			}
		});
		
		TextView newIdiom = (TextView) convertView.findViewById(R.id.newIdiom);
		try {
			// The timestamp must match yyyy-MM-dd HH:mm:ss. The badge shows only when that time is
			// strictly after MainActivity.newDate. A NullPointerException, such as one from a
			// missing timestamp, or a parse failure hides the badge.
			Date updated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(vocs.get(position).getUpdated());
			if(updated.after(MainActivity.newDate))
				newIdiom.setVisibility(View.VISIBLE);
			else
				newIdiom.setVisibility(View.GONE);
		} catch (NullPointerException e) {
			newIdiom.setVisibility(View.GONE);
		} catch (ParseException e) {
			e.printStackTrace();
			newIdiom.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Shows the filled favorite icon only for exactly 1 and the outline icon for any other value.
	 */
	public static void setImage(ImageView like, int isLike) {
		if (isLike == 1)
			like.setImageResource(R.drawable.ic_action_favorite);
		else {
			like.setImageResource(R.drawable.ic_action_favorite_outline);
		}
	}

}
