/*
 * Callback that is told which int position was selected.
 */
package se.tormevik.washington;

public interface PositionListener {
	void onPositionSelected(int position);
}
