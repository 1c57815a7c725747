/*
 * Seeds one collected question for stu-1, ask ask-pr-2 under tag cate-interval-1, straight into
 * the store. It then opens the music favourites from a plain host activity instead of my centre.
 * The category list must show 基础乐理 and its entry 音程识别, and tapping that entry opens the analysis
 * screen, whose 1/1 counter shows the single collected question.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.quadalin.library.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** The music student's collected questions by category, from the centre's favourites, opened one by one. */
@RunWith(RobolectricTestRunner.class)
public class CollectedQuestionsTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void collectedQuestionsShowByCategoryAndOpenForAnalysis() {
        Backend.loginAs("13800000001");
        // Added after login and before the launch, so the first load of the favourites already
        // sees it.
        Backend.server().store().add("collectAsks",
                JsonParser.parseString("{\"userId\":\"stu-1\",\"askId\":\"ask-pr-2\",\"tagId\":\"cate-interval-1\"}").getAsJsonObject());
        Activity centre = Screens.host();
        MyMusicCollectionActivity.launch(centre);
        MyMusicCollectionActivity favourites = Screens.openNext(centre, MyMusicCollectionActivity.class);
        Screens.waitText(favourites, "基础乐理");
        Screens.click(Screens.waitText(favourites, "音程识别"));

        CollectionAnalysisQuestionsActivity analysis = Screens.openNext(favourites, CollectionAnalysisQuestionsActivity.class);
        Screens.waitText(analysis, "[单选题] 大三度包含几个全音？");
        Screens.waitText(analysis, "1/1");
    }
}
