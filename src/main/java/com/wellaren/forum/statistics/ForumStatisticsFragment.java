/*
 * Shows a forum module's statistics as a list card, loading them in a background task and
 * rebuilding the card on each load. onActivityCreated reads the module id from the arguments,
 * fetches the forum session, hides the card and empty view, then starts a StatisticsLoadTask. The
 * refresh menu item and an activity result with request code 111 start further loads. The task
 * loads the config if needed and then the statistics through the forum DAO, then turns each
 * non-null count into a formatted label/value pair. A non-empty list becomes a StatisticsCard;
 * otherwise the empty view is shown, and the progress bar fades out either way.
 */
package com.wellaren.forum.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.LabelValue;
import com.wellaren.model.forum.ForumSession;
import com.wellaren.data.forum.ForumStatistics;
import com.wellaren.service.forum.ServiceResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iface.f.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Requires an ARG_MODULE_ID long in its arguments and an ApplicationContext as the application
 * object, since onCreate and onActivityCreated cast and read these directly.
 */
public final class ForumStatisticsFragment extends Fragment {
	/**
	 * Holds the latest load task; refresh checks its status before starting another, while
	 * onActivityResult replaces it whatever its state.
	 */
	private StatisticsLoadTask mLoadTask;

	protected ApplicationContext context;
	/**
	 * Set in onActivityCreated from the arguments; every DAO call in the load task uses it.
	 */
	protected long moduleId;

	/**
	 * Session for the module; loadStatistics checks its config field to decide whether to load the
	 * config before the statistics.
	 */
	private ForumSession forumSession;
	private CardViewNative statisticsCard;
	private TextView emptyView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Action Bar
		this.setHasOptionsMenu(true);

		// The cast requires the application object to be an ApplicationContext; its metadataHelper
		// and forumDao are used throughout the fragment and card.
		this.context = (ApplicationContext) this.getActivity().getApplicationContext();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is chosen by an exact match on the string DARK; any other value, including a
		// different letter case, gets the light layout.
		if (context.metadataHelper.metadata.PrimaryBgColor.equals("DARK")) {
			return inflater.inflate(R.layout.forum_statistics_dark, null);
		} else {
			return inflater.inflate(R.layout.forum_statistics_light, null);
		}			
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.moduleId = this.getArguments().getLong("ARG_MODULE_ID");

		this.forumSession = this.context.forumDao.getSession(this.moduleId);

		// Views are looked up through the activity; the card stays hidden until a load yields at
		// least one statistic.
		statisticsCard = (CardViewNative) this.getActivity().findViewById(R.id.card_statistics_stats);
		statisticsCard.setVisibility(View.GONE);

		emptyView = (TextView) this.getActivity().findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);

		// The first load starts only after the card and empty view it updates have been found.
		mLoadTask = new StatisticsLoadTask();
		mLoadTask.execute(new Void[0]);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.forum_statistics_option_menu, menu);
		// Parsing the action bar color can throw for a malformed string; the exception is logged
		// and the refresh icon is left as inflated.
		try {
			MenuItem item = menu.findItem(R.id.menu_refresh);
			// When white contrasts best with the action bar color, the white icon is used;
			// otherwise the black one.
			if (ColorUtils.getContrastColor(Color.parseColor(context.metadataHelper.metadata.ActionBarBgColor)) == Color.WHITE) {
				item.setIcon(R.drawable.ic_refresh_white_24dp);
			} else {
				item.setIcon(R.drawable.ic_refresh_black_24dp);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_refresh:
				// Only start a new load when no load is running
				if (mLoadTask == null || mLoadTask.status == BackgroundTask.Status.FINISHED) {
					mLoadTask = new StatisticsLoadTask();
					mLoadTask.execute(new Void[0]);
				}
				break;
			default:
				break;
		}

		// Refresh is not reported as handled here; the superclass result is returned for every
		// item.
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with request code 111 reloads, whatever the resultCode and even while a load
		// is still running.
		if (requestCode == 111) {
			// refresh statistics
			mLoadTask = new StatisticsLoadTask();
			mLoadTask.execute(new Void[0]);
		}
	}
	

	/**
	 * Animation listener that hides the given progress bar; only the end callback does anything.
	 */
	final class ProgressHideListener implements Animation.AnimationListener {
		private ProgressBar progressBar;

		public ProgressHideListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			// The bar is hidden only once the fade-out ends, so it does not vanish abruptly.
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs loadStatistics in doInBackground and applies its result in onPostExecute; onPreExecute
	 * shows the progress bar first.
	 */
	private final class StatisticsLoadTask extends BackgroundTask {

		@Override
		protected final Object doInBackground() {
			return loadStatistics();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// The result is either the DAO's ServiceResult or null when loadStatistics caught an
			// exception.
			ServiceResult<ForumStatistics> r = (ServiceResult<ForumStatistics>) result;
			// Skips all view work once the fragment is detached, because getString and getActivity
			// need an attached fragment.
			if (ForumStatisticsFragment.this.isAdded()) {
				
				if (r != null && r.success && r.data != null) {

					// Uses the default locale's grouping, so a count of 12345 is shown as 12,345
					// in an English locale.
					DecimalFormat df = new DecimalFormat();
					
					// Build statistics
	                ArrayList<LabelValue> statistics = new ArrayList<LabelValue>();
	                // Each count is added only when non-null, in a fixed order: threads, posts,
	                // members, active members, online, guests; a count of zero is still shown.
	                if(r.data.totalThreads != null) {
	                	LabelValue stats = new LabelValue();
	                	stats.label = getString(R.string.total_threads);
	                	stats.value = df.format(r.data.totalThreads);
	                	statistics.add(stats);
	                }
	                if(r.data.totalPosts != null) {
	                	LabelValue stats = new LabelValue();
	                	stats.label = getString(R.string.total_posts);
	                	stats.value = df.format(r.data.totalPosts);
	                	statistics.add(stats);
	                }
	                if(r.data.totalMembers != null) {
	                	LabelValue stats = new LabelValue();
	                	stats.label = getString(R.string.total_members);
	                	stats.value = df.format(r.data.totalMembers);
	                	statistics.add(stats);
	                }
	                if(r.data.activeMembers != null) {
	                	LabelValue stats = new LabelValue();
	                	stats.label = getString(R.string.active_members);
	                	stats.value = df.format(r.data.activeMembers);
	                	statistics.add(stats);
	                }
	                if(r.data.totalOnline != null) {
	                	LabelValue stats = new LabelValue();
	                	stats.label = getString(R.string.total_online);
	                	stats.value = df.format(r.data.totalOnline);
	                	statistics.add(stats);
	                }
	                if(r.data.guestOnline != null) {
	                	LabelValue stats = new LabelValue();
	                	stats.label = getString(R.string.guest_online);
	                	stats.value = df.format(r.data.guestOnline);
	                	statistics.add(stats);
	                }
					
	                // Show card
	                if(statistics.size() > 0) {
	                	StatisticsCard card = new StatisticsCard(context);
	                	// initChildren() iterates statistics, so it must be non-null before the
	                	// rows are built. Here it is set before init().
	                	card.statistics = statistics;
	                	card.init();
	                	
	                	// The first load calls setCard. Later loads pass the new card to the
	                	// existing view through replaceCard.
	                	if(ForumStatisticsFragment.this.statisticsCard.getCard() == null) {
	                		ForumStatisticsFragment.this.statisticsCard.setCard(card);
	                	} else {
	                		ForumStatisticsFragment.this.statisticsCard.replaceCard(card);
	                	}
	                	
	                	ForumStatisticsFragment.this.statisticsCard.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
	                } else {
	                	// A successful result whose six counts are all null shows the empty view
	                	// rather than an empty card.
	                	ForumStatisticsFragment.this.statisticsCard.setVisibility(View.GONE);
	                	emptyView.setVisibility(View.VISIBLE);
	                }
				} else {
					// On failure or a null result the card is hidden even if an earlier load had
					// filled it.
					ForumStatisticsFragment.this.statisticsCard.setVisibility(View.GONE);
                	emptyView.setVisibility(View.VISIBLE);
                	// A toast appears only for a non-empty service message; an exception during
                	// loading gives a null result and no toast.
                	if (r != null && r.message != null && r.message.length() > 0) {
						Toast.makeText(ForumStatisticsFragment.this.getActivity(), r.message, Toast.LENGTH_LONG).show();
					}
				}
				// Finish loading
				try {
					// If the view has been destroyed, getView returns null and the progress bar is
					// left as is.
					if (ForumStatisticsFragment.this.getView() != null) {
						ProgressBar progress = (ProgressBar) ForumStatisticsFragment.this.getView().findViewById(R.id.progress);
						Animation animation = AnimationUtils.loadAnimation(getActivity(),
								R.anim.fade_out_fast);
						animation.setAnimationListener(new ProgressHideListener(progress));
						// The bar is still visible while fading; ProgressHideListener sets it to
						// GONE when the animation ends.
						progress.startAnimation(animation);
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		}

		@Override
		protected final void onCancelled() {
		}

		@Override
		protected final void onPreExecute() {
			try {
				// getView is null before the view exists; the exception is then logged and the bar
				// keeps its layout visibility.
				ProgressBar progress = (ProgressBar) ForumStatisticsFragment.this.getView().findViewById(R.id.progress);
				progress.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		/**
		 * Any exception from the DAO calls is logged and turned into a null result, which
		 * onPostExecute treats as a failure.
		 */
		private ServiceResult<ForumStatistics> loadStatistics() {
			try {
				// Load forum config first if it is not loaded yet
				if (forumSession.config == null) {
					// Config is loaded before statistics when the session has none; forumSession
					// must be non-null here.
					ForumStatisticsFragment.this.context.forumDao.loadConfig(moduleId);
				}

				// Load forum statistics
				return ForumStatisticsFragment.this.context.forumDao.getStatistics(moduleId);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				return null;
			}
		}
	}

	
	/**
	 * List card whose rows mirror the statistics list; statistics must be set before init so
	 * initChildren can build the rows.
	 */
	public final class StatisticsCard extends CardWithList {
		// Statistics
		List<LabelValue> statistics;
		private List<ListObject> rows;

		public StatisticsCard(Context context) {
			super(context);
		}

		// Header
		@Override
		protected final CardHeader initCardHeader() {
			StatisticsHeader header = new StatisticsHeader(this.mContext);
			header.mTitle = getString(R.string.statistics);
			return header;
		}

		@Override
		protected final void initCard() {
			a(false);
		}

		// Rows
		@Override
		protected final List<ListObject> initChildren() {
			// A new rows list is built on each call, one StatisticsRow per statistic with its
			// label and value and a fixed list icon.
			rows = new ArrayList<ListObject>();
			for (LabelValue o : statistics) {
				StatisticsRow row = new StatisticsRow(this);
				row.label = o.label;
				row.value = o.value;
				row.iconRes = R.drawable.ic_view_list_grey600_18dp;

				rows.add(row);
			}

			return rows;
		}

		@Override
		public final View setupChildView(ListObject cardItem, View parent) {
			TextView rowLabel;
			TextView rowValue;
			ImageView icon;

			rowLabel = (TextView) parent.findViewById(R.id.row_label);
			rowValue = (TextView) parent.findViewById(R.id.row_value);
			icon = (ImageView) parent.findViewById(R.id.icon);
			
			// Rows come only from initChildren(), so every item here is a StatisticsRow.
			StatisticsRow data = (StatisticsRow) cardItem;

			rowLabel.setText(data.label);

			// Set Value
			if (data.value.length() > 20) {
				rowValue.setText(data.value.substring(0, 19) + "...");
			} else {
				rowValue.setText(data.value);
			}


			// Set Icon
			icon.setImageResource(data.iconRes);
			// Every row icon gets the same tint with alpha 200.
			icon.setColorFilter(Color.argb(200, 60, 178, 239));
			return parent;
		}

		@Override
		public final int getChildLayoutId() {
			// Uses the same DARK check as onCreateView, so rows follow the theme of the screen
			// layout.
			if (context.metadataHelper.metadata.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_statistics_cardwithlist_item_dark;
			} else {
				return R.layout.forum_statistics_cardwithlist_item_light;
			}
		}

		// Card Header
		public final class StatisticsHeader extends CardHeader {
			public String imageUrl;

			public StatisticsHeader(Context context) {
				super(context, R.layout.forum_statistics_cardwithlist_header_info);
			}

			@Override
			public final void setupInnerViewElements(View view) {
				// A null view ends setup with nothing changed.
				if (view == null)
					return;

				// Get Fresco Image view
				SimpleDraweeView ico_simpleDraweeView = (SimpleDraweeView) view
						.findViewById(R.id.card_header_ico);

				// Check if it has to be shown
				if (ico_simpleDraweeView != null) {
					// A null or empty imageUrl hides the header icon; otherwise the URL is loaded
					// through Fresco.
					if (TextUtils.isEmpty(imageUrl)) {
						ico_simpleDraweeView.setVisibility(View.GONE);
					} else {
						try {
							// Passing the old controller to the builder lets Fresco reuse it; any
							// exception while building is logged and the icon view keeps its
							// previous controller.
							ico_simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build()).a(false)
									.setOldController(ico_simpleDraweeView.getController()).build());
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}
				}

				// Set title
				TextView title = (TextView) view.findViewById(R.id.card_header_title);
				if (title != null) {
					title.setText(this.mTitle);

					// The title color follows the same DARK check as the layouts.
					if (context.metadataHelper.metadata.PrimaryBgColor.equals("DARK")) {
						title.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
					} else {
						title.setTextColor(context.getResources().getColor(R.color.theme_light_title));
					}
				}
			}

		}

		// Card Row
		public final class StatisticsRow extends DefaultListObject {
			public String label;
			public String value;
			public int iconRes;


			public StatisticsRow(Card card) {
				super(card);

				// Show the full value when a row is clicked
				setOnItemClickListener(new OnItemClickListener() {
					@Override
					public final void onItemClick(ListObject cardItem) {
						// The clicked item is the row itself, so the toast shows the full value
						// that setupChildView may have cut short.
						StatisticsRow data = (StatisticsRow) cardItem;
						Toast.makeText(context, data.value, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}
}
