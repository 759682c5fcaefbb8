/*
 * Wraps a prepared SQLite database of idioms (table en_en), categories (cat), their links
 * (cat_idiom) and examples (example) behind query and upsert methods for the rest of the app. The
 * constructor must run first: it creates and opens the database through DBOpenHelper, builds the
 * column alias map used by the search-suggestion queries, and keeps one readable handle. Search
 * methods return raw Cursors shaped with the column names SearchManager expects, while list and
 * lookup methods turn rows into Voc or Cat objects through cursorToVoc and cursorToCat. Most
 * lookups catch their own exceptions and report "not found" by returning null, an empty object or
 * 0; the upsert methods rely on that to choose between update and insert.
 */
package com.welvotor.idioms.db;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.welvotor.idioms.model.Voc;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Model {

    /**
     * Owns the database connection; every method except updateTested and getTestVocsByCat asks it
     * for a database handle on each call.
     */
    private DBOpenHelper mDBOpenHelper;
    /**
     * Maps each requested projection key to an SQL expression, so SQLiteQueryBuilder rewrites
     * "_ID" into "id as _id" and the suggestion keys into aliased word, mean and id columns.
     */
    private HashMap<String, String> mAliasMap;
    /**
     * Readable handle taken once in the constructor and used only by updateTested and
     * getTestVocsByCat.
     */
    private SQLiteDatabase database;

    public Model(Context context) {
        mDBOpenHelper = new DBOpenHelper(context);
        // IOException and SQLException are only logged, so construction finishes even if creating
        // or opening the database failed.
        try {
            mDBOpenHelper.createDataBase();
            mDBOpenHelper.openDataBase();
        } catch (IOException e) {
            Log.v("error", "Create database error: "+ e.getMessage());
            e.printStackTrace();
        }catch (SQLException sqle){
            sqle.printStackTrace();
        }
        mAliasMap = new HashMap<String, String>();
        mAliasMap.put("_ID", "id as _id");

        // This value must be "suggest_text_1" in order to appear in the list of search results.
        mAliasMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1, "word as suggest_text_1");
        mAliasMap.put(SearchManager.SUGGEST_COLUMN_ICON_1, "mean as suggest_icon_1");

        // This value must be "suggest_intent_data_id" in order to gain access to the
        // cursor information that is later display when the item is selected.
        mAliasMap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "id as suggest_intent_data_id");

        // Taken after createDataBase and openDataBase so it refers to the prepared database file.
        database =  mDBOpenHelper.getReadableDatabase();
    }


    public Cursor getCWords(String[] selectionArgs) {

        // Turns the term into a prefix pattern, for example "break" into "break%". This modifies
        // the caller's array in place, so calling twice with the same array adds a second "%".
        if (selectionArgs != null)
            selectionArgs[0] = selectionArgs[0]+"%";

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(mAliasMap);
        builder.setTables("en_en");
        // Up to 30 en_en rows whose word starts with the term, returned under the aliased
        // suggestion columns and sorted case-insensitively.
        return builder.query(mDBOpenHelper.getReadableDatabase(),
                new String[] {"_ID", SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_ICON_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID },
                "word like ? ", selectionArgs, null /* groupBy */, null /*having*/,
                "LOWER(word), word asc ", "30");
    }

    public Cursor getWords(String[] selectionArgs) {
        // Words starting with the term come first, then words containing it.
        String query = "SELECT * from ("+
                "SELECT a.*, lower(a.word) as b from en_en as a "+
                " where a.word like ? ORDER BY "+
                " CASE "+
                " WHEN a.word like ? THEN 1"+
                " WHEN a.word like ? THEN 2 "+
                " END , LOWER(word), word asc "+
                " LIMIT 40) order by b asc";
        // The three placeholders bind in order: the WHERE clause matches words containing the term
        // anywhere, CASE 1 catches words starting with it, and CASE 2 catches the other
        // contains-matches. Because the outer query sorts again by the lowercased word b, the CASE
        // order only decides which 40 rows survive the LIMIT, not their final order.
        String[] args = {"%"+selectionArgs[0]+"%", selectionArgs[0]+"%", "%"+selectionArgs[0]+"%"};
        Cursor cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, args);
        return cursor;
    }

    public Cursor getCWordsSuggest(String[] selectionArgs) {

        // Reused for the second and third queries, with new values bound before each call.
        String[] args2 = {"",""};

        String rawF = "";
        // When selectionArgs is null the term stays empty, so the prefix and contains patterns
        // become "%" and match every word.
        if (selectionArgs != null)
            rawF = selectionArgs[0];

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(mAliasMap);
        builder.setTables("en_en");
        // First group: up to 10 rows whose word equals the term exactly.
        Cursor exact = builder.query(mDBOpenHelper.getReadableDatabase(),
                new String[] {"_ID", SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_ICON_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID },
                "word = ? ", selectionArgs, null /* groupBy */, null /*having*/,
                "word asc ", "10");

        // Second group: words starting with the term but not equal to it, so no row repeats the
        // exact match; for "run" this matches "run out" but not "run".
        args2[0] = rawF+"%";
        args2[1] = rawF;
        Cursor firstlike = builder.query(mDBOpenHelper.getReadableDatabase(),
                new String[] {"_ID", SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_ICON_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID },
                "word like ? and word != ?", args2, null /* groupBy */, null /*having*/,
                "word asc ", "10");

        // Third group: words containing the term but not starting with it, for example "on the
        // run" for "run"; the NOT LIKE keeps it disjoint from the prefix group.
        args2[0] = "%"+rawF+"%";
        args2[1] = rawF+"%";
        Cursor otherlike = builder.query(mDBOpenHelper.getReadableDatabase(),
                new String[] {"_ID", SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_ICON_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID },
                "word like ? and word NOT LIKE ?", args2, null /* groupBy */, null /*having*/,
                "word asc ", "10");

        // Only the exact and prefix groups are counted to decide whether the contains group is
        // needed.
        int count =exact.getCount()+ firstlike.getCount();

        Cursor cursor;

        exact.moveToFirst();
        firstlike.moveToFirst();
        otherlike.moveToFirst();
        // With fewer than 10 exact or prefix hits (say 1 exact and 4 prefix), all three groups are
        // merged in that order, giving at most 30 rows; with 10 or more, the contains group is
        // closed and dropped.
        if (count<10){
            Cursor[] cursors = {exact, firstlike, otherlike};
            cursor = new MergeCursor(cursors);
        }else{
            Cursor[] cursors = {exact, firstlike};
            cursor = new MergeCursor(cursors);
            otherlike.close();
        }

        return cursor;
    }

    public Cursor getLikeWords() {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(mAliasMap);
        builder.setTables("en_en");
        // Favourited words, where the like column is 1, up to 40, in the same aliased suggestion
        // columns as the search methods.
        return builder.query(mDBOpenHelper.getReadableDatabase(),
                new String[] {"_ID", SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_ICON_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID },
                "like = 1 ", null, null, null,
                "LOWER(word), word asc ", "40");
    }

    public ArrayList<Voc> getIdiomsByCat(Integer id) {
        ArrayList<Voc> idioms = new ArrayList<>();
        try {
            // The category id is written straight into the SQL, and rows come back in idiom id
            // order through the cat_idiom link table.
            String query = "SELECT a.* FROM en_en a "+
                    " INNER JOIN cat_idiom b on a.id = b.id_id WHERE b.cat_id = "+id+" ORDER BY b.id_id ";
            Cursor cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);
            Log.v("query", query);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Voc c = cursorToVoc(cursor);
                idioms.add(c);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
            Log.e("query", "error: "+e.toString());
        }
        Log.e("query", "error: "+idioms.size());
        return idioms;
    }


    public ArrayList<Voc> getLikeVocs() {
        ArrayList<Voc> vocs = new ArrayList<Voc>();
        try {
            // Every row with like set to 1; any exception is swallowed and yields whatever was
            // collected before it.
            String query = "SELECT a.* from en_en as a "+
                    " where a.like = "+1;
            Cursor cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Voc vocs1 = cursorToVoc(cursor);
                cursor.moveToNext();
                vocs.add(vocs1);
            }
            cursor.close();
        } catch (Exception e) {

        }
        return vocs;
    }
    /**
     * Returns a blank Voc when no row matches, because reading from an empty cursor throws and the
     * catch keeps the initial object; updateVote and updateNote rely on this result.
     */
    public Voc getWord(String word_id) {
        Voc e = new Voc();
        Cursor cursor = null;
        try {
            String query = "SELECT a.* from en_en as a "+
                    " where a.id = ?";
            cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, new String[] {word_id});

            cursor.moveToFirst();
            e = cursorToVoc(cursor);
            cursor.close();
        }catch (Exception e1){
            if (cursor != null) cursor.close();
        }
        return e;
    }

    /**
     * Reads by column position of "SELECT a.*" on en_en, so it depends on that table's column
     * order; index 6 is skipped and index 7 is read as the updated value.
     */
    public Voc cursorToVoc(Cursor cursor) {
        Voc voc = new Voc();
        voc.setId(cursor.getString(0));
        voc.setWord(cursor.getString(1));
        voc.setMean(cursor.getString(2));
        voc.setExample(cursor.getString(3));
        voc.setLike(cursor.getInt(4));
        voc.setNote(cursor.getString(5));
        voc.setUpdated(cursor.getString(7));
        // A failure reading index 8 is swallowed, leaving is_pro unset while the rest of the Voc
        // is still returned.
        try {
            voc.setIs_pro(cursor.getInt(8));
        }catch (Exception e) {

        }
        return voc;
    }

    /**
     * Returns the cursor left on the matching row, or null once reading that row throws;
     * cursorToVoc here serves only as a probe that the row exists.
     */
    public Cursor getCWord(String word_id) {
        Cursor cursor = null;
        try {
            String query = "SELECT a.* from en_en as a "+
                    " where a.id = ?";
            cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, new String[] {word_id});

            cursor.moveToFirst();
            Voc c = cursorToVoc(cursor);
            Log.v("query",c.getWord());
        }catch (Exception e1){
            Log.v("query",e1.toString());
            if (cursor != null) cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * Same probe pattern as getCWord, but matches on the exact word text instead of the id.
     */
    public Cursor getCWordByWord(String word) {
        Cursor cursor = null;
        try {
            String query = "SELECT a.* from en_en as a "+
                    " where a.word = ?";
            cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, new String[] {word});
            Log.v("query",query);

            cursor.moveToFirst();
            // Reading the row fails (and returns null, closing the cursor) when the word is not found.
            Voc c = cursorToVoc(cursor);
        }catch (Exception e1){
            Log.v("query",e1.toString());
            if (cursor != null) cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * The argument is pasted directly after "in", so the caller must pass a parenthesized list
     * such as "(3,7)"; on failure null is returned.
     */
    public Cursor getExps(String words) {
        Cursor c = null;
        try {
            String query = "SELECT a.* from example as a "+
                    " where a.id in "+words;
            c = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);
        }catch (Exception e1){
        }
        return c;
    }


    /**
     * Looks up the word first and writes the new like value for that id inside its own try, so a
     * failed update is only logged.
     */
    public void updateVote(String ids, int vote) {
        SQLiteDatabase database2 = mDBOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("like", vote);
        Voc eng_word = getWord(ids);

        if (eng_word.getId() != "0") {
            try {
                database2.update("en_en", values, "id=?", new String[] {ids});
                System.out.println("updated vote successfully with word id: " + ids + eng_word.getWord());
            } catch (Exception e) {
                Log.e("LessonDataSource", "updateStoryVote fail \n" + e.toString());
            }
        }
    }

    /**
     * Updates the note on an existing word, or inserts a new en_en row holding only id and note
     * when getWord finds nothing.
     */
    public void updateNote(String ids, String note) {
        SQLiteDatabase database2 = mDBOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", ids);
        values.put("note", note);
        Voc eng_word = getWord(ids);

        if (eng_word.getId() != null && eng_word.getId() != "0") {
            database2.update("en_en", values, "id = ?", new String[] {ids});
        }else{
            database2.insert("en_en", null, values);
        }
    }

    /**
     * All categories sorted by title; errors are swallowed and return whatever was read.
     */
    public ArrayList<Cat> getAllCats() {
        ArrayList<Cat> cats = new ArrayList<>();
        try {
            String query = "SELECT a.* from cat as a order by a.title ASC";
            Cursor cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Cat c = cursorToCat(cursor);
                cursor.moveToNext();
                cats.add(c);
            }
            cursor.close();
        } catch (Exception e) {

        }
        return cats;
    }

    /**
     * If several rows share the id, the last one read is returned; null means no row or an error.
     */
    public Cat getCatById(int id) {
        Cat c = null;
        try {
            String query = "SELECT a.* from cat as a where a.id = "+id;
            Cursor cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                c = cursorToCat(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {

        }
        return c;
    }

    /**
     * Same pattern as getCatById against en_en: null when the id is absent.
     */
    public Voc getIdiomById(int id) {
        Voc c = null;
        try {
            String query = "SELECT a.* from en_en as a where a.id = "+id;
            Cursor cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                c = cursorToVoc(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {

        }
        return c;
    }

    /**
     * Column 0 is the id and column 1 the title, read in the cat table's column order.
     */
    public Cat cursorToCat(Cursor cursor) {
        Cat c = new Cat();
        c.setId(cursor.getString(0));
        c.setTitle(cursor.getString(1));
        return c;
    }

    /**
     * Returns the newest updated value, or "0" when the table has none. If the query throws, for
     * example because the updated column does not exist yet, it adds the column and also returns
     * "0".
     */
    public String getMaxDate(){
        String date = null;
        try {
            String query = "SELECT max(a.updated) FROM en_en a "+
                    " WHERE  1";
            Cursor cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            date = cursor.getString(0);
            cursor.close();
        }catch (Exception e){
            addUpdatedColumn();
            Log.v("model", "add updated");
        }
        if (date == null){
            return "0";
        }
        return date;
    }

    /**
     * Errors, such as the column already existing, are ignored, so calling it more than once is
     * harmless.
     */
    public void addUpdatedColumn(){
        try {
            String query = "ALTER TABLE \"en_en\" ADD updated DATETIME;";
            mDBOpenHelper.getReadableDatabase().execSQL(query);
        } catch (Exception e) {
        }
    }

    /**
     * Upsert keyed on id: updates the title when getCatById finds the category, otherwise inserts
     * it with the given id.
     */
    public void updateCat(int id, String title) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        Cat cat = getCatById(id);

        if (cat != null && cat.getId() != null) {
            mDBOpenHelper.getReadableDatabase().update("cat", values, "id= ?",
                    new String[] {Integer.toString(id)});
        }else{
            mDBOpenHelper.getReadableDatabase().insert("cat", null, values);
        }
    }

    /**
     * Upserts the idiom with its explicit id, then in both branches makes sure a cat_idiom link to
     * catId exists.
     */
    public void updateIdiom(int id, String word, String mean, String eg, String update_date, int catId, int isPro) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("word", word);
        values.put("mean", mean);
        values.put("example", eg);
        values.put("updated", update_date);
        values.put("is_pro", isPro);
        Voc voc = getIdiomById(id);

        if (voc != null && voc.getId() != null) {
            mDBOpenHelper.getReadableDatabase().update("en_en", values, "id= ?",
                    new String[] {Integer.toString(id)});
            updateCatVoc(catId, id);
        }else{
            mDBOpenHelper.getReadableDatabase().insert("en_en", null, values);
            updateCatVoc(catId, id);
        }
    }

    /**
     * Adds the link only when getCatVoc reports 0, so calling it again for the same pair adds no
     * duplicate rows.
     */
    public void updateCatVoc(int catId, int idiomId) {
        ContentValues values = new ContentValues();
        values.put("cat_id", catId);
        values.put("id_id", idiomId);
        if(getCatVoc(catId, idiomId)==0)
              mDBOpenHelper.getReadableDatabase().insert("cat_idiom", null, values);
    }

    /**
     * Returns the first column of the matching link row, or 0 when no row exists, since reading an
     * empty cursor throws into the catch.
     */
    public int getCatVoc(int catId, int id) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM cat_idiom WHERE cat_id = "+catId+ " and id_id = "+id;
            cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);

            cursor.moveToFirst();
            int cid = cursor.getInt(0);
            cursor.close();
            return cid;

        } catch (Exception e) {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    public int getExampleById(int id) {
        Cursor cursor = null;
        try {
            String query = "SELECT a.* from example as a where a.id = "+id;
            cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);

            // A fresh cursor sits before the first row, so moveToNext lands on the first result
            // just as moveToFirst would.
            cursor.moveToNext();
            int cid = cursor.getInt(0);
            cursor.close();
            return cid;

        } catch (Exception e) {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    /**
     * Inserts only when no example with this id exists yet; existing example text is never changed
     * here.
     */
    public void updateExample(int id, String example) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("example", example);
        if(getExampleById(id)==0)
            mDBOpenHelper.getReadableDatabase().insert("example", null, values);
    }

    /**
     * Counts the non-empty updated values, caps the count at 30 and returns the value at that
     * position in descending order. For example, 45 dated rows give l = 30, offset 29, the 30th
     * newest date; 5 rows give offset 4. It returns null when the count is 0 and "" on an
     * exception.
     */
    public String getNewDate() {
        String date = null;
        try {
            String query = "SELECT COUNT(a.updated) FROM en_en a "+
                    "where a.updated != ''";
            Cursor cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);
            cursor.moveToFirst();
            int l = cursor.getInt(0);
            if (l>30){
                l = 30;
            }
            Log.e("count_date",Integer.toString(l));
            if (l>0) {
                l = l - 1;
                query = "SELECT (a.updated) FROM en_en a " +
                        "ORDER BY a.updated DESC LIMIT "+l+", 1";
                cursor.close();
                cursor = mDBOpenHelper.getReadableDatabase().rawQuery(query, null);
                cursor.moveToFirst();
                date = cursor.getString(0);
            }
            cursor.close();

        }catch (Exception e){
            Log.e("count_date",e.toString());
            return "";
        }
        return date;
    }

    /**
     * A non-zero id sets tested on that one row. An id of 0 with isTest 0 resets every row, and an
     * id of 0 with any other isTest changes nothing.
     */
    public void updateTested(Long id, int isTest) {
        ContentValues values = new ContentValues();
        values.put("tested", isTest);
        if(id!=0)
            database.update("en_en", values, "id=" + id, null);

        else if(isTest==0)
            database.update("en_en", values, null, null);
    }

    /**
     * Returns up to six idioms whose meaning is not empty: first one random idiom not yet marked
     * tested, then up to five random others. A catId of 0 removes the category filter; an empty
     * list means no untested idiom was left.
     */
    public ArrayList<Voc> getTestVocsByCat(Integer catId) {
        ArrayList<Voc> vocs = new ArrayList<>();

        String part = "";
        if(catId!=0){
            // The trailing "AND" lets this fragment sit in front of the next condition in both
            // queries below.
            part = " b.cat_id = "+catId+" AND ";
        }

        String query1 = "SELECT a.* FROM en_en a "+
                " INNER JOIN cat_idiom b on a.id = b.id_id WHERE a.mean != '' and "+ part +
                " a.tested != 1 " +
                " ORDER BY RANDOM() Limit 1";
        Cursor cursor = database.rawQuery(query1, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            Voc v = cursorToVoc(cursor);
            vocs.add(v);
        }
        cursor.close();

        // Without a picked idiom there is no id to exclude, so the second query is skipped.
        if (vocs.size()==0) return vocs;

        // Up to five other idioms, excluding the one picked above.
        String query = "SELECT a.* FROM en_en a "+
                " INNER JOIN cat_idiom b on a.id = b.id_id WHERE a.mean != '' and "+
                part +" a.id != "+vocs.get(0).getId()+"  "+
                "ORDER BY RANDOM() Limit 5 offset 0 ";


        cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Voc vocs1 = cursorToVoc(cursor);
            vocs.add(vocs1);
            cursor.moveToNext();
        }
        cursor.close();

        return vocs;
    }

    /**
     * Closes the helper's connection; the cached database field is obtained from the same helper,
     * so no method should run after this.
     */
    public void close(){
        mDBOpenHelper.close();
    }
}
