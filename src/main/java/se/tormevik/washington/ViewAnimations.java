/*
 * Static helpers that build property animations on views and start them at once: a pulse, a blink,
 * fades, and height-driven expand and collapse effects for panels, lists and a header. Every
 * AnimatorSet gets an accelerate-decelerate interpolator and is assembled from the private
 * factories near the end; height animations go through HeightProperty and so rewrite
 * LayoutParams.height each frame. Apart from pulseView and animateListFadeIn, the animating
 * methods return the started set, or null when they skip animating, and cancelAnimation can stop
 * it later. The list and header methods treat child 0 of a group as the row that stays visible and
 * children from index 1 as the rows shown or hidden behind it.
 */
package se.tormevik.washington;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.R;

import java.util.List;

import se.tormevik.washington.utils.ViewUtils;

public class ViewAnimations {
    private static final int EXPAND_DURATION = 500;
    private static final int SHORT_DURATION = 200;
    private static final int QUICK_DURATION = 200;

    /**
     * Peak scale for pulseView: 8% larger than normal on both axes.
     */
    private static final float PULSE_SCALE = 1.08f;
    private static final int PULSE_DURATION = 250;
    /**
     * Equal to PULSE_DURATION, so the shrink starts as the growth ends and a pulse lasts 500 ms.
     */
    private static final int PULSE_DELAY = 250;

    private static final int LONG_DURATION = 1000;

    private static final int SHOW_DURATION = 300;
    private static final int SLIDE_DURATION = 300;
    private static final int FADE_DURATION = 150;

    /**
     * Fade length in expandAndFadeIn and collapseAndFadeOut, three times their 200 ms height
     * change.
     */
    private static final int FADE_IN_DURATION = 600;

    /**
     * Lowest alpha blinkView reaches before restoring the view.
     */
    private static final float DIM_ALPHA = 0.1f;


    public static void pulseView(final View view) {
        //create bounce animator: scale up, then back to normal size
        try
        {
            // Grows from the current scale rather than from 1, while the delayed reverse pair
            // always ends at 1.
            ObjectAnimator scaleAnimation = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), PULSE_SCALE);
            scaleAnimation.setDuration(PULSE_DURATION);
            ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), PULSE_SCALE);
            scaleAnimationY.setDuration(PULSE_DURATION);

            ObjectAnimator scaleAnimationReverse = ObjectAnimator.ofFloat(view, "scaleX", PULSE_SCALE, 1);
            scaleAnimationReverse.setDuration(PULSE_DURATION);
            scaleAnimationReverse.setStartDelay(PULSE_DELAY);
            ObjectAnimator scaleAnimationReverseY = ObjectAnimator.ofFloat(view, "scaleY", PULSE_SCALE, 1);
            scaleAnimationReverseY.setDuration(PULSE_DURATION);
            scaleAnimationReverseY.setStartDelay(PULSE_DELAY);

            AnimatorSet pulse = new AnimatorSet();
            pulse.playTogether(scaleAnimation, scaleAnimationY, scaleAnimationReverse, scaleAnimationReverseY);
            pulse.setInterpolator(new AccelerateDecelerateInterpolator());
            pulse.start();
        } catch (Exception e) {
            //No animation
            if (view != null) {
                // Also reached when view is null, since getScaleX then throws; a non-null view is
                // snapped back to normal scale.
                view.setScaleX(1);
                view.setScaleY(1);
            }
        }
    }

    /**
     * Removing the set's own listeners first keeps end() and cancel() from running the end or
     * cancel finalizers that several methods here attach; end() then leaves every animator at its
     * final value. A null set is ignored.
     */
    public static void cancelAnimation(final AnimatorSet animatorSet) {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
        }
    }

    /**
     * Returns null without animating for a missing or empty group, or when showMessage is false,
     * in which case the layout is reset at once. Otherwise children from index 1 fade out and
     * slide up under child 0, arrowView rotates to 0, and one of three branches drives the header:
     * with a map, the height goes to the measured height and title and header fade in afterwards;
     * without one, a changed non-empty text slides out and back in during the change to endHeight;
     * otherwise only the height changes.
     */
    public static AnimatorSet animateHeaderChange(@Nullable final ViewGroup groupView,
                                                  @NonNull final View parent,
                                                  int endHeight,
                                                  @NonNull final TextView headerText,
                                                  @NonNull final String newText,
                                                  @NonNull final View arrowView,
                                                  int offset,
                                                  boolean mapExists,
                                                  boolean showMessage) {
        if (groupView == null || groupView.getChildCount() == 0) {
            return null;
        }
        if (!showMessage) {
            // Reset to basic state
            if (!TextUtils.isEmpty(newText)) {
                headerText.setText(newText);
            }
            // arrowView takes resetExpandedLayout's rotated-view slot, and the height measured for
            // the current width replaces endHeight.
            resetExpandedLayout(groupView, ViewUtils.measureHeightForWidth(groupView.getMeasuredWidth(), parent), arrowView, offset);
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        int childCount = groupView.getChildCount();

        for (int i = 1; i < childCount; i++) {
            View child = groupView.getChildAt(i);
            // Pins the child's current pixel height so it keeps its size while the group shrinks;
            // setZ(-i) draws each later child further behind.
            child.getLayoutParams().height = child.getHeight();
            child.setZ(-i);
            animatorSet.playTogether(fadeTo(child, 0, SHOW_DURATION));
            // With offset 40, child 1 moves to -40, child 2 to -80 and child 3 to -120.
            animatorSet.playTogether(translateY(child, -(offset) * i, SHOW_DURATION));
        }

        animatorSet.playTogether(rotate(arrowView, 0, SHOW_DURATION));

        final View basicLayout = groupView.getChildAt(0);
        if (mapExists) { // Normal animation with fade effect
            headerText.setAlpha(0);
            headerText.setText(newText);
            ObjectAnimator heightChangeAnimator = animateHeight(groupView, ViewUtils.measureHeightForWidth(groupView.getMeasuredWidth(), parent), SHOW_DURATION);
            animatorSet.playTogether(heightChangeAnimator);
            // title is null when basicLayout has no view with this id; the listener checks before
            // touching it.
            final View title = basicLayout.findViewById(R.id.title);
            ObjectAnimator titleFadeIn = fadeIn(title, FADE_DURATION);
            titleFadeIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    headerText.setAlpha(0);
                    if (title != null) {
                        title.setAlpha(0);
                    }
                    basicLayout.setVisibility(View.VISIBLE);
                    headerText.setText(newText);
                    headerText.setTranslationY(offset);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (title != null) {
                        title.setAlpha(1);
                    }
                    basicLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            });

            // after(heightChangeAnimator) holds the title fade, header slide to 0 and header fade
            // until the 300 ms height change is done, so they finish 150 ms later.
            animatorSet.play(titleFadeIn).after(heightChangeAnimator);
            ObjectAnimator headerSlide = translateY(headerText, 0, FADE_DURATION);
            animatorSet.play(headerSlide).after(heightChangeAnimator);
            ObjectAnimator headerFadeIn = fadeIn(headerText, FADE_DURATION);
            animatorSet.play(headerFadeIn).after(heightChangeAnimator);
        } else if (!TextUtils.isEmpty(newText) && !newText.equals(headerText.getText().toString())) {
            ObjectAnimator heightChangeAnimator = animateHeight(groupView, endHeight, SHOW_DURATION);
            animatorSet.playTogether(heightChangeAnimator);

            // The out half runs alongside the height change: the header slides from 0 to -offset
            // and fades to 0 in 150 ms; the in half below starts after it, going from +offset to 0
            // and back to alpha 1, so the swap takes 300 ms.
            ObjectAnimator transYupAnim = translateYRange(headerText, 0, -offset, FADE_DURATION);
            animatorSet.playTogether(transYupAnim);
            ObjectAnimator fadeOutAnim = fadeTo(headerText, 0, FADE_DURATION);
            animatorSet.playTogether(fadeOutAnim);

            ObjectAnimator transYdownAnim = translateYRange(headerText, offset, 0, FADE_DURATION);
            transYdownAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    headerText.setAlpha(0);
                    // The text changes only while the header is invisible, between the two halves.
                    headerText.setText(newText);
                }
            });
            animatorSet.play(transYdownAnim).after(transYupAnim);
            ObjectAnimator fadeInAnim = fadeIn(headerText, FADE_DURATION);
            animatorSet.play(fadeInAnim).after(transYupAnim);
        } else {
            ObjectAnimator heightChangeAnimator = animateHeight(groupView, endHeight, SHOW_DURATION);
            animatorSet.playTogether(heightChangeAnimator);
        }

        // Runs on every branch, so in the map branch basicLayout gets a focus event from the title
        // listener and another here.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                basicLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });

        animatorSet.start();
        return animatorSet;
    }

    /**
     * Same front half as animateHeaderChange without the header: null for a missing or empty
     * group, an instant reset when expanded is false, else children from index 1 fade and slide up
     * under child 0 while parent rotates to 0 and the group animates to eHeight. Here parent is
     * the view that rotates.
     */
    public static AnimatorSet animateListExpand(@Nullable final ViewGroup groupView,
                                                int eHeight,
                                                @NonNull final  View parent,
                                                int offset,
                                                boolean expanded) {
        if (groupView == null || groupView.getChildCount() == 0) {
            return null;
        }
        if (!expanded) {
            // Reset to basic state
            resetExpandedLayout(groupView, eHeight, parent, offset);
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        int childCount = groupView.getChildCount();

        for (int i = 1; i < childCount; i++) {
            View child = groupView.getChildAt(i);
            child.getLayoutParams().height = child.getHeight();
            child.setZ(-i);
            animatorSet.playTogether(fadeTo(child, 0, SHOW_DURATION));
            animatorSet.playTogether(translateY(child, -(offset) * i, SHOW_DURATION));
        }
        animatorSet.playTogether(rotate(parent, 0, SHOW_DURATION));
        ObjectAnimator heightChangeAnimator = animateHeight(groupView, eHeight, SHOW_DURATION);
        animatorSet.playTogether(heightChangeAnimator);

        animatorSet.start();
        return animatorSet;
    }

    /**
     * Instant form of the hiding animation: the group gets endHeight, child 0 is made visible, and
     * each later child gets its measured height, alpha 0, negative Z and a shift of -offset times
     * its index; parent's rotation goes back to 0.
     */
    private static void resetExpandedLayout(ViewGroup groupView, int endHeight,
                                            View parent,
                                            int offset) {
        groupView.getLayoutParams().height = endHeight;
        // Passing the LayoutParams back through setLayoutParams requests a new layout, which
        // editing the height field alone does not.
        groupView.setLayoutParams(groupView.getLayoutParams());
        View child0 = groupView.getChildAt(0);
        child0.setVisibility(View.VISIBLE);
        int childCount = groupView.getChildCount();
        for (int i = 1; i < childCount; i++) {
            View child = groupView.getChildAt(i);
            child.getLayoutParams().height = child.getMeasuredHeight();
            child.setZ(-i);
            child.setAlpha(0);
            child.setTranslationY(-offset * i);
        }
        parent.setRotation(0);
    }

    /**
     * Shrinks extendablePanel to endPanelHeight in 200 ms while panelBasic fades out over 500 ms.
     * Vertical padding is read up front: bottom padding is dropped while the set runs and restored
     * on end or cancel; left and right padding become 0. Returns null if either view is missing.
     */
    public static AnimatorSet animateCollapsePanel(View extendablePanel, View panelBasic, int endPanelHeight) {
        if (extendablePanel == null || panelBasic == null) {
            return null;
        }

        final int paddingBottom = panelBasic.getPaddingBottom();
        final int paddingTop = panelBasic.getPaddingTop();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.playTogether(animateHeight(extendablePanel, endPanelHeight, SHORT_DURATION));
        final ObjectAnimator fadeObjectAnim = fadeTo(panelBasic, 0, EXPAND_DURATION);
        animatorSet.playTogether(fadeObjectAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                finalizeAnimation();
            }

            // Shared by end and cancel so a stopped set still leaves the target height and
            // original padding; cancelAnimation removes this listener first, so it does not run
            // there.
            private void finalizeAnimation() {
                panelBasic.setPadding(0, paddingTop, 0, paddingBottom);
                extendablePanel.getLayoutParams().height = endPanelHeight;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finalizeAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                panelBasic.setPadding(0, paddingTop, 0, 0);
            }
        });
        animatorSet.start();

        return animatorSet;
    }

    /**
     * Given one value, these animators read the start value from the view when they start, so each
     * animates from the property's current state.
     */
    private static ObjectAnimator fadeIn(View v, int duration) {
        return ObjectAnimator.ofFloat(v, "alpha", 1).setDuration(duration);
    }
    private static ObjectAnimator fadeTo(View v, float fadeTo, int duration) {
        return ObjectAnimator.ofFloat(v, "alpha", fadeTo).setDuration(duration);
    }
    private static ObjectAnimator animateHeight(View v, int height, int duration) {
        return ObjectAnimator.ofInt(v, new HeightProperty(), height).setDuration(duration);
    }
    private static ObjectAnimator rotate(View v, int degree, int duration) {
        return ObjectAnimator.ofFloat(v, "rotation",degree).setDuration(duration);
    }
    private static ObjectAnimator translateY(View v, int posY, int duration) {
        return ObjectAnimator.ofFloat(v, "translationY",posY).setDuration(duration);
    }
    private static ObjectAnimator translateYRange(View v, int startY, int endY, int duration) {
        return ObjectAnimator.ofFloat(v, "translationY",startY, endY).setDuration(duration);
    }
    /**
     * Lets ObjectAnimator drive height: get supplies the laid-out height as the start value, and
     * set writes LayoutParams.height and calls setLayoutParams each frame; a view without
     * LayoutParams throws in set.
     */
    private static class HeightProperty extends Property<View, Integer> {
        public HeightProperty() {
            super(Integer.class, "height");
        }
        @Override
        public Integer get(View object) {
            return object.getHeight();
        }
        @Override
        public void set(View object, Integer value) {
            ViewGroup.LayoutParams params = object.getLayoutParams();
            params.height = value;
            object.setLayoutParams(params);
        }
    }

    /**
     * Brings children from index 1 back to alpha 1 and translation 0, animates the container to
     * endPanelHeight and rotates parent to -180, all in 300 ms. Returns null for a missing or
     * empty container or one with height 0, e.g. not yet laid out.
     */
    public static AnimatorSet animateListCollapse(@Nullable final ViewGroup listContainer, int endPanelHeight, View parent) {
        if (listContainer == null || listContainer.getChildCount() == 0 || listContainer.getHeight() == 0) {
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        int childCount = listContainer.getChildCount();

        for (int i = 1; i < childCount; i++) {
            View child = listContainer.getChildAt(i);
            ObjectAnimator fadeObjectAnim = fadeIn(child, SHOW_DURATION);
            animatorSet.playTogether(fadeObjectAnim);
            animatorSet.playTogether(translateY(child, 0, SHOW_DURATION));

        }
        animatorSet.playTogether(animateHeight(listContainer, endPanelHeight, SHOW_DURATION));
        animatorSet.playTogether(rotate(parent, -180, SHOW_DURATION));

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Pins each child's height while the container grows; finalizeAnimation releases
                // container and children to WRAP_CONTENT on end or cancel, so endPanelHeight holds
                // only while animating.
                for (int i = 1; i < listContainer.getChildCount(); i++) {
                    View child = listContainer.getChildAt(i);
                    child.getLayoutParams().height = child.getHeight();
                }
            }
            private void finalizeAnimation() {
                listContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                for (int i = 1; i < listContainer.getChildCount(); i++) {
                    View child = listContainer.getChildAt(i);
                    child.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                finalizeAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finalizeAnimation();
                // Focuses the child at index 1 when one exists.
                View firstItem = listContainer.getChildAt(1);
                if (firstItem != null) {
                    firstItem.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        });

        animatorSet.start();

        return animatorSet;
    }

    /**
     * Grows extendablePanel to endPanelHeight in 200 ms while panelBasic fades in over 500 ms,
     * with the same bottom-padding handling as animateCollapsePanel, but end or cancel sets the
     * panel to WRAP_CONTENT instead of keeping endPanelHeight.
     */
    public static AnimatorSet animateExpandPanel(View extendablePanel, View panelBasic, int endPanelHeight) {
        if (extendablePanel == null || panelBasic == null) {
            return null;
        }

        final int paddingBottom = panelBasic.getPaddingBottom();
        final int paddingTop = panelBasic.getPaddingTop();

        // Zeroed before start so the fade-in, which reads its start value at start time, runs from
        // 0 to 1.
        panelBasic.setAlpha(0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.playTogether(animateHeight(extendablePanel, endPanelHeight, SHORT_DURATION));
        ObjectAnimator fadeObjectAnim = fadeIn(panelBasic, EXPAND_DURATION);
        animatorSet.playTogether(fadeObjectAnim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                panelBasic.setPadding(0, paddingTop, 0, 0);
            }
            private void finalizeAnimation() {
                panelBasic.setPadding(0, paddingTop, 0, paddingBottom);
                extendablePanel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finalizeAnimation();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                finalizeAnimation();
            }
        });
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Each view starts invisible and shifted down by offsetDown times its 1-based position, then
     * all fade in and slide to 0 together in 300 ms; with offsetDown 20 and three views the starts
     * are 20, 40 and 60, so later views move faster. The set is not returned, a null list is
     * ignored and a null element throws.
     */
    public static void animateListFadeIn(final List<View> viewList, final int offsetDown) {
        if (viewList == null) return;
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        int dimension = 0;
        for (View v : viewList) {
            v.setAlpha(0);
            v.setTranslationY(offsetDown * ++dimension);
            v.setVisibility(View.VISIBLE);
            animatorSet.playTogether(fadeIn(v, SHOW_DURATION));
            animatorSet.playTogether(translateY(v, 0, SHOW_DURATION));
        }
        animatorSet.start();
    }

    /**
     * Height moves to desiredHeight in 200 ms from the laid-out height while alpha goes 0 to 1
     * over 600 ms; no listener resets the height afterwards.
     */
    public static AnimatorSet expandAndFadeIn(View view, int desiredHeight) {
        if (view == null) return null;
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setAlpha(0);
        set.playTogether(animateHeight(view, desiredHeight, SHORT_DURATION));
        set.playTogether(fadeIn(view, FADE_IN_DURATION));
        set.start();
        return set;
    }

    /**
     * Like expandAndFadeIn in reverse, but the fade to 0 starts from the current alpha.
     */
    public static AnimatorSet collapseAndFadeOut(View view, int desiredHeight) {
        if (view == null) return null;
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(animateHeight(view, desiredHeight, SHORT_DURATION));
        set.playTogether(fadeTo(view, 0, FADE_IN_DURATION));
        set.start();
        return set;
    }

    /**
     * Unlike the other helpers, the two steps run in sequence: dim to DIM_ALPHA in 200 ms, then
     * back to alpha 1 over 1000 ms, 1.2 s in all.
     */
    @Nullable
    public static AnimatorSet blinkView(@Nullable final View v) {
        if (v == null) return null;
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        final ObjectAnimator dimAnim = fadeTo(v, DIM_ALPHA, QUICK_DURATION);
        final ObjectAnimator restoreAnim = fadeIn(v, LONG_DURATION);
        set.playSequentially(dimAnim, restoreAnim);
        set.start();

        return set;
    }
}
