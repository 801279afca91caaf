// Stand-in for the card library's card with a list: w() builds the header and the items that
// CardViewNative renders, one d() row each, bound through a(item, view).
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2 {
	public List<c_2> items;

	public a_2(Context context) {
		super(context);
	}

	protected abstract i a();

	protected abstract void b();

	protected abstract List<c_2> c();

	public abstract int d();

	public abstract View a(c_2 item, View view);

	/** Whether the card shows a progress bar; the stand-in shows none. */
	protected void a(boolean useProgressBar) {
	}

	public void w() {
		header = a();
		b();
		items = c();
	}

	public interface c_2 {
		d_2 getListener();
	}

	public interface d_2 {
		void a(c_2 item);
	}

	public static class a_3 implements c_2 {
		protected final b_2 card;
		private d_2 listener;

		public a_3(b_2 card) {
			this.card = card;
		}

		public void a(d_2 listener) {
			this.listener = listener;
		}

		public d_2 getListener() {
			return listener;
		}
	}
}
