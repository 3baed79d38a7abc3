/*
 * Draws a round live button: a fixed center disc under the image, and two shadow rings that pulse
 * while the view is visible. Each onDraw call moves the outer ring by PULSE_STEP and the inner
 * ring by MIN_STEP in a shared direction, then schedules the next frame 16 ms later. Redraws alone
 * drive the loop. setVisibility starts the loop when the view becomes visible, and stops it and
 * resets both radii otherwise.
 */
package se.tormevik.washington.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import se.ostgotatrafiken.washington.R;
import se.tormevik.utilities.AppUtils;
import se.tormevik.washington.injection.AppContainer;

public class PulsatingButton extends AppCompatImageView
{
    /**
     * Computed once at class load from the application context, so AppContainer must supply a
     * context before this class is first used.
     */
    private static final float MIN_RADIUS = AppUtils.dpToPx(AppContainer.getApplicationContext(), 12);
    private static final float MID_RADIUS = AppUtils.dpToPx(AppContainer.getApplicationContext(), 15);
    private static final float MAX_RADIUS = AppUtils.dpToPx(AppContainer.getApplicationContext(), 18);
    private static final long PULSE_DELAY_MS = 16;
    /**
     * MIN_STEP is 0.8 percent of MIN_RADIUS. With MIN_RADIUS at 36 px and MAX_RADIUS at 54 px,
     * MIN_STEP is 0.288 px and PULSE_STEP is 0.576 px. The outer ring then needs about 32 frames,
     * roughly half a second, to shrink from max to min.
     */
    private static final float MIN_STEP = MIN_RADIUS * 0.008f;
    private static final float PULSE_STEP = MIN_STEP * 2;
    private boolean animating;
    /**
     * One direction flag drives both rings; the inner ring has no bounds of its own.
     */
    private boolean growing;
    private float outerRadius;
    private float shadowRadius;
    private Paint backgroundPaint;
    private Paint firstShadowPaint;
    private Paint secondShadowPaint;

    public PulsatingButton(Context context)
    {
        super(context);
        shadowRadius = MID_RADIUS;
        outerRadius = MAX_RADIUS;
        initPaints();
    }

    public PulsatingButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        shadowRadius = MID_RADIUS;
        outerRadius = MAX_RADIUS;
        initPaints();
    }

    public PulsatingButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        shadowRadius = MID_RADIUS;
        outerRadius = MAX_RADIUS;
        initPaints();
    }

    private void setAnimating(boolean animating)
    {
        // Stopping puts both radii back to their starting values, so the next start begins from
        // the same point; invalidate then redraws without rings.
        if (!animating)
        {
            shadowRadius = MID_RADIUS;
            outerRadius = MAX_RADIUS;
        }

        this.animating = animating;
        invalidate();
    }

    private void initPaints()
    {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.liveButtonBackground));

        firstShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        firstShadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.liveButtonFirstShadow));

        secondShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondShadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.liveButtonSecondShadow));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float centerX = width / 2f;
        float centerY = height / 2f;

        if (animating)
        {
            // The direction flips only when the outer radius reaches a bound, and the flip is
            // checked before the step, so the radius can pass a bound by less than one step.
            if (outerRadius >= MAX_RADIUS)
            {
                growing = false;
            }
            else if (outerRadius <= MIN_RADIUS)
            {
                growing = true;
            }

            // The outer ring is drawn first so that the inner shadow and the center disc paint
            // over it.
            canvas.drawCircle(centerX, centerY, outerRadius, secondShadowPaint);
            outerRadius = growing ? outerRadius + PULSE_STEP : outerRadius - PULSE_STEP;
            canvas.drawCircle(centerX, centerY, shadowRadius, firstShadowPaint);
            shadowRadius = growing ? shadowRadius + MIN_STEP : shadowRadius - MIN_STEP;

            // reschedule a redraw
            postInvalidateDelayed(PULSE_DELAY_MS);
        }

        // draw the center of the button
        canvas.drawCircle(centerX, centerY, MIN_RADIUS, backgroundPaint);

        // The image is drawn after the circles, so it sits on top of them.
        super.onDraw(canvas);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // Only VISIBLE animates; INVISIBLE and GONE both stop the pulse and reset its radii.
        setAnimating(visibility == View.VISIBLE);
    }
}
