/*
 * Lists weight records with date, weight, the change from the neighbouring record, and edit and
 * delete actions handed to HomeActivity. Weights are stored in pounds and converted to kilograms
 * for display when PREF_WEIGHT_UNIT is "kg". The constructor and refill both set each record's
 * progress in place by reversing the list, taking differences, and reversing back, so the list
 * keeps its order.
 */
package com.raldelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelix.HomeActivity;
import com.raldelix.R;
import com.raldelix.Utils.MyPref;
import com.raldelix.Utils.Utils;
import com.raldelix.model.WeightRecord;

import java.util.ArrayList;
import java.util.Collections;

public class WeightAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference: the constructor reorders and updates the caller's list and records,
     * ending in their original order.
     */
    ArrayList<WeightRecord> alWeightList;
    /**
     * Unit label cached at construction and on refill; getView reads the preference afresh only to
     * choose whether to convert.
     */
    String mWeightUnit = "";


    public WeightAdapter(Context mContext, ArrayList<WeightRecord> alWeight) {
        this.mContext = mContext;
        this.alWeightList = alWeight;
        mWeightUnit = MyPref.getPref(mContext, "PREF_WEIGHT_UNIT", "lbs");

        // For [180, 182, 185] the reversed list is [185, 182, 180], giving progress [0, -3, -2];
        // reversed back, each record's progress is its weight minus the next record's, and the
        // last record gets 0.
        Collections.reverse(alWeightList);

        for (int i = 0; i < alWeightList.size(); i++) {
            if (i == 0) {
                // The last record in the caller's order has no following record to compare with,
                // so its change is 0.
                alWeightList.get(i).setProgress(0);
            } else {
                alWeightList.get(i).setProgress(alWeightList.get(i).getWeight() - alWeightList.get(i - 1).getWeight());
            }
        }

        Collections.reverse(alWeightList);
    }

    public void refill(ArrayList<WeightRecord> alWeight) {
        if (alWeightList != null && alWeightList.size() > 0) {
            // Clears the held list, then copies the new records in; the records themselves are
            // shared, so setProgress changes the caller's objects.
            alWeightList.clear();
        }

        this.alWeightList.addAll(alWeight);
        // Same reverse, difference and restore sequence as the constructor.
        Collections.reverse(alWeightList);

        for (int i = 0; i < alWeightList.size(); i++) {
            if (i == 0) {
                alWeightList.get(i).setProgress(0);
            } else {
                alWeightList.get(i).setProgress(alWeightList.get(i).getWeight() - alWeightList.get(i - 1).getWeight());
            }
        }

        Collections.reverse(alWeightList);

        // Re-read so labels follow a unit changed since construction.
        mWeightUnit = MyPref.getPref(mContext, "PREF_WEIGHT_UNIT", "lbs");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alWeightList.size();
    }

    @Override
    public Object getItem(int i) {
        return alWeightList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across refill.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_item_weight, null);
            holder = new ViewHolder();
            holder.tvDate = view.findViewById(R.id.tvDate);
            holder.lnrRowWeight = view.findViewById(R.id.lnrRowWeight);
            holder.tvWeight = view.findViewById(R.id.tvWeight);
            holder.tvProgress = view.findViewById(R.id.tvProgress);
            holder.tvEdit = view.findViewById(R.id.tvEdit);
            holder.tvDelete = view.findViewById(R.id.tvDelete);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final WeightRecord mWeightRecord = alWeightList.get(i);
        // A null record leaves the row's texts from its previous use.
        if (mWeightRecord != null) {

            holder.tvDate.setText(mWeightRecord.getStartDate());

            if (MyPref.getPref(mContext, "PREF_WEIGHT_UNIT", "lbs").equals("kg")) {
                // Converts pounds for display, e.g. 154.32 lbs shows as 70.00 kg; progress is a
                // pound difference converted the same way.
                holder.tvWeight.setText(String.format("%.2f", Utils.PoundToKG(mWeightRecord.getWeight())) + " " + mWeightUnit);
                holder.tvProgress.setText(String.format("%.1f", Utils.PoundToKG(mWeightRecord.getProgress())) + " " + mWeightUnit);
                // Converting by a positive factor keeps the sign, so the colour choice matches the
                // pound branch.
                if (Utils.PoundToKG(mWeightRecord.getProgress()) > 0) {
                    holder.tvProgress.setTextColor(mContext.getResources().getColor(R.color.progress_down));
                } else {
                    holder.tvProgress.setTextColor(mContext.getResources().getColor(R.color.progress_up));
                }


            } else {
                holder.tvWeight.setText(String.format("%.2f", mWeightRecord.getWeight()) + " " + mWeightUnit);
                holder.tvProgress.setText(String.format("%.1f", mWeightRecord.getProgress()) + " " + mWeightUnit);

                // A positive change gets progress_down, while zero or a negative change gets
                // progress_up.
                if (mWeightRecord.getProgress() > 0) {
                    holder.tvProgress.setTextColor(mContext.getResources().getColor(R.color.progress_down));
                } else {
                    holder.tvProgress.setTextColor(mContext.getResources().getColor(R.color.progress_up));
                }
            }
        }

        // Listeners are rebound on every bind to capture this row's record; the context must be a
        // HomeActivity, or the cast throws ClassCastException on tap.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity activity = ((HomeActivity) mContext);
                activity.editWeightDialog(mWeightRecord);
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity activity = ((HomeActivity) mContext);
                activity.openDeleteWeightDialog(mWeightRecord);
            }
        });


        return view;
    }

    private class ViewHolder {
        TextView tvDate, tvWeight, tvProgress, tvEdit, tvDelete;
        LinearLayout lnrRowWeight;
    }
}
