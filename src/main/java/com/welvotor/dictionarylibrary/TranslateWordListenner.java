package com.welvotor.dictionarylibrary;

/**
 * Told the word that the user tapped, to translate it.
 */
public interface TranslateWordListenner {
    void translateWord(String word);
}
