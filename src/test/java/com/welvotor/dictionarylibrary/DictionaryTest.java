/*
 * Robolectric tests that reach the translate dialog the way a user does: open idiom 6 in
 * VocDetailActivity, tap a word of its meaning, wait until loading ends, then read the dialog's
 * views. The static helpers read the latest dialog, a view's visibility, text or drawable
 * resource, tap a span, and search a view tree for text. The tests cover meanings, examples,
 * pronunciations and audio, translating words tapped inside the dialog, switching languages, and
 * saving, listing, offline display and removing a word with the heart.
 */
package com.welvotor.dictionarylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rey.material.app.Dialog;
import com.welvotor.dictionarylibrary.entities.VocabularyDao;
import com.welvotor.idioms.AppTestBase;
import com.welvotor.idioms.CountryContentProvider;
import com.welvotor.idioms.VocDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;


import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DictionaryTest extends AppTestBase {

    /**
     * Every helper reads the most recently shown dialog, so once a new dialog opens they read that
     * one.
     */
    public static Dialog dialog() {
        return (Dialog) ShadowDialog.getLatestDialog();
    }

    public static int visibility(int id) {
        // Returns the visibility constant (VISIBLE, INVISIBLE or GONE) of the dialog view with
        // that id.
        return dialog().findViewById(id).getVisibility();
    }

    public static String text(int id) {
        return textOf(dialog().findViewById(id));
    }

    public static int imageOf(View view) {
        // Returns the resource id the ImageView's drawable was created from, which tells the
        // active and inactive sound and heart icons apart.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    public static void tapWord(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        // Finds the first occurrence of the word, which may sit inside a longer word, and clicks
        // the span covering its first character. If the word is absent, indexOf gives -1, and if
        // that spot has no span the array is empty; either way the tap fails with an exception.
        int at = text.toString().indexOf(word);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    /** The first TextView under the view whose text contains the given text. */
    static TextView findText(View view, String part) {
        // Depth-first: the view itself is checked before its children, and the first match in
        // child order is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part))
            return (TextView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), part);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static void waitForTranslation() throws Exception {
        // A translation has finished when the loading view is gone and either the US pronunciation
        // or the not-found message is visible.
        idleUntil(() -> visibility(R.id.loadingDic) == View.GONE
                && (visibility(R.id.pronUsWrapper) == View.VISIBLE || visibility(R.id.cannotfound) == View.VISIBLE));
    }

    static VocDetailActivity idiomDetail() {
        // Idiom 6 is opened by its content URI, the same path MainActivity and search use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VocDetailActivity.class)
                .setData(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, "6"));
        // setup drives the activity through create, start and resume; idle runs pending
        // main-looper work so the detail fragment is attached.
        VocDetailActivity detail = Robolectric.buildActivity(VocDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    /** From an idiom's detail, where the app starts the dialog: "If something is a piece of cake, it is very easy to do." */
    static VocDetailActivity translateFromIdiom(String word) throws Exception {
        VocDetailActivity detail = idiomDetail();
        // The meaning view belongs to the idioms app, so its R is qualified.
        tapWord(detail.findViewById(com.welvotor.idioms.R.id.mean), word);
        waitForTranslation();
        return detail;
    }

    @Test
    public void translateShowsMeaningsExamplesAndPronunciationsWithAudio() throws Exception {
        translateFromIdiom("easy");
        assertTrue(dialog().isShowing());
        String meanings = text(R.id.meaning);
        assertTrue(meanings, meanings.contains("facile") && meanings.contains("not difficult; done with little effort"));
        String examples = text(R.id.examples);
        assertTrue(examples, examples.contains("an easy question") && examples.contains("-> une question facile"));
        // For "easy" both the US and UK pronunciations show the same text; trim drops surrounding
        // whitespace.
        assertEquals("/ˈiːzi/", text(R.id.pronUs).trim());
        assertEquals("/ˈiːzi/", text(R.id.pronUk).trim());
        assertEquals(View.GONE, visibility(R.id.cannotfound));

        View usAudio = dialog().findViewById(R.id.pronUsAudio);
        // Tapping US audio switches its icon to active, and after one second of looper time it
        // switches back to inactive.
        usAudio.performClick();
        assertEquals(R.drawable.ic_sound_active, imageOf(usAudio));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_sound, imageOf(usAudio));

        int[] players = {0};
        // Counts MediaPlayer creations: a down, move and up sequence on playAudio is one tap and
        // must create exactly one player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            dialog().findViewById(R.id.playAudio).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        assertEquals("one tap plays the word once", 1, players[0]);
    }

    @Test
    public void tappingWordsInMeaningsAndExamplesTranslatesThemAndAnUnknownOneIsNotFound() throws Exception {
        // Each step opens the idiom again, so every tap starts from a fresh detail screen and
        // dialog.
        translateFromIdiom("piece");
        assertTrue(text(R.id.meaning).contains("morceau"));
        // A word tapped in an example is translated too; "paper" must end at the not-found
        // message.
        tapWord(findText(dialog().findViewById(R.id.examples), "a piece of paper"), "paper");
        waitForTranslation();
        assertEquals(View.VISIBLE, visibility(R.id.cannotfound));

        translateFromIdiom("piece");
        // A word in a meaning line is also tappable; "something" ends at not found.
        tapWord(findText(dialog().findViewById(R.id.meaning), "a part of something"), "something");
        waitForTranslation();
        assertEquals(View.VISIBLE, visibility(R.id.cannotfound));

        translateFromIdiom("cake");
        // Tapping "piece" inside the cake example puts "piece" in the word field and shows its own
        // meanings.
        tapWord(findText(dialog().findViewById(R.id.examples), "a piece of cake"), "piece");
        waitForTranslation();
        assertEquals("piece", ((com.rey.material.widget.EditText) dialog().findViewById(R.id.word)).getText().toString());
        assertTrue(text(R.id.meaning).contains("one single thing of a kind"));
    }

    @Test
    public void choosingAnotherLanguageTranslatesAgainInIt() throws Exception {
        VocDetailActivity detail = translateFromIdiom("cake");
        assertTrue(text(R.id.meaning).contains("gâteau"));
        ((Spinner) dialog().findViewById(R.id.chooseLanguage)).setSelection(1);
        idleUntil(() -> text(R.id.meaning).contains("Kuchen"));
        assertTrue(text(R.id.examples).contains("ein Stück Kuchen"));
        assertEquals("de", new TrungstormsixHelper(detail).getprefString("lang", "fr"));
    }

    @Test
    public void theHeartSavesTheWordWhichIsListedAndShownOfflineAndTheHeartRemovesIt() throws Exception {
        VocDetailActivity detail = translateFromIdiom("easy");
        ImageView save = dialog().findViewById(R.id.save);
        save.performClick();
        assertEquals(R.drawable.ic_action_favorite, imageOf(save));
        // After one tap the heart is filled, and a newly built ListVocDicActivity lists the saved
        // "easy".
        ListVocDicActivity list = Robolectric.buildActivity(ListVocDicActivity.class).setup().get();
        idle();
        assertTrue(textOf(list.findViewById(R.id.lv_words)).contains("easy"));
        // A DAO from a new DicApp has its own session on the same database file, so its count
        // reflects what the dialog stored.
        VocabularyDao dao = new DicApp(detail).getDaoSession().getVocabularyDao();
        // The second tap removes the word (count 0) and the third saves it again (count 1).
        save.performClick();
        assertEquals(R.drawable.ic_action_favorite_outline, imageOf(save));
        assertEquals(0, dao.count());
        save.performClick();
        assertEquals(1, dao.count());
        // The child counts are taken before translating again, and a saved word translated again
        // must keep the same number of meaning and example rows.
        int meanings = ((LinearLayout) dialog().findViewById(R.id.meaning)).getChildCount();
        int examples = ((LinearLayout) dialog().findViewById(R.id.examples)).getChildCount();
        dialog().findViewById(R.id.translate).performClick();
        waitForTranslation();
        assertEquals(meanings, ((LinearLayout) dialog().findViewById(R.id.meaning)).getChildCount());
        assertEquals(examples, ((LinearLayout) dialog().findViewById(R.id.examples)).getChildCount());

        ConnectivityManager connectivity = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the new dialog must still show the meaning, example and UK
        // pronunciation for "easy", so the saved row has to supply them.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DictionaryDialogGlobe offline = new DictionaryDialogGlobe(detail);
        offline.translate("easy");
        idle();
        assertTrue(text(R.id.meaning).contains("facile"));
        assertTrue(text(R.id.examples).contains("une question facile"));
        assertEquals("/ˈiːzi/", text(R.id.pronUk).trim());

        // The view is found again because the latest dialog is now the offline one; its heart
        // starts filled since "easy" is saved, and a tap removes it, leaving a count of 0.
        save = dialog().findViewById(R.id.save);
        assertEquals(R.drawable.ic_action_favorite, imageOf(save));
        save.performClick();
        assertEquals(R.drawable.ic_action_favorite_outline, imageOf(save));
        assertEquals(0, dao.count());
    }
}
