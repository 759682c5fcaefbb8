/*
 * Tests the quiz screen. One test runs a full quiz of five questions with deliberate wrong picks.
 * Others cover the completion dialog once every question in a category is marked tested, the
 * preference that controls interstitial ads, and blanking of an idiom with brackets. quiz.right
 * holds the answer, shown with a capital first letter, and the helpers find radio buttons by that
 * text. Every pick counts toward the total. So five right picks plus wrong picks on questions 0, 2
 * and 4 give the final 5/8.
 */
package com.welvotor.idioms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvotor.helper.TrungstormsixHelper;
import com.welvotor.idioms.db.Model;
import com.welvotor.idioms.model.Voc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizTest extends AppTestBase {

    static String text(testActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first option whose text matches, or null. A null here makes the following
     * performClick throw.
     */
    static RadioButton option(testActivity quiz, String word) {
        RadioGroup answers = quiz.findViewById(R.id.answers);
        for (int i = 0; i < answers.getChildCount(); i++) {
            RadioButton option = (RadioButton) answers.getChildAt(i);
            if (option.getText().toString().equals(word))
                return option;
        }
        return null;
    }

    /**
     * Returns the first option whose text differs from the capitalized right word.
     */
    static RadioButton wrongOption(testActivity quiz) {
        RadioGroup answers = quiz.findViewById(R.id.answers);
        for (int i = 0; i < answers.getChildCount(); i++) {
            RadioButton option = (RadioButton) answers.getChildAt(i);
            if (!option.getText().toString().equals(TrungstormsixHelper.firstUpperCase(quiz.right.getWord())))
                return option;
        }
        return null;
    }

    @Test
    public void aWholeQuizRunEndsWithTheScoreOfThePicksMade() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clickMenuItem(R.id.test);
        testActivity quiz = Robolectric.buildActivity(testActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // getGlobalVisibleRect returns true only if part of the question view is visible on
        // screen.
        assertTrue("the question is on screen", quiz.findViewById(R.id.qmean).getGlobalVisibleRect(new Rect()));
        int correct = 0, total = 0;
        for (int question = 0; question < 5; question++) {
            Voc right = quiz.right;
            total++;
            RadioGroup answers = quiz.findViewById(R.id.answers);
            assertEquals(5, answers.getChildCount());
            String mean = text(quiz, R.id.qmean);
            // The meaning must contain a blank and must not reveal the lowercase word. The exact
            // text is the meaning with each em-tagged part replaced by " ____ ", its first letter
            // capitalized, and then parsed as HTML.
            assertTrue(mean, mean.contains("____") && !mean.toLowerCase().contains(right.getWord()));
            assertEquals(Html.fromHtml(TrungstormsixHelper.firstUpperCase(right.getMean().replaceAll("\\<em>.*?</em>", " ____ "))).toString(), mean);

            // Pressing next before picking must only show a toast. The question stays the same, so
            // right is still valid.
            quiz.nextQuestion(null);
            assertEquals("Please choose your answer first!", AccountTest.lastToast());
            // Questions 0, 2 and 4 get a wrong pick first. That adds to the total, shows the wrong
            // message, and keeps next hidden.
            if (question % 2 == 0) {
                wrongOption(quiz).performClick();
                total++;
                assertEquals("Wrong Answer!!!", text(quiz, R.id.cresult));
                assertEquals(View.GONE, quiz.findViewById(R.id.next).getVisibility());
            }
            option(quiz, TrungstormsixHelper.firstUpperCase(right.getWord())).performClick();
            correct++;
            assertEquals("Perfect ^^", text(quiz, R.id.cresult));
            // For example, after question 0 correct is 1 and total is 2, so the screen shows "Your
            // result is: 1/2".
            assertEquals("Your result is: " + correct + "/" + total, text(quiz, R.id.result));
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.play).getVisibility());

            // The audio for the right idiom is saved as its id plus ".mp3". The test waits for
            // that file, then sleeps and idles briefly so the follow-up work runs before play is
            // pressed.
            File audio = new File(TrungstormsixHelper.getFileDir(quiz), right.getId() + ".mp3");
            idleUntil(audio::exists);
            Thread.sleep(100);
            idle();
            quiz.findViewById(R.id.play).performClick();
            assertTrue(quiz.mediaPlayer.isPlaying());
            // The player is stopped before moving on, so the next question's play check starts
            // from a stopped player.
            quiz.mediaPlayer.stop();

            quiz.findViewById(R.id.next).performClick();
        }
        // After the fifth next, the result screen is started. It is expected to show the category
        // name "Animals" and 5/8.
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        ResultActivity score = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        String screen = textOf(score.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Animals") && screen.contains("5/8"));
    }

    @Test
    public void withNoQuestionLeftTheCompletionDialogOffersOkAndReset() {
        // Marking ids 1 to 5 as tested leaves nothing untested in category 1, so opening the quiz
        // is expected to show the completion dialog straight away.
        Model model = new Model(RuntimeEnvironment.getApplication());
        for (int id = 1; id <= 5; id++)
            model.updateTested((long) id, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), testActivity.class).putExtra("catId", 1);
        testActivity quiz = Robolectric.buildActivity(testActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Test Completed!", shadowOf(dialog).getTitle().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button is the reset choice. Afterwards the quiz shows a fresh question with
        // five options and stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Your result is: 0/1", text(quiz, R.id.result));
        assertEquals(5, ((RadioGroup) quiz.findViewById(R.id.answers)).getChildCount());
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void noInterstitialLoadsUntilTheStoredNextShowAdHasPassed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), testActivity.class).putExtra("catId", 1);
        testActivity quiz = Robolectric.buildActivity(testActivity.class, intent).setup().get();
        // An ad time 30 s in the future blocks the popup. A time 1 ms in the past allows it.
        quiz.helper.setLongPref("nextShowAd", System.currentTimeMillis() + 30000);
        assertFalse(quiz.helper.isShowPopup());
        quiz.helper.setLongPref("nextShowAd", System.currentTimeMillis() - 1);
        assertTrue(quiz.helper.isShowPopup());
    }

    @Test
    public void anIdiomWithBracketsIsBlankedOutOfItsMeaning() {
        Model model = new Model(RuntimeEnvironment.getApplication());
        // A new category 40 holds one idiom whose text starts with a bracketed word. The whole
        // phrase, brackets included, is expected to become a single blank in the meaning.
        model.updateCat(40, "Manners");
        model.updateIdiom(40, "(as) cool as a cucumber", "If you stay (as) cool as a cucumber, you are calm.", "", "", 40, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), testActivity.class).putExtra("catId", 40);
        testActivity quiz = Robolectric.buildActivity(testActivity.class, intent).setup().get();
        assertEquals("If you stay ____ , you are calm.", text(quiz, R.id.qmean));
    }
}
