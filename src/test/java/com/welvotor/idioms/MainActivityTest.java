/*
 * Tests the main screen: categories, idiom rows with badges and notes, filtering by category, a
 * like that survives a restart, and the menu's targets. row asks the list adapter for a new row
 * view, so rows can be checked and clicked without depending on which children are laid out. The
 * expected counts and titles come from the seeded data, which has five categories and five idioms
 * in the first list.
 */
package com.welvotor.idioms;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.welvotor.idioms.db.Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * A null convertView makes the adapter build a fresh row on every call. Clicks on that row
     * still go through the listeners the adapter sets.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void startShowsCategoriesIdiomsNewBadgesAndNotes() {
        // The note is written before the activity is built, so the first list load already
        // includes it.
        new Model(RuntimeEnvironment.getApplication()).updateNote("2", "wait a moment");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView cats = main.findViewById(R.id.cats);
        ListView idioms = main.findViewById(R.id.lv_words);
        assertEquals(5, cats.getAdapter().getCount());
        String screen = textOf(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Animals") && screen.contains("Weather"));
        assertTrue(screen, screen.contains("Let the cat out of the bag"));
        assertEquals(5, idioms.getAdapter().getCount());
        // "Kill two birds with one stone" is the recent one, and "Hold your horses" has a note.
        assertEquals(View.VISIBLE, row(idioms, 3).findViewById(R.id.newIdiom).getVisibility());
        assertEquals(View.GONE, row(idioms, 0).findViewById(R.id.newIdiom).getVisibility());
        // The stored "wait a moment" is shown capitalized. trim removes the newline that textOf
        // adds after each TextView.
        assertEquals("Wait a moment", textOf(row(idioms, 1).findViewById(R.id.mean)).trim());
        assertEquals(View.GONE, row(idioms, 0).findViewById(R.id.mean).getVisibility());
    }

    @Test
    public void choosingACategoryShowsItsIdioms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView cats = main.findViewById(R.id.cats);
        // The category at position 2 is expected to set the title to "Food" and leave only that
        // category's idioms on screen.
        cats.performItemClick(null, 2, 2);
        idle();
        String screen = textOf(main.getWindow().getDecorView());
        assertEquals("Food", main.getTitle().toString());
        assertTrue(screen, screen.contains("A piece of cake") && !screen.contains("When pigs fly"));
    }

    @Test
    public void aLikePersistsAcrossARestartAndShowsInFavourites() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ListView idioms = first.get().findViewById(R.id.lv_words);
        // The like is set on a throwaway row, and then the activity is destroyed. The new activity
        // can show it only if the like was stored.
        row(idioms, 2).findViewById(R.id.like).performClick();
        first.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = again.findViewById(R.id.lv_words);
        // Compares the resource id the like icon was created from, not the drawable object.
        assertEquals(shadowOf(((android.widget.ImageView) row(list, 2).findViewById(R.id.like)).getDrawable()).getCreatedFromResId(),
                R.drawable.ic_action_favorite);
        favoriteActivity favorites = Robolectric.buildActivity(favoriteActivity.class).setup().get();
        String screen = textOf(favorites.getWindow().getDecorView());
        assertTrue(screen, screen.contains("The elephant in the room"));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The quiz menu item is expected to pass catId 1. The default of 0 marks a missing extra.
        shadowOf(main).clickMenuItem(R.id.test);
        Intent test = shadowOf(main).getNextStartedActivity();
        assertEquals(testActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(1, test.getIntExtra("catId", 0));
        shadowOf(main).clickMenuItem(R.id.favorite);
        assertEquals(favoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).clickMenuItem(R.id.gopro);
        assertEquals("market://details?id=com.welvotor.idiomspro", shadowOf(main).getNextStartedActivity().getData().toString());
        // Auto-play adds ConfigFragment to the container. A back press is expected to remove it
        // and leave the container empty.
        shadowOf(main).clickMenuItem(R.id.autoPlay);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ConfigFragment);
        main.onBackPressed();
        idle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }
}
