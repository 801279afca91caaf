// Stand-in for the card library's card, which no registry serves: the card's context and header.
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {
	protected Context v;
	public i header;

	public b_2(Context context) {
		this.v = context;
	}
}
