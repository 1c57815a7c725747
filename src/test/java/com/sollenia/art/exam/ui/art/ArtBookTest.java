/*
 * Signs in before each test, opens ArtBookActivity on its works or materials tab, and drives the
 * screens by the texts they show. The works tests use the school filter dialog and check which
 * works stay and which analysis screen a tap starts. The materials test follows a book to its
 * image preview and checks the collection toggle against the server's userCollections rows.
 */
package com.sollenia.art.exam.ui.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.quadalin.library.Screens;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.practice.artworks.AppreciativeRemarksActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** High-score works and art materials from the home tiles; material images and collecting them. */
@RunWith(RobolectricTestRunner.class)
public class ArtBookTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        Backend.loginAs("13800000002");
    }

    /**
     * Launches ArtBookActivity from a host screen on the given tab and returns the activity that
     * launch started. These tests use tab 0 for high-score works and tab 1 for materials.
     */
    private static ArtBookActivity open(int tab) {
        Activity host = Screens.host();
        ArtBookActivity.launch(host, tab);
        return Screens.openNext(host, ArtBookActivity.class);
    }

    @Test
    public void highScoreWorksFilterBySchoolAndOpenTheirAnalysis() {
        ArtBookActivity art = open(0);
        Screens.waitText(art, "色彩静物·蓝色衬布");
        Screens.waitText(art, "人物速写·劳动者");

        Ui.tap(() -> art.findViewById(R.id.tv_screen));
        Dialog filter = Ui.dialog();
        // The dialog's province list loads after the dialog opens, so the test waits for the
        // option before clicking it.
        Ui.waitFor(() -> Screens.find(filter.getWindow().getDecorView(), "广东省") != null);
        Screens.click(Screens.find(filter.getWindow().getDecorView(), "广东省"));
        Screens.click(Screens.find(filter.getWindow().getDecorView(), "校考"));
        // Once a province and the school-exam kind are chosen, the school list narrows. The test
        // waits for one school to drop out before picking one that remains.
        Ui.waitFor(() -> Screens.find(filter.getWindow().getDecorView(), "中央美术学院") == null);
        Screens.click(Screens.find(filter.getWindow().getDecorView(), "广州美术学院"));
        Screens.click(Screens.find(filter.getWindow().getDecorView(), "确定"));
        // Confirming applies the school filter, so the work from another school leaves the list.
        Ui.waitFor(() -> Screens.find(art.getWindow().getDecorView(), "人物速写·劳动者") == null);
        Screens.click(Screens.waitText(art, "静物素描·陶罐与水果"));

        Ui.waitFor(() -> shadowOf(art).peekNextStartedActivity() != null);
        Intent work = Screens.next(art);
        assertEquals(AppreciativeRemarksActivity.class.getName(), work.getComponent().getClassName());
        // The analysis screen receives the work's id in the id extra.
        assertEquals("art-1", work.getStringExtra("id"));
    }

    @Test
    public void materialBooksByCategoryOpenTheirImagesWhichCanBeCollected() {
        ArtBookActivity art = open(1);
        Screens.waitText(art, "人物速写百例");
        // Switching to the colour category must remove the book of the first category before the
        // colour book is opened.
        Screens.click(Screens.waitText(art, "色彩"));
        Ui.waitFor(() -> Screens.find(art.getWindow().getDecorView(), "人物速写百例") == null);
        Screens.click(Screens.waitText(art, "色彩风景写生"));

        ArtResListActivity book = Screens.openNext(art, ArtResListActivity.class);
        Screens.waitText(book, "2人看过");
        // findViewById returns the first image row, which the test taps to open the preview.
        View image = book.findViewById(R.id.iv_item_art_res_img);
        Ui.tap(() -> image);

        ArtPreviewImageActivity preview = Screens.openNext(book, ArtPreviewImageActivity.class);
        Screens.waitText(preview, "收藏");
        // The collection button toggles. Its label turns to cancel and a userCollections row for
        // res-3 appears; a second tap removes the row and restores the label.
        Ui.tap(() -> preview.findViewById(R.id.btn_collection));
        Screens.waitText(preview, "取消");
        assertNotNull(Backend.server().store().findBy("userCollections", "objectId", "res-3"));

        Ui.tap(() -> preview.findViewById(R.id.btn_collection));
        Screens.waitText(preview, "收藏");
        assertNull(Backend.server().store().findBy("userCollections", "objectId", "res-3"));
    }

    @Test
    public void aSchoolTappedAgainNoLongerFiltersTheWorks() {
        ArtBookActivity art = open(0);
        Screens.waitText(art, "人物速写·劳动者");

        Ui.tap(() -> art.findViewById(R.id.tv_screen));
        Dialog filter = Ui.dialog();
        Screens.click(Screens.find(filter.getWindow().getDecorView(), "校考"));
        Ui.waitFor(() -> Screens.find(filter.getWindow().getDecorView(), "广州美术学院") != null);
        // Tapping the same school twice selects it and then deselects it, leaving no school
        // chosen.
        Screens.click(Screens.find(filter.getWindow().getDecorView(), "广州美术学院"));
        Screens.click(Screens.find(filter.getWindow().getDecorView(), "广州美术学院"));
        Screens.click(Screens.find(filter.getWindow().getDecorView(), "确定"));
        // With no school chosen, confirming shows a toast asking for one and leaves the dialog
        // open.
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());
        assertTrue(filter.isShowing());
    }
}
