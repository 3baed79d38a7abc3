/*
 * Draws a small circular count badge: a filled circle sized from the badge_size dimension,
 * centered in the view, with the number painted on top. setText filters what is shown. Empty, zero
 * or non-numeric text hides the view, and any count above 99 is replaced by ":)". Styling is
 * applied once, in the shared init step that every constructor calls.
 */
package se.tormevik.washington.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import se.ostgotatrafiken.washington.R;
import se.tormevik.utilities.Logger;

public class BadgeText extends AppCompatTextView {
    private static final String TAG = BadgeText.class.getSimpleName();
    /**
     * Diameter in pixels, read from resources; the circle radius is half of it, whatever the
     * view's actual size.
     */
    private int badgeSize;

    public BadgeText(Context context)
    {
        super(context);
        initBadge();
    }

    public BadgeText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBadge();
    }

    public BadgeText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initBadge();
    }

    private void initBadge()
    {
        // Runs after the superclass constructor, so it overrides any style attributes for gravity,
        // typeface, color and size.
        badgeSize = getResources().getDimensionPixelSize(R.dimen.badge_size);

        setGravity(Gravity.CENTER);
        setTypeface(null, Typeface.NORMAL);
        setTextColor(ContextCompat.getColor(getContext(), R.color.badgeTextColor));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The circle is painted before super.draw so the text lands on top of it.
        Paint circle = new Paint();
        circle.setColor(ContextCompat.getColor(getContext(), R.color.badgeBackground));
        circle.setFlags(Paint.ANTI_ALIAS_FLAG);
        float viewHeight = getHeight();
        float viewWidth = getWidth();
        // The longer side wins: a 30 by 20 view gives 30, and the view then asks to be 30 by 30.
        float length = Math.max(viewHeight, viewWidth);
        float center = badgeSize / 2f;
        setWidth((int) length);
        setHeight((int) length);
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, center, circle);
        super.draw(canvas);
    }

    @Override
    public void setText(final CharSequence text, BufferType type)
    {
        // TextUtils.isEmpty is also true for null; the view is hidden and the old text is kept.
        if (TextUtils.isEmpty(text))
        {
            setVisibility(GONE);
            return;
        }

        try
        {
            // "0" hides the view but still stores the text; "150" shows ":)"; "-3" stays visible
            // with its own text.
            int number = Integer.parseInt(text.toString());
            if (number == 0)
            {
                setVisibility(GONE);
            }
            else
            {
                setVisibility(VISIBLE);
                if (number > 99)
                {
                    super.setText(":)", type);
                    return;
                }
            }

            super.setText(text, type);
        }
        catch (NumberFormatException ex)
        {
            // Text such as "abc" hides the badge and logs a message, without replacing the current
            // text.
            setVisibility(GONE);
            Logger.debug(TAG, "This view only supports numbers");
        }
    }
}
