// Stand-in for the card library's card with a list: init() builds the header and the items that
// CardViewNative renders, one getChildLayoutId() row each, bound through setupChildView(item, view).
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {
	public List<ListObject> items;

	public CardWithList(Context context) {
		super(context);
	}

	protected abstract CardHeader initCardHeader();

	protected abstract void initCard();

	protected abstract List<ListObject> initChildren();

	public abstract int getChildLayoutId();

	public abstract View setupChildView(ListObject item, View view);

	/** A card setting that the stand-in does not use. */
	protected void a(boolean flag) {
	}

	public void init() {
		header = initCardHeader();
		initCard();
		items = initChildren();
	}

	public interface ListObject {
		OnItemClickListener getOnItemClickListener();
	}

	public interface OnItemClickListener {
		void onItemClick(ListObject item);
	}

	public static class DefaultListObject implements ListObject {
		protected final Card card;
		private OnItemClickListener listener;

		public DefaultListObject(Card card) {
			this.card = card;
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}

		public OnItemClickListener getOnItemClickListener() {
			return listener;
		}
	}
}
