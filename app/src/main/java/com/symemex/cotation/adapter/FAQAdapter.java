/*
 * Shows FAQ entries as a RecyclerView list of card_faq rows, each with one entry's title, and
 * reports a tapped entry to an OnFAQSelected callback. The adapter itself is the one click
 * listener shared by every row. onBindViewHolder stores the row's position as the layout's tag,
 * and onClick reads that tag back to pick the entry from the list.
 */
package com.symemex.cotation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.R;
import com.symemex.cotation.activity.cotation.OnFAQSelected;
import com.symemex.cotation.model.cotation.ContentChildItem;

import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.QuestionViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ContentChildItem> question;
    private int lastPosition = -1;
    private OnFAQSelected mCallback;

    public FAQAdapter(List<ContentChildItem> question, Context context, OnFAQSelected mCallback) {
        this.question = question;
        this.context = context;
        this.mCallback = mCallback;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so the count follows changes the caller makes to it.
        return question.size();
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        ContentChildItem currentQuestion = question.get(position);
        holder.title.setText(currentQuestion.getTitle());
        // Each bind reattaches the same listener and overwrites the tag, so a recycled row reports
        // the position it was last bound to.
        holder.layout.setOnClickListener(this);
        holder.layout.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Casts the Integer tag set in onBindViewHolder back to a list index.
        mCallback.onFAQSelected(question.get((int)v.getTag()));
    }

    @Override
    public FAQAdapter.QuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_faq, viewGroup, false);
        return new QuestionViewHolder(v);
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        protected TextView title;
        protected RelativeLayout layout;

        public QuestionViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.faq_title);
            layout = (RelativeLayout) v.findViewById(R.id.layout);
        }
    }
}
