// Stand-in for the card library's card header: its layout and title; a(View) binds the inflated layout.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i {
	public String A;
	public final int layout;

	public i(Context context, int layout) {
		this.layout = layout;
	}

	public void a(View view) {
	}
}
