package com.wellaren.activity.forum;

import android.app.Activity;

/**
 * A screen of the larger program that the account fragment opens; it is not part of this one.
 */
public class ForumSearchActivity extends Activity {
}
