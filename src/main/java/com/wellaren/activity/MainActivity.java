/*
 * Shows the forum modules from the metadata in a drawer and puts one ForumAccountFragment for the
 * chosen module into the content container. onCreate reads the shared module list, wires the
 * drawer and shows the first module only on a fresh start. Drawer taps replace the fragment with
 * one for the tapped module. Sign-in and sign-up results that arrive here are passed on to
 * whatever fragment the content container holds.
 */
package com.wellaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iface.f.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.context.MetadataHelper.ForumModule;
import com.wellaren.forum.statistics.ForumAccountFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a drawer of the forum modules beside the shown module's account fragment.
 */
public class MainActivity extends FragmentActivity {
	private List<ForumModule> modules;
	private ListView drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		modules = ((ApplicationContext) getApplicationContext()).metadataHelper.metadata.ForumModules;
		drawer = (ListView) findViewById(R.id.drawer);
		drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match the module list because refreshDrawer builds the titles from
				// that same list in the same order.
				showModule(modules.get(position).Id);
			}
		});
		refreshDrawer();
		// Needs at least one module; on recreation the fragment manager restores the shown
		// fragment, so no new one is added.
		if (savedInstanceState == null) showModule(modules.get(0).Id);
	}

	public void refreshDrawer() {
		List<String> titles = new ArrayList<String>();
		for (ForumModule module : modules) titles.add(module.Title);
		drawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	private void showModule(long moduleId) {
		Bundle arguments = new Bundle();
		arguments.putLong("ARG_MODULE_ID", moduleId);
		ForumAccountFragment fragment = new ForumAccountFragment();
		fragment.setArguments(arguments);
		// replace drops the previous module's fragment, so the container holds one fragment at a
		// time.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	/**
	 * The account fragment starts sign in (3) and sign up (7) through this activity; a success is
	 * handed on to it as 111, which reloads its cards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
		if (resultCode == RESULT_OK && (requestCode == 3 || requestCode == 7) && fragment != null) {
			fragment.onActivityResult(111, resultCode, data);
		}
	}
}
