package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** J1/J2: the student's circle tab, as MainActivity's third tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class ArtCirclesFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void showsMyCountsAndTheAllCircleFeed() {
        Backend.loginAs("13800000001");
        FragmentActivity activity = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        View root = activity.getWindow().getDecorView();

        Ui.waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_question)).getText().toString())
                && "1".equals(((TextView) activity.findViewById(R.id.tv_work)).getText().toString()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.circle_num)).getText().toString());

        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "素描作品"); });
        RecyclerView feed = CircleTestScreens.listShowing(root, "素描作品");
        CircleTestScreens.scrollTo(feed, "今天完成了一幅静物素描");
        CircleTestScreens.scrollTo(feed, "视唱时怎样稳住音准？");
    }
}
