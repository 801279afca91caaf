/*
 * Hosts a ForumStatisticsFragment in the window's content view and passes on the intent's module
 * id, or 0 when it is absent, as the fragment's argument.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.wellaren.forum.statistics.ForumStatisticsFragment;

/**
 * Shows the statistics of the forum module named by the intent's ARG_MODULE_ID.
 */
public class ForumStatisticsActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment, so adding another here would
		// show two.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putLong("ARG_MODULE_ID", getIntent().getLongExtra("ARG_MODULE_ID", 0));
			ForumStatisticsFragment fragment = new ForumStatisticsFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
