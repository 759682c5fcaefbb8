/*
 * Auto-play: the idioms in a ViewPager that moves on every "waiting_time" seconds, and after the
 * last back to the first when "isRepeat" is on; both come from the "ielts" preferences that
 * ConfigFragment writes.
 */
package com.welvotor.idioms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvotor.idioms.adapter.VocsPagerAdapter;
import com.welvotor.idioms.model.Voc;

import java.util.ArrayList;

/**
 * The lint check is suppressed for the constructor that takes parameters.
 */
@SuppressLint("ValidFragment")
public class IdiomsViewPager extends Fragment {
    ArrayList<Voc> vocs;
    int pos;
    ViewPager pager;
    boolean isRepeat;
    long waitingMillis;
    final Handler handler = new Handler();
    /**
     * Moves one page and posts itself again. Past the last page it either wraps to 0 or stops:
     * with 5 idioms on page 4, next is 5, which is not below 5, so it shows page 0 when isRepeat
     * is on and otherwise returns without reposting, which ends auto-play.
     */
    final Runnable moveOn = new Runnable() {
        @Override
        public void run() {
            // Counting from the pager's current page, not pos, means pages the user swiped to are
            // respected.
            int next = pager.getCurrentItem() + 1;
            if (next >= vocs.size()) {
                if (!isRepeat)
                    return;
                next = 0;
            }
            pager.setCurrentItem(next);
            // Each run schedules the next; onDestroyView cancels the chain.
            handler.postDelayed(this, waitingMillis);
        }
    };

    public IdiomsViewPager() {
    }

    public IdiomsViewPager(ArrayList<Voc> vocs, int pos) {
        this.vocs = vocs;
        this.pos = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = (ViewPager) inflater.inflate(R.layout.fragment_viewpager, container, false);
        SharedPreferences pr = getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);
        isRepeat = pr.getBoolean("isRepeat", true);
        // Converts seconds to milliseconds: the default 8 gives 8000; 1000L makes the
        // multiplication use long arithmetic.
        waitingMillis = pr.getInt("waiting_time", 8) * 1000L;
        pager.setAdapter(new VocsPagerAdapter(getChildFragmentManager(), vocs));
        // Starts on pos; the first automatic move comes one full wait later.
        pager.setCurrentItem(pos);
        handler.postDelayed(moveOn, waitingMillis);
        return pager;
    }

    @Override
    public void onDestroyView() {
        // Removes the pending move before the view goes, so the runnable stops posting against a
        // pager that is no longer shown.
        handler.removeCallbacks(moveOn);
        super.onDestroyView();
    }
}
