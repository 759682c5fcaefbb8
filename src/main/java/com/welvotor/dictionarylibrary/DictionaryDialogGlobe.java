/*
 * Shows a reusable dialog that translates an English word into a chosen language and lets the user
 * save or remove it in a local vocabulary table. A lookup enters through translate or
 * translateWord, moves to the UI thread and reaches getTranslate. getTranslate first checks the
 * database: a saved word is drawn from its stored JSON and only fetched again when forceSearch is
 * set. Otherwise it shows a loading state and requests meanings and examples, which
 * setMeaningAndExamples renders. A second request then fills the pronunciations through setEnUs
 * and setEnUK. The constructor must run first, because every other method uses the dialog views it
 * builds.
 */
package com.welvotor.dictionarylibrary;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welvotor.dictionarylibrary.entities.DaoSession;
import com.welvotor.dictionarylibrary.entities.Vocabulary;
import com.welvotor.dictionarylibrary.entities.VocabularyDao;
import com.welvotor.dictionarylibrary.view.RowMeaning;
import com.rey.material.app.Dialog;
import com.rey.material.widget.EditText;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static android.content.Context.INPUT_METHOD_SERVICE;

/**
 * The class is its own TranslateWordListenner and passes `this` to RowMeaning and
 * CustomSpanWordUtils, so words tapped inside the results start a new lookup through
 * translateWord.
 */
public class DictionaryDialogGlobe implements TranslateWordListenner {
    /**
     * The field has the same name as its type, and Java resolves the name to the variable first,
     * so calls such as Dialog.show() act on this instance.
     */
    Dialog Dialog;
    ImageView imgSave;
    /**
     * Holds the word last looked up. translate compares against it to skip a repeat lookup, and
     * the save button deletes by it. Dismissing the dialog resets it to empty.
     */
    private String currentWord = "";
    /**
     * Holds the JSON text of the last meaning array. It is written only when meanings were found,
     * and it is what the save button stores.
     */
    private String mean = "";
    /**
     * Holds the JSON text of the examples. It is set only when both examples and meanings exist.
     */
    private String str_examples = "";
    /**
     * Pronunciation text for each accent, wrapped in slashes, with its audio URL in the matching
     * mp3 field. getTranslate clears all four before each lookup.
     */
    private String en_us_pron = "";
    private String en_us_mp3 = "";
    private String en_uk_pron = "";
    private String en_uk_mp3 = "";
    /**
     * Counts the saved rows whose word equals currentWord. The save button treats a value of 0 or
     * less as "not saved", then sets it to 1 or 0 after each toggle.
     */
    long count = 0;
    boolean is_show_popup = true;
    Activity activity;
    TrungstormsixHelper helper;
    Spinner  select_language;
    EditText word_input;

    DaoSession daoSession;
    VocabularyDao vocabularyDao;

    /**
     * Builds the helper and the DAO before the dialog, because the listeners attached in
     * _initCustomeDialog use both.
     */
    public DictionaryDialogGlobe (Activity activity){
        this.activity = activity;
        helper = new TrungstormsixHelper(activity);
        DicApp app = new DicApp(activity);
        daoSession = app.getDaoSession();
        vocabularyDao = daoSession.getVocabularyDao();
        _initCustomeDialog();
    }

    /**
     * Builds the views and listeners only while the dialog is null. The show listener below sits
     * outside that guard, so it is set again on every call.
     */
    private void _initCustomeDialog(){
        if (Dialog == null) {
            //initiate the dialog
            Dialog = new Dialog(activity);
            Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the input and currentWord on dismiss, so asking for the same word
                    // again runs a fresh lookup in translate instead of only reopening the dialog.
                    word_input.setText("");
                    currentWord = "";
                }
            });
            // Points the hardware volume keys at the music stream, which is the stream MediaPlayer
            // uses by default for the pronunciation audio.
            Dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            Dialog.applyStyle(R.style.CustomeDialog)
                    .title("Translate English into...")
                    .contentView(R.layout.dialog_translate)
                    .cancelable(true);
            Dialog.findViewById(R.id.imgWordList).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,ListVocDicActivity.class);
                    activity.startActivity(intent);

                }
            });
            
            // Restores the saved spinner position. A value of -1 means the user has not chosen a
            // language yet.
            select_language = (Spinner) Dialog.findViewById(R.id.chooseLanguage);
            //init language change from
            int langPos = helper.getIntPref("langPos",-1);

            if (langPos!=-1){
                select_language.setSelection(langPos);
            }

            // The selected position indexes R.array.size_values, so that array must have at least
            // as many items as the spinner. The language code found there is stored as "lang" and
            // the position as "langPos".
            select_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, final View view, final int pos, long id) {
                    //change background text if not already
                    if (helper.getIntPref("langPos",-1) == -1){
                        Integer colorFrom = Color.parseColor("#00ff00");
                        Integer colorTo = Color.parseColor("#00fff0");
                        Integer colorMiddle = Color.parseColor("#f0ff0f");
                        Integer colorMiddle2 = Color.parseColor("#f0af0f");
                        Integer colorBack = view.getDrawingCacheBackgroundColor();
                        // ofInt interpolates the color ints as plain integers through five stops
                        // over 800 ms, ending on the row view's drawing-cache background color.
                        ValueAnimator colorAnimation = ValueAnimator.ofInt(colorFrom,colorTo,colorMiddle,colorMiddle2,colorBack);
                        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animator) {
                                view.setBackgroundColor((Integer)animator.getAnimatedValue());
                            }

                        });
                        colorAnimation.setDuration(800);
                        colorAnimation.start();
                    }

                    String[] arrayLangName = activity.getResources().getStringArray(R.array.size_values);
                    helper.setPrefString("lang",arrayLangName[pos]);
                    helper.setIntPref("langPos",pos);
                    //re get translate
                    if (!word_input.getText().toString().equals("")){
                        getTranslate(word_input.getText().toString(),false);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Marks tab1 as pressed and shows the meaning section. Returning false lets the touch
            // continue to normal handling.
            Dialog.findViewById(R.id.tab1).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Dialog.findViewById(R.id.tab1).setPressed(true);
                    Dialog.findViewById(R.id.tab2).setPressed(false);
                    Dialog.findViewById(R.id.meaningWrapper).setVisibility(View.VISIBLE);

                    return false;
                }
            });
            // Marks tab2 as pressed and hides the meaning section.
            Dialog.findViewById(R.id.tab2).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Dialog.findViewById(R.id.tab1).setPressed(false);
                    Dialog.findViewById(R.id.tab2).setPressed(true);
                    Dialog.findViewById(R.id.meaningWrapper).setVisibility(View.GONE);
                    return false;
                }
            });

            word_input = (EditText)Dialog.findViewById(R.id.word);
            ImageView btnTranslate = (ImageView) Dialog.findViewById(R.id.translate);
            // The button forces a network search, so even a saved word is fetched again.
            btnTranslate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTranslate(word_input.getText().toString(),true);

                }
            });

            // Only the IME search action starts a non-forced lookup. Returning false for any other
            // action leaves it to default handling.
            word_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                        getTranslate(word_input.getText().toString(),false);
                        return true;
                    }
                    return false;
                }
            });
            ImageView imgPlayAudio = (ImageView) Dialog.findViewById(R.id.playAudio);
            imgPlayAudio.setImageResource(R.drawable.ic_sound);
            
            imgSave = (ImageView) Dialog.findViewById(R.id.save);
            imgSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the saved state. With no row, it inserts a Vocabulary built from the
                    // input text and the cached strings. Otherwise it deletes the first row
                    // matching currentWord and clears the session cache, so later queries read the
                    // table rather than the cached entity.
                    if (count <=0) {
                        //save to db
                        Vocabulary voc = new Vocabulary();
                        voc.setWord(word_input.getText().toString());
                        voc.setMean(mean);
                        voc.setExamples(str_examples);
                        voc.setEn_uk_pron(en_uk_pron);
                        voc.setEn_uk_mp3(en_uk_mp3);
                        voc.setEn_us_mp3(en_us_mp3);
                        voc.setEn_us_pron(en_us_pron);
                        vocabularyDao.insert(voc);
                        imgSave.setImageResource(R.drawable.ic_action_favorite);
                        count = 1;
                    }else{
                        //remove from db
                        List<Vocabulary> vocabularies = vocabularyDao.queryBuilder().
                                where(VocabularyDao.Properties.Word.eq(currentWord)).list();
                        Vocabulary voc = vocabularies.get(0);
                        vocabularyDao.delete(voc);
                        imgSave.setImageResource(R.drawable.ic_action_favorite_outline);
                        count = 0;
                        daoSession.clear();
                    }
                }
            });

        }

        // On a show with no stored language, this picks the default locale's language code and
        // keeps its first two letters ("fil" becomes "fi"). It looks that code up in size_values,
        // turns a missing match (-1) into 0, selects it, and opens the spinner with performClick.
        Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (helper.getIntPref("langPos",-1)==-1) {
                    String languages = Locale.getDefault().getLanguage();
                    if (!languages.equals("")) {
                        languages = languages.substring(0, 2);
                    }

                    String[] arrayLangName = activity.getResources().getStringArray(R.array.size_values);
                    int indexLanguage = Arrays.asList(arrayLangName).indexOf(languages);
                    // The pref is still unset here, so this read returns the indexLanguage passed
                    // as its default.
                    indexLanguage = helper.getIntPref("langPos",indexLanguage);
                    // set language for select
                    indexLanguage = Math.max(indexLanguage,0);
                    select_language.setSelection(indexLanguage);
                    select_language.performClick();
                }
            }
        });

    }


    /**
     * Shows the UK pronunciation row only when en_uk_pron is non-empty, and hides it otherwise.
     * The click listener reads en_uk_mp3 when it is tapped, so a later pronunciation update plays
     * without rebinding.
     */
    private void setEnUK(){
        if (en_uk_pron!= null && en_uk_pron.length() > 0){
            Dialog.findViewById(R.id.pronUkWrapper).setVisibility(View.VISIBLE);

            ((TextView)Dialog.findViewById(R.id.pronUk)).setText(en_uk_pron);
            Dialog.findViewById(R.id.pronUkAudio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks for a connection first, because the audio is streamed from the
                    // en_uk_mp3 URL.
                    if (!helper.isInternetConnected()){
                        helper.toast("Please connect to internet for the audio!");
                        return;
                    }
                    final ImageView play = (ImageView)  v;
                    // Creates a new player for each tap. It starts once asynchronous preparation
                    // ends, and on completion it resets the icon and releases itself.
                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    play.setImageResource(R.drawable.ic_sound_active);

                    try {
                        mediaPlayer.setDataSource(en_uk_mp3);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(final MediaPlayer preparedPlayer) {
                                mediaPlayer.start();
                            }
                        });

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                play.setImageResource(R.drawable.ic_sound);
                                mediaPlayer.release();
                            }
                        });


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        }else{
            Dialog.findViewById(R.id.pronUkWrapper).setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as setEnUK, but for the US row, en_us_pron and en_us_mp3.
     */
    private void setEnUs(){
        if (en_us_pron!= null && en_us_pron.length() > 0){
            Dialog.findViewById(R.id.pronUsWrapper).setVisibility(View.VISIBLE);
            ((TextView)Dialog.findViewById(R.id.pronUs)).setText(en_us_pron);
            Dialog.findViewById(R.id.pronUsAudio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!helper.isInternetConnected()){
                        helper.toast("Please connect to internet for the audio!");
                        return;
                    }
                    final ImageView play = (ImageView)  v;
                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    play.setImageResource(R.drawable.ic_sound_active);

                    try {
                        mediaPlayer.setDataSource(en_us_mp3);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(final MediaPlayer preparedPlayer) {
                                mediaPlayer.start();
                            }
                        });

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                play.setImageResource(R.drawable.ic_sound);
                                mediaPlayer.release();
                            }
                        });


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        }else{
            Dialog.findViewById(R.id.pronUsWrapper).setVisibility(View.GONE);
        }

    }

    /**
     * Adds one RowMeaning per entry in tuc and one pair of TextViews per example, then syncs the
     * tab state. Before it runs, the caller must already have emptied both containers, because
     * this method only appends.
     */
    private void setMeaningAndExamples(JsonArray tuc,JsonArray examples){
        //hide keyboard
        try{
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(word_input.getWindowToken(), 0);
        }catch (Exception e){

        }

        int sizeTuc = tuc.size();
        LinearLayout meaningDiv = (LinearLayout) Dialog.findViewById(R.id.meaning);
        // rowsWithoutPhrase resets on each phrase entry, and at most four meaning-only entries in
        // a row are kept. For example, in P,M,M,M,M,M,P the counter runs 1 to 4 over the first
        // four M entries, the fifth M is skipped, and the last P resets the counter.
        if (sizeTuc > 0) {
                // at most four meaning rows in a row without a phrase
                int rowsWithoutPhrase = 0;
                for (int i = 0; i < sizeTuc; i++) {
                    RowMeaning tmp = new RowMeaning(activity);

                    // Entries that have neither "phrase" nor "meanings" are skipped without adding
                    // a row.
                    if (tuc.get(i).getAsJsonObject().get("phrase") != null || tuc.get(i).getAsJsonObject().get("meanings") != null) {
                        if (tuc.get(i).getAsJsonObject().get("phrase")!=null){
                            rowsWithoutPhrase = 0;
                            tmp.setPhrase(tuc.get(i).getAsJsonObject().get("phrase").getAsJsonObject(), tuc.get(i).getAsJsonObject().get("meanings"),this);

                        }else if (rowsWithoutPhrase <= 3){
                            rowsWithoutPhrase++;
                            tmp.setPhrase(null, tuc.get(i).getAsJsonObject().get("meanings"),this);
                        }else{
                            continue;
                        }

                        meaningDiv.addView(tmp);
                    }


                }



            // A single tap sends several touch events. Only the down event plays currentWord
            // through speechWord, and returning false keeps normal touch handling.
            Dialog.findViewById(R.id.playAudio).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // one tap gives down, move and up events; only the down plays the word
                    if (event.getAction() != MotionEvent.ACTION_DOWN)
                        return false;
                    if (!helper.isInternetConnected()){
                        helper.toast("Please check your internet!");
                        return false;
                    }
                    speechWord(currentWord);
                    v.setPressed(true);
                    return false;
                }
            });

            Dialog.findViewById(R.id.playAudio).setVisibility(View.VISIBLE);
            // Stores the meaning array as text, so the save button can write it and a later saved
            // lookup can parse it back.
            mean = tuc.toString();
            Log.v("word",currentWord + " " + mean);
        } else {


            // With no meanings, a word that has capitals is tried again in lowercase and the
            // method returns before examples are drawn. For example, "Apple" calls
            // translate("apple"), which differs from currentWord and so runs. Only a word that is
            // already lowercase shows the not-found view.
            if (!currentWord.toLowerCase().equals(currentWord)){
                translate(currentWord.toLowerCase());
                return;
            }
            Dialog.findViewById(R.id.cannotfound).setVisibility(View.VISIBLE);
        }
        //add example
        LinearLayout exampleDiv = (LinearLayout) Dialog.findViewById(R.id.examples);
        // Each example becomes an HTML line. CustomSpanWordUtils makes its words tappable, and a
        // bordered second line below it holds the translation in italics after "-> ".
        if (examples != null){
            for (int i = 0 ; i < examples.size() ; i++){
                TextView first = new TextView(activity);
                TextView second = new TextView(activity);

                first.setText(Html.fromHtml(examples.get(i).getAsJsonObject().get("first").getAsString()));

                //custome span utils
                CustomSpanWordUtils.init(first, this);
                exampleDiv.addView(first);

                second.setBackgroundResource(R.drawable.border_bottom);
                second.setText(Html.fromHtml("-> <i>" + examples.get(i).getAsJsonObject().get("second").getAsString() + "</i>"));
                exampleDiv.addView(second);

            }
        }

        // The tab bar appears, and the examples are kept for saving, only when both examples and
        // meanings exist. A null or empty example list adds a "No example found!" line instead.
        if (examples != null && examples.size() != 0){
            if (sizeTuc > 0){
                Dialog.findViewById(R.id.tabWrapper).setVisibility(View.VISIBLE);
                str_examples = examples.toString();
            }
        }else{
            TextView first = new TextView(activity);
            first.setText("No example found!");
            exampleDiv.addView(first);
        }


        // Sets the pressed state of the tabs to match whichever section is visible.
        if (Dialog.findViewById(R.id.meaningWrapper).getVisibility() == View.VISIBLE) {
            Dialog.findViewById(R.id.tab1).setPressed(true);
            Dialog.findViewById(R.id.tab2).setPressed(false);
        } else {
            Dialog.findViewById(R.id.tab1).setPressed(false);
            Dialog.findViewById(R.id.tab2).setPressed(true);
        }

    }

    /**
     * Clears the session cache so the count reads the table itself. A word that is neither saved
     * nor reachable offline stops here with a toast, while a saved word can still be shown without
     * a network connection.
     */
    public void getTranslate(final String word,boolean forceSearch){
        currentWord = word;
        daoSession.clear();
        count = vocabularyDao.queryBuilder().
                where(VocabularyDao.Properties.Word.eq(currentWord)).count();

        if (!helper.isInternetConnected() && count <= 0){
            helper.toast("Please check your internet!");
            return;
        }

        Dialog.findViewById(R.id.cannotfound).setVisibility(View.GONE);

        //reset
        if (!(activity instanceof ListVocDicActivity) && vocabularyDao.loadAll().size() > 0){
            Dialog.findViewById(R.id.imgWordList).setVisibility(View.VISIBLE);
        }else {
            Dialog.findViewById(R.id.imgWordList).setVisibility(View.GONE);
        }
        // Hides the save button until results arrive or the saved-word branch shows it.
        imgSave.setVisibility(View.GONE);

        // Clears the previous word's data so a save cannot store it under the new word.
        en_uk_mp3 = "";
        en_uk_pron = "";
        en_us_mp3 = "";
        en_us_pron = "";
        str_examples = "";
        mean = "";
        ((LinearLayout)Dialog.findViewById(R.id.meaning)).removeAllViews();
        ((LinearLayout)Dialog.findViewById(R.id.examples)).removeAllViews();

        // For a saved word, this draws the first matching row: its pronunciations, its examples
        // (an empty array when none are stored) and its meanings, which are rendered only when
        // they parse to a non-null array.
        if (count == 0){
            imgSave.setImageResource(R.drawable.ic_action_favorite_outline);
        }else{
            //already saved the word
            Dialog.show();

            List<Vocabulary> vocabularies = vocabularyDao.queryBuilder().
                    where(VocabularyDao.Properties.Word.eq(currentWord)).list();
            Vocabulary voc = vocabularies.get(0);

            imgSave.setImageResource(R.drawable.ic_action_favorite);
            imgSave.setVisibility(View.VISIBLE);

            en_uk_mp3 = voc.getEn_uk_mp3();
            en_us_mp3 = voc.getEn_us_mp3();
            en_uk_pron = voc.getEn_uk_pron();
            en_us_pron = voc.getEn_us_pron();
            setEnUK();
            setEnUs();

            Gson gs = new Gson();
            JsonArray examples = new JsonArray();
            if (voc.getExamples()!=null) {
                examples = gs.fromJson(voc.getExamples(), JsonArray.class);
            }
            JsonArray tuc = gs.fromJson(voc.getMean(),JsonArray.class);
            if (tuc!=null) {
                setMeaningAndExamples(
                        tuc,
                        examples);
            }

            // A non-forced lookup ends with the saved data. A forced lookup goes on to the
            // network, and the response then replaces what was drawn here.
            if (!forceSearch)
                return;
        }


        // Shows the loading view and hides the tabs, the audio button and both pronunciation rows
        // until the response arrives.
        Dialog.show();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(word_input.getWindowToken(), 0);

        String lang =  helper.getprefString("lang");

        Dialog.findViewById(R.id.cannotfound).setVisibility(View.GONE);
        Dialog.findViewById(R.id.tabWrapper).setVisibility(View.GONE);
        Dialog.findViewById(R.id.loadingDic).setVisibility(View.VISIBLE);
        Dialog.findViewById(R.id.playAudio).setVisibility(View.GONE);
        Dialog.findViewById(R.id.pronUsWrapper).setVisibility(View.GONE);
        Dialog.findViewById(R.id.pronUkWrapper).setVisibility(View.GONE);

            // The host comes from the "glosbe.host" system property, with a built-in default. The
            // word is trimmed and URI-encoded, and "dest" is the stored language code. Ion
            // delivers the callback on the UI thread.
            Ion.with(activity)
                    .load(System.getProperty("glosbe.host", "https://glosbe.com") + "/gapi_v0_1/translate?from=eng&dest="+lang+"&format=json&phrase="+ Uri.encode(word.trim())+"&page=1&pretty=false&tm=true")
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // After an error it still continues: with a null result the block is
                            // skipped, any exception is swallowed, and the loading view is hidden
                            // either way.
                            if (e != null)
                                helper.toast("Please check your internet!");
                            try {
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(word_input.getWindowToken(), 0);
                                // The response must carry "result" equal to "ok". If that key is
                                // missing, the resulting exception is caught below and the loading
                                // view is still hidden.
                                if (result!=null && result.get("result").getAsString().equals("ok")) {

                                    JsonArray tuc = result.getAsJsonArray("tuc");
                                    JsonArray examples = result.getAsJsonArray("examples");
                                    // The save button appears when either meanings or examples
                                    // came back.
                                    if ((tuc != null && tuc.size() > 0) || (examples != null && examples.size() > 0)) {
                                        imgSave.setVisibility(View.VISIBLE);
                                    }
                                    // the saved meanings shown for a saved word give way to these
                                    ((LinearLayout)Dialog.findViewById(R.id.meaning)).removeAllViews();
                                    ((LinearLayout)Dialog.findViewById(R.id.examples)).removeAllViews();

                                    // This may call translate with a lowercase retry when no
                                    // meanings were found.
                                    setMeaningAndExamples(tuc,examples);

                                    // fetch pronunciations
                                        Ion.with(activity)
                                                .load(System.getProperty("dictionary.backend.host", "http://dictionary-backend.example") + "/apiv1/api/looked-up?word=" + Uri.encode(word.trim()) + "&lang=" + lang)
                                                .asJsonObject()
                                                .setCallback(new FutureCallback<JsonObject>() {
                                                    @Override
                                                    public void onCompleted(Exception e, JsonObject result) {

                                                        // The pronunciation request is only made after a
                                                        // successful translation. A field is used only when
                                                        // it is present, not JSON null and not empty, and it
                                                        // gets wrapped in slashes ("abc" becomes "/abc/")
                                                        // while its audio URL is read from the matching
                                                        // "_audio" key.
                                                        if (result != null){
                                                            if (result.get("en_us_pro")!=null && !result.get("en_us_pro").isJsonNull() && result.get("en_us_pro").getAsString().length() > 0) {
                                                                en_us_pron = "/" + result.get("en_us_pro").getAsString() + "/";
                                                                en_us_mp3 = result.get("en_us_audio").getAsString();
                                                                setEnUs();
                                                            }

                                                            if (result.get("en_uk_pro")!=null && !result.get("en_uk_pro").isJsonNull() && result.get("en_uk_pro").getAsString().length() > 0){
                                                                en_uk_pron = "/" + result.get("en_uk_pro").getAsString() + "/";
                                                                en_uk_mp3 = result.get("en_uk_audio").getAsString();
                                                                setEnUK();
                                                            }
                                                        }

                                                    }
                                                });

                                }
                            }catch (Exception x){

                            }
                            // Hides the loading view as soon as the translation response is
                            // handled, without waiting for the pronunciation request to finish.
                            Dialog.findViewById(R.id.loadingDic).setVisibility(View.GONE);

                        }
                    });


    }

    /**
     * Streams audio for the whole word from the backend host. Spaces become '+' and newlines
     * become '.', so "ice cream" is sent as "ice+cream". The icon stays active until playback
     * completes.
     */
    public void speechWord(String word){
        final MediaPlayer mediaPlayer = new MediaPlayer();

        final ImageView imgPlayAudio = (ImageView) Dialog.findViewById(R.id.playAudio);
        imgPlayAudio.setImageResource(R.drawable.ic_sound_active);

        try {
            mediaPlayer.setDataSource(System.getProperty("dictionary.backend.host", "http://dictionary-backend.example") + "/get_audios1.php?q=" + word.replace(' ','+').replace('\n','.'));
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer preparedPlayer) {
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imgPlayAudio.setImageResource(R.drawable.ic_sound);
                    mediaPlayer.release();
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * A non-empty word equal to currentWord only reopens the dialog. The guard compares the
     * untrimmed text, so " run " and "run" count as different words.
     */
    public void translate(String currentWord){
        // same word again: just show the dialog
        if (currentWord.length() > 0 && currentWord.equals(this.currentWord)){
            Dialog.show();
            return;
        }
        this.currentWord = currentWord;
        final String tword = currentWord.trim();

        // Posts the work to the UI thread so the method can be called from any thread. A word that
        // is empty after trimming opens the dialog without a lookup.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if (tword.isEmpty()){
                    Dialog.show();
                    return;
                }

                // Puts the word in the input with the cursor at the end, then runs a non-forced
                // lookup on the input text.
                word_input.setText(tword);
                word_input.setSelection(tword.length());
                getTranslate(word_input.getText().toString(),false);
            }
        });

    }

    @Override
    public void translateWord(String word) {
        Log.v("word",word);
        //translate
        translate(word);
    }

}
