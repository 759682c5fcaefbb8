/*
 * Builds one meaning row. Each constructor inflates row_meaning into the view itself. setPhrase
 * then fills the main-meaning text from a JSON object and adds one bordered TextView for each
 * distinct sub-meaning text in a JSON array.
 */
package com.welvotor.idioms.View;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvotor.idioms.R;

import java.util.ArrayList;
import java.util.List;

public class RowMeaning extends LinearLayout {
	Context mContext;
	/**
	 * Holds the raw sub-meaning texts already added. It lives as long as the view, so a later call
	 * to setPhrase skips any text shown before.
	 */
	List<String> subm = new ArrayList<String>();

	public RowMeaning(Context context) {
		super(context);
		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.row_meaning, this, true);
	}

	public RowMeaning(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.row_meaning, this, true);
	}

	public void setPhrase(JsonObject mainmeaning, JsonElement submeanings) {
		if (mainmeaning != null) {
			TextView tv = (TextView) findViewById(R.id.mainMeaning);
			tv.setText(mainmeaning.get("text").getAsString());
		} else {
			// When there is no main meaning, the whole wrapper is hidden rather than left empty.
			findViewById(R.id.mainMeaningwrapper).setVisibility(View.GONE);
		}

		LinearLayout subMeaningWrapper = (LinearLayout) findViewById(R.id.subMeanings);
		if (submeanings != null) {
			JsonArray subs = submeanings.getAsJsonArray();
			for (int i = 0; i < subs.size(); i++) {
				if (subs.get(i) != null) {
					JsonObject j = subs.get(i).getAsJsonObject();
					TextView t = new TextView(getContext());
					t.setBackgroundResource(R.drawable.border_bottom);
					// The check compares the raw string before HTML rendering, so texts a, b, a
					// add only two views.
					if (subm == null || !subm.contains(j.get("text").getAsString())) {
						subm.add(j.get("text").getAsString());
						t.setText(Html.fromHtml(j.get("text").getAsString()));
						subMeaningWrapper.addView(t);
					}
				}
			}
		}
	}

}
