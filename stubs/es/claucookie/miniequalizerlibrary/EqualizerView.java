// Stand-in for the mini equalizer library, which no registry here serves: three bars that move
// while animateBars() is in force and stand still after stopBars().
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {
    private final Paint paint = new Paint();
    private boolean animating;
    private int frame;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is fixed and attrs are not read, unlike the library, which takes the bar
        // colour from attributes.
        paint.setColor(0xFFE65100);
    }

    /** Starts the bars moving. */
    public void animateBars() {
        animating = true;
        invalidate();
    }

    /** Stops the bars. */
    public void stopBars() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 3f;
        for (int i = 0; i < 3; i++) {
            float level = animating ? 0.6f + 0.4f * (float) Math.sin(frame * 0.5 + i * 2) : 0.3f;
            canvas.drawRect(i * barWidth + 1, getHeight() * (1 - level), (i + 1) * barWidth - 1, getHeight(), paint);
        }
        if (animating) {
            frame++;
            postInvalidateDelayed(80);
        }
    }
}
