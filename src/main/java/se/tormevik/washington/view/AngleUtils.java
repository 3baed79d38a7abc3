package se.tormevik.washington.view;

public final class AngleUtils {
    private static final long SHORT_DELAY_MS = 200;
    private static final long LONG_DELAY_MS = 5000;

    // Unwrap an angle so it stays within 180 degrees of the previous one
    public static final float unwrapAngle(final float prev, final float current) {
        // Adds or subtracts 360 when the jump passes 180. For example prev 350 and current 10
        // gives 370, a step of 20 rather than -340.
        return ((current - prev > 180) ? current - 360 : ((prev - current > 180) ? current + 360 : current));
    }
}
