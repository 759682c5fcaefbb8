/*
 * One idiom: its word, meaning and example, a heart that likes it and the user's note. The words
 * of the meaning open the dictionary library's translate dialog.
 */
package com.welvotor.idioms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.welvotor.helper.TrungstormsixHelper;
import com.welvotor.idioms.adapter.CustomListAdapter;
import com.welvotor.idioms.db.Model;
import com.welvotor.idioms.model.Voc;

/**
 * The fragment is its own TranslateWordListenner, so taps on words of the meaning arrive in
 * translateWord.
 */
public class IdiomDetailFragment extends Fragment implements TranslateWordListenner {
    /**
     * The id travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    private static final String ARG_ID = "id";

    Model model;
    Voc voc;
    /**
     * Created on the first tapped word and reused for later ones.
     */
    DictionaryDialogGlobe dicDialog;

    public static IdiomDetailFragment newInstance(int id) {
        IdiomDetailFragment fragment = new IdiomDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_idiom_detail, container, false);
        model = new Model(getActivity());
        // The idiom is read from Model each time the view is created, so the heart and note show
        // what is stored.
        voc = model.getIdiomById(getArguments().getInt(ARG_ID));

        ((TextView) rootView.findViewById(R.id.lblListHeader)).setText(
                Html.fromHtml(TrungstormsixHelper.firstUpperCase(voc.getWord())));
        TextView mean = (TextView) rootView.findViewById(R.id.mean);
        mean.setText(Html.fromHtml(TrungstormsixHelper.firstUpperCase(voc.getMean())));
        // This call must follow setText, because init spans the text the view holds at that
        // moment; markup rendered by Html.fromHtml stays in place under the new spans.
        CustomSpanWordUtils.init(mean, this);
        ((TextView) rootView.findViewById(R.id.examples)).setText(Html.fromHtml(voc.getExample()));

        final ImageView like = (ImageView) rootView.findViewById(R.id.like);
        CustomListAdapter.setImage(like, voc.getLike());
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles like between 0 and 1: 0 gives (0 + 1) % 2 = 1, and 1 gives (1 + 1) % 2 =
                // 0.
                voc.setLike((voc.getLike() + 1) % 2);
                // The new value is stored right away, and the icon is redrawn from the same value.
                model.updateVote(voc.getId(), voc.getLike());
                CustomListAdapter.setImage(like, voc.getLike());
            }
        });

        final EditText note = (EditText) rootView.findViewById(R.id.note);
        note.setText(voc.getNote());
        rootView.findViewById(R.id.saveNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is stored only when saveNote is tapped; edits made without tapping it
                // are not written.
                voc.setNote(note.getText().toString());
                model.updateNote(voc.getId(), voc.getNote());
            }
        });
        return rootView;
    }

    @Override
    public void translateWord(String word) {
        // The dialog is built on the first tap from the activity the fragment is attached to at
        // that time.
        if (dicDialog == null)
            dicDialog = new DictionaryDialogGlobe(getActivity());
        dicDialog.translate(word);
    }
}
