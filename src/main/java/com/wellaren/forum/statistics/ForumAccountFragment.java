/*
 * Shows a forum module's account screen as two cards: one with account actions that depend on the
 * session's sign-in state and forum config, and one with forum information rows. When the activity
 * is created, the fragment reads the module id and fetches the session. LoadCardsTask then loads
 * config and signs in on a background thread, builds fresh cards, shows them and fades out the
 * progress bar. The same task runs again from the refresh menu item and on activity result 111.
 * Row clicks start the matching forum activity with the module id, sign-out clears stored
 * credentials and runs SignOutTask, and a SearchView in the options menu opens forum search on
 * submit.
 */
package com.wellaren.forum.statistics;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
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

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.model.forum.ForumSession;
import com.wellaren.fragment.BaseFragment;
import com.wellaren.context.ApplicationContext;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.wellaren.task.BackgroundTask;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iface.f.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both SearchView listener interfaces so the SearchView wired in onCreateOptionsMenu
 * calls back into this fragment. The appContext set in onCreate is read by every later callback
 * and by the nested cards and tasks, so onCreate must run first.
 */
public final class ForumAccountFragment extends
		BaseFragment implements SearchView.OnCloseListener,SearchView.OnQueryTextListener {
	protected ApplicationContext appContext;
	/**
	 * Read from the "ARG_MODULE_ID" argument and passed back under the same extra name to every
	 * activity started from here, and to each dao call.
	 */
	protected long moduleId;
	/**
	 * Fetched once in onActivityCreated. The cards and the menu read its state each time they are
	 * built rather than copying it.
	 */
	private ForumSession forumSession;
	private CardViewNative accountCard;
	private CardViewNative forumCard;
	/**
	 * Stays null until onCreateOptionsMenu runs; onQueryTextSubmit collapses it after a search.
	 */
	protected MenuItem searchItem = null;
	private SearchView searchView;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set option menu utk fragment ini
		setHasOptionsMenu(true);
		// The cast requires the application object to be an ApplicationContext; it is kept in a
		// field because the inner card classes and tasks use it long after this call.
		appContext = (ApplicationContext) this.getActivity().getApplicationContext();
	}
	
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The theme is chosen by an exact, case-sensitive match on "DARK"; any other value gives
		// the light layout.
		return appContext.metadataHelper.metadata.PrimaryBgColor.equals("DARK") ? inflater.inflate(R.layout.forum_account_dark, null) : inflater.inflate(R.layout.forum_account_light, null);
    }
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Bundle.getLong returns 0 when the key is absent, so a missing argument yields module id
		// 0, not an exception.
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		forumSession = appContext.forumDao.getSession(moduleId);
		
		//init card
		accountCard = (CardViewNative) getActivity().findViewById(R.id.card_account);
		// Both cards stay hidden until LoadCardsTask's onPostExecute fills them and makes them
		// visible.
		accountCard.setVisibility(View.GONE);
		forumCard = (CardViewNative) getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);
		
		//load card
		loadTask = new LoadCardsTask();
		// Started only after both card views are looked up, because onPostExecute writes into
		// accountCard and forumCard.
		loadTask.execute(new Void[]{});
	}
	
	/**
	 * Holds the most recent load run; the refresh handler checks its status to decide whether a
	 * new run may start.
	 */
	private LoadCardsTask loadTask;
	
	 @Override
	 public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	     super.onCreateOptionsMenu(menu, inflater);
	     
	     // The menu is inflated before the lookups below; if an item is missing, findItem returns
	     // null and the resulting exception is caught and logged by the outer catch.
	     inflater.inflate(R.menu.forum_browse_option_menu, menu);
	     
	     try{
	    	 MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
		     searchItem = menu.findItem(R.id.menu_search);
		     // Search is shown only when guests may search or the user is signed in, and only when
		     // hosted by MainActivity. The icon recolouring also sits inside this branch, so when
		     // search is hidden the refresh icon keeps its inflated default.
		     if ((forumSession.isGuestSearchAllowed() || forumSession.isSignedIn()) && (getActivity() instanceof MainActivity)){
		    	 searchItem.setVisible(true);	
		    	 searchView = (SearchView) searchItem.getActionView();
		    	 	// A separate try lets a SearchView setup failure be logged while the icon
		    	 	// colouring below still runs.
		    	 	try{
						searchView.setIconifiedByDefault(true);
						searchView.setQueryHint(getString(R.string.search_hint));
						// Associate searchable configuration with the SearchView
				    	   SearchManager searchManager =
				    	           (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
				    	   // The searchable configuration is looked up by the hosting activity's
				    	   // component name, so search metadata must be declared on that activity.
				    	   if (searchManager != null) {
				    	       SearchableInfo info = searchManager.getSearchableInfo(
				    	               getActivity().getComponentName());
				    	       searchView.setSearchableInfo(info);	
				    	   }
				    	  
				    	  //set the listener for typing
				    	   searchView.setOnQueryTextListener(this);				    	

				    	   //set the listener for click on X
				    	   searchView.setOnCloseListener(this);
					}
					catch (Exception ex) {
						ErrorLogger.log(ex);
					}
		    	 
		    	 // Color.parseColor throws on a malformed colour string, which the outer catch
		    	 // logs, leaving both icons at their defaults. White contrast picks the white
		    	 // icons; any other contrast picks the black ones.
		    	 int actionBarBgColor = ColorUtils.getContrastColor(Color.parseColor(appContext.metadataHelper.metadata.ActionBarBgColor));
				 if (actionBarBgColor == Color.WHITE){
					 refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
					 searchItem.setIcon(R.drawable.ic_search_white_24dp);
				 } else {					
					 refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
					 searchItem.setIcon(R.drawable.ic_search_black_24dp);
				 }	    	 
		     }
		     else {
		    	 searchItem.setVisible(false);
		    	 
		     }
	     }
	     catch (Exception ex) {
	    	 ErrorLogger.log(ex);		
	     }
	}
		
    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_refresh:
        	// A new load starts only if none exists or the last one reports FINISHED, so tapping
        	// refresh while loading does nothing.
        	if (loadTask == null || loadTask.status == BackgroundTask.Status.FINISHED){
        		loadTask = new LoadCardsTask();
        		loadTask.execute(new Void[]{});
        	}
            break;
        default:
            break;
        }
        // The superclass result is returned even for refresh, so this handler never reports the
        // item as consumed itself.
        return super.onOptionsItemSelected(item);
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 111 triggers a reload, and neither resultCode nor data is checked.
		// Unlike refresh, this replaces loadTask without checking whether a run is still in
		// progress.
		if (requestCode == 111) {
			loadTask = new LoadCardsTask();
			loadTask.execute(new Void[]{});
		}
	}
     
	/**
	 * onPreExecute shows the progress bar, doInBackground runs loadProfile, and onPostExecute
	 * rebuilds both cards whether or not loadProfile succeeded.
	 */
	private final class LoadCardsTask
	extends BackgroundTask {

		@Override
		protected final void onCancelled() {
		}

		@Override
		protected final void onPostExecute(Object result) {
			// The task can finish after the fragment is detached; in that state getString and
			// getActivity, used while building the cards, would fail, so nothing is updated.
			if (ForumAccountFragment.this.isAdded()) {
				// create the cards, populate them and show them
				ForumAccountCard newAccountCard = new ForumAccountCard(appContext);
				newAccountCard.init();
				// setCard is used the first time; on later runs a card is already attached, so
				// replaceCard swaps it.
				if (ForumAccountFragment.this.accountCard.getCard() == null) {
					ForumAccountFragment.this.accountCard.setCard(newAccountCard);
				} else {
					ForumAccountFragment.this.accountCard.replaceCard(newAccountCard);
				}
				ForumAccountFragment.this.accountCard.setVisibility(View.VISIBLE);
				
				ForumInfoCard newForumCard = new ForumInfoCard(appContext);
				newForumCard.init();
				if (ForumAccountFragment.this.forumCard.getCard() == null) {
					ForumAccountFragment.this.forumCard.setCard(newForumCard);
				} else {
					ForumAccountFragment.this.forumCard.replaceCard(newForumCard);
				}
				ForumAccountFragment.this.forumCard.setVisibility(View.VISIBLE);
				
				try{
					// The progress bar fades out, and HideProgressListener sets it to GONE when
					// the fade ends. Any failure here is only logged, because the cards are
					// already shown.
					if (getView() != null){
						ProgressBar pb = (ProgressBar) getView().findViewById(R.id.progress);
						Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
					    fadeOut.setAnimationListener(new HideProgressListener(pb));
					    pb.startAnimation(fadeOut);
					}
				} catch (Exception ex){
					ErrorLogger.log(ex);
				}
				
			}
		}		

		@Override
		protected final Object doInBackground() {
			// The Boolean from loadProfile becomes the task result, which onPostExecute does not
			// read.
			return this.loadProfile();
		}		
		
		@Override
		protected final void onPreExecute() {
			try{
				// getView may still be null at this point; the resulting exception is logged and
				// the load proceeds without a visible indicator.
				ProgressBar activityIndicator = (ProgressBar) ForumAccountFragment.this.getView().findViewById(R.id.progress);
				activityIndicator.setVisibility(View.VISIBLE);
			} catch (Exception ex ){
				ErrorLogger.log(ex);
			}			
		}

		/**
		 * Config is loaded only when missing, and sign-in happens only when the session has no
		 * user. Credentials come from credentialStore only when the dao holds none. For example,
		 * after a sign-out the dao has no credentials, so the stored user name and password are
		 * copied in before signIn(moduleId). It returns true on success and false if any step
		 * throws.
		 */
		private Boolean loadProfile() {
			try {
				if (forumSession.config == null) appContext.forumDao.loadConfig(moduleId);
				if (forumSession.user == null) {
					if (!appContext.forumDao.hasCredentials()) {
						String username = appContext.credentialStore.getUserName(forumSession);
						String password = appContext.credentialStore.getPassword(forumSession);
						appContext.forumDao.setCredentials(username, password);
					}
					appContext.forumDao.signIn(moduleId);
				}
				return true;
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
			return false;
		}
		
		
	}

	/**
	 * Runs the server sign-out for this module on a background thread; onPreExecute and
	 * onCancelled do nothing.
	 */
	private final class SignOutTask extends BackgroundTask {
		private boolean signedOut;

		@Override
		protected final void onPostExecute(Object result) {
			try {
				ForumAccountFragment.this.isAdded();
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected final Object doInBackground() {
			// The dao's user name and password fields are cleared after the call whatever it
			// returns, so the next loadProfile finds no credentials in the dao and reads them from
			// credentialStore.
			signedOut = appContext.forumDao.signOut(moduleId);
			appContext.forumDao.userName = null;
			appContext.forumDao.password = null;
			return null;
		}

		@Override
		protected final void onCancelled() {
		}

		@Override
		protected final void onPreExecute() {
		}
	}
	
	/**
	 * Account card: the header shows the signed-in user's name and avatar, and the rows are the
	 * actions allowed by the current session state.
	 */
	public final class ForumAccountCard extends
    CardWithList {

		private List<ListObject> items;
		
		public ForumAccountCard(Context context) {
			super(context);
		}
		
		@Override
		protected final CardHeader initCardHeader() {                
			ForumAccountHeader header = new ForumAccountHeader(this.mContext);
			// When not signed in, or when the user name is empty, the header gets the generic
			// account title, and iconUrl stays null so the default avatar is shown.
			if (forumSession.isSignedIn() && !TextUtils.isEmpty(forumSession.user.userName)){
				header.mTitle = forumSession.user.userName;
				header.iconUrl = forumSession.user.avatarUrl;
			}
			else{
				header.mTitle = getString(R.string.account);
			}
			return header;
		}
		
	    @Override
	    protected final void initCard() {
	        a(false);
	    }

		/**
		 * Rows are added in a fixed order. Signed out gives SIGNIN, plus SIGNUP when config exists
		 * and signUpAllowed is exactly "1". Signed in gives MESSAGE and CONVERSATION if the
		 * session supports them, then PROFILE and SIGNOUT. For example, a signed-in session with
		 * messages but no conversations yields MESSAGE, PROFILE, SIGNOUT.
		 */
		@Override
		protected final List<ListObject> initChildren() {
			items = new ArrayList<ListObject>();  

            //sign in
			if  (!forumSession.isSignedIn()){
	            ForumAccountItem item = new ForumAccountItem(this);
	            item.label = getString(R.string.sign_in);
				item.type = "SIGNIN";
	            item.iconRes = R.drawable.ic_person_grey600_18dp;
	            items.add(item);  
            }
            
          //sign up
            if  (!forumSession.isSignedIn() && forumSession.config != null && forumSession.config.signUpAllowed != null && forumSession.config.signUpAllowed.equals("1")){
	            ForumAccountItem item = new ForumAccountItem(this);
	            item.label = getString(R.string.sign_up);
				item.type = "SIGNUP";
	            item.iconRes = R.drawable.ic_person_grey600_18dp;
	            items.add(item);  
            }

            //message
            if  (forumSession.isSignedIn() && forumSession.supportsMessages()){
	            ForumAccountItem item = new ForumAccountItem(this);
	            item.label = getString(R.string.messages);
				item.type = "MESSAGE";
	            item.iconRes = R.drawable.ic_message_grey600_18dp;
	            items.add(item);  
            }                      
        	
            //conversations
            if  (forumSession.isSignedIn() && forumSession.supportsConversations()){
	            ForumAccountItem item = new ForumAccountItem(this);
	            item.label = getString(R.string.conversations);
				item.type = "CONVERSATION";
	            item.iconRes = R.drawable.ic_message_grey600_18dp;
	            items.add(item);  
            }
            
            //profile
            if  (forumSession.isSignedIn()){
	            ForumAccountItem item = new ForumAccountItem(this);
	            item.label = getString(R.string.profile);
				item.type = "PROFILE";
	            item.iconRes = R.drawable.ic_account_circle_grey600_48dp;
	            items.add(item);  
            }
                                    
            //sign out
            if  (forumSession.isSignedIn()){
	            ForumAccountItem item = new ForumAccountItem(this);
	            item.label = getString(R.string.sign_out);
				item.type = "SIGNOUT";
	            item.iconRes = R.drawable.ic_person_grey600_18dp;
	            items.add(item);  
            }
            
                                    
			return items;
		}
		

		@Override
		public int getChildLayoutId() {
			// Uses the same exact "DARK" test as onCreateView, so the rows match the fragment's
			// theme.
			return appContext.metadataHelper.metadata.PrimaryBgColor.equals("DARK") ? R.layout.forum_account_cardwithlist_item_dark : R.layout.forum_account_cardwithlist_item_light;
		}
		
		
		@Override
	    public final View setupChildView(final ListObject cardItem, View view) {
			
			TextView labelTextview = (TextView) view.findViewById(R.id.row_label);   
			TextView valueTextview = (TextView) view.findViewById(R.id.row_value);          
			ImageView iconImageview =  (ImageView) view.findViewById(R.id.icon);

			ForumAccountItem item = (ForumAccountItem) cardItem;
			// populates the row of the card
			labelTextview.setText(item.label);
			// initChildren never sets value, so it is null here, and TextView treats null as empty
			// text.
			valueTextview.setText(item.value);
			iconImageview.setImageResource(item.iconRes);    
			// Every icon gets the same fixed ARGB tint, with alpha 200, on each bind whatever the
			// theme.
			iconImageview.setColorFilter(Color.argb(200, 60, 178, 239));

			return view;
		
	    }
        
           

		
		
		
		// MY CARDHEADER
		public class ForumAccountHeader extends CardHeader{
			/**
			 * Set only by ForumAccountCard.initCardHeader, for a signed-in user with a name; when
			 * it is null or empty, a default avatar chosen by theme is shown.
			 */
			public String iconUrl;
			
	        public ForumAccountHeader(Context context) {
	            super(context,R.layout.forum_account_cardwithlist_header_main);
	            
	        }
	        
	        @Override
	        public final void setupInnerViewElements(View view) {
	            // Returns early on a null view.
	            if (view == null) return;

	            //image
	            SimpleDraweeView headerIcon = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
	            if (headerIcon != null){
	            	try{
						// With no URL, the avatar is a bundled resource chosen by theme; otherwise
						// it is loaded from the parsed URL. setOldController hands the previous
						// controller to the builder so the view can reuse it.
						if (TextUtils.isEmpty(iconUrl)){
							if (appContext.metadataHelper.metadata.PrimaryBgColor.equals("DARK")){
								headerIcon.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder
												.newBuilderWithResourceId(R.drawable.default_avatar_dark)
												.build())
										.a(false).setOldController(headerIcon.getController()).build());
							}
							else {
								headerIcon.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder
												.newBuilderWithResourceId(R.drawable.default_avatar_light)
												.build())
										.a(false).setOldController(headerIcon.getController()).build());
							}
						}else{
							headerIcon.setController(Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder
											.newBuilderWithSource(Uri.parse(iconUrl))
											.build())
									.a(false).setOldController(headerIcon.getController()).build());
						}
					} catch (Exception ex) {
						ErrorLogger.log(ex);
					}
	                	                
	            }
	            
	            //title
	            TextView headerTitle = (TextView) view.findViewById(R.id.card_header_title);
	            // The title colour follows the same "DARK" test, since this header layout is
	            // shared by both themes.
	            if (headerTitle!=null){
	            	headerTitle.setText(mTitle);            		
	            	if (appContext.metadataHelper.metadata.PrimaryBgColor.equals("DARK")){
	            		headerTitle.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
	            	}
	            	else {
	            		headerTitle.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
	            	}
	            }
	        }
	    }
		
		/**
		 * Row model for the account card. Each row registers its own click listener in the
		 * constructor, and the listener dispatches on the type string that initChildren assigned.
		 */
		public class ForumAccountItem extends CardWithList.DefaultListObject{
			public String label;
			public String value;
			public String type;
			public int iconRes;
	
	
			public ForumAccountItem(Card card) {
				super(card);
				
				// The cast inside is valid because this card only ever adds ForumAccountItem rows.
				this.setOnItemClickListener(new CardWithList.OnItemClickListener() {
					
					@Override
					public final void onItemClick(ListObject cardItem) {
						ForumAccountItem item = (ForumAccountItem) cardItem; 
						if (item.type.equals("MESSAGE")){
							Intent intent = new Intent(appContext, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
							
						}
						else if (item.type.equals("CONVERSATION")){
							Intent intent = new Intent(appContext, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
							
						}
						else if (item.type.equals("SETTINGS")){
							Intent intent = new Intent(appContext, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);							
						}
						
						else if (item.type.equals("PEOPLE")){
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);							
						}
						
						else if (item.type.equals("PROFILE")){
							// Sign-in state is checked again at click time, since the session can
							// change after the card was built. The profile screen gets the user's
							// name and id.
							if (forumSession.isSignedIn()){
								Intent intent = new Intent(appContext, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME",  forumSession.user.userName);
								intent.putExtra("ARG_USER_ID", forumSession.user.userId);
								appContext.startActivity(intent);									
							}							
						}
						
						else if (item.type.equals("SIGNIN")){
							Intent intent = new Intent(appContext, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Started through the hosting activity, so the results with codes 3
							// and 7 are delivered to that activity's onActivityResult.
							getActivity().startActivityForResult(intent, 3);
						}
						else if (item.type.equals("SIGNUP")){
							Intent intent = new Intent(appContext, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent, 7);	
						}
						
						else if (item.type.equals("SIGNOUT")){
							 // Sign-out needs confirmation; the "no" button has a null listener,
							 // so it only dismisses the dialog.
							 new AlertDialog.Builder(getActivity())
							    .setIcon(android.R.drawable.ic_dialog_alert)
							    .setMessage(getString(R.string.sign_out_prompt))
							    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
							    {
							        @Override
							        public void onClick(DialogInterface dialog, int which) {
							        	
							        	// Local state is cleared first, the session user and the
							        	// stored credentials, before the server sign-out task
							        	// starts. Only MainActivity has a drawer to refresh.
							        	forumSession.user = null;
							        	appContext.credentialStore.setUserName(forumSession, null);
								    	appContext.credentialStore.setPassword(forumSession, null);
								    
								    	new SignOutTask().execute(new Void[]{});

					        			if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).refreshDrawer(); 
							        	

							        }

							    })
							    .setNegativeButton(getString(R.string.no), null)
							    .show();
							
						}
					}
				});

			}
		}
	}
	
	// SearchView callbacks
	
	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves text changes to the SearchView's default handling.
		return false;
	}

	/**
	 * Returning true tells the SearchView the query was handled, so it does not launch its own
	 * search intent in addition to ForumSearchActivity.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		// open the forum search
		Intent intent = new Intent(appContext, ForumSearchActivity.class);
		intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", query);

		appContext.startActivity(intent);

		// searchItem is set here, because the SearchView only exists after onCreateOptionsMenu has
		// assigned it.
		searchItem.collapseActionView();

		return true;
	}
	
	@Override
	public boolean onClose() {
	    // Returning false lets the SearchView perform its default close behaviour.
	    return false;
	}
	  
	
	/**
	 * Forum information card: a fixed title and at most two rows, PEOPLE and STATISTICS.
	 */
	public final class ForumInfoCard extends
    CardWithList {

		private List<ListObject> items;
		
		public ForumInfoCard(Context context) {
			super(context);
		}
		
		@Override
		protected final CardHeader initCardHeader() {                
			ForumInfoHeader header = new ForumInfoHeader(this.mContext);
			// No iconUrl is assigned, so ForumInfoHeader hides the header icon.
			header.mTitle = getString(R.string.forum);
			return header;
		}
		
	    @Override
	    protected final void initCard() {
	        a(false);
	    }

		@Override
		protected final List<ListObject> initChildren() {
			// People is shown only when config exists, people are not hidden, and either
			// peopleAllowed is exactly "1" or the user is signed in. For example, with
			// peopleAllowed "0", signed in and not hidden, the row appears; with null config it
			// never does. STATISTICS is always added, so the list has one or two rows.
			items = new ArrayList<ListObject>();  

				// people list is shown when allowed for guests or when signed in
                boolean showPeople = forumSession.config != null && !forumSession.isPeopleHidden()
                		&& (forumSession.config.peopleAllowed != null && forumSession.config.peopleAllowed.equals("1") || forumSession.isSignedIn());

            //people
            if  (showPeople){
	            ForumInfoItem item = new ForumInfoItem(this);
	            item.label = getString(R.string.people);
				item.type = "PEOPLE";
	            item.iconRes = R.drawable.ic_group_grey600_48dp;
	            items.add(item);  
            }           
            
        	
            //statistics
            {
	            ForumInfoItem item = new ForumInfoItem(this);
	            item.label = getString(R.string.statistics);
				item.type = "STATISTICS";
	            item.iconRes = R.drawable.ic_view_list_grey600_18dp;
	            items.add(item);  
            }
                                                
			return items;
		}
		

		@Override
		public int getChildLayoutId() {
			return appContext.metadataHelper.metadata.PrimaryBgColor.equals("DARK") ? R.layout.forum_account_cardwithlist_item_dark : R.layout.forum_account_cardwithlist_item_light;
		}
		
		
		@Override
	    public final View setupChildView(final ListObject cardItem, View view) {
			
			TextView labelTextview = (TextView) view.findViewById(R.id.row_label);   
			TextView valueTextview = (TextView) view.findViewById(R.id.row_value);          
			ImageView iconImageview =  (ImageView) view.findViewById(R.id.icon);

			ForumInfoItem item = (ForumInfoItem) cardItem;
			// populates the row of the card
			labelTextview.setText(item.label);
			valueTextview.setText(item.value);
			iconImageview.setImageResource(item.iconRes);    
			iconImageview.setColorFilter(Color.argb(200, 60, 178, 239));

			return view;
		
	    }
        
           

		
		
		
		// MY CARDHEADER
		public class ForumInfoHeader extends CardHeader{
			public String iconUrl;
			
	        public ForumInfoHeader(Context context) {
	            super(context,R.layout.forum_account_cardwithlist_header_main);
	            
	        }
	        
	        @Override
	        public final void setupInnerViewElements(View view) {
	            if (view == null) return;

	            //image
	            SimpleDraweeView headerIcon = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
	            if (headerIcon != null){
	            	// An empty or null URL removes the icon view from the layout entirely rather
	            	// than showing a placeholder.
	            	if (TextUtils.isEmpty(iconUrl)){
	            		headerIcon.setVisibility(View.GONE);
	            	}else{
	            		
	            		try{
							headerIcon.setController(Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder
											.newBuilderWithSource(Uri.parse(iconUrl))
											.build())
									.a(false).setOldController(headerIcon.getController()).build());
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
	            		
	            	}	                
	            }
	            
	            //title
	            TextView headerTitle = (TextView) view.findViewById(R.id.card_header_title);
	            if (headerTitle != null){
	            	headerTitle.setText(mTitle);
	            	if (appContext.metadataHelper.metadata.PrimaryBgColor.equals("DARK")){
	            		headerTitle.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
	            	}
	            	else {
	            		headerTitle.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
	            	}
	            }
	            
	        }
	    }

		public class ForumInfoItem extends CardWithList.DefaultListObject{
			public String label;
			public String value;
			public String type;
			public int iconRes;
			
			public ForumInfoItem(Card card) {
				super(card);
				
				this.setOnItemClickListener(new CardWithList.OnItemClickListener() {
					
					@Override
					public final void onItemClick(ListObject cardItem) {
						// The cast holds because this card only adds ForumInfoItem rows.
						ForumInfoItem item = (ForumInfoItem) cardItem; 
						
						 // Dispatches on the row type set in initChildren().
						 if (item.type.equals("STATISTICS")){
							Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
							 
						}
						 else if (item.type.equals("PEOPLE")){
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
							 
						}
						
					}
				});

			}
		}
	}	

	/**
	 * Only the end callback acts; start and repeat do nothing.
	 */
	final class HideProgressListener implements Animation.AnimationListener {         

        private ProgressBar progressBar;

        public HideProgressListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void onAnimationStart(Animation animation) {}

        public void onAnimationRepeat(Animation animation) {}

        public void onAnimationEnd(Animation animation) {
            // GONE is set only after the fade-out finishes, so the bar takes no layout space
            // afterwards.
            progressBar.setVisibility(View.GONE);
        }
    }
}
