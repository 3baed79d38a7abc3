package se.tormevik.utilities.logging;

import android.view.View;
import android.widget.Button;

//Wrapper class for view.OnClickListener that logs a button press before doing anything else.
public abstract class ButtonClickListener implements View.OnClickListener {
    private final EventLogger listener;
    public ButtonClickListener(EventLogger listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only Button views are logged here; an ImageButton is not a Button, so it reaches
        // onViewClicked without being logged.
        if(listener != null && v instanceof Button){
            listener.logButtonPress((Button)v);
        }
        // Runs whether or not logging happened, so a null logger never blocks the click action.
        onViewClicked(v);
    }

    public abstract void onViewClicked(View v);
}
