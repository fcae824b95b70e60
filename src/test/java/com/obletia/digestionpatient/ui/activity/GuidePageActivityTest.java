/*
 * Checks that the guide screen's two stacked pagers both hold four pages, and that the enter
 * button replaces the skip text only on the last page. It also checks that either control starts
 * MainActivity and finishes the guide. Each click is checked on its own freshly built activity,
 * because a click finishes the guide it was made on.
 */
package com.obletia.digestionpatient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    /**
     * Takes the banner view's first child as its ViewPager, so this relies on the banner keeping
     * its pager at index 0.
     */
    private static ViewPager pager(GuidePageActivity guide, int bannerId) {
        return (ViewPager) ((ViewGroup) guide.findViewById(bannerId)).getChildAt(0);
    }

    private static void assertOpensMainAndFinishes(GuidePageActivity guide, int viewId) {
        guide.findViewById(viewId).performClick();
        // Reads the next started intent from the shadow and compares class names, then requires
        // the guide to be finishing so the user cannot go back to it.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void fourPagesThenTheEnterButtonOrTheSkipTextOpenTheMainScreen() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager front = pager(guide, R.id.banner_guide_foreground);
        assertEquals(4, front.getAdapter().getCount());
        assertEquals(4, pager(guide, R.id.banner_guide_background).getAdapter().getCount());
        View enter = guide.findViewById(R.id.btn_guide_enter);
        View skip = guide.findViewById(R.id.tv_guide_skip);
        assertEquals(View.GONE, enter.getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());

        // Index 3 is the last of the four pages; passing false jumps straight there instead of
        // scrolling smoothly, and the visibility flip is then checked at once.
        front.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        assertOpensMainAndFinishes(guide, R.id.btn_guide_enter);

        // A second guide is built here because the first one is already finishing after the enter
        // click.
        assertOpensMainAndFinishes(Robolectric.buildActivity(GuidePageActivity.class).setup().get(), R.id.tv_guide_skip);
    }
}
