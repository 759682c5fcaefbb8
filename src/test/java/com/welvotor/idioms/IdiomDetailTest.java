/*
 * Tests the idiom detail screen and the auto-play pager on the main screen. openDetail builds the
 * detail activity from the content URI with an idiom id appended, the same shape a list tap
 * produces. The tests then check the shown text, the like and note read back through Model and the
 * favourites screen, the clickable word spans that open the translate dialog, and auto-play
 * timing. Timing is driven by moving Robolectric's main-looper clock, and the pager is expected to
 * have five pages, numbered 0 to 4.
 */
package com.welvotor.idioms;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rey.material.app.Dialog;
import com.welvotor.idioms.db.Model;
import com.welvotor.idioms.model.Voc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IdiomDetailTest extends AppTestBase {

    /**
     * Idling after setup lets loading posted by the activity finish before the caller reads views.
     */
    static VocDetailActivity openDetail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VocDetailActivity.class)
                .setData(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, id));
        VocDetailActivity detail = Robolectric.buildActivity(VocDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    @Test
    public void tappingAnIdiomOpensItsDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView idioms = main.findViewById(R.id.lv_words);
        // In this data, a tap at position 1 produces a URI ending in id 2.
        idioms.performItemClick(null, 1, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CountryContentProvider.CONTENT_URI + "/2", opened.getData().toString());
        // Building from the captured intent means the detail screen gets exactly the URI the list
        // created.
        VocDetailActivity detail = Robolectric.buildActivity(VocDetailActivity.class, opened).setup().get();
        idle();
        // textOf collects the text of visible TextViews. Passing the screen as the assertion
        // message shows everything that was rendered when a check fails.
        String screen = textOf(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Hold your horses"));
        assertTrue(screen, screen.contains("ask someone to wait"));
        assertTrue(screen, screen.contains("we have not signed the contract yet"));
    }

    @Test
    public void likeAndNoteOnTheDetailPersist() {
        VocDetailActivity detail = openDetail("6");
        detail.findViewById(R.id.like).performClick();
        ((EditText) detail.findViewById(R.id.note)).setText("very easy");
        detail.findViewById(R.id.saveNote).performClick();

        // Values are read back through a new Model, so they must have been written to storage. The
        // note is stored as "very easy" but shown capitalized, as "Very easy", in favourites.
        Voc stored = new Model(detail).getIdiomById(6);
        assertEquals(1, stored.getLike());
        assertEquals("very easy", stored.getNote());
        favoriteActivity favorites = Robolectric.buildActivity(favoriteActivity.class).setup().get();
        idle();
        String screen = textOf(favorites.getWindow().getDecorView());
        assertTrue(screen, screen.contains("A piece of cake") && screen.contains("Very easy"));
    }

    @Test
    public void tappingAWordOfTheMeaningOpensTheTranslateDialog() throws Exception {
        VocDetailActivity detail = openDetail("6");
        TextView mean = detail.findViewById(R.id.mean);
        Spanned text = (Spanned) mean.getText();
        // Looks for a span covering the first letter of "easy", then checks that it covers exactly
        // that word, so each clickable span must cover a single word.
        int at = text.toString().indexOf("easy");
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals("easy", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Calling onClick directly stands in for a tap. The dialog's word field is expected to
        // hold the tapped word.
        spans[0].onClick(mean);
        idle();
        Dialog dialog = (Dialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("easy", ((com.rey.material.widget.EditText) dialog.findViewById(R.id.word)).getText().toString());
    }

    /**
     * Opens the auto-play settings from the menu, sets the waiting time text and the repeat
     * toggle, and starts playback with button1. It returns the pager so callers can watch the
     * current item.
     */
    private ViewPager startAutoPlay(boolean repeat, String waiting) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clickMenuItem(R.id.autoPlay);
        idle();
        ((EditText) main.findViewById(R.id.waitingTime)).setText(waiting);
        ((ToggleButton) main.findViewById(R.id.isRepeat)).setChecked(repeat);
        main.findViewById(R.id.button1).performClick();
        idle();
        return main.findViewById(R.id.pager);
    }

    /** Lets the given number of 2-second pages pass, with a little slack for page animations. */
    private static void pages(int count) {
        // Each step moves the looper clock forward 2100 ms, which runs every task due by then.
        // With a waiting time of "2", that is one page change per step.
        for (int i = 0; i < count; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void autoPlayMovesOnAndRepeats() {
        // With repeat on, one interval reaches item 1 and four intervals reach item 4. The fifth
        // interval wraps back to item 0.
        ViewPager pager = startAutoPlay(true, "2");
        assertEquals(0, pager.getCurrentItem());
        pages(1);
        assertEquals(1, pager.getCurrentItem());
        pages(3);
        assertEquals(4, pager.getCurrentItem());
        pages(1);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void autoPlayWithoutRepeatStaysOnTheLast() {
        ViewPager pager = startAutoPlay(false, "2");
        // Six intervals are more than enough to pass the last page. Without repeat, the pager
        // stays on item 4.
        pages(6);
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void autoPlayWithAnEmptyWaitingTimeKeepsTheStoredOne() {
        // With an empty waiting time, no move happens by 7900 ms but one has happened by 8100 ms.
        // So the stored interval falls between those two times.
        ViewPager pager = startAutoPlay(true, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, pager.getCurrentItem());
    }
}
