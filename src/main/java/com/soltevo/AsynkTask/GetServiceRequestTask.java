/*
 * Gathers the contact details entered for a service request and opens the dashboard once the
 * background step is done. The constructor takes the values as plain strings. doInBackground puts
 * them, together with the device token, into name/value pairs and returns null. onPostExecute then
 * starts DashBoardActivity.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetServiceRequestTask extends AsyncTask<String, String, String> {

	ProgressDialog progressDialog = null;

	JSONObject jobj = null;
	JSONObject jobjRESULTdata = null, jobjRsult = null;
	Context mContext;
	JSONParser mJSonPar;

	/**
	 * Values taken from the request form, named after its input fields.
	 */
	String et_contact_person, et_phone_no, et_email, et_address, et_zip;

	public GetServiceRequestTask(Context mContext, String et_contact_person, String et_phone_no, String et_email, String et_address, String et_zip) {
		this.mContext = mContext;

		this.et_contact_person = et_contact_person;
		this.et_phone_no = et_phone_no;
		this.et_email= et_email;
		this.et_address = et_address;
		this.et_zip = et_zip;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {

		List<NameValuePair> listNameValuePairs = new ArrayList<NameValuePair>();
		listNameValuePairs.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
		listNameValuePairs.add(new BasicNameValuePair("name", et_contact_person));
		listNameValuePairs.add(new BasicNameValuePair("contact", et_phone_no));
		listNameValuePairs.add(new BasicNameValuePair("email", et_email));
		listNameValuePairs.add(new BasicNameValuePair("address", et_address));
		listNameValuePairs.add(new BasicNameValuePair("zip", et_zip));

		// The result is null, so onPostExecute receives null and does not inspect it.
		return null;
	}

	@Override
	protected void onPostExecute(String resultString) {
		super.onPostExecute(resultString);

		Intent regintent = new Intent(mContext, DashBoardActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity, for
		// example an application context.
		regintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(regintent);

	}

}
