// Stand-in for the card library's card view: renders the card's header and rows, a tap on a row
// calling that item's listener.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout {
	private b_2 card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public b_2 getCard() {
		return card;
	}

	public void setCard(b_2 card) {
		this.card = card;
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (card.header != null) {
			View header = inflater.inflate(card.header.layout, this, false);
			card.header.a(header);
			addView(header);
		}
		if (card instanceof a_2 && ((a_2) card).items != null) {
			final a_2 list = (a_2) card;
			for (final a_2.c_2 item : list.items) {
				View row = list.a(item, inflater.inflate(list.d(), this, false));
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (item.getListener() != null) item.getListener().a(item);
					}
				});
				addView(row);
			}
		}
	}

	public void a(b_2 card) {
		setCard(card);
	}
}
