package com.wellaren.activity.forum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.iface.f.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumSession;

/**
 * Takes a user name and password for the intent's forum module, stores them and hands them to the
 * DAO; the account screen then signs in with them when it reloads.
 */
public class ForumSignInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String userName = ((EditText) findViewById(R.id.user_name)).getText().toString();
				String password = ((EditText) findViewById(R.id.password)).getText().toString();
				ApplicationContext appContext = (ApplicationContext) getApplicationContext();
				ForumSession session = appContext.forumDao.getSession(getIntent().getLongExtra("ARG_MODULE_ID", 0));
				appContext.credentialStore.setUserName(session, userName);
				appContext.credentialStore.setPassword(session, password);
				appContext.forumDao.setCredentials(userName, password);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
