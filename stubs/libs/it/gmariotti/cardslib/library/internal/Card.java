// Stand-in for the card library's card, which no registry serves: the card's context and header.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
	protected Context mContext;
	public CardHeader header;

	public Card(Context context) {
		this.mContext = context;
	}
}
