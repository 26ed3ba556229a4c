/*
 * Holds one selection's id, caption and odds as both text and float. The fields are public, and
 * selectionOddValue has no setter, so it is assigned directly and is never derived from
 * selectionOdd.
 */
package fr.teltabex.betclic.screen.ui.model;

public class SelectionBean {

	/** the selection id */
	public int selectionId;

	/** the selection odds string */
	public String selectionOdd;

	/** the selection odds float value */
	public float selectionOddValue;

	/** the selection caption */
	public String selectionCaption;

	@Override
	public String toString() {
		return "SelectionBean [selectionId=" + selectionId + ", selectionOdd=" + selectionOdd + ", selectionOddValue=" + selectionOddValue + ", selectionCaption=" + selectionCaption
				+ "]";
	}

	public void setSelectionId(int selectionId) {
		this.selectionId = selectionId;
	}

	public void setSelectionOdd(String selectionOdd) {
		this.selectionOdd = selectionOdd;
	}

	public void setSelectionCaption(String selectionCaption) {
		this.selectionCaption = selectionCaption;
	}

}
