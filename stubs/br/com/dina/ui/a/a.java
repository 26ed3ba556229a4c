/*
 * Stand-in for android-uitableview's basic row item (not served by any registry), under the name
 * br.com.dina.ui.a.a that the app's code uses: a title and an optional image.
 */
package br.com.dina.ui.a;

public class a {

	private final String title;
	private int drawable;

	public a(String title) {
		this.title = title;
	}

	/** The image shown left of the title; 0 shows none. */
	public void a(int drawable) {
		this.drawable = drawable;
	}

	public String getTitle() {
		return title;
	}

	public int getDrawable() {
		return drawable;
	}
}
