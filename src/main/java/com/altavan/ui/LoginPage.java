/*
 * Runs a login screen that takes an account, an optional username and a password and checks them
 * against a remote REST resource on a worker thread. If the check passes, the worker saves the
 * three values in private shared preferences, starts the dashboard and finishes this screen. If it
 * fails, a Handler bound to the UI thread shows a toast and clears the password. The same submit
 * logic is attached to the login button and to the keyboard's Go action, and both are attached
 * again when the configuration changes and the layout is reloaded. The progress dialog is one
 * shared field, dismissed by the worker, by the failure handler and by onStop.
 */
package com.altavan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.AccountInfo;
import com.altavan.data.AccountInfoResource;

import org.restlet.resource.ClientResource;

public class LoginPage extends Activity {

	/**
	 * Name of the private preferences file; MapListActivity reads the account and username keys
	 * from it to make its own server requests.
	 */
	public static final String PREFS_NAME = "LoginPref";
	public static final String PREF_Account = "account";
	public static final String PREF_USERNAME = "username";
	public static final String PREF_PASSWORD = "password";
	private EditText accountxt;
	private EditText usernametxt;
	private EditText passwordtxt;
	/**
	 * These hold the last submitted values; they are written on the UI thread and read by the
	 * login worker thread.
	 */
	private String acc;
	private String username;
	private String pass;
	private Button login;
	/**
	 * Set to the server's answer in verify; it stays unchanged when the call throws.
	 */
	private boolean status;
	/**
	 * Each submission replaces this with a new dialog, so every dismiss call acts on the most
	 * recent one.
	 */
	private ProgressDialog dialog;
	public static AccountInfo accountinfo;


	/** Called when the activity is first created.
	 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpage);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.accountxt = (EditText) LoginPage.this.findViewById(R.id.accounttxt);
		this.usernametxt = (EditText) LoginPage.this.findViewById(R.id.usernametxt);
		this.passwordtxt = (EditText) LoginPage.this.findViewById(R.id.passwordtxt);
		this.login = (Button) LoginPage.this.findViewById(R.id.login1);

		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Account and password must be non-empty, but the username may be blank.
				if (accountxt.length()>0 && passwordtxt.length()>0) {	
					acc = accountxt.getText()+"";
					username = usernametxt.getText()+"";
					pass = passwordtxt.getText()+"";
					// A blank username falls back to the account, so account "fleet1" with no
					// username sends the credentials ["fleet1", "fleet1", password].
					if (username == null || username.length() == 0) {
						username = acc;
					}
					// This handler is created on the UI thread, so its toast and text change run
					// there; the worker sends to it only when verify returns false.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							Toast.makeText(LoginPage.this, "Wrong Account and/or Password", Toast.LENGTH_SHORT).show();
							passwordtxt.setText("");
							dialog.dismiss();

						}
					};
					// The dialog is shown before the worker starts, so the worker's dismiss call
					// and the failure handler's dismiss call both find it set.
					dialog =  ProgressDialog.show(LoginPage.this, "", 
							"Loading...", true);

					// The network check runs off the main thread. On success it saves the
					// credentials, opens the dashboard and closes this screen.
					Thread loginThread = new Thread(new Runnable() {
						public void run() {
							if(verify(acc, username, pass)) {
								// commit writes synchronously, so the stored account and username
								// are in place before the dashboard and the screens it opens read
								// them.
								getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(PREF_Account, acc).putString(PREF_USERNAME, username).putString(PREF_PASSWORD, pass).commit();
								Intent myIntent = new Intent(LoginPage.this, DashboardActivity.class);
								LoginPage.this.startActivityForResult(myIntent, 0); 
								dialog.dismiss();
								// Finishing removes the login screen from the back stack, so Back
								// from the dashboard does not return here.
								LoginPage.this.finish();
							} else {
								handler.sendEmptyMessage(0);
							}
						}
					});
					loginThread.start();
				}
				else {
					Toast.makeText(LoginPage.this, "Please Enter Account and/or Password", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Pressing Go on the password keyboard runs the same submission as the login button.
		passwordtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {

					if (accountxt.length()>0 && passwordtxt.length()>0) {	
						acc = accountxt.getText()+"";
						username = usernametxt.getText()+"";
						pass = passwordtxt.getText()+"";
						if (username == null || username.length() == 0) {
							username = acc;
						}
						final Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								Toast.makeText(LoginPage.this, "Wrong Account and/or Password", Toast.LENGTH_SHORT).show();
								passwordtxt.setText("");
								dialog.dismiss();

							}
						};
						dialog =  ProgressDialog.show(LoginPage.this, "", 
								"Loading...", true);

						Thread loginThread = new Thread(new Runnable() {
							public void run() {
								if(verify(acc, username, pass)) {
									getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(PREF_Account, acc).putString(PREF_USERNAME, username).putString(PREF_PASSWORD, pass).commit();
									Intent myIntent = new Intent(LoginPage.this, DashboardActivity.class);
									LoginPage.this.startActivityForResult(myIntent, 0); 
									dialog.dismiss();
									LoginPage.this.finish();
								} else {
									handler.sendEmptyMessage(0);
								}
							}
						});
						loginThread.start();
					}
					else {
						Toast.makeText(LoginPage.this, "Please Enter Account and/or Password", Toast.LENGTH_SHORT).show();
					}
				}
				// Returns true for every action id, so all editor actions from this field are
				// consumed.
				return true;
			}
		});
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reloading the layout creates new, empty views, so the view fields must be looked up
		// again and both listeners attached again below.
		setContentView(R.layout.loginpage);

		this.accountxt = (EditText) LoginPage.this.findViewById(R.id.accounttxt);
		this.usernametxt = (EditText) LoginPage.this.findViewById(R.id.usernametxt);
		this.passwordtxt = (EditText) LoginPage.this.findViewById(R.id.passwordtxt);
		this.login = (Button) LoginPage.this.findViewById(R.id.login1);

		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (accountxt.length()>0 && passwordtxt.length()>0) {	
					acc = accountxt.getText()+"";
					username = usernametxt.getText()+"";
					pass = passwordtxt.getText()+"";
					if (username == null || username.length() == 0) {
						username = acc;
					}

					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							Toast.makeText(LoginPage.this, "Wrong Account and/or Password", Toast.LENGTH_SHORT).show();
							passwordtxt.setText("");
							dialog.dismiss();

						}
					};
					dialog =  ProgressDialog.show(LoginPage.this, "", 
							"Loading...", true);

					Thread loginThread = new Thread(new Runnable() {
						public void run() {
							if(verify(acc, username, pass)) {
								getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(PREF_Account, acc).putString(PREF_USERNAME, username).putString(PREF_PASSWORD, pass).commit();
								Intent myIntent = new Intent(LoginPage.this, DashboardActivity.class);
								LoginPage.this.startActivityForResult(myIntent, 0); 
								dialog.dismiss();
								LoginPage.this.finish();
							} else {
								handler.sendEmptyMessage(0);
							}
						}
					});
					loginThread.start();
				}
				else {
					Toast.makeText(LoginPage.this, "Please Enter Account and/or Password", Toast.LENGTH_SHORT).show();
				}
			}
		});

		passwordtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {

					if (accountxt.length()>0 && passwordtxt.length()>0) {	
						acc = accountxt.getText()+"";
						username = usernametxt.getText()+"";
						pass = passwordtxt.getText()+"";
						if (username == null || username.length() == 0) {
							username = acc;
						}
						final Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								Toast.makeText(LoginPage.this, "Wrong Account and/or Password", Toast.LENGTH_SHORT).show();
								passwordtxt.setText("");
								dialog.dismiss();

							}
						};
						dialog =  ProgressDialog.show(LoginPage.this, "", 
								"Loading...", true);

						Thread loginThread = new Thread(new Runnable() {
							public void run() {
								if(verify(acc, username, pass)) {
									getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(PREF_Account, acc).putString(PREF_USERNAME, username).putString(PREF_PASSWORD, pass).commit();
									Intent myIntent = new Intent(LoginPage.this, DashboardActivity.class);
									LoginPage.this.startActivityForResult(myIntent, 0); 
									dialog.dismiss();
									LoginPage.this.finish();
								} else {
									handler.sendEmptyMessage(0);
								}
							}
						});
						loginThread.start();
					}
					else {
						Toast.makeText(LoginPage.this, "Please Enter Account and/or Password", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
		});
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is null if no login was attempted. Otherwise it is dismissed so it does not
		// outlive the visible activity.
		if(dialog != null)
			dialog.dismiss();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * Called from the login worker thread. It sends the credentials through a proxy for the
	 * account resource and returns the server's boolean. Any exception is reported with a toast
	 * and gives false.
	 */
	public boolean verify(String accname, String username, String password) {
		System.out.println(accname + " " + username);
		boolean verified;
		ClientResource accountClientResource = new ClientResource("http://tracker.example:8182/app/AccountInfo");
		try {
			// A failed call is retried once after a delay of 1000 ms.
			accountClientResource.setRetryAttempts(1);
			accountClientResource.setRetryDelay(1000);
			// wrap returns a proxy implementing AccountInfoResource whose method calls become
			// requests to the URI above.
			AccountInfoResource accountresource = accountClientResource.wrap(AccountInfoResource.class);
			// The server receives the values by position: account, username, then password.
			String[] credentials = {accname, username, password};
			verified = accountresource.verify(credentials);
			status = verified;
			// The client resource is released on both the success path and the exception path.
			accountClientResource.release();
			dialog.dismiss();
		}catch(Exception e) {
			// verify runs on a worker thread; toasts must be shown on the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(LoginPage.this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
				}
			});
			accountClientResource.release();
			verified = false;
		}
		return verified;
	}


}
