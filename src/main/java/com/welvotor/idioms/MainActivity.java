/*
 * The start screen: the categories in a grid and the chosen category's idioms below them. The
 * menu searches, shares, opens the quiz, favourites and auto-play for the chosen category.
 */
package com.welvotor.idioms;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.welvotor.helper.TrungstormsixHelper;
import com.welvotor.idioms.adapter.CatListAdapter;
import com.welvotor.idioms.adapter.CustomListAdapter;
import com.welvotor.idioms.db.Cat;
import com.welvotor.idioms.db.Model;
import com.welvotor.idioms.model.Voc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the category grid and the selected category's idioms in step; selectCat is the one place
 * that changes the selection and reloads the idiom list.
 */
public class MainActivity extends AppCompatActivity {
    /** Idioms updated after this date are shown as new. */
    public static Date newDate;

    Model model;
    TrungstormsixHelper helper;
    /**
     * The grid adapter is built from this same list, so the is_selected flags that selectCat sets
     * show up in the grid.
     */
    ArrayList<Cat> cats;
    /**
     * Replaced on every selectCat; the list click handler and auto-play both read the current
     * list, so positions match the idioms on screen.
     */
    ArrayList<Voc> vocs;
    /**
     * Null until the first selectCat; with no categories it stays null.
     */
    Cat selectedCat;
    CatListAdapter catAdapter;
    GridView gvCats;
    ListView lvIdioms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new TrungstormsixHelper(this);
        model = new Model(this);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));

        try {
            // Parses the stored value in the "yyyy-MM-dd HH:mm:ss" layout; a missing value (parse
            // of null throws NullPointerException) or any other layout leaves newDate null.
            newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.getNewDate());
        } catch (ParseException | NullPointerException e) {
            newDate = null;
        }

        gvCats = (GridView) findViewById(R.id.cats);
        lvIdioms = (ListView) findViewById(R.id.lv_words);
        cats = model.getAllCats();
        catAdapter = new CatListAdapter(this, cats);
        gvCats.setAdapter(catAdapter);
        gvCats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes cats because the adapter was built from the same list.
                selectCat(cats.get(position));
            }
        });
        lvIdioms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The idiom opens through a content URI ending in its id, so id 6 gives
                // CONTENT_URI/6, which VocDetailActivity queries.
                Intent i = new Intent(getApplicationContext(), VocDetailActivity.class);
                i.setData(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI,
                        String.valueOf(vocs.get(position).getId())));
                startActivity(i);
            }
        });
        // With no categories nothing is selected and the idiom list gets no adapter.
        if (cats.size() > 0)
            selectCat(cats.get(0));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Likes and notes changed on other screens show on return.
        selectCat(selectedCat);
    }

    void selectCat(Cat cat) {
        // Guards onRestart, which passes selectedCat and may pass null when no category was ever
        // chosen.
        if (cat == null)
            return;
        // Clears the old flag so only one cell is marked; reselecting the same category clears it
        // and sets it again, so it stays marked.
        if (selectedCat != null)
            selectedCat.setIs_selected(false);
        selectedCat = cat;
        cat.setIs_selected(true);
        // Makes the grid redraw its cells with the changed flags.
        catAdapter.notifyDataSetChanged();
        setTitle(cat.getTitle());
        // The category id is stored as text and converted; a non-numeric id throws
        // NumberFormatException.
        vocs = model.getIdiomsByCat(Integer.valueOf(cat.getId()));
        // A new adapter on each call shows the rows just read from Model, including likes and
        // notes changed elsewhere.
        lvIdioms.setAdapter(new CustomListAdapter(this, vocs));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mn_activity_list_idioms, menu);
        // Both menu resources inflate into the same menu, so items from both appear.
        getMenuInflater().inflate(R.menu.mn_main, menu);
        menu.findItem(R.id.share).setIcon(new IconicsDrawable(this)
                .color(ContextCompat.getColor(this, R.color.colorAccent)).sizeDp(22).icon(FontAwesome.Icon.faw_share_alt));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Connects the search view to this activity's searchable configuration, so a submitted
        // query is sent as an ACTION_SEARCH intent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gopro:
                // "pro" is appended directly to the package name, with no separator.
                helper.gotoApp(getPackageName() + "pro");
                return true;
            case R.id.share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "English Idioms - OCEI");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "This is a  wonderful app for learning English Vocabulary and Idioms. https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share this app"));
                return true;
            case R.id.test:
                Intent test = new Intent(this, testActivity.class);
                // Needs a selected category; with no categories selectedCat is null and this line
                // throws.
                test.putExtra("catId", Integer.parseInt(selectedCat.getId()));
                startActivity(test);
                return true;
            case R.id.favorite:
                startActivity(new Intent(this, favoriteActivity.class));
                return true;
            case R.id.autoPlay:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new ConfigFragment(vocs, 0)).commit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes auto-play first.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The fragment is added without the back stack, so it is removed by hand; Back leaves the
        // activity only when the container is empty.
        if (shown != null)
            getSupportFragmentManager().beginTransaction().remove(shown).commit();
        else
            super.onBackPressed();
    }
}
