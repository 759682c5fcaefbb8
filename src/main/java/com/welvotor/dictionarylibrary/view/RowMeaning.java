/*
 * Custom row view that inflates its layout and fills it from Gson JSON: the main meaning's "text"
 * goes into a TextView, or its wrapper is hidden when there is none. Each sub-meaning becomes a
 * TextView rendered from HTML and passed with the dialog to CustomSpanWordUtils.init. At most four
 * are added, and texts already seen are skipped using subm.
 */
package com.welvotor.dictionarylibrary.view;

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
import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.dictionarylibrary.R;

import java.util.ArrayList;
import java.util.List;

public class RowMeaning extends LinearLayout {

    /**
     * Texts of sub-meanings already added. It is never cleared, so a second setPhrase call on the
     * same row also skips texts shown by the first call.
     */
    List<String> subm = new ArrayList<>();

    Context mContext;

    public RowMeaning(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.row_meaning, this, true);
    }

    public RowMeaning(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.row_meaning, this, true);
    }

    /**
     * subMeaning must hold a JSON array of objects, and every object (and mainMeaning) needs a
     * "text" member, or the Gson getters throw.
     */
    public void setPhrase(JsonObject mainMeaning, JsonElement subMeaning, DictionaryDialogGlobe dialog) {

        if (mainMeaning != null) {
            TextView mainTextView = (TextView) findViewById(R.id.mainMeaning);
            String mainmeaningText = mainMeaning.get("text").getAsString();
            mainTextView.setText(mainmeaningText);
        } else {
            View wrapper = findViewById(R.id.mainMeaningwrapper);
            wrapper.setVisibility(View.GONE);
        }

        LinearLayout subMeaningsEl = (LinearLayout) findViewById(R.id.subMeanings);
        if (subMeaning != null) {

            JsonArray meanings = subMeaning.getAsJsonArray();
            TextView textmeaning;
            // n counts only views actually added, so skipped duplicates do not use up the limit:
            // with six distinct entries, the check below breaks right after the fourth view.
            int n = 0; //max 4 show
            for (int i = 0; i < meanings.size(); i++) {
                if (meanings.get(i) != null) {
                    JsonObject submean = meanings.get(i).getAsJsonObject();
                    textmeaning = new TextView(this.getContext());
                    textmeaning.setBackgroundResource((R.drawable.border_bottom));
                    //Remove duplicate meaning
                    if (subm != null && subm.contains(submean.get("text").getAsString()))
                        continue;
                    else subm.add(submean.get("text").getAsString());

                    // The text is parsed as HTML, so markup in the data is rendered, not shown
                    // literally.
                    textmeaning.setText(Html.fromHtml(submean.get("text").getAsString()));
                    subMeaningsEl.addView(textmeaning);
                    CustomSpanWordUtils.init(textmeaning, dialog);

                    n++;
                }
                if (n > 3)
                    break;
            }
        }
    }

}
