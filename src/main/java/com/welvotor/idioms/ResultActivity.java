/*
 * The quiz score: the category title and correct/total, from testActivity's extras.
 */
package com.welvotor.idioms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The score shows as correct/total: extras of 7 and 10 give "7/10", and missing extras count as 0,
 * giving "0/0".
 */
public class ResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ((TextView) findViewById(R.id.catTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.result)).setText(getIntent().getIntExtra("correct", 0)
                + "/" + getIntent().getIntExtra("total", 0));
    }

    /**
     * Click handler taking a View, as a layout onClick requires; finish returns to the screen
     * below.
     */
    public void back(View v) {
        finish();
    }
}
