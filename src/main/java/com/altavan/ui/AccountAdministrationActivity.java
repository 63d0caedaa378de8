/*
 * Shows an account settings list whose only entry opens a change-password dialog. On OK the dialog
 * reads account and username from the LoginPref preferences, checks that the new password was
 * typed the same twice, and calls the AccountInfo service on a worker thread. The worker writes
 * the outcome text into MSG_TXT1 and then signals a Handler made on the UI thread, which shows
 * that text and closes the progress dialog. A successful change also replaces the stored password
 * that AdministrationActivity later compares against.
 */
package com.altavan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.AccountInfoResource;

import org.restlet.resource.ClientResource;

public class AccountAdministrationActivity extends Activity {

	 private ListView adminList;
	 private ProgressDialog dialog1;
	 private String MSG_TXT;
	 /**
	  * Result text written by the worker thread before it signals the handler, which reads it to
	  * build the toast.
	  */
	 private String MSG_TXT1;
     private String MSG_TXT2;
     

	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.administration_layout);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        adminList = (ListView) findViewById(R.id.adminListView1);         
	        
	        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
              this, android.R.layout.simple_list_item_1,
              new String[]{"Change Password"});
	        adminList.setAdapter(mAdapter);
	        adminList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					                    	                    
                    if(position==0){                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountAdministrationActivity.this);

                    	builder.setTitle("Change Password");
                    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        // The dialog body comes from the change_password layout; its three fields
                        // are captured as finals so the OK listener can read them after the dialog
                        // is shown.
                        final View layout = inflater.inflate(R.layout.change_password,(ViewGroup) findViewById(R.id.passwordlayout));
                        
                        final EditText oldpass= (EditText) layout.findViewById(R.id.oldpass1);
                        final EditText newpass= (EditText) layout.findViewById(R.id.newpass1);
                        final EditText retypepass= (EditText) layout.findViewById(R.id.retypepass1);
                        
                        builder.setView(layout);
                        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								final SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE); 
	                        	final String account = pref.getString("account", null);
					 			final String username = pref.getString("username", null);
					 			
					 			// Created inside the click callback, so it is bound to the UI
					 			// thread's looper and its handleMessage may touch views.
					 			final Handler handler = new Handler() {
									public void handleMessage(Message msg) {
										Toast.makeText(AccountAdministrationActivity.this,MSG_TXT1, Toast.LENGTH_SHORT).show();
								        dialog1.dismiss();   
										
									    }
									};
					 			final String oldPassword=oldpass.getText().toString();
					 			final String newPassword=newpass.getText().toString();
					 			String retype=retypepass.getText().toString();
					 			
					 			// Only matching entries are sent; two empty fields also count as a
					 			// match.
					 			if(retype.equals(newPassword)){
					 			
							 		try{
					 			
					 			dialog1 = ProgressDialog.show(AccountAdministrationActivity.this, "", "Loading...", true);
					 			
					 			  // The network call runs off the UI thread; the OK click returns
					 			  // at once while the request proceeds.
					 			  new Thread(new Runnable(){
									public void run(){
					  
										ClientResource accountClientResource = new ClientResource( "http://v2.fleet-server.example:8182/app/AccountInfo" );
										// One retry, one second after a failed first attempt.
										accountClientResource.setRetryAttempts(1);
										accountClientResource.setRetryDelay( 1000 );
										AccountInfoResource accountresource = accountClientResource.wrap( AccountInfoResource.class );
										// Parameter order is account, username, old password, new
										// password.
										String[] param={account,username,oldPassword,newPassword};
										
										boolean result = false;
										try {
											result = accountresource.changePassword(param);
										}
										catch (Exception e) {
											e.printStackTrace( System.out );
										}
										// The client is released before the outcome is handled,
										// since only the boolean is needed from here on.
										accountClientResource.release();
										if(result){
											// Keeps the stored login password in step with the
											// server, so later checks against LoginPref use the
											// new one.
											pref.edit().putString("password", newPassword).commit();
											MSG_TXT1="Password Change";
										}else{
										    MSG_TXT1="Error Changing Password";
										}
										
										// Posts to the UI thread; MSG_TXT1 is already set at this
										// point.
										handler.sendEmptyMessage(0);	//Handler - Message Queue
								   }
						   }).start();
					 			}catch(Exception e){
					 				Toast.makeText(AccountAdministrationActivity.this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
					 			}
					 			}else{
					 				// On mismatch both new-password fields are cleared and no
					 				// request is made.
					 				newpass.setText("");
					 				retypepass.setText("");
					 				Toast.makeText(AccountAdministrationActivity.this, "New Password does not match", Toast.LENGTH_LONG).show();
					 			}
					 			}
							
						});
                        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
                    	AlertDialog alertDialog = builder.create();
                    	alertDialog.show();
                    }
				}
			});

	 }
	    
}
