/*
 * Shows one idiom, given by its content URI (CountryContentProvider.CONTENT_URI/<id>), in an
 * IdiomDetailFragment.
 */
package com.welvotor.idioms;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * The id and title come from the provider row that the intent's URI names, and the fragment gets
 * only the id.
 */
public class VocDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voc_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));

        Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
        // A null cursor means no row could be read, so the screen closes instead of showing an
        // empty detail.
        if (cursor == null) {
            finish();
            return;
        }
        // Column 0 holds the idiom id passed to the fragment, and column 1 holds the text used as
        // the title.
        int id = cursor.getInt(0);
        setTitle(cursor.getString(1));
        cursor.close();
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // only on first creation avoids a duplicate.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, IdiomDetailFragment.newInstance(id)).commit();
    }
}
