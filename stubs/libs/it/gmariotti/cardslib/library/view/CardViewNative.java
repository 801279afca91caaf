// Stand-in for the card library's card view: renders the card's header and rows, a tap on a row
// calling that item's listener.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.prototypes.CardWithList;

/**
 * setCard clears all child views, then inflates the header layout and one row per list item;
 * replaceCard rebuilds the same way through setCard.
 */
public class CardViewNative extends LinearLayout {
	private Card card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (card.header != null) {
			View header = inflater.inflate(card.header.layout, this, false);
			card.header.setupInnerViewElements(header);
			addView(header);
		}
		if (card instanceof CardWithList && ((CardWithList) card).items != null) {
			final CardWithList list = (CardWithList) card;
			for (final CardWithList.ListObject item : list.items) {
				View row = list.setupChildView(item, inflater.inflate(list.getChildLayoutId(), this, false));
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (item.getOnItemClickListener() != null) item.getOnItemClickListener().onItemClick(item);
					}
				});
				addView(row);
			}
		}
	}

	public void replaceCard(Card card) {
		setCard(card);
	}
}
