/*
 * Tests the drawing of TabIndicatorLayout through a SlidingTabLayout bound to a two-page pager.
 * RecordingCanvas turns each rectangle and line that onDraw draws into a string, so a test can
 * compare exact positions and colours. Setup lays out the pager at 200 by 100 and the tabs at 200
 * by 40, so each tab is 100 px wide. The tests then check where the indicator sits, how it moves
 * and blends during a drag, and which colour source wins.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mp3_ringtone_maker.tirupati_balaji.ringtone.MainActivity;
import com.mp3_ringtone_maker.tirupati_balaji.ringtone.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabIndicatorLayoutTest {

    /** Keeps what onDraw draws as text, e.g. "rect 0,32,100,40 #FFFF0000". */
    static class RecordingCanvas extends Canvas {
        final List<String> drawn = new ArrayList<>();

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // Coordinates are rounded to whole numbers, and the colour is printed as eight hex
            // digits in ARGB order.
            drawn.add(String.format("rect %.0f,%.0f,%.0f,%.0f #%08X", left, top, right, bottom, paint.getColor()));
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            drawn.add(String.format("line %.0f,%.0f,%.0f,%.0f", startX, startY, stopX, stopY));
        }
    }

    private ViewPager pager;
    private SlidingTabLayout tabs;
    private TabIndicatorLayout strip;

    @Before
    public void twoTabsOverTwoPages() {
        // The activity gives the pager a window to attach to, which the fake drag below needs.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Tab " + position;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        tabs = new SlidingTabLayout(activity, null);
        tabs.setViewPager(pager);
        activity.addContentView(pager, new ViewGroup.LayoutParams(200, 100));
        // Exact measure specs fix the sizes, so the two weighted tabs get 100 px each.
        layOut(pager, 200, 100);
        layOut(tabs, 200, 40);
        // The strip is the only child of the tab bar.
        strip = (TabIndicatorLayout) tabs.getChildAt(0);
    }

    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private List<String> draw() {
        RecordingCanvas canvas = new RecordingCanvas();
        strip.onDraw(canvas);
        return canvas.drawn;
    }

    @Test
    public void indicatorSitsUnderTheSelectedTabAndMovesAndBlendsWhileThePagerScrolls() {
        tabs.setSelectedIndicatorColors(0xFFFF0000, 0xFF0000FF);
        List<String> drawn = draw();
        // The indicator spans tab 0, from 0 to 100, and is 8 px tall at the bottom of the 40 px
        // bar.
        assertEquals("rect 0,32,100,40 #FFFF0000", drawn.get(0));
        // Next comes a 2 px bottom line across the full 200 px.
        assertTrue(drawn.get(1).startsWith("rect 0,38,200,40 "));
        // Then a divider between the two tabs at x = 100, from 10 to 30.
        assertEquals("line 100,10,100,30", drawn.get(2));

        pager.beginFakeDrag();
        pager.fakeDragBy(-100);
        // Dragging 100 px on a 200 px pager is half a page: the indicator moves to 50..150, and
        // red and blue mix half and half into 0x7F of each.
        assertEquals("rect 50,32,150,40 #FF7F007F", draw().get(0));
    }

    @Test
    public void defaultColourGivesWayToACustomColorizerUntilColoursAreSetAgain() {
        // This strip is new and has no colours set, so the default indicator colour is used.
        assertEquals("rect 0,32,100,40 #FF33B5E5", draw().get(0));

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return 0xFF00FF00;
            }

            @Override
            public int getDividerColor(int position) {
                return 0xFF00FF00;
            }
        });
        assertEquals("rect 0,32,100,40 #FF00FF00", draw().get(0));

        tabs.setSelectedIndicatorColors(0xFFFF0000);
        // Setting colours again replaces the colorizer.
        assertEquals("rect 0,32,100,40 #FFFF0000", draw().get(0));
    }
}
