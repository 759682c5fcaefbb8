/*
 * Checks Model's writes and reads against the app's SQLite database. It stores a category, an
 * idiom and an example, counts table rows over a separate read-only connection, and stores the
 * same ids again to confirm that rows change in place rather than being added. It then builds
 * MainActivity to find the stored category in the grid and its idiom in the list after a tap. The
 * second test calls Model's query methods for the latest date, a word by id, liked words, prefix
 * matches and examples by an id list, with expectations that depend on the data present when it
 * starts.
 */
package com.welvotor.idioms.db;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.ListView;

import com.welvotor.idioms.AppTestBase;
import com.welvotor.idioms.MainActivity;
import com.welvotor.idioms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ModelTest extends AppTestBase {

    /**
     * Opens the file at the path the app context gives for DBC.DBNAME, read-only, counts rows with
     * DatabaseUtils.queryNumEntries and closes this connection on each call, so Model's own
     * connection is never used here.
     */
    static long rows(String table) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(DBC.DBNAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long count = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return count;
    }

    @Test
    public void storedCategoriesIdiomsAndExamplesShowAndStoringAgainChangesThem() {
        Model model = new Model(RuntimeEnvironment.getApplication());
        // 30 is the id of the new category, of its idiom and of that idiom's example alike.
        model.updateCat(30, "Travel");
        model.updateIdiom(30, "hit the road", "To <em>hit the road</em> is to leave.", "Let us hit the road.", "2026-12-10 10:00:00", 30, 0);
        model.updateExample(30, "Let us hit the road.");
        // Counts are taken after the first store; the cat and example totals are checked against
        // fixed numbers, while the idiom and link counts only serve as the baseline for the second
        // store.
        long cats = rows("cat"), idioms = rows("en_en"), links = rows("cat_idiom"), examples = rows("example");
        assertEquals(6, cats);
        assertEquals(23, examples);

        // Storing id 30 again with a new name and meaning must leave all four counts equal, and
        // reading idiom 30 back must give the new meaning.
        model.updateCat(30, "Travelling");
        model.updateIdiom(30, "hit the road", "To <em>hit the road</em> is to set off.", "Let us hit the road.", "2026-12-10 10:00:00", 30, 0);
        model.updateExample(30, "Let us hit the road.");
        assertEquals(cats, rows("cat"));
        assertEquals(idioms, rows("en_en"));
        assertEquals(links, rows("cat_idiom"));
        assertEquals(examples, rows("example"));
        assertEquals("To <em>hit the road</em> is to set off.", model.getIdiomById(30).getMean());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.cats);
        // Position 4 is expected to hold category 30; getView(4, null, grid) builds that cell
        // directly so its text can be checked, and it must show the updated name "Travelling".
        assertTrue(textOf(grid.getAdapter().getView(4, null, grid)).contains("Travelling"));
        grid.performItemClick(null, 4, 4);
        idle();
        ListView list = main.findViewById(R.id.lv_words);
        assertEquals(1, list.getAdapter().getCount());
        // The idiom stored as "hit the road" is expected on screen as "Hit the road".
        assertTrue(textOf(list).contains("Hit the road"));
        assertEquals(1, model.getTestVocsByCat(30).size());
    }

    @Test
    public void readCalls() {
        Model model = new Model(RuntimeEnvironment.getApplication());
        assertEquals("2026-12-05 18:00:00", model.getMaxDate());
        assertEquals("a piece of cake", model.getWord("6").getWord());

        // After idiom 7 is voted up, getLikeWords must return exactly one row, with its word in
        // the suggestion text column.
        model.updateVote("7", 1);
        Cursor liked = model.getLikeWords();
        assertTrue(liked.moveToFirst());
        assertEquals("spill the beans", liked.getString(liked.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals(1, liked.getCount());

        // getCWords takes the query words as an array; "break" gives two rows, led by "break a
        // leg".
        Cursor words = model.getCWords(new String[]{"break"});
        assertEquals(2, words.getCount());
        words.moveToFirst();
        assertEquals("break a leg", words.getString(words.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));

        // getExps takes the ids as one parenthesised string, "(1, 16)", not as separate values;
        // the last of its two rows has the sentence in column 1.
        Cursor examples = model.getExps("(1, 16)");
        assertEquals(2, examples.getCount());
        examples.moveToLast();
        assertEquals("He told a joke to break the ice.", examples.getString(1));
    }
}
