/*
 * Callback that receives a group index and a position whenever a selection changes.
 */
package fr.teltabex.betclic.screen;

public interface IndexChangeListener {

	public abstract void onSelectionChanged(int group, int position);
}
