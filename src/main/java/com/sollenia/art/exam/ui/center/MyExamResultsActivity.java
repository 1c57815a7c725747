/*
 * Shows a screen that only inflates the activity_my_exam_results layout, with no data loading or
 * input handling.
 */
package com.sollenia.art.exam.ui.center;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sollenia.art.exam.R;

public class MyExamResultsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exam_results);
    }

}
