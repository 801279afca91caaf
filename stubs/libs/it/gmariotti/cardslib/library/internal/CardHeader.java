// Stand-in for the card library's card header: its layout and title; setupInnerViewElements(View)
// binds the inflated layout.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class CardHeader {
	public String mTitle;
	public final int layout;

	public CardHeader(Context context, int layout) {
		this.layout = layout;
	}

	public void setupInnerViewElements(View view) {
	}
}
