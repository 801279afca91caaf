/*
 * Robolectric tests that open ForumStatisticsActivity for module 1 against the local forum server
 * and check the statistics card, the empty view and the toasts. Each test waits for the fragment's
 * mLoadTask before asserting.
 */
package com.wellaren.forum.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iface.f.R;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.data.LabelValue;

import it.gmariotti.cardslib.library.view.CardViewNative;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ForumStatisticsFragmentTest extends ForumTestBase {
	private ForumStatisticsActivity activity;
	private ForumStatisticsFragment fragment;

	private void start() throws Exception {
		Intent intent = new Intent(app, ForumStatisticsActivity.class).putExtra("ARG_MODULE_ID", 1L);
		activity = Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();
		fragment = (ForumStatisticsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		awaitTask(fragment, "mLoadTask");
	}

	@Test
	public void showsServerCountsWithGroupingAndToastsTappedValue() throws Exception {
		// Each added row is a post for the server, and 1230 of them bring the posts count to the
		// asserted 1,234.
		for (int post = 0; post < 1230; post++) server.posts.add(new String[] {"post", "", "1", "3", ""});
		start();
		ViewGroup card = activity.findViewById(R.id.card_statistics_stats);
		assertEquals(List.of("Statistics", "Threads", "2", "Posts", "1,234", "Members", "3", "Active members", "3",
				"Online", "0"), texts(card));
		// With counts shown, the empty view is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
		row(card, "Posts").performClick();
		assertEquals("1,234", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedRequestShowsEmptyViewAndMessage() throws Exception {
		// An unknown path makes the server refuse with a message, so the card hides, the empty
		// view shows and the message is toasted.
		app.metadataHelper.metadata.getForumModule(1).Url = "http://localhost:" + server.port() + "/missing/";
		start();
		assertEquals(View.GONE, activity.findViewById(R.id.card_statistics_stats).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals("Unknown request: /missing/statistics", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longValuesAreCut() throws Exception {
		start();
		// StatisticsCard is an inner class, so it is created through the fragment instance.
		ForumStatisticsFragment.StatisticsCard card = fragment.new StatisticsCard(activity);
		LabelValue value = new LabelValue();
		value.label = "Posts";
		value.value = "123,456,789,012,345,678";
		card.statistics = List.of(value);
		card.init();
		CardViewNative view = activity.findViewById(R.id.card_statistics_stats);
		view.replaceCard(card);
		TextView shown = row(view, "Posts").findViewById(R.id.row_value);
		// The 23-character value is cut to its first 19 characters followed by "...".
		assertEquals("123,456,789,012,345...", shown.getText().toString());
	}
}
