/*
 * Entity that VocabularyDao maps to one VOCABULARY row: field order matches column order, id is
 * null until the row is inserted, and every field except favorite may be null and is stored as
 * NULL. ListVocDicActivity lists the word field.
 */
package com.welvotor.dictionarylibrary.entities;

/**
 * A saved word: its meanings and examples as the translation service's JSON, and its
 * pronunciations with their audio addresses.
 */
public class Vocabulary {
    /**
     * A boxed Long so that null can mean not yet inserted; VocabularyDao.hasKey tests it and
     * updateKeyAfterInsert fills it with the new row id.
     */
    private Long id;
    /**
     * Shown as the entry text in ListVocDicActivity's list.
     */
    private String word;
    private String mean;
    private String examples;
    private String en_uk_pron;
    private String en_uk_mp3;
    private String en_us_pron;
    private String en_us_mp3;
    /**
     * A primitive that can't be null; it is stored as INTEGER 1 or 0 in a NOT NULL column.
     */
    private boolean favorite;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getExamples() {
        return examples;
    }

    public void setExamples(String examples) {
        this.examples = examples;
    }

    public String getEn_uk_pron() {
        return en_uk_pron;
    }

    public void setEn_uk_pron(String en_uk_pron) {
        this.en_uk_pron = en_uk_pron;
    }

    public String getEn_uk_mp3() {
        return en_uk_mp3;
    }

    public void setEn_uk_mp3(String en_uk_mp3) {
        this.en_uk_mp3 = en_uk_mp3;
    }

    public String getEn_us_pron() {
        return en_us_pron;
    }

    public void setEn_us_pron(String en_us_pron) {
        this.en_us_pron = en_us_pron;
    }

    public String getEn_us_mp3() {
        return en_us_mp3;
    }

    public void setEn_us_mp3(String en_us_mp3) {
        this.en_us_mp3 = en_us_mp3;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
