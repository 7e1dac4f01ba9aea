/*
 * Shows a help screen with a list of questions taken from the `question` string array and the
 * app's version name. `onCreate` sets the layout, then `InitializeControl` finds the views and
 * binds the list to a `QuestionAdapter`. After that, `InitializeControlAction` wires the back
 * button and fills in the version label.
 */
package com.raldelix;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldelix.Utils.LogUtils;
import com.raldelix.Utils.Utils;
import com.raldelix.adapter.QuestionAdapter;

import java.util.Arrays;
import java.util.List;

public class HelpActivity extends AppCompatActivity {
    ListView lvQuestion;
    TextView tvBack, tvVersionName;
    ScrollView svMainContainer;
    QuestionAdapter mQuestionAdapter;
    List<String> mQuestionList;

    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        InitializeControl();
        InitializeControlAction();
    }

    /**
     * Must run before `InitializeControlAction`, because it assigns `tvBack` and `tvVersionName`,
     * which that method uses.
     */
    private void InitializeControl() {
        tvBack = findViewById(R.id.tvBack);
        tvVersionName = findViewById(R.id.tvVersionName);
        lvQuestion = findViewById(R.id.lvQuestion);
        svMainContainer = findViewById(R.id.svMainContainer);
        // `Arrays.asList` returns a fixed-size list backed by the resource array, so the adapter
        // receives every entry in resource order.
        mQuestionList = Arrays.asList(getResources().getStringArray(R.array.question));
        mQuestionAdapter = new QuestionAdapter(getActivity(), mQuestionList);
        lvQuestion.setAdapter(mQuestionAdapter);

        // Scrolls the outer container to the top 100 ms after setup. Posting the scroll lets it
        // run after the layout triggered by attaching the list adapter, rather than before it.
        svMainContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                svMainContainer.scrollTo(0, 0);
            }
        }, 100);
    }

    private void InitializeControlAction() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String versionName = Utils.getVersionName(getActivity());
        LogUtils.e("", "versionName::" + versionName);
        // The label is set only when a version name came back. For example, "1.2" is shown as
        // "v1.2". Otherwise the label keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(versionName)) {
            tvVersionName.setText("v" + versionName);
        }
    }
}
