package com.wellaren.forum.statistics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iface.f.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.task.BackgroundTask;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the forum stand-in on a free port and points forum module 1 at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumTestBase {
	protected ForumServer server;
	protected ApplicationContext app;

	@Before
	public void startServer() throws Exception {
		server = new ForumServer(0, Path.of("stubs/forum-server/forum-data.txt"));
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		app.metadataHelper.metadata.getForumModule(1).Url = "http://localhost:" + server.port() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int tries = 0; tries < 1000 && !condition.getAsBoolean(); tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The background task the fragment holds in the given field. */
	static BackgroundTask task(Object fragment, String field) {
		try {
			Field taskField = fragment.getClass().getDeclaredField(field);
			taskField.setAccessible(true);
			return (BackgroundTask) taskField.get(fragment);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	/** Waits until the background task in the fragment's field is FINISHED. */
	static void awaitTask(Object fragment, String field) throws Exception {
		idleUntil(() -> task(fragment, field).status == BackgroundTask.Status.FINISHED);
	}

	/** The non-empty texts a view shows, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(index)));
			}
		}
		return texts;
	}

	/** The row of a card whose label is the given one. */
	static View row(ViewGroup card, String label) {
		for (int index = 0; index < card.getChildCount(); index++) {
			TextView rowLabel = card.getChildAt(index).findViewById(R.id.row_label);
			if (rowLabel != null && rowLabel.getText().toString().equals(label)) return card.getChildAt(index);
		}
		throw new AssertionError("No row " + label + " in " + texts(card));
	}
}
