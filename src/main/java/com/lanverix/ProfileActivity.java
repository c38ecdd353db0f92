/*
 * Shows the signed-in user's profile and lets them edit it: first and last name, gender, date of
 * birth and picture, plus a change-password dialog, a fetch of the preference tree and sign-out.
 * onCreate looks up the views, loads the picture, fills the fields from LoginStatusHolder, and
 * then makes the form editable or read-only from the "Login_Status" shared preference. Editing
 * text, gender, date or picture enables Submit; Submit validates the form and starts
 * UpdateProfile, which posts it, saves the result to LoginStatusHolder and the local database, and
 * then runs GetUserDetails to read the profile back. Many views are static fields, so the static
 * DatePickerFragment and the AsyncTasks share them with the activity. GetPrefrencesData and
 * ChangePasswordExecute share mObjResponse and mObjDialog.
 */
package com.lanverix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.appdata.holder.BrandDataListHolder;
import com.lanverix.appdata.holder.CategoryDataListHolder;
import com.lanverix.appdata.holder.PreferencesBrandDataBusinessObject;
import com.lanverix.appdata.holder.PreferencesCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesBrandFirstlevelDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesBrandSecondLevelDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesFirstLevelCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesSecondLevelCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesThirdLevelCategoryDataBusinessObject;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.itemsactivity.NothingSelectedAdapter;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.AES;
import com.lanverix.util.AccessTokenCheck;
import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.Helper;
import com.lanverix.util.RestUtil;
import com.lanverix.util.StringConstant;
import com.lanverix.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Static, so these hold the views of the most recently created instance; createUserInterface
	 * reassigns them each time, and the picture tasks and UpdateProfile read mImgProfile.
	 */
	private static ImageView					mImgProfile,mImgLogOutIcon;
	/**
	 * Holds a database opened and closed around each write in ChangePasswordExecute and
	 * UpdateProfile; it is not kept open between uses.
	 */
	private static FrenzyDatabase				mObjFrenzyDB;
	/**
	 * Static so DatePickerFragment can set it, which also means the value outlives a single
	 * instance of this activity; onCreate sets it back to true.
	 */
	private static	boolean						mDataCheck                	= true;
	/**
	 * Bound by onCoachMark to the fields of the dialog it has just built, so they stay null until
	 * that dialog is first opened.
	 */
	public static EditText						mEtOldPassword,mEtNewPassword,mEtConfirmPassword;
	/**
	 * mBtnDateOfBirth's text is the date of birth itself, day-month-year joined by '-'.
	 * DatePickerFragment parses it back, UpdateProfile converts it for the server, and an empty
	 * text blocks Submit.
	 */
	private static Button						mBtnSubmit,mBtnChangePassword,mBtnDateOfBirth,mBtnAddPrefrences;
	private TextView							mTxtProfileName,mTxtProfileEmail;
	/**
	 * The change-password dialog; ChangePasswordExecute cancels it after a successful change.
	 */
	private static Dialog 						mCoachDialog;
	/**
	 * Request code for the gallery pick, matched again in onActivityResult.
	 */
	private static int							mIntResultLoadImage			= 1;
	
	//   This Global Variable is used for disable the Submit Button while change anything in text or projection.
	private EditText                            mEditTxtFirstName,mEditTxtLastName;
	/**
	 * Its adapter has an extra row in front of the GENDER entries, so a stored gender code g is
	 * shown at position g + 1.
	 */
	private Spinner                             mSpinnerGender;
	
	//   This Variable is used for disable the Submit Button while same as initial value
	private int    								mIntGenderPosition               = 0;
	/**
	 * The updateProfile endpoint, built in onCreate because getText needs the activity's
	 * resources; UpdateProfile posts to it.
	 */
	private String 								BASE_URL               		     = "";
	private static String 							TAG                          = "ProfileActivity";
	/**
	 * Caches the list owned by CategoryDataListHolder, fetched on first use by bindResponseData.
	 */
	private ArrayList<PreferencesCategoryDataBusinessObject> mListDataHolder;
	/**
	 * Caches the list owned by BrandDataListHolder, fetched the first time bindResponseData meets
	 * a "Brand" root.
	 */
	private ArrayList<PreferencesBrandDataBusinessObject> mBrandListDataHolder;
	/**
	 * Progress dialog shared by ChangePasswordExecute and GetPrefrencesData; each creates a new
	 * one in onPreExecute and dismisses it in onPostExecute.
	 */
	Dialog										mObjDialog;
	/**
	 * Shared by ChangePasswordExecute and GetPrefrencesData. Each clears it before its request, so
	 * a request that returns null or throws leaves it null.
	 */
	JSONObject									mObjResponse;
	/**
	 * The getUserGroup URL last built by GetPrefrencesData.
	 */
	String										mStrMainUrl;
	/**
	 * Default shared preferences, loaded by setStateOfChangePassword.
	 */
	private SharedPreferences					preferences						   = null;
	/**
	 * Lets the sign-out dialog's listener reach the input method service and the focused view.
	 */
	private Activity							mActivity           				= this;
	final String								DEVIDER							   = "=============================================================";
	/**
	 * Carries old_password and new_password from the dialog's Submit to ChangePasswordExecute; put
	 * replaces both keys on every submit, so only the latest pair is sent.
	 */
	private JSONObject							mObjJSONDialogResponse			   = new JSONObject();
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the framework rejects feature requests once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profiledetails);

		// True from API level 10 upward.
		if (Build.VERSION.SDK_INT > 9) {
		      try
			 {
		    	  // permitAll lets network calls run on the main thread without
		    	  // NetworkOnMainThreadException.
		    	  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    	  StrictMode.setThreadPolicy(policy);
			 }
		      catch(Exception e){e.printStackTrace();}
		}
		
		// Pan the window when the soft input is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Every UpdateProfile run from this instance posts to this URL.
		BASE_URL = getText(R.string.BASE_URL) + "user/updateProfile";
		// Clears any rejection left in the static flag by a date picked on an earlier instance, so
		// it cannot block Submit here.
		mDataCheck = true;
		// createUserInterface must run first: the three calls after it use the views it looks up
		// and the spinner adapter it installs.
		createUserInterface();
		setProfileImage();
		setProfileDetail();
		setStateOfChangePassword();
		// From here on, uncaught exceptions on any thread without its own handler go to
		// TopExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler (new TopExceptionHandler(ProfileActivity.this));
	}
	
	public void onClick(View v)
	{
		// The activity is the click listener for Submit, Change Password, Add Preferences, the
		// profile picture and the sign-out icon.
		switch (v.getId())
		{         
			// The sign-out icon sits in the included header layout; the click only opens a
			// confirmation dialog.
			case R.id.IMG_PROFILE_ICON: //	for Logout
				{
					logoutAlertwindow();
					Helper.googleEventTracker(this,"Profile Screen","Sign Out","Sign Out",null);
					break;
				}
			case R.id.IMG_PROFILE_PIC:
				{
					 // Opens a picker for images on external storage; the chosen item comes back
					 // through onActivityResult with this request code.
					 Intent lObjIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				     startActivityForResult(lObjIntent, mIntResultLoadImage);
				break;
				}

			case R.id.BTN_PROFILE_SUBMIT:
				{
					// Submit button click after verification
					if(mEditTxtFirstName.getText().toString().trim().length() < 3)
					{
						Toast.makeText(ProfileActivity.this,getResources().getText(R.string.FNAME_WARNING),Toast.LENGTH_LONG).show();
					}
					else if(mEditTxtLastName.getText().toString().trim().length() < 3)
					{
						Toast.makeText(ProfileActivity.this,getResources().getText(R.string.LNAME_WARNING),Toast.LENGTH_LONG).show();
					}

					else
					{
					// The text is empty when onDateSet has cleared it after a future date.
					if(mBtnDateOfBirth.getText().toString().trim().length() > 0)
					{
						// When there is no connection the click does nothing and shows no message.
						if (ConnectionDetector.isConnected(ProfileActivity.this))
						{
							// mDataCheck is set true by onCreate and changed only by onDateSet, so
							// a date not picked on this screen passes.
							if(mDataCheck == false)
							{
								Toast.makeText(getApplicationContext(), "Please select correct date.", Toast.LENGTH_SHORT).show();			
							}
							else
							{
								// UpdateProfile reads the views and mIntGenderPosition directly,
								// so it takes no arguments.
								new UpdateProfile().execute();
							}			
						}
					}
					
					else
					{
						Toast.makeText(getApplicationContext(), "Please select date of birth.", Toast.LENGTH_SHORT).show();
					}
					
																					
					}
					break;   
				}
			case R.id.BTN_PASSWORD_CHANGE:
				// onCoachMark opens the dialog only when a connection exists.
				onCoachMark();
				Helper.googleEventTracker(this,"Profile Screen","Change Password","Change Password",null);
				break;
				
			case R.id.BTN_ADD_PREFRENCES:
				if(ConnectionDetector.isConnected(ProfileActivity.this))
				{
					// "0" marks an unverified email. The value is read again after
					// getBuildInformation, and preferences are fetched only if it is no longer
					// "0".
					if(LoginStatusHolder.getInstance().getEmailValidated().equals("0"))
					{
						GetBuildInformation lgetBuildInformation =  new GetBuildInformation(getApplicationContext());
						   lgetBuildInformation.getBuildInformation();   
						if(LoginStatusHolder.getInstance().getEmailValidated().equals("0"))
						{
							Utils.emailVerificationMessage(ProfileActivity.this, TAG);
							return;
						}	
						
					}
					// On success this binds the preference tree and opens AddPrefrencesActivity.
					new GetPrefrencesData().execute();					
				}
				break;
		}
	}

	// Setting the Date Of Birth.
	public void showDatePickerDialog(View v)
	{
		// The fragment reads and writes the static mBtnDateOfBirth and mBtnSubmit of this
		// activity.
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "datePicker");
	}

	/**
	 * This class is used for Set the Date Of Birth
	 * 
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		/**
		 * Opens at today's day and month, 14 years back. If the button already holds "d-MM-Y", it
		 * opens at that day, at month index MM - 1 and, since currentYear becomes thisYear - Y, at
		 * year Y.
		 */
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			Calendar c = Calendar.getInstance();
			int year 	  = c.get(Calendar.YEAR);
			int month 	  = c.get(Calendar.MONTH);
			int day  	  = c.get(Calendar.DAY_OF_MONTH);
			// An offset in years subtracted from the current year, not a year.
			int currentYear = 14;
			
			//If already date is set then it would set it as current date.
			String getCurrentDate = mBtnDateOfBirth.getText().toString();
			if(getCurrentDate.length() > 0)
			{
	                // The text must have three numeric parts joined by '-'; anything else makes
	                // parseInt or the array index throw.
	                String[] splitDate = getCurrentDate.split("-");
	                day    = Integer.parseInt(splitDate[0]);
	                month  = Integer.parseInt(splitDate[1]) - 1;
	                currentYear = year - Integer.parseInt(splitDate[2]);
	                
			}
			//If not have Date then set Current Year -14
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year - currentYear, month, day);
		}

		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// Both calendars carry the current time of day, and this one is created second.
			// Picking today therefore gives an instant equal to or later than now, so today is
			// rejected just like a future date.
			Calendar lObjCalendarToday = Calendar.getInstance();
			Calendar lObjCalendarMyDate = Calendar.getInstance();
			lObjCalendarMyDate.set(year, month, day);
			
			if((lObjCalendarMyDate.equals(lObjCalendarToday)) || (lObjCalendarMyDate.after(lObjCalendarToday)))
			{
			     // Clearing the button also makes Submit show the "select date of birth" message
			     // until a new date is picked.
			     mDataCheck = false;
				 Toast toast=Toast.makeText(getActivity(), "Please select correct date.", Toast.LENGTH_SHORT);				   
				 toast.show();
				 mBtnDateOfBirth.setText("");
			}
			else
			{
				System.out.println("Data is Below");
				// Only calendar years are compared, so month and day are ignored: any date in the
				// year thirteen years back gives 13 and passes.
				int lYear =  lObjCalendarToday.get(Calendar.YEAR) - lObjCalendarMyDate.get(Calendar.YEAR);
             
				if (lYear < 13)
				{
					Toast toast = Toast.makeText(getActivity(),"Minimum the age limit is " + "14.", Toast.LENGTH_SHORT);
					toast.show();
					// The button keeps its previous text here; only the false flag stops Submit.
					mDataCheck = false;
				}
				else
				{
				  mDataCheck = true;
				  int lMonth = month+1; //Because of the counter for the Month starts from Zero
				  // A valid new date counts as a change, so Submit is enabled.
				  mBtnSubmit.setEnabled(true);
				  mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.blue));
				  // Only the month gets a leading zero: day 5 of the third month in year Y is
				  // written "5-03-Y".
				  if(lMonth < 10)
					  mBtnDateOfBirth.setText(day + "-" + "0" + lMonth + "-" + year);
				  else
					  mBtnDateOfBirth.setText(day + "-" + lMonth + "-" + year);
				}
			}
		}
	}


	/**
	 * It will activate and used for select profile picture
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		
		// Only the gallery request with an OK result and a data intent is handled; other results
		// and failures leave the picture as it was.
		if (requestCode == mIntResultLoadImage && resultCode == RESULT_OK && null != data)
		{
			    try {
			    	   Uri lObjSelectedImage = data.getData();
				    	   String[] filePathColumn = { MediaStore.Images.Media.DATA };
		
				    	   // Asks the media provider for the file path in the DATA column. A null
				    	   // cursor or path throws, which the catch below logs.
				    	   Cursor lObjCursor = getContentResolver().query(lObjSelectedImage,filePathColumn, null, null, null);
				    	   lObjCursor.moveToFirst();
		
				    	   int columnIndex = lObjCursor.getColumnIndex(filePathColumn[0]);
				    	   String picturePath = lObjCursor.getString(columnIndex);
		
					     //  TO check if file exit or not
				  		    File file = new File(picturePath);
				   		    // A path that is not an existing file is ignored silently.
				   		    boolean exists = file.isFile();
				   		    lObjCursor.close();	
					    if(exists)
					    {
					    	     //This Code Snippet is used for resize the large image size.
						         BitmapFactory.Options options = new BitmapFactory.Options();
								 // The sample size is the longer side divided by 200 in integer
								 // math, so a 4000x3000 image gives 20. The decoder rounds this
								 // down to 16 and decodes 250x187. Sides under 400 give 0 or 1,
								 // which means no subsampling.
								 options.inSampleSize = 1;
								 options.inScaled = false; //Defaults to true
					        		Bitmap bm;
					        			if(BitmapFactory.decodeFile(picturePath).getWidth() > BitmapFactory.decodeFile(picturePath).getHeight())
					        		        options.inSampleSize = (BitmapFactory.decodeFile(picturePath).getWidth())/200;
					        		else
					        			options.inSampleSize = (BitmapFactory.decodeFile(picturePath).getHeight())/200;
					        		bm = BitmapFactory.decodeFile(picturePath, options);
					        			
					        		// Large non-square images are rotated
					        		if (BitmapFactory.decodeFile(picturePath).getWidth() > 3000 && BitmapFactory.decodeFile(picturePath).getWidth()!= BitmapFactory.decodeFile(picturePath).getHeight())
					    		{
					    			mImgProfile.setImageBitmap(rotateBitmap(getCircleBitmap(bm), 90));	
					    		}
					    		else
					    		{
					    			mImgProfile.setImageBitmap(getCircleBitmap(bm));
					    		}
				    		
							   	 // The view shows the separate output bitmap drawn by
							   	 // getCircleBitmap, so the decoded bitmap is freed once that copy
							   	 // exists.
							   	 if (bm != null)
							 	 {
									bm.recycle();
							     }
							     // A new picture counts as a change, so Submit is enabled even if
							     // no text was edited.
							     mBtnSubmit.setEnabled(true);
					  	   		 mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.blue));
					    }
			    }
			    catch (Exception e)
			    {
			    	Log.d("TT","Exception on onActivityResult() from profile pic "+e.getMessage());
			    }
		}
	}
	
	/**
	 * Returns a new bitmap with the matrix applied and filtering on; for 90 degrees a w x h source
	 * becomes h x w.
	 */
	public static Bitmap rotateBitmap(Bitmap source, float angle) {
	    Matrix matrix = new Matrix();
	    matrix.postRotate(angle);
	    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
	        matrix, true);
	}

	/**********         it will convert the image view into Byte Array OutputStream .   ***************/
	private ByteArrayOutputStream convertImageviewIntoByteArrayOutPutStream(ImageView pObjImageView)
	{
		// The ImageView must hold a BitmapDrawable, otherwise the cast throws. The bitmap is
		// written as JPEG at quality 50, and the caller closes the stream.
		Bitmap lObjBitmap;
		lObjBitmap = ((BitmapDrawable) pObjImageView.getDrawable()).getBitmap();
		ByteArrayOutputStream lObjByteArrayOutputStream = new ByteArrayOutputStream();
		lObjBitmap.compress(Bitmap.CompressFormat.JPEG, 50,lObjByteArrayOutputStream);
		return lObjByteArrayOutputStream; 

	}

	/**************         It will download the image into external storage and return its path.   ************/
	
	public static String DownloadFile(String imageURL, String fileName)throws IOException
	{
		// Returns the saved file path, or "" when anything fails or the file is missing
		// afterwards. The LanverixImages directory is not created here, so it must already exist on
		// external storage.
		String lStrfile="";
		// Any exception here, from the URL, the connection or the file, is printed and the empty
		// path is returned.
		try 
		 {
			 URL url = new URL(imageURL); 
			 File file = new File(Environment.getExternalStorageDirectory(),"LanverixImages/"+fileName+".png");

			 /* Open a connection to that URL. */
			 URLConnection ucon = url.openConnection();

			 /*
		             * Define InputStreams to read from the URLConnection.
		             */
			 InputStream is = ucon.getInputStream();
			 // Reading one byte at a time stays cheap because of the buffer; the whole download is
			 // held in memory before anything is written.
			 BufferedInputStream bis = new BufferedInputStream(is);

			 /*
		             * Read bytes to the Buffer until there is nothing more to read(-1).
		             */
			 ByteArrayBuffer baf = new ByteArrayBuffer(50);
			 int current = 0;

			 
			 while ((current = bis.read()) != -1) 
				{
				 	baf.append((byte) current);
				}


			 // An existing file with the same name is overwritten.
			 FileOutputStream fos = new FileOutputStream(file);
			 fos.write(baf.toByteArray());
			 fos.close();
			 if(file.exists())
			 {
				 // Built from the same directory and name as the file written above.
				 lStrfile=Environment.getExternalStorageDirectory().toString()+"/LanverixImages/"+fileName+".png";
			 }
			
			 
		 }
		 catch (Exception e)
		 {
			e.printStackTrace();
		 }
	return lStrfile;
	}

	/**
	 * Method to bind the response data into Prefrences Data holder
	 */
	private void bindResponseData()
	{
		 // Replaces the trees in the shared list holders with the "preferences" tree. Roots named
		 // "Categories" get three nested levels and "Brand" two; any other root is skipped. A
		 // missing key throws JSONException, which ends the loop and leaves the items already added.
		 try
		   {
				// Fetched once and then reused; both lists are cleared before filling, so each
				// call replaces the earlier tree rather than adding to it.
				if(mListDataHolder == null)
				mListDataHolder = CategoryDataListHolder.getListHolder().getList();
				mListDataHolder.clear();
				// Cleared through the holder because mBrandListDataHolder may still be null at
				// this point.
				BrandDataListHolder.getListHolder().getList().clear();
			   	// mObjResponse must hold the response of a successful GetPrefrencesData call.
			   	JSONArray lObjJsonArray = mObjResponse.getJSONArray("preferences");
				PreferencesCategoryDataBusinessObject   lObjPreferencesCategoryDataBusinessObject;
				PrefrencesFirstLevelCategoryDataBusinessObject lObjFirstLevelCategoryDataBusinessObject;
				PrefrencesSecondLevelCategoryDataBusinessObject lObjPrefrencesSecondLevelCategoryDataBusinessObject;
				PrefrencesThirdLevelCategoryDataBusinessObject lObPrefrencesThirdLevelCategoryDataBusinessObject;
				for (int i = 0, len = lObjJsonArray.length(); i < len; i++)
				{
					JSONObject lObjJsonObject      = lObjJsonArray.getJSONObject(i);
					// sub_menu is read before root is checked, so every entry must have it, even
					// one with a root that is skipped.
					JSONArray  lObjItemJsonArray   = lObjJsonObject.getJSONArray("sub_menu");
					
					if(lObjJsonObject.getString("root").equalsIgnoreCase("Categories"))
				   {
					lObjPreferencesCategoryDataBusinessObject = new PreferencesCategoryDataBusinessObject();
					lObjPreferencesCategoryDataBusinessObject.setName(lObjJsonObject.getString("name"));
					lObjPreferencesCategoryDataBusinessObject.setOid(lObjJsonObject.getString("oid"));
					lObjPreferencesCategoryDataBusinessObject.setSelected(lObjJsonObject.getString("selected"));
					lObjPreferencesCategoryDataBusinessObject.setLast_mod_time(lObjJsonObject.getString("last_mod_time"));
					lObjPreferencesCategoryDataBusinessObject.setProduct_image(lObjJsonObject.getString("product_image"));
					lObjPreferencesCategoryDataBusinessObject.setCath_path(lObjJsonObject.getString("cat_path"));

					// Each first-level child is built with its own nested children, then handed to
					// the parent's setter in array order.
					for ( int j = 0,leng = lObjItemJsonArray.length(); j < leng; j++)
					{
						lObjFirstLevelCategoryDataBusinessObject = new PrefrencesFirstLevelCategoryDataBusinessObject();
						JSONObject lObjCategoryJsonObject = lObjItemJsonArray.getJSONObject(j);
						lObjFirstLevelCategoryDataBusinessObject.setName(lObjCategoryJsonObject.getString("name"));
						lObjFirstLevelCategoryDataBusinessObject.setOid(lObjCategoryJsonObject.getString("oid"));
						lObjFirstLevelCategoryDataBusinessObject.setSelected(lObjCategoryJsonObject.getString("selected"));
						lObjFirstLevelCategoryDataBusinessObject.setLast_mod_time(lObjCategoryJsonObject.getString("last_mod_time"));
						lObjFirstLevelCategoryDataBusinessObject.setProduct_image(lObjCategoryJsonObject.getString("product_image"));
						lObjFirstLevelCategoryDataBusinessObject.setCath_path(lObjCategoryJsonObject.getString("cat_path"));
							lObjSubCategoryJsonArray: 
							{
								// Each level reads the same six string fields plus its own
								// sub_menu array; a missing key at any depth ends the whole parse.
								JSONArray lObjSubCategoryJsonArray = lObjCategoryJsonObject.getJSONArray("sub_menu");

								for (int k = 0, length = lObjSubCategoryJsonArray.length(); k < length; k++)
								{
									JSONObject lObjSubCategoryJsonObject = lObjSubCategoryJsonArray.getJSONObject(k);
									lObjPrefrencesSecondLevelCategoryDataBusinessObject = new PrefrencesSecondLevelCategoryDataBusinessObject();
									lObjPrefrencesSecondLevelCategoryDataBusinessObject.setName(lObjSubCategoryJsonObject.getString("name"));
									lObjPrefrencesSecondLevelCategoryDataBusinessObject.setOid(lObjSubCategoryJsonObject.getString("oid"));
									lObjPrefrencesSecondLevelCategoryDataBusinessObject.setSelected(lObjSubCategoryJsonObject.getString("selected"));
									lObjPrefrencesSecondLevelCategoryDataBusinessObject.setLast_mod_time(lObjSubCategoryJsonObject.getString("last_mod_time"));
									lObjPrefrencesSecondLevelCategoryDataBusinessObject.setProduct_image(lObjSubCategoryJsonObject.getString("product_image"));
									lObjPrefrencesSecondLevelCategoryDataBusinessObject.setCath_path(lObjSubCategoryJsonObject.getString("cat_path"));
									
									lObjSuperSubCategoryJsonArray:
									{
										JSONArray lObjSuperSubCategoryJsonArray = lObjSubCategoryJsonObject.getJSONArray("sub_menu");

										// The third level is the deepest category level read; its
										// entries have no sub_menu read.
										for (int l = 0, LENGTH = lObjSuperSubCategoryJsonArray.length(); l < LENGTH; l++)
										{
											lObPrefrencesThirdLevelCategoryDataBusinessObject = new PrefrencesThirdLevelCategoryDataBusinessObject();
											JSONObject  lObjSuperSubCategoryJsonObject = lObjSuperSubCategoryJsonArray.getJSONObject(l);
											lObPrefrencesThirdLevelCategoryDataBusinessObject.setName(lObjSuperSubCategoryJsonObject.getString("name"));
											lObPrefrencesThirdLevelCategoryDataBusinessObject.setOid(lObjSuperSubCategoryJsonObject.getString("oid"));
											lObPrefrencesThirdLevelCategoryDataBusinessObject.setSelected(lObjSuperSubCategoryJsonObject.getString("selected"));
											lObPrefrencesThirdLevelCategoryDataBusinessObject.setLast_mod_time(lObjSuperSubCategoryJsonObject.getString("last_mod_time"));
											lObPrefrencesThirdLevelCategoryDataBusinessObject.setProduct_image(lObjSuperSubCategoryJsonObject.getString("product_image"));
											lObPrefrencesThirdLevelCategoryDataBusinessObject.setCath_path(lObjSuperSubCategoryJsonObject.getString("cat_path"));
											lObjPrefrencesSecondLevelCategoryDataBusinessObject.setmObjPrefrencesThirdLevelCategoryDataBusinessObject(lObPrefrencesThirdLevelCategoryDataBusinessObject);
										}
									}
									lObjFirstLevelCategoryDataBusinessObject.setmObjPrefrencesSecondLevelCategoryDataBusinessObject(lObjPrefrencesSecondLevelCategoryDataBusinessObject);
								}
							}
						lObjPreferencesCategoryDataBusinessObject.setmObjPrefrencesFirstLevelCategoryDataBusinessObject(lObjFirstLevelCategoryDataBusinessObject);
					}
				// A root is added only after its whole subtree parses, so a root whose subtree
				// throws is left out entirely.
				mListDataHolder.add(lObjPreferencesCategoryDataBusinessObject);
		    } //End of If
					
					// for Brand Data.
					else if(lObjJsonObject.getString("root").equalsIgnoreCase("Brand"))
					{
						PreferencesBrandDataBusinessObject lObjPreferencesBrandDataBusinessObject;
						PrefrencesBrandFirstlevelDataBusinessObject lObjPrefrencesBrandFirstlevelDataBusinessObject;
						PrefrencesBrandSecondLevelDataBusinessObject lObjPrefrencesBrandSecondLevelDataBusinessObject;
						// The brand list is fetched from its holder only when a "Brand" root first
						// appears.
						if(mBrandListDataHolder == null)
							mBrandListDataHolder = BrandDataListHolder.getListHolder().getList();
						
						lObjPreferencesBrandDataBusinessObject = new PreferencesBrandDataBusinessObject();
						lObjPreferencesBrandDataBusinessObject.setName(lObjJsonObject.getString("name"));
						lObjPreferencesBrandDataBusinessObject.setOid(lObjJsonObject.getString("oid"));
						lObjPreferencesBrandDataBusinessObject.setSelected(lObjJsonObject.getString("selected"));
						lObjPreferencesBrandDataBusinessObject.setLast_mod_time(lObjJsonObject.getString("last_mod_time"));
						lObjPreferencesBrandDataBusinessObject.setProduct_image(lObjJsonObject.getString("product_image"));
						lObjPreferencesBrandDataBusinessObject.setCath_path(lObjJsonObject.getString("cat_path"));

						// Brand trees are one level shallower than categories: first-level entries
						// hold second-level entries, and those have no sub_menu read.
						for ( int j = 0,leng = lObjItemJsonArray.length(); j < leng; j++)
						{
							// for FisrtLevel Brand 
							lObjPrefrencesBrandFirstlevelDataBusinessObject = new PrefrencesBrandFirstlevelDataBusinessObject();
							JSONObject lObjBrandFirstLevelJsonObject = lObjItemJsonArray.getJSONObject(j);
							lObjPrefrencesBrandFirstlevelDataBusinessObject.setName(lObjBrandFirstLevelJsonObject.getString("name"));
							lObjPrefrencesBrandFirstlevelDataBusinessObject.setOid(lObjBrandFirstLevelJsonObject.getString("oid"));
							lObjPrefrencesBrandFirstlevelDataBusinessObject.setSelected(lObjBrandFirstLevelJsonObject.getString("selected"));
							lObjPrefrencesBrandFirstlevelDataBusinessObject.setLast_mod_time(lObjBrandFirstLevelJsonObject.getString("last_mod_time"));
							lObjPrefrencesBrandFirstlevelDataBusinessObject.setProduct_image(lObjBrandFirstLevelJsonObject.getString("product_image"));
							lObjPrefrencesBrandFirstlevelDataBusinessObject.setCath_path(lObjBrandFirstLevelJsonObject.getString("cat_path"));
								lObjBrandSecondLevelJsonArray: 
								{
									JSONArray lObjBrandSecondLevelJsonArray = lObjBrandFirstLevelJsonObject.getJSONArray("sub_menu");

									for (int k = 0, length = lObjBrandSecondLevelJsonArray.length(); k < length; k++)
									{
										JSONObject lObjSubCategoryJsonObject = lObjBrandSecondLevelJsonArray.getJSONObject(k);
										lObjPrefrencesBrandSecondLevelDataBusinessObject = new PrefrencesBrandSecondLevelDataBusinessObject();
										lObjPrefrencesBrandSecondLevelDataBusinessObject.setName(lObjSubCategoryJsonObject.getString("name"));
										lObjPrefrencesBrandSecondLevelDataBusinessObject.setOid(lObjSubCategoryJsonObject.getString("oid"));
										lObjPrefrencesBrandSecondLevelDataBusinessObject.setSelected(lObjSubCategoryJsonObject.getString("selected"));
										lObjPrefrencesBrandSecondLevelDataBusinessObject.setLast_mod_time(lObjSubCategoryJsonObject.getString("last_mod_time"));
										lObjPrefrencesBrandSecondLevelDataBusinessObject.setProduct_image(lObjSubCategoryJsonObject.getString("product_image"));
										lObjPrefrencesBrandSecondLevelDataBusinessObject.setCath_path(lObjSubCategoryJsonObject.getString("cat_path"));
										lObjPrefrencesBrandFirstlevelDataBusinessObject.setmObjPrefrencesBrandSecondLevelDataBusinessObject(lObjPrefrencesBrandSecondLevelDataBusinessObject);
									}
								}
							lObjPreferencesBrandDataBusinessObject.setmObjPrefrencesBrandFirstlevelDataBusinessObject(lObjPrefrencesBrandFirstlevelDataBusinessObject);
						}
					// Same rule as for categories: the brand root is added only after its subtree
					// is complete.
					mBrandListDataHolder.add(lObjPreferencesBrandDataBusinessObject);
				} // End of else if
			} // End of for loop.
		   }
		    catch (JSONException e)
			{
		        Log.w("JSONException", e.getCause());
			} 
	}
	//  >> This Method is Used for open custom dialog For change password
	private void onCoachMark()
	{
		// Without a connection the dialog is not shown and no message appears.
		if(ConnectionDetector.isConnected(ProfileActivity.this))
		{
			mCoachDialog  = new Dialog(ProfileActivity.this);
			mCoachDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mCoachDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			mCoachDialog.setContentView(R.layout.changepassword);
			// A touch outside dismisses the dialog, and the typed values are lost.
			mCoachDialog.setCanceledOnTouchOutside(true);	 
			Button lBtnSubmit           = (Button)mCoachDialog.findViewById(R.id.BTN_DIALOG_SUBMIT);
			ImageView lImgClose           = (ImageView)mCoachDialog.findViewById(R.id.IMG_DIALOG_CLOSE);
			// The static password fields are rebound on every open, so they always refer to the
			// dialog being shown.
			mEtNewPassword             = (EditText)mCoachDialog.findViewById(R.id.ET_NEW_PASSWORD);
			mEtConfirmPassword         = (EditText)mCoachDialog.findViewById(R.id.ET_CONFIRM_PASSWORD);
			mEtOldPassword             = (EditText)mCoachDialog.findViewById(R.id.ET_OLD_PASSWORD);
			
			//Submit the password change
			lBtnSubmit.setOnClickListener(new View.OnClickListener()
            {

			@Override
				public void onClick(View v)
				{
					
					// This Code Snippet is for Checking whether the newpassword and confirm password are same or not.
					if (ConnectionDetector.isConnected(getApplicationContext()))
					{
	                                                
							String strOldPassword     = mEtOldPassword.getText().toString().trim();
							String strNewPassword     = mEtNewPassword.getText().toString().trim();
							String strConfirmPassword = mEtConfirmPassword.getText().toString().trim();
							
					// A mismatch clears only the confirm field, keeping the other two for another
					// try.
					if (!strNewPassword.equals(strConfirmPassword))
					{
					   	mEtConfirmPassword.setText("");
						Toast.makeText(ProfileActivity.this,getResources().getText(R.string.PASSWORD_MISMATCH), Toast.LENGTH_LONG).show();
					}
					else
					{
						// All three fields must be non-empty after trimming.
						if (!strConfirmPassword.equalsIgnoreCase("") && !strOldPassword.equalsIgnoreCase("") && !strNewPassword.equalsIgnoreCase(""))
						{      
							 // Compared without case, so an old password that differs from the new
							 // one only in letter case is also refused.
							 if(strOldPassword.equalsIgnoreCase(strConfirmPassword))
							 {
									Toast.makeText(ProfileActivity.this, getResources().getText(R.string.PASSWORD_REPETITION_MESG),Toast.LENGTH_LONG).show();
							 }
							else
							{   
									try
									{
										// Values are stored before the fields are cleared, because
										// ChangePasswordExecute reads them later on a background
										// thread.
										mObjJSONDialogResponse.put("old_password", strOldPassword);
										mObjJSONDialogResponse.put("new_password", strNewPassword);										
										mEtConfirmPassword.setText("");mEtNewPassword.setText("");mEtOldPassword.setText("");
										new ChangePasswordExecute().execute();
									}
									catch (JSONException e)
									{
										Log.w("JSONException", e.toString());
									}
							 }
						}
						else
						{   	
								Toast.makeText(ProfileActivity.this, getResources().getText(R.string.FIELD_VERIFICATION),Toast.LENGTH_LONG).show();
						}	
					}
			    } // end of if 
	          } //OnClick	
			});
			
			lImgClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mCoachDialog.dismiss();
				}
			  });
			   mCoachDialog.show();
		}
		
	}
	// >>---   to initialize the User Interface   -----------<<<
	public void createUserInterface()
	{
		// The sign-out icon is looked up inside the included header, not in the main layout.
		ViewGroup lObjActionBarLayout                       = (ViewGroup) findViewById(R.id.INC_LOGO);
		mBtnSubmit                                          = (Button) findViewById(R.id.BTN_PROFILE_SUBMIT);
		mBtnChangePassword                                  = (Button) findViewById(R.id.BTN_PASSWORD_CHANGE);
		mBtnDateOfBirth                                     = (Button) findViewById(R.id.BTN_DOB);
		mBtnAddPrefrences                                   = (Button) findViewById(R.id.BTN_ADD_PREFRENCES);		
		mImgProfile                                         = (ImageView) findViewById(R.id.IMG_PROFILE_PIC);
		mImgLogOutIcon                                      = (ImageView) lObjActionBarLayout.findViewById(R.id.IMG_PROFILE_ICON);
		mTxtProfileName                                     = (TextView) findViewById(R.id.TXT_PROFILE_NAME);
		 mTxtProfileEmail                                   = (TextView) findViewById(R.id.TXT_PROFILE_EMAIL);
		mEditTxtFirstName                                   = (EditText)findViewById(R.id.ET_PROFILE_FIRST_NAME);
		mEditTxtLastName                                    = (EditText)findViewById(R.id.ET_PROFILE_LAST_NAME);
		
		mImgLogOutIcon.setImageResource(R.drawable.logout_icon);
	
		mImgLogOutIcon.setVisibility(View.VISIBLE);
		// Each of these views reaches this activity's onClick switch.
		mBtnSubmit.setOnClickListener(this);       
		mBtnChangePassword.setOnClickListener(this);
		mBtnAddPrefrences.setOnClickListener(this);
		mImgProfile.setOnClickListener(this);
		mSpinnerGender = (Spinner) findViewById(R.id.BTN_GENDER);
		mSpinnerGender.setOnItemSelectedListener(mObjGenderListener);
		mImgLogOutIcon.setOnClickListener(this);
		
		ArrayAdapter<CharSequence> lObjAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.GENDER, android.R.layout.simple_spinner_item);
		lObjAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerGender.setPrompt("Select Gender");
		// The GENDER array is wrapped in NothingSelectedAdapter with a placeholder layout;
		// positions are one higher than gender codes, as setProfileDetail adds one and
		// UpdateProfile subtracts one.
		mSpinnerGender.setAdapter(new NothingSelectedAdapter(lObjAdapter,R.layout.gender_nothing_selected,ProfileActivity.this));
		// One watcher serves both name fields, so an edit to either enables Submit.
		mEditTxtFirstName.addTextChangedListener(watch); 
		mEditTxtLastName.addTextChangedListener(watch); 
		
      // Submit's color follows its enabled state from the layout: blue if enabled, grey if not.
      if(mBtnSubmit.isEnabled()!= false)
	      mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.blue));
	  else
		  mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.grey));
	}
	
	
	/**   TO set profie Picture if available and then set it to circular     ****/
	public void setProfileImage()
	{     // FB can also give image
		// A URL is loaded directly. Any other non-empty value is used as an id in the picture
		// request of loadFBProfilePicture. Null or empty leaves the layout's picture.
		if(LoginStatusHolder.getInstance().getProfileImageURL() != null)
		 {
			if(StringConstant.isURL(LoginStatusHolder.getInstance().getProfileImageURL()))
		 	{
		 		new LoadProfilePicture().execute(LoginStatusHolder.getInstance().getProfileImageURL());
		 	}
			else if(!LoginStatusHolder.getInstance().getProfileImageURL().equalsIgnoreCase(""))
			{
				new loadFBProfilePicture().execute();
			}
		 }
	}
	
	
	/**
	 * The download runs in doInBackground; onPostExecute only shows the picture.
	 */
	class loadFBProfilePicture extends AsyncTask<String, Void, String>
	{
		/**
		 * Written on the background thread and read in onPostExecute; it stays null when the
		 * request fails.
		 */
		private Bitmap mBitmap = null;
		@Override
	    protected void onPreExecute()
	    {
	        super.onPreExecute();
	    }
		
		@Override
	    protected String doInBackground(String... args)
	    {  
			try
			{
				// Every exception is printed and swallowed, so a failure only leaves the picture
				// unchanged.
				mBitmap = getFacebookProfilePicture();

			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	       return "";
	    }
		
		@Override
	    protected void onPostExecute(String pStrResponse)
	    {
	        if (mBitmap != null)
	        {
	        	// Runs on the main thread, so it may touch the view; the downloaded bitmap is
	        	// cropped into the 200x200 circle.
	        	mImgProfile.setImageBitmap(getCircleBitmap(mBitmap));
	        }
	    }
	}
	
	/**
	 * Loads the picture at args[0] on a background thread with Utils.getBitmapFromURL; on any
	 * exception or null bitmap the current picture stays.
	 */
	class LoadProfilePicture extends AsyncTask<String, Void, String>
	{
		private Bitmap mBitmap = null;
		@Override
	    protected void onPreExecute()
	    {
	        super.onPreExecute();
	    }
		
		@Override
	    protected String doInBackground(String... args)
	    {  
				try
				{
					// The caller must pass exactly one URL; with no arguments args[0] throws and
					// the catch leaves mBitmap null.
					mBitmap = Utils.getBitmapFromURL(args[0]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
	       return "";
	    }
		
		@Override
	    protected void onPostExecute(String pStrResponse)
	    {
	        if (mBitmap != null)
	        {
	        	mImgProfile.setImageBitmap(getCircleBitmap(mBitmap));
	        }
	    }
	}
	
	
	
	public static Bitmap getFacebookProfilePicture() throws SocketException, SocketTimeoutException, MalformedURLException, IOException, Exception
	{
		// The stored profile value becomes a path segment of the picture request, with type=large.
		URL url = new URL("https://graph.facebook.com/"+LoginStatusHolder.getInstance().getProfileImageURL()+"/picture?type=large");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// setFollowRedirects is static and is set here to its own current value.
		HttpURLConnection.setFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setDoInput(true);
        connection.connect();
        InputStream input = connection.getInputStream();
        // decodeStream returns null if the body is not a decodable image; loadFBProfilePicture
        // then leaves the picture as it was.
        return BitmapFactory.decodeStream(input);
	}
	
    /**
     * Center-crops the source to 200x200, then uses it to fill a circle on a transparent canvas.
     * Pixels outside the circle stay transparent, so the result is always 200x200 whatever the
     * input size.
     */
    public static Bitmap getCircleBitmap(Bitmap bm) // to get circular image from any bitmap image. i.e bm
    {
	   	int height = 200; 

		int width  = 200;
		
		int sice = Math.min(width, height);
		
	    // extractThumbnail scales and center-crops, so a 400x200 source keeps its middle 200x200
	    // square after scaling to 200 high.
	    Bitmap bitmap = ThumbnailUtils.extractThumbnail(bm, sice, sice);
	    
	    Bitmap output = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
	    
	    Canvas canvas = new Canvas(output);	 
	    
	    final int color = 0xffff0000;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, width, height);
	    final RectF rectF = new RectF(rect);
	    
	    paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		
	    // Starts from a fully transparent canvas so the corners outside the oval stay clear.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    // The oval's red color does not show; it only marks which pixels are opaque for the SRC_IN
	    // step.
	    canvas.drawOval(rectF, paint);
	    
	    paint.setColor(0xFF0000FF);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		// With SRC_IN, bitmap pixels are kept only where the oval is already opaque. The blue
		// color, stroke style and width affect shape drawing, not drawBitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	 
	    return output;
    }
    
	// Getting the Profile Details.
	@SuppressLint("SimpleDateFormat")
   	public void setProfileDetail()
   	{
   		// Every field below is filled from LoginStatusHolder, not from the server.
   		mTxtProfileEmail.setText(LoginStatusHolder.getInstance().getEmail());
   		   		
   		if(LoginStatusHolder.getInstance().getFirstName() != null)
   		{
   			mEditTxtFirstName.setText(LoginStatusHolder.getInstance().getFirstName());
   			mTxtProfileName.setText(LoginStatusHolder.getInstance().getFirstName());
   		}
   		
   		if(LoginStatusHolder.getInstance().getLastName() != null)
   		{
   			mEditTxtLastName.setText(LoginStatusHolder.getInstance().getLastName());
   			// Appends to the text already set, so the header reads "First Last", or " Last" when
   			// there is no first name.
   			mTxtProfileName.setText(mTxtProfileName.getText()+" "+LoginStatusHolder.getInstance().getLastName());
   			
   		}
   		
   		if(LoginStatusHolder.getInstance().getDOB() != null)
   		{
   			String dateOfBirth = LoginStatusHolder.getInstance().getDOB();
   			// A first part longer than two characters means the year comes first, so "yyyy-MM-dd"
   			// becomes "dd-MM-yyyy"; day-first values are rebuilt unchanged, and values without '-'
   			// are shown as stored.
   			if(dateOfBirth.contains("-")){
   				String[] dateSplit = dateOfBirth.split("-");
   				if(dateSplit.length > 2){
   					if(dateSplit[0].length() > 2){
   						dateOfBirth = dateSplit[2] + "-"+ dateSplit[1]+"-"+dateSplit[0];
   					}else{
   						dateOfBirth = dateSplit[0] + "-"+ dateSplit[1]+"-"+dateSplit[2];
   					}
   				}
   			}
   			mBtnDateOfBirth.setText(dateOfBirth);
   		}
   		else{
   				@SuppressWarnings("deprecation")
			Date lObjDate;
   				// Without a stored DOB the button shows today's date, with no zero padding on day
   				// or month.
   				Calendar CALANDAR = Calendar.getInstance();
   				lObjDate   = CALANDAR.getTime();
			

   			 // Date's month is zero-based and its year counts from 1900
   				int month = lObjDate.getMonth() + 1;
   			 	int day   = lObjDate.getDate();
   			 	int year  = lObjDate.getYear() + 1900;
   			 	mBtnDateOfBirth.setText(day+"-"+month+"-"+year);
   		
   		}
   		
   		if(LoginStatusHolder.getInstance().getGender() != null && LoginStatusHolder.getInstance().getGender().length() > 0)
   		{
   			// The stored code is numeric; code 0 selects position 1 because position 0 is the
   			// placeholder. Non-numeric text makes parseInt throw.
   			mSpinnerGender.setSelection(Integer.parseInt(LoginStatusHolder.getInstance().getGender())+1);
			// Recording the position here lets the listener's first callback for this selection
			// see no change, so loading the profile does not enable Submit.
			mIntGenderPosition = mSpinnerGender.getSelectedItemPosition(); //Global Variable
   		}
   	}
   	
   	public void setStateOfChangePassword()
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.edit();
		// Only the value "True", in any case, allows editing. A missing key counts as "False",
		// which hides Change Password and Submit and locks the fields.
		if(preferences.getString("Login_Status", "False").equalsIgnoreCase("True"))
		{
				mBtnChangePassword.setVisibility(View.VISIBLE);
				componentEditable(true);
		}
		else
		{
			    mBtnChangePassword.setVisibility(View.GONE);
			    mBtnSubmit.setVisibility(View.GONE);
			    componentEditable(false);
		}
	}
	
	/**
	 * Sets both enabled and clickable on the two name fields, the gender spinner, the picture and
	 * the date button; a disabled date button receives no clicks, so the picker cannot open.
	 */
	public void componentEditable(boolean status)
	{
		mEditTxtFirstName.setEnabled(status);
		mEditTxtFirstName.setClickable(status);
		
		mEditTxtLastName.setEnabled(status);
		mEditTxtLastName.setClickable(status);
		
		mSpinnerGender.setEnabled(status);
		mSpinnerGender.setClickable(status);
		
		mImgProfile.setEnabled(status);
		mImgProfile.setClickable(status);
		
		mBtnDateOfBirth.setEnabled(status);
		mBtnDateOfBirth.setClickable(status);
	}
	
	
    //  Submit button to change its background Color and set it enable
	private AdapterView.OnItemSelectedListener mObjGenderListener = new AdapterView.OnItemSelectedListener()
	{

		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id)
		{
			// A failure here is printed, but the position is still recorded below.
			try
			{
				if (parent != null)
			    {
					 // Check Condition
			        if (parent.getAdapter().getCount() > 0)
			        {
			        	((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#626262"));
			        	// Submit is enabled only when the position differs from the one last
			        	// recorded. It is never disabled here, so picking the original gender back
			        	// leaves it enabled.
			        	if(mIntGenderPosition != pos)
			        	{
			        		// Enabling Button
			        		mBtnSubmit.setEnabled(true);						
							mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.blue));
						}
			        }
			    }
			}
			catch(Exception e){e.printStackTrace();}

        	// Recorded on every selection, so UpdateProfile always sends the latest choice.
        	mIntGenderPosition = pos;
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	/**  End Of  The Gender Listener*************/
	     //  New TextWatcher to one object and Verification always Needed
		TextWatcher watch = new TextWatcher()
			{
				public void afterTextChanged(Editable s){ }
				public void beforeTextChanged(CharSequence s, int start, int before, int count){ }
				// Enables Submit when the edit starts past the first character, when one character
				// is inserted at the start, or when one character is deleted at the start. setText
				// on an empty field with a two-letter name gives start 0, count 2, before 0,
				// matches none, and leaves Submit alone; a one-letter name would enable it.
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				   	 if(start!=0){
						// Enabling Button
		        		mBtnSubmit.setEnabled(true);						
						mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.blue));
		        	 }
		        	 else if(count==1 && start==0){
		        		// Enabling Button ,
			    		mBtnSubmit.setEnabled(true);						
						mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.blue));
		        	 }
		        	 else if(count==0 && before==1){
		        		// Enabling Button ,
		        		mBtnSubmit.setEnabled(true);						
						mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.blue));
		        	 }
				 }
			};
			
					
		private void resetLoginValue()
		{
			// Sign-out: deletes the stored login row, clears the in-memory login state, resets the
			// verification flag and closes the screen.
			FrenzyDatabase lObjDatabase = new FrenzyDatabase(ProfileActivity.this);
			
			 //Open the database
			lObjDatabase.open();
			// Must run before the UID is reset below, since the row is found by the current UID.
			lObjDatabase.deleteLoginStatus(LoginStatusHolder.getInstance().getUID());
			LoginStatusHolder.getInstance().setUID("0");
			LoginStatusHolder.getInstance().setLoginStatus(false);
			LoginStatusHolder.getInstance().setEmail("");
			LoginStatusHolder.getInstance().setFirstName("");
			LoginStatusHolder.getInstance().setLastName("");
			LoginStatusHolder.getInstance().setProfileImageURL("");
			LoginStatusHolder.getInstance().setDOB("");
			LoginStatusHolder.getInstance().setGender("");
			// The token becomes "-1" rather than empty while every other text field becomes empty.
			LoginStatusHolder.getInstance().setAuthToke("-1");
			lObjDatabase.close();
			
			SharedPreferences preferences =PreferenceManager.getDefaultSharedPreferences(ProfileActivity.this);
			SharedPreferences.Editor editor = preferences.edit();
			// The preference is written only when it holds something, which avoids an unneeded
			// commit.
			if(!preferences.getString("EmailVerificationState", "").equals(""))
			{
				editor.putString("EmailVerificationState","");
				editor.commit();	
			}
			// Only this screen closes; other activities on the back stack remain.
			finish();
		}
		
		 //AlertBox For Logout
		private void logoutAlertwindow()
		{
			 AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
			 builder.setIcon(R.drawable.app_logo);
			 builder.setTitle(R.string.app_name);
			
			    builder.setMessage("Are you sure you want to sign out?").setPositiveButton("YES", new DialogInterface.OnClickListener()
			    {
			           public void onClick(DialogInterface dialog, int id)
			           {
			        	   // getCurrentFocus can be null when no view has focus; the resulting
			        	   // exception is swallowed so sign-out still proceeds.
			        	   try
			        	   {
									InputMethodManager inputMethodManager =(InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
									inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
			        	   }
				           catch(Exception e){}
			        	   // Runs only on YES; NO just closes the dialog.
			        	   resetLoginValue();
			           }
			     }).setNegativeButton("NO", new DialogInterface.OnClickListener()
			     {
			           public void onClick(DialogInterface dialog, int id)
			           {
			                     
			           }
			     });
			    AlertDialog alert = builder.create();
			    alert.show();
		}
		
		/**
		 * Changes the password on the server using the pair saved in mObjJSONDialogResponse, and
		 * on success stores the returned token and UID.
		 */
		class ChangePasswordExecute extends AsyncTask<String, Void, String>
		{
			boolean failure = false;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				mObjDialog = new Dialog(ProfileActivity.this,R.style.lightbox_dialog);
				mObjDialog.setContentView(R.layout.progress_layout);
				mObjDialog.show();
			}

			@Override
			protected String doInBackground(String... args)
			{
				String lStrResponse = null;
				try
				{
					// Cleared first so a failed or thrown request leaves no stale response for
					// onPostExecute.
					mObjResponse = null;
					String lStrChangePasswordUrl = getText(R.string.BASE_URL) + "user/changePassword";
					JSONObject lObjParam = new JSONObject();
					lObjParam.put("signin_id",LoginStatusHolder.getInstance().getEmail());
					lObjParam.put("old_password",mObjJSONDialogResponse.getString("old_password"));
					lObjParam.put("new_password",mObjJSONDialogResponse.getString("new_password"));
					// Sent as a PUT with the signed-in email as signin_id.
					lStrResponse = RestUtil.INSTANCE.execute(lStrChangePasswordUrl,
							RestUtil.PUT, lObjParam);
					if (lStrResponse != null)
					{
						mObjResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return lStrResponse;
			}
			
			protected void onPostExecute(String pStrResponse)
			{
				mObjDialog.dismiss();
				if (mObjResponse != null)
				{
					try
					{
						// error_code "1" is success; any other code shows the server's
						// error_message and keeps the dialog open.
						if (mObjResponse.getString("error_code").equals("1"))
						{
							Toast.makeText(ProfileActivity.this,mObjResponse.getString("error_message"), Toast.LENGTH_LONG).show();							
							mObjFrenzyDB = new FrenzyDatabase(ProfileActivity.this);
							mObjFrenzyDB.open();
							// The response supplies a new access_token and uid, which replace the
							// old ones in memory and are then saved by insertLoginStatusData.
							LoginStatusHolder.getInstance().setAuthToke(mObjResponse.getString("access_token"));
							LoginStatusHolder.getInstance().setUID(mObjResponse.getString("uid"));
							mObjFrenzyDB.insertLoginStatusData();
							mObjFrenzyDB.close();
							// Closed only on success, so on failure the user can retry in the same
							// dialog.
							mCoachDialog.cancel();
						}
						else
						{
							Toast.makeText(ProfileActivity.this, mObjResponse.getString("error_message"),
									Toast.LENGTH_LONG).show();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				else
				{
					// A null response, from a failed request or one that threw, shows the
					// server-down message.
					Toast.makeText(ProfileActivity.this,getResources().getString(R.string.SERVER_DOWN),Toast.LENGTH_SHORT).show();
				}
			}
			
		}
			//------------------------------------------>    
		class GetPrefrencesData extends AsyncTask<String, Void, String>
		{
			boolean failure = false;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				mObjDialog = new Dialog(ProfileActivity.this,R.style.lightbox_dialog);
				mObjDialog.setContentView(R.layout.progress_layout);
				mObjDialog.show();
				// The back key can close the progress dialog, but the request still finishes and
				// onPostExecute still runs.
				mObjDialog.setCancelable(true);
			}	
			
//=============================================================//
//------------------Fetching the user's preference groups
//=============================================================//
			protected String doInBackground(String... args)
			{
				try
				{
					mObjResponse = null;
					// The email and token pass through AES.encrypt; each '/' in the result becomes
					// '_' so it cannot split the URL path.
					mStrMainUrl =  getText(R.string.BASE_URL)+"user/getUserGroup"+"/"+ AES.encrypt(LoginStatusHolder.getInstance().getEmail()).replace("/", "_")+"/"+ AES.encrypt(LoginStatusHolder.getInstance().getAuthToke()).replace("/", "_");
					String lStrResponse =  RestUtil.INSTANCE.execute(mStrMainUrl, RestUtil.GET,null);
					mObjResponse        =  RestUtil.INSTANCE.getJSONObject(lStrResponse);
				}
				catch (Exception e)
				{
					// Any failure leaves mObjResponse null, which onPostExecute reports as server
					// down.
					Log.w("Exception", e.toString());
				}
				return null;
			}

			@Override
			protected void onPostExecute(String pStrResponse)
			{
				if (mObjResponse != null)
				{
					try
					{
						// "1" binds the tree and opens AddPrefrencesActivity; other codes besides
						// "3" are ignored without a message.
						if (mObjResponse.getString("error_code").equals("1"))
						{
							bindResponseData();
							Intent lObjIntentProfile = new Intent(ProfileActivity.this, AddPrefrencesActivity.class);
			    			startActivity(lObjIntentProfile);
						}
						if (mObjResponse.getString("error_code").equals("3"))
						{
							// Code 3 means the access token was rejected: the login state is
							// checked, the launch screen opens and this screen closes.
							Toast.makeText(getApplicationContext(), mObjResponse.getString("error_message"), Toast.LENGTH_SHORT).show();   // three is for access token
							//Here Call Method For Setting Login Status Field
							AccessTokenCheck.checkAccessToken(getApplicationContext());
							Intent action = new Intent(ProfileActivity.this, LaunchingActivity.class);
							startActivity(action);
							finish();
						}
					}

					catch (JSONException e)
					{
						Log.e("JSONException", e.toString());
					}
				}
				else
				{
					Toast.makeText(ProfileActivity.this,getResources().getString(R.string.SERVER_DOWN),Toast.LENGTH_SHORT).show();
				}
				// Placed after the try, so the dialog is dismissed even when the response parse
				// throws.
				mObjDialog.dismiss();
			}
		}
			//>>>>>>   Class ==> For getting user Details <<<<<<
			class GetUserDetails extends AsyncTask<String, Void, String>
			{
				/**
				 * Reloads the user from the server after an update and stores the result in memory
				 * and in the local database.
				 */
				private ProgressDialog mProgressDialog;
			    boolean failure = false;
				@Override
				protected void onPreExecute()
				{
					super.onPreExecute();
				    mProgressDialog = new ProgressDialog(ProfileActivity.this);
					mProgressDialog.show();
					mProgressDialog.setCancelable(false);
					mProgressDialog.setContentView(R.layout.progress_layout);
				}

				@SuppressLint("SimpleDateFormat")
				@Override
				protected String doInBackground(String... args)
				{
					// args[0] is the sign-in id returned by UpdateProfile; it is encrypted the
					// same way as in GetPrefrencesData.
					String lStrSignInID = args[0];
					String lStrURL=getText(R.string.BASE_URL) + "user/getUser"+ "/"+ AES.encrypt(lStrSignInID).replace("/", "_") + "/" + AES.encrypt(LoginStatusHolder.getInstance().getAuthToke()).replace("/", "_");
					return RestUtil.INSTANCE.execute(lStrURL,RestUtil.GET,null);
				}

				@Override
				  protected void onPostExecute( String pResponseData ) 
					{
							// dismiss the dialog once done
		            	    mProgressDialog.dismiss();
		            	    try
		            	    {
		            	    	// A null or empty response shows the server-down message; a
		            	    	// malformed one is only printed.
		            	    	if( pResponseData != null && pResponseData.length() > 0 )
		            		   {	
			            	    	JSONObject responseJson           =   new JSONObject(pResponseData);
			            	    	// The "user" field's text is parsed again as a separate JSON
			            	    	// object.
			            	    	String getStringUserDetails       =   responseJson.getString( "user" );
		            	            JSONObject jsonUserDetail         =   new JSONObject( getStringUserDetails ); 
			            	    	System.out.println(getStringUserDetails);								 
				//------------->  All Details of user are set here --------------------------->   <<<
			            	    	 FrenzyDatabase lObjFrenzyDB = new FrenzyDatabase(ProfileActivity.this);
			            			 lObjFrenzyDB.open();
										  LoginStatusHolder.getInstance().setFirstName(jsonUserDetail.getString("first_name"));
										  LoginStatusHolder.getInstance().setLastName(jsonUserDetail.getString("last_name"));
										  LoginStatusHolder.getInstance().setDOB(jsonUserDetail.getString("dob"));
										  LoginStatusHolder.getInstance().setProfileImageURL(jsonUserDetail.getString("profile_image"));
										  LoginStatusHolder.getInstance().setGender(jsonUserDetail.getString("gender"));
										  Log.e("gender >>>>>>> ", "" +jsonUserDetail.getString("gender"));
										  LoginStatusHolder.getInstance().setUID(jsonUserDetail.getString("uid"));
										  // Saves the values just set on LoginStatusHolder; the
										  // views themselves are not refreshed here.
										  lObjFrenzyDB.insertLoginStatusData();           // Insert the data to table
										  lObjFrenzyDB.close();
										  // The server's profile_image is loaded as a URL,
										  // replacing the picture on screen.
										  new LoadProfilePicture().execute(LoginStatusHolder.getInstance().getProfileImageURL());  // Load the profile pic from the server
		            	    	 }	
		            	    	else
		            	    	{
		            	    		// No data read from Server
		            	    		Toast.makeText(ProfileActivity.this, getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
		            	    	}
			     }
				      catch(JSONException e)
				      {
				            	e.printStackTrace();
				       }	
		 } 
	}
			
      //>>>>>>   Class ==> For Uploading and Validating the Changing User  ---:)

		class UpdateProfile extends AsyncTask<String, Void, String>
		{
			/**
			 * Posts the edited profile, including the shown picture, and on success saves the
			 * fields locally before re-reading them from the server.
			 */
			private ProgressDialog mProgressDialog;
		    boolean failure = false;
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			    mProgressDialog = new ProgressDialog(ProfileActivity.this);
				mProgressDialog.show();
				mProgressDialog.setCancelable(false);
				mProgressDialog.setContentView(R.layout.progress_layout);
			}

			/** Uploading the User Profiles **/
			@SuppressLint("SimpleDateFormat")
			@Override
			protected String doInBackground(String... args)
			{
				JSONObject lObjParam 								  = new JSONObject();
				// Whatever the picture view shows is sent, even when it was never changed.
				ByteArrayOutputStream lObjImageStream                     =  convertImageviewIntoByteArrayOutPutStream(mImgProfile);
				
				try
				{
					// Base64.DEFAULT inserts line breaks into the encoded text.
					String 	file = new String(Base64.encode(lObjImageStream.toByteArray(),Base64.DEFAULT));
					lObjParam.put("file", file);
					lObjParam.put("signin_id", mTxtProfileEmail.getText().toString());
					lObjParam.put("first_name", mEditTxtFirstName.getText().toString());
					lObjParam.put("last_name", mEditTxtLastName.getText().toString());
					// Position minus one gives the gender code, so the placeholder row sends -1.
					lObjParam.put("gender", "" +(mIntGenderPosition-1));
					Log.e("doInBg", "GenderPosition " + (mIntGenderPosition-1) );
					lObjParam.put("access_token", LoginStatusHolder.getInstance().getAuthToke());
					
					  //  Converting the Date Formats
					       String getStringDate       =   ""+ mBtnDateOfBirth.getText().toString();
					       // SimpleDateFormat is lenient by default, so "5-03-Y" with a one-digit
					       // day still parses and is sent as "Y-03-05".
					       SimpleDateFormat formatter =   new SimpleDateFormat("dd-MM-yyyy");              // User Date Format
					       SimpleDateFormat sendformatter =   new SimpleDateFormat("yyyy-MM-dd");              // Server receive Date Format
					       
					       try
					       {
					           Date date 	   	  = formatter.parse(getStringDate);   // Converting user date format to send date format
					           getStringDate =  sendformatter.format(date);			
					       } 
					       catch (ParseException e)
					       {
					           // If parsing fails, the button text is sent unchanged as dob.
					           e.printStackTrace();
					           Log.d("TT","Exception from  UpdateProfile "+e.getMessage());
					       }
					
					lObjParam.put("dob", getStringDate);
					
				  } 
				  catch (JSONException e)
				  {
					 Log.d("TT","Exception from  UpdateProfile 111 "+e.getMessage());
				  }
				  finally
				  {
					  // Runs even after a JSON error; closing a ByteArrayOutputStream frees
					  // nothing.
					  try
					  {
						  lObjImageStream.flush();
						  lObjImageStream.close();
					   } 
					  catch (UnsupportedEncodingException e)
					  {
						 Log.d("TT","Exception from  UpdateProfile 222 "+e.getMessage());
					  } 
					   catch (IOException e)
					   {
						 Log.d("TT","Exception from  UpdateProfile 333 "+e.getMessage());
					   }
				   }
			
					// Posts even when building the parameters stopped early, in which case the
					// remaining fields are missing.
					return RestUtil.INSTANCE.execute(BASE_URL, RestUtil.POST, lObjParam);
			
				}

				@Override
				  protected void onPostExecute( String pResponseData ) 
					{
				           if(mProgressDialog != null)
				        	  mProgressDialog.dismiss();
			            	
				           if( pResponseData != null && pResponseData.length() > 0 )
				           {
				        	  
							if (pResponseData != null)
							{
								try
								{
									    Log.e("response data >> ", ""+pResponseData);
										JSONObject lObjResponseJsonData = new JSONObject(pResponseData);
										// An image_upload_status of "false" counts as failure, and
										// nothing is saved locally. A missing key throws and skips
										// to the DOB save below.
										if(lObjResponseJsonData.getString("image_upload_status").equals("false"))
										{
											Toast.makeText(ProfileActivity.this, getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
											return;
										}
										else if(lObjResponseJsonData.getString("error_code").equalsIgnoreCase("3"))
										{
											Toast.makeText(ProfileActivity.this, ""+ lObjResponseJsonData.getString("error_message"), Toast.LENGTH_SHORT).show();
											//Here Call Method For Setting Login Status Field
											AccessTokenCheck.checkAccessToken(getApplicationContext());
											Intent action = new Intent(ProfileActivity.this, LaunchingActivity.class);
											startActivity(action);
											finish();
											return;
										}
									
									
									// "sigin_id" is the key the response uses; if it is absent or
									// empty, nothing is saved apart from the DOB below.
									if(! lObjResponseJsonData.isNull("sigin_id"))
									{
										String lStrUserID =	lObjResponseJsonData.getString("sigin_id"); //Return the user Id after a successful update
										if(lStrUserID.length() > 0)
										{	
											mObjFrenzyDB = new FrenzyDatabase(ProfileActivity.this);
											mObjFrenzyDB.open();
											
											/** For Inserting the Data if user Profile data gets Uploaded in the server **/
											LoginStatusHolder.getInstance().setFirstName(mEditTxtFirstName.getText().toString());
											LoginStatusHolder.getInstance().setLastName(mEditTxtLastName.getText().toString());
											LoginStatusHolder.getInstance().setDOB(mBtnDateOfBirth.getText().toString());
											
											LoginStatusHolder.getInstance().setGender("" +(mIntGenderPosition-1));
											Log.e("onPost ", "GenderPosition " + mIntGenderPosition );
											
											Toast.makeText(ProfileActivity.this, "Profile updated successfully.",Toast.LENGTH_SHORT).show();

											//Disable the Submit Button
											mBtnSubmit.setEnabled(false);
											mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.grey));
											
											/** For Inserting the Data in database after a successful update **/
											mObjFrenzyDB.insertLoginStatusData();
											mObjFrenzyDB.close();
											/** For Fetching the Data after a successful update **/
											new GetUserDetails().execute(lStrUserID);
											
											Helper.googleEventTracker(ProfileActivity.this,"Profile Screen","Edit Profile","Edit Profile",null);
									}
								  }
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								// Runs after every non-empty response that does not return early,
								// including parse failures, so the in-memory DOB follows the
								// button even when the update did not succeed.
								LoginStatusHolder.getInstance().setDOB(mBtnDateOfBirth.getText().toString());
								
						} // End of pResponseData
			     } // End of Response
				 else
				 {
						  // A null or empty response only shows a message; local data is not
						  // touched.
						  Toast.makeText(ProfileActivity.this, getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
				 }
			 } // End of onPostExecute
		 }
}
