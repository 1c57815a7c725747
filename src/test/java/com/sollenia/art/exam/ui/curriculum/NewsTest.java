/*
 * Signs in, goes from the news list by tag to an article, likes it, and comments through the
 * comment dialog. Both the screen and the server's news and newsComments rows are checked. A
 * second test opens an article directly and checks its like count.
 */
package com.sollenia.art.exam.ui.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.quadalin.library.Screens;
import com.sollenia.art.exam.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** News by tag, an article, its like and its comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        Backend.loginAs("13800000001");
    }

    @Test
    public void newsOfTheStudentsTagsOpenAndTakeALikeAndAComment() {
        Activity host = Screens.host();
        // launch takes the host plus three further arguments, given here as false, false and an
        // empty string.
        NewInfoActivity.launch(host, false, false, "");
        NewInfoActivity news = Screens.openNext(host, NewInfoActivity.class);
        Screens.waitText(news, "全部");
        // The tag tabs must show before the article is opened.
        Screens.waitText(news, "艺考政策");
        Screens.click(Screens.waitText(news, "今年音乐类专业统考时间公布"));

        InformationDetailsActivity article = Screens.openNext(news, InformationDetailsActivity.class);
        Screens.waitText(article, "今年音乐类专业统考时间公布");
        Screens.waitText(article, "终于等到通知了");

        Ui.tap(() -> article.findViewById(R.id.layout_like));
        Ui.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The like must reach the server: likesNum goes from the 12 that the second test sees on
        // opening to 13.
        assertEquals(13, Backend.server().store().find("news", "news-1").get("likesNum").getAsInt());

        Ui.tap(() -> article.findViewById(R.id.layout_commont));
        Dialog dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("请问报名什么时候开始？");
        Ui.tap(() -> dialog.findViewById(R.id.tv_send));
        Screens.waitText(article, "请问报名什么时候开始？");
        assertNotNull(Backend.server().store().findBy("newsComments", "objectId", "news-1"));
        // The article now has two comment rows, one of them the comment sent here.
        assertEquals(2, Backend.server().store().where("newsComments", c -> "news-1".equals(c.get("objectId").getAsString())).size());
    }

    @Test
    public void anArticleShowsItsLikesWhenItOpens() {
        Activity host = Screens.host();
        // Opened straight from its id, without going through the news list.
        InformationDetailsActivity.launch(host, "news-1");
        InformationDetailsActivity article = Screens.openNext(host, InformationDetailsActivity.class);
        Screens.waitText(article, "今年音乐类专业统考时间公布");
        Screens.waitText(article, "12人赞过");
    }
}
