package com.welvotor.idioms;

import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartScreenTest extends AppTestBase {

    @Test
    public void startShowsBundledCategoriesAndFirstCategoryIdioms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView cats = main.findViewById(R.id.cats);
        ListView idioms = main.findViewById(R.id.lv_words);
        assertEquals(5, cats.getAdapter().getCount());
        String screen = textOf(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Animals") && screen.contains("Weather"));
        assertTrue(screen, screen.contains("Let the cat out of the bag"));
        assertEquals(5, idioms.getAdapter().getCount());
    }
}
