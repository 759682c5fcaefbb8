/*
 * Maps Vocabulary objects to VOCABULARY rows for greenDAO. bindValues writes an entity into an
 * insert or update statement, readEntity fills one from a cursor row, and the key methods let the
 * base class read and assign the autoincrement id. Four places must agree on column order:
 * createTable, the Properties ordinals, the bind indexes and the cursor offsets, with id at 0, the
 * seven text columns at 1 to 7 and favorite at 8. A new column means changing all four and
 * SCHEMA_VERSION.
 */
package com.welvotor.dictionarylibrary.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VOCABULARY".
 */
public class VocabularyDao extends AbstractDao<Vocabulary, Long> {

    public static final String TABLENAME = "VOCABULARY";

    /**
     * Properties of entity Vocabulary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the table's column order; the true flag and the "_id" column name mark
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        public final static Property Mean = new Property(2, String.class, "mean", false, "MEAN");
        public final static Property Examples = new Property(3, String.class, "examples", false, "EXAMPLES");
        public final static Property En_uk_pron = new Property(4, String.class, "en_uk_pron", false, "EN_UK_PRON");
        public final static Property En_uk_mp3 = new Property(5, String.class, "en_uk_mp3", false, "EN_UK_MP3");
        public final static Property En_us_pron = new Property(6, String.class, "en_us_pron", false, "EN_US_PRON");
        public final static Property En_us_mp3 = new Property(7, String.class, "en_us_mp3", false, "EN_US_MP3");
        public final static Property Favorite = new Property(8, boolean.class, "favorite", false, "FAVORITE");
    }

    public VocabularyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite does not reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"VOCABULARY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"MEAN\" TEXT," + // 2: mean
                "\"EXAMPLES\" TEXT," + // 3: examples
                "\"EN_UK_PRON\" TEXT," + // 4: en_uk_pron
                "\"EN_UK_MP3\" TEXT," + // 5: en_uk_mp3
                "\"EN_US_PRON\" TEXT," + // 6: en_us_pron
                "\"EN_US_MP3\" TEXT," + // 7: en_us_mp3
                "\"FAVORITE\" INTEGER NOT NULL );"); // 8: favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOCABULARY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vocabulary entity) {
        // Null fields are skipped below instead of being bound, so the bindings are cleared first;
        // otherwise a reused statement could keep the previous entity's value in those slots.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, so the id goes to 1; a null id is left as NULL and
            // SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
        // The array order must match columns WORD through EN_US_MP3: texts[i] binds at i + 2, so
        // word (i = 0) goes to index 2 and en_us_mp3 (i = 6) goes to index 8.
        String[] texts = {entity.getWord(), entity.getMean(), entity.getExamples(), entity.getEn_uk_pron(),
                entity.getEn_uk_mp3(), entity.getEn_us_pron(), entity.getEn_us_mp3()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // favorite is the ninth column; true is bound as 1 and false as 0 because the column is a
        // NOT NULL integer.
        stmt.bindLong(9, entity.getFavorite() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Vocabulary entity) {
        // Wraps the raw statement and delegates, so the binding logic exists only once.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which allows other
        // columns before them; column offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Vocabulary readEntity(Cursor cursor, int offset) {
        Vocabulary entity = new Vocabulary();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Vocabulary entity, int offset) {
        // Each nullable column is checked with isNull first, because Cursor.getLong on NULL
        // returns 0, which would give an unsaved id a real value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMean(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExamples(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEn_uk_pron(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEn_uk_mp3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEn_us_pron(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEn_us_mp3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // favorite has no null check because the column is NOT NULL; any non-zero value reads as
        // true.
        entity.setFavorite(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Vocabulary entity, long rowId) {
        // greenDAO passes the new SQLite row id here, and storing it on the entity makes a later
        // update or delete target the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Vocabulary entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Vocabulary entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allowing updates lets bindValues also serve UPDATE statements.
        return true;
    }
}
