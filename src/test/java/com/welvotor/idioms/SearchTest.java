/*
 * Drives SearchableActivity and favoriteActivity under Robolectric and queries the content
 * provider's suggestions directly, checking what each screen lists and says and which
 * VocDetailActivity intent a tap starts. Every test builds at least one activity with
 * Robolectric.buildActivity(...).setup(), which takes it through create, start and resume, then
 * reads views by id or the next started activity through shadowOf. The expected counts, ids and
 * texts depend on the data the app's database holds when each test starts.
 */
package com.welvotor.idioms;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotor.idioms.db.Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /**
     * Builds SearchableActivity from an ACTION_SEARCH intent that carries the query in
     * SearchManager.QUERY, as the platform's search delivers a typed query, and calls idle() after
     * setup, so callers read the views only after that call.
     */
    static SearchableActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        SearchableActivity activity = Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void aSearchListsTheIdiomsThatContainIt() {
        SearchableActivity activity = search("leg");
        ListView words = activity.findViewById(R.id.lv_words);
        String screen = textOf(words);
        // Two rows for "leg", found by the adapter count and by both titles in the list's text;
        // the titles are capitalized on screen, while the suggestion test below reads lower-case
        // text from the provider.
        assertEquals(2, words.getAdapter().getCount());
        assertTrue(screen, screen.contains("Break a leg") && screen.contains("Cost an arm and a leg"));
        assertEquals("2 idioms match \"leg\".", ((TextView) activity.findViewById(R.id.searching)).getText().toString());

        // A null view is allowed here; position 1 is the second row and must open id 12, so the
        // test depends on the list's order as well as its contents.
        words.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VocDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CountryContentProvider.CONTENT_URI + "/12", opened.getData().toString());
    }

    @Test
    public void aSearchThatMatchesNothingSaysSo() {
        // A query with no match still yields an adapter, with zero rows, and the status line takes
        // the no-match wording.
        SearchableActivity activity = search("zebra");
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_words)).getAdapter().getCount());
        assertEquals("No idiom matches \"zebra\".", ((TextView) activity.findViewById(R.id.searching)).getText().toString());
    }

    @Test
    public void suggestionsForAPrefixComeFromTheProviderAndOpenTheirIdiom() {
        // As the SearchManager asks, with the searchable's suggest selection " ?".
        Uri uri = Uri.parse("content://" + CountryContentProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // The resolver routes this to CountryContentProvider by the URI's authority; "break" is
        // the only selection argument.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[]{"break"}, null);
        List<String> suggestions = new ArrayList<>();
        // Each row appends its intent data id and a space, so two rows give "11 16 " with a
        // trailing space.
        String ids = "";
        while (cursor.moveToNext()) {
            suggestions.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            ids += cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)) + " ";
        }
        // Both lists are filled in the same loop, so row order pairs them: "break a leg" is 11 and
        // "break the ice" is 16.
        assertEquals("[break a leg, break the ice]", suggestions.toString());
        assertEquals("11 16 ", ids);

        // An ACTION_VIEW intent for 16, the id the cursor gave for "break the ice"; the activity
        // must pass that same URI on to VocDetailActivity and finish itself instead of showing a
        // list.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, "16"));
        SearchableActivity activity = Robolectric.buildActivity(SearchableActivity.class, view).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VocDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(view.getData(), opened.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouritesListTheLikedIdiomsOrSaySoAndOpenATappedOne() {
        // Before any vote is stored in this test, the favourites screen must show its empty text.
        favoriteActivity empty = Robolectric.buildActivity(favoriteActivity.class).setup().get();
        assertEquals("No idiom is added to your favorite. :(", ((TextView) empty.findViewById(R.id.searching)).getText().toString());

        // The vote for idiom 19 goes straight through Model, and a new activity is built after it;
        // idle() runs before its list is read.
        new Model(RuntimeEnvironment.getApplication()).updateVote("19", 1);
        favoriteActivity favorites = Robolectric.buildActivity(favoriteActivity.class).setup().get();
        idle();
        ListView words = favorites.findViewById(R.id.lv_words);
        assertEquals(1, words.getAdapter().getCount());
        assertTrue(textOf(words).contains("Once in a blue moon"));
        // The only row is at position 0, so the tap must open idiom 19's content URI.
        words.performItemClick(null, 0, 0);
        assertEquals(CountryContentProvider.CONTENT_URI + "/19", shadowOf(favorites).getNextStartedActivity().getData().toString());
    }
}
