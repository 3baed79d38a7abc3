/*
 * Holds animation timing constants. The long delay works out to 200 * 2 + 100 = 500 ms.
 */
package se.tormevik.washington;

public final class AnimationTimings {
	private static final long SHORT_DELAY_MS = 200;
	private static final long LONG_DELAY_MS = SHORT_DELAY_MS * 2 + SHORT_DELAY_MS / 2;

	private static final float TWO_THIRDS_RATIO = 2F / 3F;
}
