/*
 * Parses metadata.json from the assets when constructed and fills one Metadata object with the two
 * colours and with the forum modules in file order. ApplicationContext builds it once and shares
 * it, and the DAO looks modules up by id through getForumModule.
 */
package com.wellaren.context;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads assets/metadata.json once: the theme colours and the forum modules.
 */
public class MetadataHelper {
	public final Metadata metadata = new Metadata();

	public MetadataHelper(Context context) {
		try (InputStream in = context.getAssets().open("metadata.json")) {
			JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			metadata.PrimaryBgColor = json.getString("PrimaryBgColor");
			metadata.ActionBarBgColor = json.getString("ActionBarBgColor");
			JSONArray modules = json.getJSONArray("ForumModules");
			for (int index = 0; index < modules.length(); index++) {
				JSONObject item = modules.getJSONObject(index);
				ForumModule module = new ForumModule();
				module.Id = item.getLong("Id");
				module.Title = item.getString("Title");
				module.Url = item.getString("Url");
				metadata.ForumModules.add(module);
			}
		} catch (Exception ex) {
			// Any failure ends construction instead of leaving partial metadata, including a key
			// that getString or getLong requires but cannot find.
			throw new IllegalStateException("metadata.json cannot be read", ex);
		}
	}

	public static class Metadata {
		public String PrimaryBgColor;
		public String ActionBarBgColor;
		public List<ForumModule> ForumModules = new ArrayList<ForumModule>();

		/**
		 * Searches the list by id; an unknown id throws, so the DAO's request fails before it
		 * connects.
		 */
		public ForumModule getForumModule(long id) {
			for (ForumModule module : ForumModules) {
				if (module.Id == id) return module;
			}
			throw new IllegalArgumentException("No forum module " + id);
		}
	}

	public static class ForumModule {
		public long Id;
		public String Title;
		/** The forum server's base URL, ending in a slash. */
		public String Url;
	}
}
