/*
 * Runs a multiple-choice quiz for one category, taken from the "catId" extra. changeQuestion asks
 * Model.getTestVocsByCat for candidates, treats the first as the right answer, blanks that word
 * out of its meaning and shows all candidates, shuffled, as radio buttons. A correct pick is
 * recorded with updateTested and unlocks the next question; total and correct carry across
 * questions until no candidates remain, when a result screen or completion dialog appears. The
 * right word's audio is played from a cached mp3 named by its id, or downloaded first. Banner and
 * occasional interstitial ads are shown when the helper allows.
 */
package com.welvotor.idioms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welvotor.helper.AdHelper;
import com.welvotor.helper.TrungstormsixHelper;
import com.welvotor.idioms.db.Cat;
import com.welvotor.idioms.db.Model;
import com.welvotor.idioms.model.Voc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

public class testActivity extends Activity {
    int catId = 0;
    /**
     * The question currently shown; speakText and downloadMp3 build the audio file name from its
     * id, so it must be set before either runs.
     */
    Voc right;
    /**
     * Raised once when a question is shown and again for every wrong pick; the score is shown as
     * correct/total.
     */
    int total;
    int correct = 0;
    TrungstormsixHelper helper;
    public static Model datasource;
    MediaPlayer mediaPlayer = null;
    TextView mean;
    TextView cresult;
    String audioPath;
    ImageView play;
    ImageView next;
    RadioGroup rdg;
    RelativeLayout wpmean;
    /**
     * Set only by a correct pick and cleared by changeQuestion; nextQuestion refuses to move on
     * while it is false.
     */
    Boolean isAnsered=false;
    Boolean isPlaying=false;
    Long timeOpen;

    /**
     * Shows the interstitial as soon as it finishes loading; loads are started from
     * changeQuestion.
     */
    private AdHelper iniAdListener = new AdHelper(this, false) {
        @Override
        public void onAdLoaded() {
            interstitial.show();
            super.onAdLoaded();
        }
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            datasource = new Model(this);
        } catch (Exception e) {
        }

        helper = new TrungstormsixHelper(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Intent intent = getIntent();
        // Defaults to category 0 when the extra is absent.
        catId = intent.getIntExtra("catId", 0);
        mean = (TextView) findViewById(R.id.qmean);
        wpmean=(RelativeLayout) findViewById(R.id.wpmean);


        play = (ImageView) findViewById(R.id.play);
        next = (ImageView) findViewById(R.id.next);
        cresult = (TextView) findViewById(R.id.cresult);

        // One player is reused for every question; playMp3 resets it before setting a new source.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            // Makes the hardware volume keys control the music stream, the same stream the player
            // uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {

        }

        // When ads are off, adView, interstitial and adRequest are never created.
        if(helper.isShowAd()) {
            adLayout=(LinearLayout)findViewById(R.id.adView);
            adView=new AdView(this);

            // One request is built here and reused for both the banner and every interstitial
            // load.
            adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("ACBD9571A5EB1766E37187FE76E46FD0").build();

            adLayout.setVisibility(View.VISIBLE);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adLayout.addView(adView);
            adView.loadAd(adRequest);

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            interstitial.setAdListener(iniAdListener);

        }
        changeQuestion();
        timeOpen=System.currentTimeMillis();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
    private InterstitialAd interstitial;
    protected AdRequest adRequest;
    private AdView adView;
    private LinearLayout adLayout;


    /**
     * Ignores the tap with a toast until the current question has been answered correctly.
     */
    public void nextQuestion(View view){
        if(isAnsered)changeQuestion();
        else helper.toast("Please choose your answer first!");
    }

    /**
     * Zeroes the counters before drawing the next question, so a restarted run begins at 0/0.
     */
    public void resetAll(){
        total = 0;
        correct = 0;
        datasource.updateTested(0l,0);
        changeQuestion();
    }
    /**
     * The button version also hides the reset control that was tapped.
     */
    public void resetAll(View v){
        resetAll();
        v.setVisibility(View.GONE);
    }
    public void finishTest(View v){
        finish();
    }


    public void changeQuestion(){

        // On even totals, draws from 0 to adrate-2 exclusive and loads an interstitial for draws
        // of 0 to 2; with the default adrate 8 that is nextInt(6), so 3 of 6 draws load. The
        // stored adrate must be above 2, since nextInt needs a positive bound.
        if(helper.isShowPopup()) {
            if (total % 2 == 0) {
                int adRate=helper.getIntPref("adrate",8)-2;
                Random rand = new Random();
                int draw = rand.nextInt(adRate);
                if (draw <= 2){
                    try{
                        interstitial.loadAd(adRequest);
                        // Stores a time 30 seconds (30 × 1000 ms) ahead under "nextShowAd".
                        helper.setLongPref("nextShowAd", System.currentTimeMillis() + (1000 * 30));
                    }catch (Exception e){

                    }

                }
            }
        }

        isAnsered=false;

        // The first element becomes the right answer and the rest act as wrong options; an empty
        // list means the category is finished.
        ArrayList<Voc> vs = datasource.getTestVocsByCat(catId);
        isAnsered=false;
        // Hides everything that belongs to an answered question before the new one is built.
        wpmean.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        cresult.setVisibility(View.GONE);
        rdg = (RadioGroup) findViewById(R.id.answers);
        // Removes the previous question's radio buttons, since new ones are added below.
        rdg.removeAllViews();
        RelativeLayout resetAll = (RelativeLayout)findViewById(R.id.resetAll);
        RelativeLayout finishAll = (RelativeLayout)findViewById(R.id.Finish);

        play.setVisibility(View.GONE);
        TextView answerLbl=(TextView)findViewById(R.id.answerLbl);

        if (vs.size() == 0) {
            answerLbl.setVisibility(View.GONE);
            resetAll.setVisibility(View.VISIBLE);
            finishAll.setVisibility(View.VISIBLE);
            // At least one question was shown in this run, so the score goes to ResultActivity
            // with the category title; otherwise a completion dialog offers to finish or reset.
            if (total > 0) {
                Cat cat=datasource.getCatById(catId);
                Intent intent=new Intent(this,ResultActivity.class);
                intent.putExtra("total",total);
                intent.putExtra("correct",correct);
                intent.putExtra("title",cat.getTitle());
                startActivity(intent);
                this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Test Completed!");
                String str = total > 0 ? ("Your score is:" + correct + "/" + total + "\n") : "";
                builder.setMessage(str + "You completed all vocabularies test of this topic.\nPlease learn and test other topic.");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // Resets the counters and draws a fresh question instead of closing the screen.
                builder.setNegativeButton("Reset and Test!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resetAll();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            resetAll.setVisibility(View.GONE);
            finishAll.setVisibility(View.GONE);
            wpmean.setVisibility(View.VISIBLE);
            answerLbl.setVisibility(View.VISIBLE);
            if (vs.size() > 0) {
                // The answer is chosen before the shuffle, so reordering the options never changes
                // which one is right.
                right=vs.get(0);
                // Fetches or plays the right word's audio as soon as the question appears.
                speakText(right.getWord());
                total++;
                String title = right.getMean();
                // Blanks every occurrence of the answer in its meaning, then any <em> span, so "a
                // <em>piece of cake</em> job" becomes "a  ____  job"; the word is matched as plain
                // text.
                title = title.replaceAll(Pattern.quote(right.getWord()), " ____ ");
                title = title.replaceAll("\\<em>.*?</em>", " ____ ");
                mean.setText(Html.fromHtml(helper.firstUpperCase(title)));
                TextView result = (TextView) findViewById(R.id.result);
                result.setText("Your result is: " + correct + "/" + total);

                // Seeding from nanoTime gives a different option order for each question.
                long seed = System.nanoTime();
                Collections.shuffle(vs, new Random(seed));
                for (Voc v : vs) {
                    RadioButton rb = new RadioButton(this);
                    rb.setText(Html.fromHtml(helper.firstUpperCase(v.getWord())));
                    // Matches by id against right: a correct pick disables every option, records
                    // the entry through updateTested and shows play and next; a wrong pick adds to
                    // total and leaves the other options open.
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View b) {
                            RadioButton rb=(RadioButton)b;
                            if (v.getId() == right.getId()) {
                                correct++;
                                rb.setTextColor(Color.GREEN);
                                for(int i=0;i<rdg.getChildCount();i++){
                                    RadioButton r=(RadioButton)rdg.getChildAt(i);
                                    r.setEnabled(false);
                                }
                                isAnsered = true;
                                // Replays the answer audio only when online.
                                if (helper.isInternetConnected()) speakText(right.getWord());

                                cresult.setVisibility(View.VISIBLE);
                                cresult.setText("Perfect ^^");
                                datasource.updateTested(Long.valueOf(right.getId()), 1);
                                cresult.setTextColor(0xFF799936);
                                play.setVisibility(View.VISIBLE);
                                next.setVisibility(View.VISIBLE);
                            } else {
                                total++;
                                rb.setTextColor(Color.RED);
                                cresult.setVisibility(View.VISIBLE);
                                cresult.setText("Wrong Answer!!!");
                                cresult.setTextColor(Color.RED);
                            }

                            TextView result = (TextView) findViewById(R.id.result);
                            result.setText("Your result is: " + correct + "/" + total);
                            // Whatever the outcome, the tapped option stops responding, so one
                            // option cannot be counted twice.
                            b.setClickable(false);
                        }
                    });
                    rdg.addView(rb);
                }
            }
        }

    }

    /**
     * Starts the prepared player only when idle; any failure hides the play button instead of
     * crashing.
     */
    public void playCorrect(View v){
        try {
            if (!mediaPlayer.isPlaying()) {
                play.setImageResource(R.drawable.ic_audio_playing);
                mediaPlayer.start();
            }
        }catch (IllegalStateException e){
            v.setVisibility(View.GONE);
        }catch (Exception e){
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once when offline, even for a cached file; otherwise it resets the player and
     * prepares the file asynchronously. Playback is never started here, only from playCorrect.
     */
    public void playMp3 (String path) {
        if(!helper.isInternetConnected()) return;
        try {
            mediaPlayer.reset();
            // Restores the idle icon when playback ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        play.setImageResource(R.drawable.ic_audio_off);
                        isPlaying=false;
                    } catch (Exception e) {

                    }
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {}
            });
            // Resets the player on error, so the next question can use it again; returning false
            // makes the player also call its completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.reset();
                    Log.e("play media"," play media error");
                    return false;
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
    String fileDir=null;
    String audioLink=null;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true without inflating anything leaves the menu empty.
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Uses fileDir/<id>.mp3, so id 57 gives fileDir/57.mp3; a missing file is downloaded when
     * online, with spaces sent as + and newlines as dots, so "break the ice" becomes
     * "break+the+ice".
     */
    public final void speakText(String text){

        fileDir = helper.getFileDir(this);
        audioPath=fileDir+"/"+right.getId()+".mp3";

        File f=new File(audioPath);
        if(f.exists()) {
            playMp3(audioPath);
        }else{
            if(!helper.isInternetConnected()){
                helper.toast("Please Connect to Internet to listen to this audio!");
                return;
            }
            String url=System.getProperty("idioms.api.host", "http://idioms-api.example") + "/get_audios.php?q="+text.replace(' ','+').replace('\n','.');
            downloadMp3(url,true);
        }
    }


    /**
     * Downloads only when a directory is known, the device is online and the file is absent; Ion
     * writes the response to the audio path and, when willPlay is true, the callback passes that
     * path to playMp3.
     */
    public void downloadMp3 (String url,Boolean willPlay) {
        fileDir = helper.getFileDir(this);
        audioPath=fileDir+"/"+right.getId()+".mp3";
        try{
            if(fileDir!=null){
                if(helper.isInternetConnected()){
                    File f=new File(audioPath);
                    if(!f.exists()){
                        final String path = audioPath;
                        Ion.with(this)
                                .load(url)
                                .write(new File(audioPath))
                                .setCallback(new FutureCallback<File>() {
                                    @Override
                                    public void onCompleted(Exception e, File file) {
                                        // A download for an earlier question is not played.
                                        if(!willPlay || !path.equals(audioPath))return;
                                        playMp3(path);
                                    }
                                });
                    }
                }
            }

        } catch  (Exception e){
            // Any failure clears both path fields.
            audioPath=null;
            fileDir=null;

        }
    }

}
