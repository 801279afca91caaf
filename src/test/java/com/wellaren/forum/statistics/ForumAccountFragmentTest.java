/*
 * Robolectric tests that run the account fragment for module 1, inside MainActivity or inside a
 * plain FragmentActivity, against the local forum server that ForumTestBase sets up. They check
 * the fragment's cards and menu and the screens it starts. Each test waits for the fragment's
 * loadTask, read by reflection, before asserting, because loading runs on a background thread and
 * finishes on the main looper. Credentials are seeded either in the credential store before start
 * or directly in the DAO. One test checks ColorUtils' contrast rule.
 */
package com.wellaren.forum.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import com.iface.f.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.model.forum.ForumSession;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ColorUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Set;

public class ForumAccountFragmentTest extends ForumTestBase {
	private MainActivity activity;
	private ForumAccountFragment fragment;

	/**
	 * setup runs the activity to resumed, and MainActivity shows the first module's fragment,
	 * whose loadTask is then awaited.
	 */
	private void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		fragment = (ForumAccountFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		awaitTask(fragment, "loadTask");
	}

	private ViewGroup card(int id) {
		return activity.findViewById(id);
	}

	private void storeCredentials(String userName, String password) {
		// Seeds module 1's stored credentials, which the stored-credentials test expects to lead
		// to a signed-in account card.
		ForumSession session = app.forumDao.getSession(1);
		app.credentialStore.setUserName(session, userName);
		app.credentialStore.setPassword(session, password);
	}

	private void refresh() throws Exception {
		// The refresh menu item starts a new loadTask, which is awaited before the caller asserts.
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		awaitTask(fragment, "loadTask");
	}

	/** Taps Sign out, confirms, and waits until the sign-out task has cleared the DAO's user. */
	private void signOut(ViewGroup accountCard) throws Exception {
		row(accountCard, "Sign out").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Sign-out runs in the background, so the main looper is idled until the DAO's user name
		// is gone.
		idleUntil(() -> app.forumDao.userName == null);
	}

	@Test
	public void signedOutScreenShowsConfigRows() throws Exception {
		start();
		// Signed out, the account card offers sign in and sign up, and with the server's config
		// the forum card lists People.
		assertEquals(List.of("Account", "Sign in", "Sign up"), texts(card(R.id.card_account)));
		assertEquals(List.of("Forum", "People", "Statistics"), texts(card(R.id.card_forum)));
	}

	@Test
	public void storedCredentialsSignInAndSignOutClearsThem() throws Exception {
		storeCredentials("alice", "alice-secret");
		start();
		assertEquals(List.of("alice", "Messages", "Profile", "Sign out"), texts(card(R.id.card_account)));
		// The server lists the signed-in user's id, "1", among those online.
		assertEquals(Set.of("1"), server.online);

		row(card(R.id.card_account), "Profile").performClick();
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(ForumProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("alice", profile.getStringExtra("ARG_USER_NAME"));
		assertEquals("1", profile.getStringExtra("ARG_USER_ID"));

		signOut(card(R.id.card_account));
		// Sign-out must reach the server as well as clear the session user and both stored values.
		assertTrue(server.online.isEmpty());
		assertNull(app.forumDao.getSession(1).user);
		assertNull(app.credentialStore.getUserName(app.forumDao.getSession(1)));
		assertNull(app.credentialStore.getPassword(app.forumDao.getSession(1)));
	}

	@Test
	public void signOutInAnotherHostSignsOut() throws Exception {
		storeCredentials("alice", "alice-secret");
		// A plain FragmentActivity host checks that sign-out works without MainActivity around the
		// fragment.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle arguments = new Bundle();
		arguments.putLong("ARG_MODULE_ID", 1);
		fragment = new ForumAccountFragment();
		fragment.setArguments(arguments);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		awaitTask(fragment, "loadTask");

		signOut(host.findViewById(R.id.card_account));
		assertTrue(server.online.isEmpty());
	}

	@Test
	public void statisticsRowOpensStatisticsScreen() throws Exception {
		start();
		// The row starts ForumStatisticsActivity through the application context, whose
		// startActivity adds the new-task flag.
		row(card(R.id.card_forum), "Statistics").performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ForumStatisticsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getLongExtra("ARG_MODULE_ID", 0));
	}

	@Test
	public void searchSubmitOpensSearchAndRefreshWaitsForRunningLoad() throws Exception {
		start();
		// The menu is rebuilt once the config is loaded, which allows guests to search.
		activity.invalidateOptionsMenu();
		idleUntil(() -> shadowOf(activity).getOptionsMenu() != null
				&& shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).isVisible());
		MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search);
		((SearchView) search.getActionView()).setQuery("bikes", true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ForumSearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("bikes", intent.getStringExtra("ARG_SEARCH_QUERY"));

		// A second refresh while a load is running keeps the same task; only after that task
		// finishes does refresh start a new one.
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		BackgroundTask running = task(fragment, "loadTask");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		assertSame(running, task(fragment, "loadTask"));
		awaitTask(fragment, "loadTask");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		assertNotSame(running, task(fragment, "loadTask"));
	}

	@Test
	public void signInScreenLeadsToSignedInRows() throws Exception {
		start();
		row(card(R.id.card_account), "Sign in").performClick();
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		// 3 is the sign-in request code that MainActivity forwards.
		assertEquals(3, signIn.requestCode);
		Activity signInActivity = Robolectric.buildActivity(ForumSignInActivity.class, signIn.intent).setup().get();
		((EditText) signInActivity.findViewById(R.id.user_name)).setText("bob");
		((EditText) signInActivity.findViewById(R.id.password)).setText("bob-secret");
		signInActivity.findViewById(R.id.sign_in).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(signInActivity).getResultCode());

		// Delivering the result runs MainActivity.onActivityResult, which hands it to the fragment
		// as 111, so the fragment reloads with the credentials that the sign-in screen set in the
		// DAO.
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		awaitTask(fragment, "loadTask");
		assertEquals(List.of("bob", "Messages", "Profile", "Sign out"), texts(card(R.id.card_account)));
		assertEquals("bob", app.credentialStore.getUserName(app.forumDao.getSession(1)));
	}

	@Test
	public void wrongPasswordStaysSignedOut() throws Exception {
		// The server refuses the wrong password, so the account card keeps its signed-out rows and
		// nobody is online.
		storeCredentials("alice", "wrong");
		start();
		assertEquals(List.of("Account", "Sign in", "Sign up"), texts(card(R.id.card_account)));
		assertTrue(server.online.isEmpty());
	}

	@Test
	public void peopleRowFollowsConfigAndSignIn() throws Exception {
		// With peopleAllowed "0" a guest sees no People row; signing in brings the row back, and
		// the session's peopleHidden flag removes it again.
		server.config.put("peopleAllowed", "0");
		start();
		assertEquals(List.of("Forum", "Statistics"), texts(card(R.id.card_forum)));

		app.forumDao.setCredentials("alice", "alice-secret");
		refresh();
		assertEquals(List.of("Forum", "People", "Statistics"), texts(card(R.id.card_forum)));

		app.forumDao.getSession(1).config.peopleHidden = "1";
		refresh();
		assertEquals(List.of("Forum", "Statistics"), texts(card(R.id.card_forum)));
	}

	@Test
	public void contrastColourIsWhiteOnDarkAndBlackOnLight() {
		// #3F51B5 has brightness (299*63 + 587*81 + 114*181)/1000 = 87.0, which is below 128, so
		// white; #FFEB3B gives (299*255 + 587*235 + 114*59)/1000 = 220.9, so black.
		assertEquals(Color.WHITE, ColorUtils.getContrastColor(Color.parseColor("#3F51B5")));
		assertEquals(Color.WHITE, ColorUtils.getContrastColor(Color.BLACK));
		assertEquals(Color.BLACK, ColorUtils.getContrastColor(Color.parseColor("#FFEB3B")));
		assertEquals(Color.BLACK, ColorUtils.getContrastColor(Color.WHITE));
	}
}
