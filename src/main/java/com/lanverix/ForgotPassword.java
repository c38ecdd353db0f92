/*
 * Runs the password-recovery dialog. A checkbox switches it between two modes. Unchecked,
 * submitting sends the email with action_flag "0" to request a one-time code; checked, it reveals
 * the code and new-password fields and sends the email, code and new password with action_flag
 * "1". Both requests are POSTed to BASE_URL plus "user/forgotPassword" through RestUtil on an
 * AsyncTask. Each task shows a non-cancelable progress dialog and then toasts the server's
 * error_message.
 */
package com.lanverix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword {

	private Context mObjContext;
	/**
	 * Request body for the reset call. The submit handler fills it on the UI thread,
	 * ForgetPasswordTask reads it in the background, and it is swapped for an empty object after a
	 * response parses.
	 */
	private JSONObject mObjParam = new JSONObject();
	/**
	 * Static, so it is shared by all instances and rewritten by each constructor call.
	 */
	private static String FORGOT_PASSWORD_URL;
	/**
	 * mObjInputDialog is the form; mObjDialog is the progress dialog, which both tasks reuse in
	 * turn.
	 */
	private Dialog mObjInputDialog, mObjDialog;

	public ForgotPassword(Context pObjContext) {
		mObjContext = pObjContext;
		FORGOT_PASSWORD_URL = mObjContext.getText(R.string.BASE_URL)+"user/forgotPassword";
	}

	public void openInputAlertWindow() {

		mObjInputDialog = new Dialog(mObjContext);
		mObjInputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mObjInputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mObjInputDialog.setContentView(R.layout.forgot_password);

		// Back and outside taps do not close the form; only the close image or an error_code of
		// "1" dismisses it.
		mObjInputDialog.setCancelable(false);

		mObjInputDialog.show();

		final EditText lTxtEmail = (EditText) mObjInputDialog.findViewById(R.id.ET_FORGOT_EID);
		final EditText lTxtOtp = (EditText) mObjInputDialog.findViewById(R.id.EDT_OTP);
		final EditText lTxtPassword = (EditText) mObjInputDialog.findViewById(R.id.EDT_NEWPWD);
		final EditText lTxtConformPassword = (EditText) mObjInputDialog.findViewById(R.id.EDT_CONFORMPWD);
		ImageView lImgClose = (ImageView) mObjInputDialog.findViewById(R.id.IMG_CLOSE_BUTTON);
		final CheckBox lChkOtpCheck = (CheckBox) mObjInputDialog.findViewById(R.id.CHK_OTPCHECK);
		
		// The code and password fields start hidden and appear only while the checkbox is checked.
		lTxtOtp.setVisibility(android.view.View.GONE);
		lTxtPassword.setVisibility(android.view.View.GONE);
		lTxtConformPassword.setVisibility(android.view.View.GONE);
		
		lChkOtpCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(lChkOtpCheck.isChecked()) {
					lTxtOtp.setVisibility(android.view.View.VISIBLE);
					lTxtPassword.setVisibility(android.view.View.VISIBLE);
					lTxtConformPassword.setVisibility(android.view.View.VISIBLE);
				} else {
					lTxtOtp.setVisibility(android.view.View.GONE);
					lTxtPassword.setVisibility(android.view.View.GONE);
					lTxtConformPassword.setVisibility(android.view.View.GONE);
				}
			}
		});


		lImgClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mObjInputDialog.dismiss();

			}
		});

		Button lBtnSubmit = (Button) mObjInputDialog.findViewById(R.id.BTN_SUBMIT);

		lBtnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strEmail = lTxtEmail.getText().toString();
				String strOTP = lTxtOtp.getText().toString();
				String strPassword = lTxtPassword.getText().toString();
				String strConformPassword = lTxtConformPassword.getText().toString();

				// When there is no connection the click does nothing and shows no message.
				if (ConnectionDetector.isConnected(mObjContext)) {
					if (strEmail.length() > 0 && Utils.emailValidator(strEmail)) {
						if(lChkOtpCheck.isChecked()) {
							if(strOTP.trim().length() <= 0){
								Toast.makeText(mObjContext, mObjContext.getResources().getText(R.string.OTP_WARNING), Toast.LENGTH_SHORT).show();
							}else if(strPassword.trim().length() <= 5){
								Toast.makeText(mObjContext, mObjContext.getResources().getText(R.string.PASS_MIN_CHECK), Toast.LENGTH_SHORT).show();
							}else if(strConformPassword.trim().length() == 0){
								Toast.makeText(mObjContext, mObjContext.getResources().getText(R.string.FIELD_VERIFICATION), Toast.LENGTH_SHORT).show();
							}else if (!strPassword.equals(strConformPassword)) {
								Toast.makeText(mObjContext, mObjContext.getResources().getText(R.string.PASSWORD_MISMATCH), Toast.LENGTH_SHORT).show();
						    } else{
						    	try {
									mObjParam.put("signin_id", strEmail);
									mObjParam.put("access_token", strOTP);
									mObjParam.put("action_flag", "1");
									// The confirmation value is sent, which equals strPassword
									// once the check above has passed.
									mObjParam.put("new_password", strConformPassword);
								} catch (JSONException e) {

									e.printStackTrace();

									Log.d("TT", "Exception from openInputAlertWindow in ForgotPassword " + e.getMessage());
								}
						    	new ForgetPasswordTask().execute();
						    }
						} else {
							// Request mode passes the email as a task argument instead of using
							// the shared mObjParam.
							new GetOTPTask().execute(strEmail);
							
						}
					} else {
						Toast.makeText(mObjContext, mObjContext.getResources().getText(R.string.EMAIL_VALIDATION), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	class ForgetPasswordTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mObjDialog = new Dialog(mObjContext, R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			mObjDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			String lStrResponse = null;
			try {

				// POSTs the reset body built by the submit handler.
				lStrResponse = RestUtil.INSTANCE.execute(FORGOT_PASSWORD_URL, RestUtil.POST, mObjParam);

			} catch (Exception e) {
				e.printStackTrace();
				Log.d("TT", "Exception from ForgetPasswordTask  in ForgotPassword " + e.getMessage());
			}
			// Stays null when the request throws, so onPostExecute shows SERVER_DOWN.
			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String pStrResponse) {

			mObjDialog.dismiss();

			if (pStrResponse != null) {
				JSONObject lObjResponse = RestUtil.INSTANCE.getJSONObject(pStrResponse);
				try {

					Toast.makeText(mObjContext, lObjResponse.getString("error_message"), Toast.LENGTH_SHORT).show();
					// Only error_code "1" (compared ignoring case) closes the form; any other code
					// leaves it open for another attempt.
					if (lObjResponse.getString("error_code").equalsIgnoreCase("1")) {
						mObjInputDialog.dismiss();
					}
					// Clears the body for the next submission. This is skipped when parsing throws
					// or the response is null.
					mObjParam = new JSONObject();

				} catch (JSONException e) {
					e.printStackTrace();
					Log.d("TT", "Exception from ForgetPasswordTask  111 in ForgotPassword " + e.getMessage());
				}

			} else {
				Toast.makeText(mObjContext, mObjContext.getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
			}

		}
	}

	class GetOTPTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mObjDialog = new Dialog(mObjContext, R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			mObjDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			JSONObject lObjParam = new JSONObject();
			
			try {
				lObjParam.put("signin_id", args[0]);
				// "-1" fills the code and password slots, which have no value when only a code is
				// being requested.
				lObjParam.put("access_token", "-1");
				lObjParam.put("action_flag", "0");
				lObjParam.put("new_password", "-1");
			} catch (JSONException e) {
				
				e.printStackTrace();
				Log.d("TT", "Exception from GetOTPTask 111 in ForgotPassword " + e.getMessage());
			}
			
			// The response string goes to onPostExecute, which shows SERVER_DOWN when it is null.
			return RestUtil.INSTANCE.execute(FORGOT_PASSWORD_URL, RestUtil.POST, lObjParam);
		}

		@Override
		protected void onPostExecute(String pStrResponse) {
			mObjDialog.dismiss();

			if (pStrResponse != null) {
				JSONObject lObjResponse = RestUtil.INSTANCE.getJSONObject(pStrResponse);
				try {
					Toast.makeText(mObjContext, lObjResponse.getString("error_message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Log.d("TT", "Exception from GetOTPTask in ForgotPassword " + e.getMessage());
				}

			} else {
				Toast.makeText(mObjContext, mObjContext.getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
			}

		}
	}

}
