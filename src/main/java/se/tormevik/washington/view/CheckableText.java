/*
 * Makes a text view act as a checkable toggle. When checked, it adds state_checked to its drawable
 * state, so state-list backgrounds follow the flag. A click toggles the flag, refreshes the
 * drawable state and then runs the normal click handling. Accessibility data comes from a handler
 * installed through AccessibilityHelper. The handler reads the current checked flag and text each
 * time it fills a node, and it is installed again after setChecked or the String setText.
 */
package se.tormevik.washington.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import kotlin.Unit;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.utils.AccessibilityHelper;

public class CheckableText extends AppCompatTextView implements Checkable
{
    /**
     * One-element state array; it is merged into the drawable state only while checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;
    private String label;

    public CheckableText(Context context)
    {
        super(context);
        initView();
    }

    public CheckableText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public CheckableText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        label = "";
        updateAccessibilityDelegate();
    }

    /**
     * The node text comes from a checked or unchecked format string with the current text filled
     * in. The click action is labelled with the opposite operation: uncheck while checked, check
     * while unchecked.
     */
    private Unit populateAccessibility(View host, AccessibilityNodeInfoCompat info)
    {
        info.setText(getContext().getString(checked ?
                R.string.checkable_text_state_checked :
                R.string.checkable_text_state_unchecked, getText()));
        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
                getContext().getString(checked ?
                        R.string.checkable_text_action_uncheck :
                        R.string.checkable_text_action_check)));
        return null;
    }

    private void updateAccessibilityDelegate()
    {
        AccessibilityHelper.setAccessibilityInfoHandler(this, (host,info) -> populateAccessibility(host, info));
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Asks for one extra slot so that mergeDrawableStates has room for state_checked.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked())
        {
            View.mergeDrawableStates(states, CHECKED_STATE_SET);
        }
        return states;
    }

    @Override
    public boolean performClick()
    {
        // Toggling before super.performClick means click listeners already see the new isChecked
        // value.
        toggle();
        refreshDrawableState();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked)
    {
        // setChecked refreshes the drawable state so the drawn state updates right away.
        this.checked = checked;
        refreshDrawableState();
        updateAccessibilityDelegate();
    }

    /**
     * This overload stores the label; accessibility reads the current text set by any setText
     * overload.
     */
    public void setText(String text)
    {
        // Only this String overload stores the label and reinstalls the handler; the CharSequence
        // overloads inherited from TextView bypass it.
        label = text;
        super.setText(text);
        updateAccessibilityDelegate();
    }

    @Override
    public void toggle()
    {
        // Flips only the flag; a call made outside performClick or setChecked leaves the drawable
        // state unrefreshed until something refreshes it.
        checked = !checked;
    }
}
