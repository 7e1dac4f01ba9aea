/*
 * Backs a list of question strings, one row each, reusing row views through a ViewHolder stored in
 * the view tag. Tapping a row that has text opens HelpAnswerActivity with the row's index as the
 * QUESTION_POSITION extra, so that screen must read its questions in the same order as this list.
 */
package com.raldelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelix.HelpAnswerActivity;
import com.raldelix.R;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    Context mContext;
    List<String> alQuestionList;


    public QuestionAdapter(Context mContext, List<String> alQuestionList) {
        this.mContext = mContext;
        this.alQuestionList = alQuestionList;
    }

    @Override
    public int getCount() {
        return alQuestionList.size();
    }

    @Override
    public Object getItem(int i) {
        return alQuestionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Child lookups happen only when a new row is inflated; recycled rows take their
            // holder from the tag.
            view = LayoutInflater.from(mContext).inflate(R.layout.row_item_question, null);
            holder = new ViewHolder();
            holder.tvQuestion = view.findViewById(R.id.tvQuestion);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final String mQuestion = alQuestionList.get(i);
        // Empty questions clear the recycled row's old text and click listener.
        if (!TextUtils.isEmpty(mQuestion)) {
            holder.tvQuestion.setText("" + mQuestion);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent next=new Intent(mContext,HelpAnswerActivity.class);
                    // i is the final position captured when the row was bound, so a recycled row
                    // always sends its current index.
                    next.putExtra("QUESTION_POSITION",i);
                    mContext.startActivity(next);
                }
            });
        } else {
            holder.tvQuestion.setText("");
            view.setOnClickListener(null);
        }

        return view;
    }

    private class ViewHolder {
        TextView tvQuestion;
    }
}
