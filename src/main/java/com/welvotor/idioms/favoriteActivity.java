/*
 * Shows the user's liked vocabulary entries in a list, reloading them from Model each time the
 * screen resumes so changes made while another screen was on top appear on return. The vocs list
 * is filled in onResume and read by the row click listener, which opens VocDetailActivity with a
 * content URI ending in the tapped entry's id. The options menu wires up search, a share chooser
 * and a jump to a related package. A login button either opens ActivityLogin or logs out, and
 * updateMenuButton sets its label from the "is_login" preference.
 */
package com.welvotor.idioms;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.welvotor.helper.TrungstormsixHelper;
import com.welvotor.idioms.adapter.CustomListAdapter;
import com.welvotor.idioms.db.Model;
import com.welvotor.idioms.model.Voc;

import java.util.ArrayList;

public class favoriteActivity  extends AppCompatActivity {
    private ActionBar ab;

    /**
     * Must run after setSupportActionBar, so that getSupportActionBar returns the toolbar-backed
     * bar that later gets the up arrow.
     */
    private void onConfigActionBar() {
        ab = getSupportActionBar();
    }

    CustomListAdapter mCursorAdapter;
    ListView mLVCountries;
    Model model = null;
    TrungstormsixHelper helper;
    /**
     * Filled in onResume and indexed by click position, so it must stay the same list the adapter
     * was built from.
     */
    ArrayList<Voc> vocs;
    TextView tvSearching;

    private Toolbar toolbar;
    private String query;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper=new TrungstormsixHelper(this);
        super.onCreate(savedInstanceState);
        model = new Model(this);
        // The layout is shared with search; lv_words and searching are looked up from it.
        setContentView(R.layout.activity_searchable);

        this.toolbar = ((Toolbar) findViewById(R.id.tool_bar));
        setSupportActionBar(this.toolbar);
        onConfigActionBar();

        ab.setDisplayHomeAsUpEnabled(true);

        mLVCountries = (ListView) findViewById(R.id.lv_words);
        tvSearching =  (TextView) findViewById(R.id.searching);

        mLVCountries.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), VocDetailActivity.class);
                // Appends the id of the entry at the clicked position, so an entry with id 42
                // opens CONTENT_URI/42.
                Uri wordUri = Uri.withAppendedPath(CountryContentProvider.CONTENT_URI,
                        String.valueOf(vocs.get(position).getId()));
                i.setData(wordUri);
                startActivity(i);
            }
        });


        ab.setDisplayHomeAsUpEnabled(true);

        // Sets the login button label from the stored preference as soon as the screen is built.
        updateMenuButton();
    }
    MenuItem searchMenuItem;
    SearchView searchView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mn_activity_list_idioms, menu);


        final IconicsDrawable d =  new IconicsDrawable(this).color(ContextCompat.getColor(this, R.color.colorAccent)).sizeDp(22).icon(FontAwesome.Icon.faw_share_alt);
        menu.findItem(R.id.share).setIcon(d);

        // Links the action-bar SearchView to this activity's searchable configuration, so
        // submitted queries go through the system SearchManager.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gopro:
                // Appends "pro" to this package name, so "com.welvotor.idioms" becomes
                // "com.welvotor.idiomspro".
                helper.gotoApp(getPackageName()+"pro");
                return true;

            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The share text ends with this package's store page address, so it always points
                // at the installed app.
                String shareBodyText = "This is a  wonderful app for learning English Vocabulary and Idioms. https://play.google.com/store/apps/details?id="+this.getPackageName();
                String shareSubText="English Idioms - OCEI";

                sendIntent.putExtra(Intent.EXTRA_SUBJECT,shareSubText );
                sendIntent.putExtra(Intent.EXTRA_TEXT,shareBodyText );
                startActivity(Intent.createChooser(sendIntent, "Share this app"));
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMenuButton();
        // Reloading here rather than in onCreate picks up likes changed on other screens; a fresh
        // adapter replaces the old one each time.
        vocs = model.getLikeVocs();
        mCursorAdapter = new CustomListAdapter(this, vocs);
        mLVCountries.setAdapter(mCursorAdapter);
        // An empty list shows a message in the searching label instead of a blank list.
        if(vocs.size()==0){
            tvSearching.setVisibility(View.VISIBLE);
            tvSearching.setText("No idiom is added to your favorite. :(");
        }else{
            tvSearching.setVisibility(View.GONE);
        }
    }

    /**
     * A logged-in user who is online is logged out; offline, the state is left unchanged and only
     * a toast appears; a logged-out user is sent to ActivityLogin.
     */
    public void login(View view){
        boolean login=helper.getBooleanPref("is_login");

        if(login){
            if(helper.isInternetConnected()){
                // The request is started but its reply is never read, so both flags below are
                // cleared whatever the server answers.
                Ion.with(this)
                        .load(System.getProperty("idioms.api.host", "http://idioms-api.example") + "/apiv1/logout")
                        .asJsonObject();
                helper.setBooleanPref("is_login",false);
                helper.setBooleanPref("is_admin",false);
                helper.toast("You've just loged out, please login to sync liked idioms!");
            }else{
                helper.toast("Please check your internet connetion!");
            }

        }else{
            Intent i=new Intent(this, ActivityLogin.class);
            startActivity(i);
        }
        // Runs after both branches; after a logout the label turns back to "Log In", and after
        // starting ActivityLogin onResume sets it once the login screen closes.
        updateMenuButton();

    }

    /**
     * Sets "Log Out" while logged in, otherwise "Log In"; the button is always made visible.
     */
    private void updateMenuButton(){
        Button loginButton=(Button)findViewById(R.id.btnLogin);
        if(helper.getBooleanPref("is_login")){
            loginButton.setText("Log Out");
        }else{
            loginButton.setText("Log In");
        }

        loginButton.setVisibility(View.VISIBLE);
    }
}
