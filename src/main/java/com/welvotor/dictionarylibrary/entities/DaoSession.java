/*
 * Builds this session's VocabularyDao from a copy of the master's config that carries its own
 * identity scope of the requested type. Registration lets the base class's generic calls for
 * Vocabulary reach that DAO, and clear() empties the scope so later loads build fresh objects from
 * the database.
 */
package com.welvotor.dictionarylibrary.entities;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session on the saved-words database: its DAO and the identity scope behind it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig vocabularyDaoConfig;

    private final VocabularyDao vocabularyDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so each session gets its own identity scope instead of sharing the
        // master's.
        vocabularyDaoConfig = daoConfigMap.get(VocabularyDao.class).clone();
        vocabularyDaoConfig.initIdentityScope(type);

        vocabularyDao = new VocabularyDao(vocabularyDaoConfig, this);

        // Maps the Vocabulary class to this DAO for the base session's entity-level insert, load,
        // update and delete.
        registerDao(Vocabulary.class, vocabularyDao);
    }

    public void clear() {
        vocabularyDaoConfig.clearIdentityScope();
    }

    public VocabularyDao getVocabularyDao() {
        return vocabularyDao;
    }
}
