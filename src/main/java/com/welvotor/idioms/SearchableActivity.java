/*
 * The search screen: a search (ACTION_SEARCH) lists the idioms that contain the query, read from
 * CountryContentProvider; a tapped suggestion (ACTION_VIEW) opens its idiom.
 */
package com.welvotor.idioms;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotor.idioms.adapter.CustomListAdapter;
import com.welvotor.idioms.db.Model;
import com.welvotor.idioms.model.Voc;

import java.util.ArrayList;

/**
 * Filled once in onCreate; list positions index it.
 */
public class SearchableActivity extends AppCompatActivity {
    ArrayList<Voc> vocs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A tapped suggestion arrives as ACTION_VIEW with the idiom's URI as data; it is forwarded
        // to the detail screen with no layout shown here.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            openDetail(intent.getData());
            // Finishing right after starting the detail screen means Back from it doesn't return
            // to an empty search screen.
            finish();
            return;
        }
        setContentView(R.layout.activity_searchable);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        ListView lvWords = (ListView) findViewById(R.id.lv_words);
        TextView tvSearching = (TextView) findViewById(R.id.searching);

        // The query text comes from the SearchManager.QUERY extra and also becomes the title.
        String query = intent.getStringExtra(SearchManager.QUERY);
        setTitle(query);
        Model model = new Model(this);
        // The query is passed as the only selection argument, with a null selection; the provider
        // decides which rows match.
        Cursor cursor = getContentResolver().query(CountryContentProvider.CONTENT_URI, null, null,
                new String[]{query}, null);
        while (cursor.moveToNext())
            vocs.add(model.cursorToVoc(cursor));
        // The cursor is closed once every row has been turned into a Voc.
        cursor.close();
        lvWords.setAdapter(new CustomListAdapter(this, vocs));
        // No matches gives: No idiom matches "cake". Three matches give: 3 idioms match "cake".
        tvSearching.setText(vocs.size() == 0 ? "No idiom matches \"" + query + "\"."
                : vocs.size() + " idioms match \"" + query + "\".");

        lvWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The idiom's id is appended as the last path segment, the same URI form that a
                // suggestion delivers.
                openDetail(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, vocs.get(position).getId()));
            }
        });
    }

    private void openDetail(Uri wordUri) {
        Intent i = new Intent(getApplicationContext(), VocDetailActivity.class);
        i.setData(wordUri);
        startActivity(i);
    }
}
