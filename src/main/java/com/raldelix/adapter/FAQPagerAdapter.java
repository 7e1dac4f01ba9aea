/*
 * Feeds a ViewPager with one page per FAQ entry, showing the question in a TextView and the answer
 * as HTML in a WebView. The question and answer lists are matched by index, and the question list
 * alone sets the page count, so the answer list must be at least as long. Each page is inflated
 * and added in instantiateItem and returned as its own key, which isViewFromObject compares by
 * identity and destroyItem removes.
 */
package com.raldelix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldelix.R;

import java.nio.charset.Charset;
import java.util.List;

public class FAQPagerAdapter extends PagerAdapter {
    private Context mContext;
    List<String> mQuestionList;
    List<String> mAnswerList;

    public FAQPagerAdapter(Context mContext, List<String> mQuestionList, List<String> mAnswerList) {
        this.mContext = mContext;
        this.mQuestionList = mQuestionList;
        this.mAnswerList = mAnswerList;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflated without a parent; it is attached to the pager container just before being
        // returned.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.pager_item_faq, null);
        final TextView tvQuestion = mView.findViewById(R.id.tvQuestion);
        final WebView wvAnswer = mView.findViewById(R.id.wvAnswer);

        // Transparent so the page background shows behind the white answer text.
        wvAnswer.setBackgroundColor(Color.TRANSPARENT);


        wvAnswer.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvAnswer.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvAnswer.getSettings().setAppCacheEnabled(false);
        // Images from the network are not fetched, while images from other sources still load
        // automatically.
        wvAnswer.getSettings().setBlockNetworkImage(true);
        wvAnswer.getSettings().setLoadsImagesAutomatically(true);
        wvAnswer.getSettings().setGeolocationEnabled(false);
        wvAnswer.getSettings().setNeedInitialFocus(false);
        wvAnswer.getSettings().setSaveFormData(false);
        wvAnswer.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvAnswer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        tvQuestion.setText(mQuestionList.get(position));

        // Links are coloured white to match the white font wrapping the answer.
        String htmlStart = "<html><head></head><body link=" + "\"" + "white" + "\"" + ">";
        String htmlEnd = "</body></html>";

        // The answer is inserted unescaped, so any tags in it render as markup.
        String answerHtml = "<font color=\"#ffffff\">" + mAnswerList.get(position) + "</font>";

        String mime = "text/html; charset=UTF-8";
        String myHtmlString = htmlStart + answerHtml + htmlEnd;

        // Sent as base64, so a '#' in the page (such as the font colour) is not read as the
        // start of a URL fragment.
        wvAnswer.loadData(Base64.encodeToString(myHtmlString.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT), mime, "base64");

        collection.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The object is the same View that instantiateItem added and returned.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mQuestionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because each page's key is the page view itself.
        return view == object;
    }
}
