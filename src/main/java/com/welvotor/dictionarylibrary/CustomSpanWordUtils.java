/*
 * Wraps every run of letters and apostrophes in the TextView's current text in a ClickableSpan
 * that hands that run to the listener, then puts the spanned text back and installs
 * LinkMovementMethod so the spans receive taps.
 */
package com.welvotor.dictionarylibrary;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes each word of a TextView's text tappable; a tap hands the word to the listener.
 */
public class CustomSpanWordUtils {
    /**
     * A word is one or more Unicode letters or apostrophes, so "don't" is one word, "well-known"
     * is two, and digits, spaces and punctuation end a word.
     */
    private static final Pattern WORD = Pattern.compile("[\\p{L}']+");

    public static void init(TextView textView, final TranslateWordListenner listener) {
        // init reads the text the view holds at call time, so callers must set the text first;
        // text set later replaces the spanned copy and its spans.
        SpannableString text = new SpannableString(textView.getText());
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            // Each match is captured in its own final variable, so each span reports only its own
            // word.
            final String word = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.translateWord(word);
                }
            }, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without a movement method the view does not deliver taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
