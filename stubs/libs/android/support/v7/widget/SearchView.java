// Stand-in for appcompat-v7's SearchView, which is served only as an AAR that needs its own
// resources and many other AARs. The platform's SearchView does the work.
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
	public SearchView(Context context) {
		super(context);
	}
}
