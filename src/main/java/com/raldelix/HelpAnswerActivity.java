/*
 * Pages through question and answer pairs in a `ViewPager` and can open directly on the page a
 * caller asks for. `InitializeControl` loads the `faq_question` and `faq_answer` arrays, hands
 * both to a `FAQPagerAdapter` and then picks the starting page from the intent extras. The back
 * button only finishes the activity.
 */
package com.raldelix;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.raldelix.adapter.FAQPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class HelpAnswerActivity extends AppCompatActivity {
    TextView tvBack;
    List<String> mQuestionList, mAnswerList;
    FAQPagerAdapter mFAQPagerAdapter;
    ViewPager vpFAQ;

    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_answer);
        InitializeControl();
        InitializeControlAction();
    }

    private void InitializeControl() {
        tvBack = findViewById(R.id.tvBack);
        vpFAQ = findViewById(R.id.vpFAQ);

        // The two arrays are passed side by side, so an answer belongs to the question at the same
        // index.
        mQuestionList = Arrays.asList(getResources().getStringArray(R.array.faq_question));
        mAnswerList = Arrays.asList(getResources().getStringArray(R.array.faq_answer));
        mFAQPagerAdapter = new FAQPagerAdapter(getActivity(), mQuestionList, mAnswerList);
        vpFAQ.setAdapter(mFAQPagerAdapter);

        // The adapter is set before `setCurrentItem` so the pager already knows its page count
        // when the position is applied. With no extras, the pager stays on page 0. With extras but
        // no `QUESTION_POSITION` key, the default of 0 is used.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            int position = b.getInt("QUESTION_POSITION", 0);
            vpFAQ.setCurrentItem(position);
        }
    }

    private void InitializeControlAction() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
