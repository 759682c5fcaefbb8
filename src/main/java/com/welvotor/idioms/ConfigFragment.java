/*
 * Settings page for a repeat toggle and a waiting time, both stored in the private "ielts"
 * preferences. The start button saves both values, then swaps this fragment in frame_container for
 * an IdiomsViewPager. That pager is built from the word list and position given to the
 * constructor. When the fragment is destroyed, the soft keyboard is hidden.
 */
package com.welvotor.idioms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.welvotor.helper.CommonHelper;
import com.welvotor.idioms.model.Voc;

import java.util.ArrayList;

/**
 * With the empty constructor, as when the system recreates the fragment, vocs stays null and pos
 * stays 0.
 */
@SuppressLint("ValidFragment")
public class ConfigFragment extends Fragment {


    SharedPreferences.Editor ed;
    SharedPreferences pr;
    ToggleButton toggle;
    EditText waiting_time;
    CommonHelper myhelper;
    ArrayList<Voc> vocs;
    int pos;


    public ConfigFragment() {

    }

    /**
     * The list and position are only passed on to IdiomsViewPager when the start button is
     * clicked.
     */
    public ConfigFragment(ArrayList<Voc> vocs, int pos) {
        this.vocs = vocs;
        this.pos = pos;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pages, container, false);
        // The editor is kept in a field so the click handler can write through it.
        pr = this.getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);
        ed = pr.edit();

        //set toggle button repeat
        Boolean isRepeat = pr.getBoolean("isRepeat", true);
        toggle = (ToggleButton) rootView.findViewById(R.id.isRepeat);
        toggle.setChecked(isRepeat);

        //waiting time
        waiting_time = (EditText) rootView.findViewById(R.id.waitingTime);
        Integer mWaiting = pr.getInt("waiting_time", 8);
        waiting_time.setText(mWaiting.toString());
        // Puts the cursor after the shown number, e.g. after "8".
        waiting_time.setSelection(waiting_time.getText().length());

        Button startButton = (Button) rootView.findViewById(R.id.button1);
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Committed on its own first, so the toggle is saved even when the number below
                // fails to parse.
                ed.putBoolean("isRepeat", toggle.isChecked());
                ed.commit();

                try {
                    // "12" is stored as 12, while "" or "abc" throw and are skipped.
                    ed.putInt("waiting_time", Integer.parseInt(waiting_time.getText().toString()));
                    ed.commit();
                } catch (NumberFormatException e) {
                    // An empty or non-numeric field keeps the stored waiting time.
                }
                // Replaces this fragment, so the saved settings are in place before the pager
                // starts.
                IdiomsViewPager viewpager = new IdiomsViewPager(vocs, pos);
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, viewpager).commit();

            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //hide keyboard
        try {
            // Any exception, such as from a missing activity, is ignored, since hiding the
            // keyboard is optional.
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(waiting_time.getWindowToken(), 0);
        } catch (Exception ig) {
        }

    }
}
