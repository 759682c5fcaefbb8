/*
 * Shows one vocabulary entry: its word with tappable translation, pronunciation, a favourite
 * toggle, audio playback and speaking practice. newInstance stores a row id in the arguments,
 * onCreate loads the entity from it, and onCreateView binds the views and click listeners. The
 * speak button starts a speech recogniser, and onActivityResult scores each recognised phrase with
 * compareString, turning the best score into 0–5 stars saved as an int preference under
 * "<id>_stars". The host activity must implement OnFragmentInteractionListener or onAttach throws.
 */
package com.welvotor.dictionarylibrary.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.DicApp;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.dictionarylibrary.R;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.welvotor.dictionarylibrary.TrungstormsixHelper;
import com.welvotor.dictionarylibrary.entities.Vocabulary;
import com.welvotor.dictionarylibrary.entities.VocabularyDao;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link VocFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VocFragment extends Fragment implements TranslateWordListenner {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "voc";

    /**
     * Created in onCreateView, so checkSpeak and onActivityResult depend on the view having been
     * created first.
     */
    TrungstormsixHelper helper;

    private Long vocId;
    private Vocabulary vocabulary;
    private OnFragmentInteractionListener mListener;
    /**
     * At most one player exists: playAudio releases the previous one before creating another, and
     * onDestroy releases the last.
     */
    MediaPlayer player;
    VocabularyDao vocabularyDao;
    View rootView;
    DictionaryDialogGlobe dicDialog;
    private int stars = 0;

    TextView tvTitle;
    ImageView imgFav;
    ImageView playAudio;
    ImageView btnSpeak;
    TextView tvPronun;

    /**
     * Request code that lets onActivityResult recognise the speech recogniser's reply.
     */
    protected static final int RESULT_SPEECH = 1;

    public VocFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment VocFragment.
     */
    public static VocFragment newInstance(Long voc) {
        // The id goes into the arguments Bundle so onCreate can reload the entity whenever the
        // fragment is recreated; a null id throws when unboxed for putLong.
        VocFragment fragment = new VocFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, voc);
        fragment.setArguments(args);
        return fragment;
    }

    private void setFav(){
        // The filled icon means favourite, the outline icon means not.
        imgFav.setImageResource(vocabulary.getFavorite() ? R.drawable.ic_action_favorite : R.drawable.ic_action_favorite_outline);
    }

    public void ClickView(){
        checkSpeak();
    }

    /**
     * Asks for free-form US English recognition, prompting with the current word; when no
     * recogniser activity exists the exception is caught and a toast is shown instead.
     */
    public void checkSpeak(){
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Try to say: "+ vocabulary.getWord() + "!");

        try {
            startActivityForResult(intent, RESULT_SPEECH);
        } catch (ActivityNotFoundException a) {
            helper.toast("Speech recognition is not available on this device!");
        }
    }

    /**
     * Returns a case-sensitive similarity from 0 to 100. After an exact match check, before and
     * after trimming, count gets one point per character of main found anywhere in part and one
     * per position where both strings hold the same character. It then loses the length
     * difference, floored at 0, and is divided by twice main's length. For "cat" and "cut", the
     * characters c and t occur in part for 2 points and positions 0 and 2 match for 2 more, so
     * (4/2)/3*100 ≈ 66.7. Each loop adds at most main.length(), so the result never exceeds 100.
     */
    public float compareString(String main, String part){
        if (main.equals(part))
            return 100f;
        main = main.trim();
        part = part.trim();

        if (main.equals(part))
            return 100f;

        int index=0, count=0;

        char[] mainSplit = main.toCharArray();
        for (char m: mainSplit){
            if (part.indexOf(m) >= 0)
                count++;
        }

        for (char m: mainSplit){
            if (index >= part.length())
                break;
            if (m == part.charAt(index))
                count++;
            index++;
        }
        count = Math.max(0, count - Math.abs(main.length() - part.length()));
        float perValue = (count/2f) / main.length() * 100;
        Log.v("text", main + " " + part + " Total words: " + mainSplit.length + " Count: " + count + " Percent value: " + perValue);

        return perValue;
    }

    public void favorite(ImageView imgFavView){
        // Flips the stored flag, persists it through the DAO and redraws the icon so the screen
        // matches the database.
        boolean fav = !vocabulary.getFavorite();
        vocabulary.setFavorite(fav);
        vocabularyDao.update(vocabulary);
        setFav();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_SPEECH: {
                // Ignores cancelled results and replies without data.
                if (Activity.RESULT_OK == resultCode && null != data) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    float maxCount = 0f;
                    for (String t : text) {
                        float c = compareString(vocabulary.getWord(), t);
                        maxCount = Math.max(maxCount, c);
                        // A perfect score cannot be beaten, so the loop stops early.
                        if (maxCount == 100f)
                            break;
                        Log.v("text", t + " " +maxCount);
                    }

                    // Maps the best score onto 0–5 stars in steps of 20: 66.7/20 = 3.33 rounds to
                    // 3, and 100 gives 5.
                    int star_now = Math.round(maxCount / 20);
                    // The key combines the entry's id with "_stars", so each word keeps its own
                    // rating in the helper's preferences file.
                    helper.setIntPref(vocabulary.getId() + "_stars", star_now);
                    helper.getIntPref(vocabulary.getId() + "_stars", -1);
                }
                break;
            }

        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host cannot receive onButtonPressed events.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void setVoc(Vocabulary voc){
        // Replaces the entity without refreshing views, and onCreate overwrites it whenever
        // arguments are present.
        vocabulary = voc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vocId = getArguments().getLong(ARG_PARAM1);
            vocabulary = new DicApp(getContext()).getDaoSession().getVocabularyDao().loadByRowId(vocId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_voc, container, false);
        // This DAO is what favorite uses to persist the toggled flag.
        vocabularyDao = new DicApp(getContext()).getDaoSession().getVocabularyDao();
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        imgFav = (ImageView) rootView.findViewById(R.id.imgFav);
        playAudio = (ImageView) rootView.findViewById(R.id.playAudio);
        btnSpeak = (ImageView) rootView.findViewById(R.id.btnSpeak);
        tvPronun = (TextView) rootView.findViewById(R.id.tvPronun);

        // vocabulary must be non-null here, loaded in onCreate from the arguments or supplied
        // through setVoc.
        tvTitle.setText(vocabulary.getWord());

        // Passes this fragment as the listener, so translateWord receives the word to look up.
        CustomSpanWordUtils.init(tvTitle, this);

        helper = new TrungstormsixHelper(getActivity());
        setFav();

        tvPronun.setText(vocabulary.getEn_uk_pron());

        imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite(imgFav);
            }
        });
        playAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio(playAudio);
            }
        });

        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSpeak();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the fragment is destroyed.
        if (player != null)
            player.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference after detach stops onButtonPressed from calling a detached
        // activity.
        mListener = null;
    }

    /**
     * Shows the active sound icon, replaces any previous player, and prepares the entry's mp3
     * source synchronously on the calling thread. Any failure prints the stack trace and clears
     * player, so nothing starts.
     */
    public void playAudio(ImageView imgPlayPause){
        if (vocabulary==null)
            return;

        imgPlayPause.setImageResource(R.drawable.ic_sound_active);

        try {
            if (player != null)
                player.release();
            player = new MediaPlayer();
            player.setDataSource(vocabulary.getEn_uk_mp3());
            player.prepare();
        }catch (Exception ex){
            ex.printStackTrace();
            player = null;
        }

        if (player!=null)
            player.start();

    }

    @Override
    public void translateWord(String word) {
        // The dialog is created on the first lookup and reused for later ones.
        if (dicDialog==null)
            dicDialog = new DictionaryDialogGlobe(getActivity());
        dicDialog.translate(word);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

}
