/*
 * Loads every saved Vocabulary row once in onCreate, lists their words in row order, and on a tap
 * swaps a VocFragment for that row's id into the frame container. The fragment goes on the back
 * stack, so Back pops it and shows the list again.
 */
package com.welvotor.dictionarylibrary;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvotor.dictionarylibrary.entities.Vocabulary;
import com.welvotor.dictionarylibrary.fragments.VocFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved words; a tapped one is shown in a VocFragment over the list.
 */
public class ListVocDicActivity extends AppCompatActivity implements VocFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_voc_dic);

        // The entity list and the word list keep the same order, so a list position indexes the
        // entity directly; both are read once, so words saved after this screen opens appear only
        // when it is created again.
        final List<Vocabulary> vocabularies = new DicApp(this).getDaoSession().getVocabularyDao().loadAll();
        List<String> words = new ArrayList<>();
        for (Vocabulary voc : vocabularies)
            words.add(voc.getWord());
        ListView lvWords = (ListView) findViewById(R.id.lv_words);
        lvWords.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, words));
        lvWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // addToBackStack(null) makes Back remove the fragment instead of finishing the
                // activity.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, VocFragment.newInstance(vocabularies.get(position).getId()))
                        .addToBackStack(null).commit();
            }
        });
    }

    /**
     * Required by VocFragment's listener interface; the callback is ignored here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
