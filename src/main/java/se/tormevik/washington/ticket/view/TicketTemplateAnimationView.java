/*
 * Draws a pattern bitmap as a rotated grid of faint tiles that drift over a horizontal two-colour
 * gradient background. setTemplate queues each new template through a handler, which applies its
 * colours and direction on the handler's looper and flags a fresh setup. setPatternBitmap supplies
 * the tile and fires any waiting listener. onDraw draws nothing until a template has been applied
 * or cleared and a bitmap is set; it then steps the offsets through updateAnimation, draws the
 * grid and schedules the next frame unless paused.
 */
package se.tormevik.washington.ticket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class TicketTemplateAnimationView extends View {

    /**
     * Marks messages posted by setTemplate; TemplateHandler ignores any other what code.
     */
    private static final int MESSAGE_SET_TEMPLATE = 0x101;

    private Bitmap patternBitmap;
    /**
     * Last template given to setTemplate, compared there to skip repeats; stored before its
     * message is handled, and nulled by clearTemplate.
     */
    private TicketPattern template;

    /**
     * Copied from the bitmap; updateAnimation divides by both, so the tile must be at least one
     * pixel each way.
     */
    private int patternWidth;
    private int patternHeight;

    /** True once a template has been set or cleared, false otherwise */
    private boolean hasTemplate;

    /**
     * While true, the next updateAnimation recomputes grid size, speed and start offsets before
     * stepping; setNewTemplate and resetToDefaults raise it again.
     */
    private boolean needsSetup = true;

    /**
     * Forces one updateAnimation step on the next onDraw even when paused or disabled; starts true
     * so the first drawn frame is laid out.
     */
    private boolean needsUpdate = true;

    /**
     * Gates onDraw until setPatternBitmap has stored a tile, so drawPattern only runs with a
     * bitmap present.
     */
    private AtomicBoolean bitmapReady = new AtomicBoolean(false);

    /**
     * Canvas translation applied before rotation; set to start values in setup, then moved by
     * speed on each step.
     */
    private float offsetX = 0;
    private float offsetY = 0;

    /**
     * Travel per axis after which the step switch wraps the offsets back to their start.
     */
    private float cycleLength = 0;

    /**
     * Tile grid drawn by drawPattern, sized with four spare tiles in each dimension.
     */
    private int columns = 0;
    private int rows = 0;

    private int startColor;
    private int endColor;

    /**
     * Magnitudes of the start offsets, from which the wrap step rebuilds the offsets.
     */
    private float maxOffsetX = 0;
    private float maxOffsetY = 0;

    private Paint paint = new Paint();

    /**
     * speed is cycleLength / 50, so one cycle takes about 50 steps; travelled sums the steps since
     * the last wrap.
     */
    private float speed = 0;
    private float travelled = 0;

    private boolean animationEnabled = true;
    private boolean paused;
    private PatternDirection direction = PatternDirection.MOVE_45_DEG;

    /** Listener for when the pattern is available */
    private AnimationListener pendingNotifier;

    public TicketTemplateAnimationView(Context context) {
        super(context);
    }

    public TicketTemplateAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketTemplateAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shifts the origin first and rotates around that shifted point, then lays tiles outward from
     * it, so the offsets move the whole rotated grid.
     */
    private void drawPattern(Canvas canvas) {
        if (canvas != null) {
            canvas.translate(offsetX, offsetY);
            canvas.rotate(direction.getValue());

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    canvas.drawBitmap(patternBitmap, patternWidth * j, patternHeight * i, paint);
                }
            }
        }
    }

    /**
     * One animation step per call. onDraw calls it only when a step is due.
     */
    private void updateAnimation() {
        if (needsSetup) {
            final double degree = 0.785398163; // 45 degrees in radians

            // Example: a 100-pixel-wide tile gives cycleLength about 70.71 and speed about 1.414.
            // The 0 and 90 degree cases below replace this with the full tile width.
            cycleLength = (float) (Math.sin(degree) * patternWidth);
            speed = cycleLength / 50;

            paint.setAntiAlias(true);
            paint.setAlpha(38); //15% alpha
            // Projects the view size onto the direction's angle. For MOVE_45_DEG and a 1080-wide
            // view, sin(-45°) gives about -763.7.
            float startOffsetX = (float) (Math.sin(Math.toRadians(direction.getValue())) * getWidth());
            float startOffsetY = (float) (Math.cos(Math.toRadians(direction.getValue())) * getHeight());

            // Continuing the example with a 100-pixel tile: (int)(763.7 * 2) = 1527,
            // integer-divided by 100 is 15, plus 4 gives 19 columns. Rows use the same
            // startOffsetX, divided by patternHeight.
            columns = (int) (Math.abs(startOffsetX) * 2) / patternWidth + 4;
            rows = (int) (Math.abs(startOffsetX) * 2) / patternHeight + 4;

            // MOVE_180_DEG and MOVE_270_DEG match no case here or in the step switch below, so
            // their offsets keep whatever values they held.
            switch (direction) {
                // Here sin(0) makes startOffsetX zero, which would leave 4 columns. The grid is
                // therefore sized from the view: 1080 * 2 / 100 + 4 = 25 columns for a 1080-wide
                // view and a 100-pixel tile.
                case MOVE_0_DEG:
                    columns = (getWidth() * 2) / patternWidth + 4;
                    rows = (getHeight() * 2) / patternHeight + 4;

                    maxOffsetX = patternWidth;
                    maxOffsetY = patternHeight / 2;
                    offsetX = -maxOffsetX;
                    offsetY = -maxOffsetY;
                    // One full tile width per cycle, so wrapping back by a cycle shifts by exactly
                    // one tile.
                    cycleLength = patternWidth;
                    speed = cycleLength / 50;
                    break;
                case MOVE_45_DEG:
                    maxOffsetX = patternWidth * 3f;
                    maxOffsetY = startOffsetY / 2f;
                    offsetX = -maxOffsetX;
                    offsetY = maxOffsetY;
                    break;
                case MOVE_90_DEG:
                    maxOffsetX = patternHeight / 3;
                    maxOffsetY = patternWidth * 4;
                    offsetX = -maxOffsetX;
                    offsetY = maxOffsetY;
                    cycleLength = patternWidth;
                    speed = cycleLength / 50;
                    break;
                case MOVE_135_DEG:
                    maxOffsetX = getWidth() / 1.5f;
                    maxOffsetY = getWidth() + patternHeight;
                    offsetX = maxOffsetX;
                    offsetY = maxOffsetY;
                    break;
                case MOVE_225_DEG:
                    maxOffsetX = getWidth() * 2;
                    maxOffsetY = 0;
                    offsetX = maxOffsetX;
                    offsetY = -maxOffsetY;
                    break;
                case MOVE_315_DEG:
                    maxOffsetX = 0;
                    maxOffsetY = getWidth();
                    offsetX = maxOffsetX;
                    offsetY = -maxOffsetY;
                    break;
            }

            // Setup then runs only once, until a later template or reset raises needsSetup again.
            needsSetup = false;
        }

        // Each branch either advances its axes by speed, or, once travelled is within 0.01 of
        // cycleLength, resets the offsets to their start plus the overshoot plus two speeds and
        // zeroes travelled. Example for MOVE_0_DEG with a 100-pixel tile: cycleLength 100, speed
        // 2; after 50 steps offsetX has gone from -100 to 0, and the wrap step sets it to -100 + 0
        // + 4 = -96.
        switch (direction) {
            case MOVE_0_DEG:
                // The 0.01 margin absorbs float rounding in the summed speeds.
                if (cycleLength - travelled < 0.01) {
                    offsetX = -maxOffsetX + (travelled - cycleLength) + speed * 2;
                    offsetY = -maxOffsetY;
                    travelled = 0;
                } else {
                    travelled += speed;
                    offsetX += speed;
                    offsetY = -maxOffsetY;
                }

                break;
            case MOVE_45_DEG:
                if (cycleLength - travelled < 0.01) {
                    offsetX = -maxOffsetX + (travelled - cycleLength) + speed * 2;
                    offsetY = maxOffsetY - (travelled - cycleLength) - speed * 2;
                    travelled = 0;

                } else {
                    travelled += speed;
                    offsetX += speed;
                    offsetY -= speed;
                }

                break;
            case MOVE_90_DEG:
                if (cycleLength - travelled < 0.01) {
                    offsetX = -maxOffsetX;
                    offsetY = maxOffsetY - (travelled - cycleLength) - speed * 2;
                    travelled = 0;
                } else {
                    travelled += speed;
                    offsetY -= speed;
                }

                break;
            case MOVE_135_DEG:
                if (cycleLength - travelled < 0.01) {
                    offsetX = maxOffsetX - (travelled - cycleLength) - speed * 2;
                    offsetY = maxOffsetY - (travelled - cycleLength) - speed * 2;
                    travelled = 0;
                } else {
                    travelled += speed;
                    offsetX -= speed;
                    offsetY -= speed;
                }
                break;
            case MOVE_225_DEG:
                if (cycleLength - travelled < 0.01) {
                    offsetX = maxOffsetX - (travelled - cycleLength) - speed * 2;
                    offsetY = -maxOffsetY + (travelled - cycleLength) + speed * 2;
                    travelled = 0;
                } else {
                    travelled += speed;
                    offsetX -= speed;
                    offsetY += speed;
                }
                break;
            case MOVE_315_DEG:
                if (cycleLength - travelled < 0.01) {
                    offsetX = maxOffsetX + (travelled - cycleLength) + speed * 2;
                    offsetY = -maxOffsetY + (travelled - cycleLength) + speed * 2;
                    travelled = 0;
                } else {
                    travelled += speed;
                    offsetX += speed;
                    offsetY += speed;
                }
                break;
        }
    }

    /**
     * Replaces the view background with a rectangle painted by gradientFactory, so the current
     * colours take effect.
     */
    @SuppressLint({"NewApi", "ObsoleteSdkInt"})
    private void applyBackground() {
        //create drawable for the background
        final PaintDrawable background = new PaintDrawable();
        background.setShape(new RectShape());
        background.setShaderFactory(gradientFactory);

        setBackground(background);
    }

    /**
     * Runs on the handler's looper. A null template falls back to the grey defaults and forgets
     * the stored template.
     */
    private void setNewTemplate(final TicketPattern template) {
        if (template != null) {
            startColor = template.getStartColor();
            endColor = template.getEndColor();
            needsSetup = true;
            direction = template.getDirection();
            applyBackground();
        } else {
            resetToDefaults();
            this.template = null;
        }
        
        hasTemplate = true;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /**
     * Opaque mid-grey at both ends gives a flat background, and setup reruns on the next step.
     * This does not set hasTemplate, so on its own it does not start drawing.
     */
    public void resetToDefaults() {
        direction = PatternDirection.MOVE_45_DEG;
        startColor = 0xFF808080;
        endColor = 0xFF808080;
        needsSetup = true;
        applyBackground();
    }

    /**
     * Leaves paused false so onDraw keeps scheduling frames. With animation disabled, only the
     * single needsUpdate step runs, and each later frame redraws the same offsets.
     */
    public void stopAnimation() {
        paused = false;
        animationEnabled = false;
        needsUpdate = true;
    }

    public void clearTemplate() {
        setNewTemplate(null);
    }

    /**
     * onDraw then skips stepping unless needsUpdate is set, and it stops scheduling frames.
     */
    public void pauseAnimation() {
        paused = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasTemplate) return;

        // Wait until the pattern bitmap has been set before drawing
        if (!bitmapReady.get()) return;

        // Recomputes when flagged, or on each unpaused frame while animation is enabled.
        if (needsUpdate || !paused && animationEnabled) {
            updateAnimation();
            // Cleared here so a forced step happens just once.
            needsUpdate = false;
        }

        drawPattern(canvas);

        if (!paused) {
            // Each frame requests the next on the display's animation timing, which keeps the loop
            // running.
            postInvalidateOnAnimation();
        }
    }

    /**
     * Calls back at once if a bitmap is already set. Otherwise it holds one listener, and a later
     * call replaces an earlier pending one.
     */
    public void setPatternAvailableNotifier(final AnimationListener notifier) {
        if (patternBitmap != null) {
            notifier.onPatternAvailable();
        } else {
            pendingNotifier = notifier;
        }
    }

    /**
     * Does not invalidate, so the new tile shows on the next onDraw. The pending listener fires
     * once and is dropped.
     */
    public void setPatternBitmap(final @NonNull Bitmap bitmap) {
        patternBitmap = bitmap;

        patternWidth = patternBitmap.getWidth();
        patternHeight = patternBitmap.getHeight();

        bitmapReady.set(true);
        if(pendingNotifier != null){
            pendingNotifier.onPatternAvailable();
            pendingNotifier = null;
        }
    }

    public void setTemplate(final @NonNull TicketPattern template) {
        // Skips templates equal to the stored one. Because it is stored now, before the message is
        // handled, repeated equal calls post only one message.
        if (this.template == null || !template.equals(this.template)) {
            final Message msg = new Message();

            this.template = template;

            msg.what = MESSAGE_SET_TEMPLATE;
            msg.obj = template;

            // The template is applied asynchronously, even when called from the looper's own
            // thread, since the message waits in the queue.
            handler.sendMessage(msg);
        }
    }

    /**
     * Horizontal gradient: solid startColor up to 30% of the width, blending to endColor by 70%,
     * with CLAMP extending the end colours. Colours are read when resize runs, so a new drawable
     * from applyBackground picks up changed colours.
     */
    private ShapeDrawable.ShaderFactory gradientFactory = new ShapeDrawable.ShaderFactory() {
        @Override
        public Shader resize(int width, int height) {
            float[] positions = {0.3f, 0.7f};
            int[] colors = {startColor, endColor};
            return new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.CLAMP);
        }
    };

    /**
     * Static, so it holds no implicit reference to the view. A message that outlives the view
     * finds the weak reference empty and is ignored.
     */
    private static class TemplateHandler extends Handler {
        /**
         * {@link WeakReference} to {@link TicketTemplateAnimationView} to prevent memory leaks
         */
        private final WeakReference<TicketTemplateAnimationView> viewReference;

        TemplateHandler(final TicketTemplateAnimationView view) {
            viewReference = new WeakReference<>(view);
        }

        @SuppressWarnings("NullableProblems")
        @Override
        public void handleMessage(Message msg) {
            final TicketTemplateAnimationView view = viewReference.get();
            if (view != null) {
                switch (msg.what) {
                    case MESSAGE_SET_TEMPLATE:
                        // A null payload is skipped, so clearTemplate is the only path into the
                        // null branch of setNewTemplate.
                        if (msg.obj != null) {
                            view.setNewTemplate((TicketPattern) msg.obj);
                        }
                        break;
                }
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Handler that applies new templates to the view on the thread of its looper
     */
    private final TemplateHandler handler = new TemplateHandler(this);


    /**
     * Interface to notify components that might be waiting for the pattern to be available to act
     */
    public interface AnimationListener {
        /**
         * Called at most once per registration, either at registration or from setPatternBitmap.
         */
        void onPatternAvailable();
    }
}
