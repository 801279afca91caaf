package com.wellaren.forum.statistics;

import android.view.View;
import android.widget.ListView;

import com.iface.f.R;
import com.wellaren.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app against the forum server that the shipped metadata names and prints the account
 * screen. Run with the stand-in started: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ForumAccountFragment fragment = (ForumAccountFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		ForumTestBase.awaitTask(fragment, "loadTask");
		ListView drawer = activity.findViewById(R.id.drawer);
		for (int index = 0; index < drawer.getAdapter().getCount(); index++) {
			System.out.println("Drawer: " + drawer.getAdapter().getItem(index));
		}
		for (int card : new int[] {R.id.card_account, R.id.card_forum}) {
			View view = activity.findViewById(card);
			System.out.println("Card " + ForumTestBase.texts(view));
		}
	}
}
