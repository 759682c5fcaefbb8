/*
 * Tests the dictionary word screen from start to finish. A vocabulary row is inserted through the
 * DAO, the list activity is built, and its first row is clicked. The test then checks the fragment
 * that opens: its pronunciation, the favourite toggle, audio playback, scoring by speech
 * recognition, and translation when a word is tapped. The insert has to come before the list
 * activity is built so that the list loads it. Every later step reads the same fragment view and
 * the same stored row.
 */
package com.welvotor.dictionarylibrary.fragments;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotor.dictionarylibrary.DicApp;
import com.welvotor.dictionarylibrary.ListVocDicActivity;
import com.welvotor.dictionarylibrary.R;
import com.welvotor.dictionarylibrary.TrungstormsixHelper;
import com.welvotor.dictionarylibrary.entities.Vocabulary;
import com.welvotor.dictionarylibrary.entities.VocabularyDao;
import com.welvotor.idioms.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static com.welvotor.dictionarylibrary.DictionaryTest.imageOf;
import static com.welvotor.dictionarylibrary.DictionaryTest.tapWord;
import static com.welvotor.dictionarylibrary.DictionaryTest.text;
import static com.welvotor.dictionarylibrary.DictionaryTest.waitForTranslation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VocFragmentTest extends AppTestBase {

    @Test
    public void aSavedWordInTheListShowsItsFragment() throws Exception {
        // The DAO comes from a new DicApp that wraps the application. The favourite check further
        // down loads the row through a second DicApp built on the activity, so that check expects
        // both to reach the same stored rows.
        VocabularyDao dao = new DicApp(RuntimeEnvironment.getApplication()).getDaoSession().getVocabularyDao();
        Vocabulary saved = new Vocabulary();
        saved.setWord("piece");
        saved.setMean("[{\"phrase\":{\"text\":\"morceau\"},\"meanings\":[{\"text\":\"a part of something\"}]}]");
        saved.setEn_uk_pron("/piːs/");
        saved.setEn_us_pron("/piːs/");
        // The audio address is built from a system property, so playback goes to whichever backend
        // host the test run configures.
        saved.setEn_uk_mp3(System.getProperty("dictionary.backend.host") + "/get_audios1.php?q=piece");
        // Later steps key preferences and loads on saved.getId(), so they expect this insert to
        // have set the id on the entity.
        dao.insert(saved);

        ListVocDicActivity list = Robolectric.buildActivity(ListVocDicActivity.class).setup().get();
        // Runs main-looper work posted during setup, such as list loading, before the row is
        // clicked.
        idle();
        ((ListView) list.findViewById(R.id.lv_words)).performItemClick(null, 0, 0);
        // Idling again lets the fragment transaction started by the click take effect, so
        // findFragmentById can find VocFragment in the container.
        idle();
        VocFragment fragment = (VocFragment) list.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        View page = fragment.getView();
        assertEquals("/piːs/", ((TextView) page.findViewById(R.id.tvPronun)).getText().toString());

        // One click has to change both the icon and the stored favourite flag, which is read back
        // from the database.
        page.findViewById(R.id.imgFav).performClick();
        assertEquals(R.drawable.ic_action_favorite, imageOf(page.findViewById(R.id.imgFav)));
        assertTrue(new DicApp(list).getDaoSession().getVocabularyDao().load(saved.getId()).getFavorite());

        page.findViewById(R.id.playAudio).performClick();
        assertEquals(R.drawable.ic_sound_active, imageOf(page.findViewById(R.id.playAudio)));
        // The player field is read directly. Its isPlaying depends on AppTestBase's media info
        // provider, which gives every data source a duration so the shadow player can prepare it.
        assertTrue(fragment.player.isPlaying());

        page.findViewById(R.id.btnSpeak).performClick();
        // Robolectric records the speech intent instead of starting it. The recorded intent is
        // answered below with two candidates, and the second of them matches the saved word.
        ShadowActivity.IntentForResult speech = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("peace", "piece")));
        shadowOf(list).receiveResult(speech.intent, Activity.RESULT_OK, answer);
        // A score of 5 is expected under the key made of the row id plus "_stars". The default of
        // -1 shows up only if nothing was stored.
        assertEquals(5, new TrungstormsixHelper(list).getIntPref(saved.getId() + "_stars", -1));

        // Tapping the word in the title goes through the DictionaryTest helpers, which wait for
        // the translation and then read the meaning view's text.
        tapWord(page.findViewById(R.id.tvTitle), "piece");
        waitForTranslation();
        assertTrue(text(R.id.meaning).contains("a part of something"));
    }
}
