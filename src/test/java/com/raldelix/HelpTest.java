/*
 * Robolectric tests that drive the help screens from the home screen. They check that the question
 * list matches the question array and that the version label is shown. They also check that
 * settings opens the same help screen, and that tapping a question opens the answer pager on that
 * question with its HTML answer loaded into a WebView.
 */
package com.raldelix;

import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import static com.raldelix.Screens.app;
import static com.raldelix.Screens.click;
import static com.raldelix.Screens.find;
import static com.raldelix.Screens.follow;
import static com.raldelix.Screens.fromHome;
import static com.raldelix.Screens.idle;
import static com.raldelix.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpFromHomeOrSettingsListsTheQuestionsAndTheVersion() {
        HelpActivity help = fromHome(R.id.tvHelp, HelpActivity.class);
        View screen = help.getWindow().getDecorView();
        String[] questions = app().getResources().getStringArray(R.array.question);
        ListView list = screen.findViewById(R.id.lvQuestion);
        assertEquals(questions.length, list.getAdapter().getCount());
        // getChildAt counts laid-out rows only; the idle inside fromHome lets the list lay out, so
        // row 2 exists.
        assertEquals(questions[2], text(list.getChildAt(2), R.id.tvQuestion));
        assertEquals("v1.0", text(screen, R.id.tvVersionName));
        click(screen, R.id.tvBack);
        assertTrue(help.isFinishing());

        SettingActivity settings = fromHome(R.id.tvSettings, SettingActivity.class);
        click(settings.getWindow().getDecorView(), R.id.tvHelp);
        // Checks only that settings asks for the help screen; follow asserts the intent's target
        // class.
        follow(settings, HelpActivity.class);
    }

    @Test
    public void aTappedQuestionOpensItsAnswerPage() {
        HelpActivity help = fromHome(R.id.tvHelp, HelpActivity.class);
        ListView list = help.findViewById(R.id.lvQuestion);
        // Row 4 is the fifth question; the pager below must open at the same index.
        list.getChildAt(4).performClick();
        idle();
        HelpAnswerActivity answer = follow(help, HelpAnswerActivity.class);

        ViewPager pages = answer.findViewById(R.id.vpFAQ);
        assertEquals(4, pages.getCurrentItem());
        String question = app().getResources().getStringArray(R.array.faq_question)[4];
        String html = app().getResources().getStringArray(R.array.faq_answer)[4];
        View page = null;
        // Pager children need not be in page order, so the page is found by its question text
        // rather than by index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (question.equals(text(pages.getChildAt(i), R.id.tvQuestion))) {
                page = pages.getChildAt(i);
            }
        }
        // A data URL that is not base64 ends at its first '#'.
        ShadowWebView.LoadData load = shadowOf(find(page, WebView.class)).getLastLoadData();
        // Both encodings are handled, so the check holds however the answer screen loads its HTML.
        String loaded = "base64".equals(load.encoding)
                ? new String(Base64.decode(load.data, Base64.DEFAULT), StandardCharsets.UTF_8)
                : load.data.split("#")[0];
        // Uses contains rather than equals, since the loaded page may wrap the answer in more
        // markup.
        assertTrue(loaded.contains(html));
        click(answer.getWindow().getDecorView(), R.id.tvBack);
        assertTrue(answer.isFinishing());
    }
}
