/*
 * Draws tab strip decorations beneath its child tab views: a thick indicator under the selected
 * tab, a thin border along the bottom edge and short vertical dividers between neighbouring tabs.
 * setScrollPosition stores the selected index and scroll fraction and redraws, and onDraw slides
 * and colour-blends the indicator toward the next tab by that fraction. Colours come from a custom
 * TabColorizer when one is set, otherwise from DefaultTabColorizer, which cycles through its
 * colour arrays.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.mp3_ringtone_maker.tirupati_balaji.ringtone.R;
import com.mp3_ringtone_maker.tirupati_balaji.ringtone.SlidingTabLayout;

public class TabIndicatorLayout extends LinearLayout {
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;
    private final int bottomBorderColor;
    private final Paint dividerPaint;
    private final float dividerHeightFraction;
    private final DefaultTabColorizer defaultColorizer;
    private SlidingTabLayout.TabColorizer customColorizer;
    private int selectedPosition;
    /**
     * Fraction of the way from selectedPosition toward the next tab; the indicator moves only
     * while it is above 0.
     */
    private float positionOffset;

    public TabIndicatorLayout(Context context) {
        this(context, null);
    }

    TabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ViewGroups skip onDraw by default; clearing this flag lets the decorations draw.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // Resolves the theme's foregroundColor, following references, so the border and dividers
        // follow the theme with their own alpha.
        context.getTheme().resolveAttribute(R.attr.foregroundColor, outValue, true);
        final int themeForegroundColor = outValue.data;

        final int colorActive = 0xFF33B5E5;

        bottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorizer = new DefaultTabColorizer();
        defaultColorizer.setIndicatorColors(colorActive);
        defaultColorizer.setDividerColors(withAlpha(themeForegroundColor, (byte) 0x20));

        // Pixel sizes come from dp and are truncated, e.g. at density 3 the border is 6 px and the
        // indicator 24 px.
        bottomBorderThickness = (int) (2 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        selectedIndicatorThickness = (int) (8 * density);
        selectedIndicatorPaint = new Paint();

        dividerHeightFraction = 0.5f;

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is a weighted mean, e.g. red 200 and 100 at ratio 0.25 gives 200 × 0.25 +
        // 100 × 0.75 = 125; alpha is dropped, so the result is opaque.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Clearing the custom colorizer makes onDraw fall back to the default one, which now holds
        // these colours.
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // The fraction is clamped to 0..1 before scaling, e.g. 0.5 of a 48 px height gives 24 px
        // dividers.
        final int dividerHeight = (int) (Math.min(Math.max(0f, dividerHeightFraction), 1f) * height);
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;

        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            if (positionOffset > 0 && selectedPosition < (getChildCount() - 1)) {
                final int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // blendColors weights its first argument by the ratio, so an offset of 0.25
                    // gives a quarter of the next tab's colour.
                    color = blendColors(nextColor, color, positionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                // Edges are interpolated linearly, e.g. a current left of 100, a next left of 300
                // and an offset of 0.25 give 0.25 × 300 + 0.75 × 100 = 150.
                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            // The indicator spans the bottom selectedIndicatorThickness pixels, and the border
            // drawn next covers its lowest bottomBorderThickness of them.
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        // Centres the dividers vertically: a height of 48 and a divider height of 24 put them from
        // 12 to 36.
        final int dividerTop = (height - dividerHeight) / 2;
        // One divider at the right edge of each tab except the last, e.g. three tabs get two.
        for (int i = 0; i < (childCount - 1); i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), dividerTop, child.getRight(),
                    dividerTop + dividerHeight, dividerPaint);
        }
    }

    /**
     * Default implementation of {@link SlidingTabLayout.TabColorizer} using an array of
     * colors.
     */
    static class DefaultTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        private DefaultTabColorizer() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            // The modulo cycles the array, e.g. with three colours position 4 uses index 1, and a
            // single colour serves every tab.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
