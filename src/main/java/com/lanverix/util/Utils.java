/*
 * Static helpers and process-wide state shared across the app: the static fields hold lists,
 * current offer objects, a login activity reference and a context that any class can read or
 * replace. The image helpers show a picture from a copy under LanverixImages on external storage
 * when one exists; otherwise they load it through Universal Image Loader and save the result with
 * saveBitmapFrenzy. The caching setImage overload is the one that initializes the loader.
 * emailVerificationMessage stores its context in mContext, then either shows a verification notice
 * or hands over to resendMessageDialog, whose Resend button runs ResendEmail with that stored
 * context. The OK button, the Cancel button and the end of ResendEmail each call callGetFav on the
 * stored login activity and clear it.
 */
package com.lanverix.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.LoginActivity;
import com.lanverix.R;
import com.lanverix.appdata.holder.MerchantDetails;
import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.status.holder.LoginStatusHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils contains all common methods
 * which are using through out application.
 * 
 */
@SuppressLint("SimpleDateFormat")
public class Utils {
	
	public static final boolean ISaccessTokenImplemented = true;
	
	public static int POSITION = 0;
	
	/**
	 * Static lists kept for the life of the process; any class can add to, read or replace them,
	 * so they act as shared state rather than per-screen data.
	 */
	public static ArrayList<OfferDataMessageBusinessObject> mObjAllOfferDataMessageBusinessObjectList = 	new ArrayList<OfferDataMessageBusinessObject>();
	
	public static ArrayList<OfferDataBusinessObject> mGlobalListOfferDataBusinessObject = new ArrayList<OfferDataBusinessObject>();
	
	public static ArrayList<MerchantDetails> mGlobalListMerchantDetails = new ArrayList<MerchantDetails>();
	
	public static boolean checkReviewPageSign = false;
	
	/**
	 * Set only by emailVerificationMessage and read by ResendEmail for its dialog, base URL text
	 * and toast, so that method must have run before a ResendEmail task starts.
	 */
	private static Context mContext;
	
	public static boolean checkLocalBuild = false;
	public static String VERSON_NUMBER = "";
	public static boolean mAppRunningMode = false;
	
	public static String DEVICE_MODEL_NO;
	
	/**
	 * Created once when the class loads and shared by any class that reads or reassigns them.
	 */
	public static OfferDataBusinessObject globalOfferDataBusinessObject = new OfferDataBusinessObject();
	public static OfferDataMessageBusinessObject mObjOfferDataMessageBusinessObject = new OfferDataMessageBusinessObject();
	
	public static boolean displayState = true;
	
	public static boolean favoritesList = false;
	
	public static String merchantLogo = "";
	/**
	 * Login screen to call back after a verification or resend dialog closes; every path that uses
	 * it calls callGetFav and then sets it to null, so the callback runs at most once per
	 * assignment.
	 */
	public static LoginActivity mObjLoginActivity = null;
	
	/**
	 * This method validates the email format
	 * 
	 * @param pStrEmail
	 * @return true = valid email.
	 */
	public static boolean emailValidator(String pStrEmail) {
		return Patterns.EMAIL_ADDRESS.matcher(pStrEmail).matches();
	}

	/**
	 * This method gets bitmap from the given URL
	 * 
	 * @param src
	 * @return bitmap image.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		// Returns null when the URL is malformed, the connection or read fails, or the data cannot
		// be decoded, because every exception is caught and only printed. The call blocks on
		// network I/O, so on Android it belongs off the main thread.
		Bitmap lObjBitmap = null;
		InputStream lObjInputStream = null;
		BufferedInputStream lObjBufferedInputStream = null;
		try {
			URL url = new URL(src);
			URLConnection connection = url.openConnection();
			connection.connect();
			
			/* Get InputStream */
			lObjInputStream = connection.getInputStream();

			// Do the actual work with it
			lObjBufferedInputStream = new BufferedInputStream(lObjInputStream, 8192);
			lObjBitmap = BitmapFactory.decodeStream(lObjBufferedInputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The buffered wrapper is closed first, then the raw stream; each close has its own
			// try, so a failure in one still lets the other run.
			if (lObjBufferedInputStream != null) {
				try {
					lObjBufferedInputStream.close();
				} catch (IOException e) {
					Log.e("IOException", e.toString());
				}
			}
			if (lObjInputStream != null) {
				try {
					lObjInputStream.close();
				} catch (IOException e) {
					Log.e("IOException", e.toString());
				}
			}
		}
		
		return lObjBitmap;
	}
	
	/**
	 * This method set image to given ImageView
	 * 
	 * @param pContext context
	 * @param pObjProgressBar null if not needed
	 * @param pStrImageUrl URL of image
	 * @param pImgView ImageView where image going to display.
	 */
	public static void setImage(Context pContext,final ProgressBar pObjProgressBar,String pStrImageUrl,ImageView pImgView) {
		// The cache lookup uses only the text after the last '/', so for a URL whose path ends in
		// /img/logo.png the file checked is LanverixImages/logo.png on external storage. Different
		// URLs that share that last segment map to the same file.
		if (pStrImageUrl == null)
			return;
		String lStrImageName = pStrImageUrl.substring(pStrImageUrl.lastIndexOf('/') + 1);

	        String path = Environment.getExternalStorageDirectory()
	                + "/LanverixImages/" + lStrImageName;

	        File imgFile = new File(path);
	            
			if (imgFile.exists()) {

			ImageLoader.getInstance().displayImage("file://"+ path, pImgView);
			
			if(pObjProgressBar != null && pObjProgressBar.getVisibility() == View.VISIBLE) {
				pObjProgressBar.setVisibility(View.INVISIBLE);
			}
		} 
			else {	
			if (pStrImageUrl != null && pStrImageUrl.length() > 0) {
				pImgView.setTag(pStrImageUrl);
				
				// Image loading animation display
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_screen)
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.build();
				
				 // With the loader's memory and disc caching off, the copy that onLoadingComplete
				 // writes to LanverixImages is what later calls reuse through the file branch
				 // above. The progress bar is hidden only on completion; failure and cancel leave
				 // it as it is.
				 ImageLoader.getInstance().displayImage(pStrImageUrl, pImgView, options, new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
								
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								}
								
								@Override
								public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
									
									saveBitmapFrenzy(imageUri, loadedImage);
									
									if(pObjProgressBar != null && pObjProgressBar.getVisibility() == View.VISIBLE) {
										pObjProgressBar.setVisibility(View.INVISIBLE);
									}
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								
								}
							});
				
			}
		}
	}
	/**
	 * This method set image to given ImageView
	 * 
	 * @param pStrImageUrl URL of image
	 * @param pImgView ImageView where image going to display.
	 * @param pContext context
	 */
	public static void setImage(String pStrImageUrl,ImageView pImgView,Context pContext) {
		// Same lookup and download-then-save flow as the overload above, but with no progress bar
		// to manage.
		if (pStrImageUrl == null)
			return;
		
		String lStrImageName = pStrImageUrl.substring(pStrImageUrl.lastIndexOf('/') + 1);

        String path = Environment.getExternalStorageDirectory()
                + "/LanverixImages/" + lStrImageName;

        File imgFile = new File(path);
		
		
		if (imgFile.exists()) {
			
			ImageLoader.getInstance().displayImage("file://"+ path, pImgView);
			
		} 
		else {
		if (pStrImageUrl != null && pStrImageUrl.length() > 0) {			
				pImgView.setTag(pStrImageUrl);
				
				// Image loading animation display
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_screen)
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.build();
				
				ImageLoader.getInstance().displayImage(pStrImageUrl, pImgView, options, new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									
								}
								
								@Override
								public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {

									saveBitmapFrenzy(imageUri, loadedImage);
									
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
								});
				}
			}
		}
	
	
	/**
	 * This method set image to given ImageView
	 * @param pContext context
	 * @param pStrImageUrl URL of image
	 * @param pImgView ImageView where image going to display.
	 * @param cache whether to cache in memory and on disc
	 */
	public static void setImage(Context pContext,String pStrImageUrl,ImageView pImgView,boolean cache) {			
		
		// The loader is set up even with no image: the other setImage methods need it.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.dashboard)
			.cacheInMemory(cache)
			.cacheOnDisc(cache)
			.build();

			// The configuration is built on every call but applied only the first time, since init
			// runs only while the loader is not yet initialized. Later calls with a different
			// cache flag still get their own options through the defaultOptions passed to
			// displayImage.
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(pContext);
			config.defaultDisplayImageOptions(defaultOptions);

			ImageLoaderConfiguration configuration = config.build();

			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(configuration);
			}

		// Only strings starting with "http" are loaded; null, empty or other values leave the view
		// unchanged after the loader setup. Unlike the other overloads, nothing is checked in or
		// saved to LanverixImages, and the listener only logs each stage.
		if (pStrImageUrl != null && pStrImageUrl.length() > 0 && pStrImageUrl.startsWith("http")) {
			pImgView.setTag(pStrImageUrl);

			ImageLoader.getInstance().displayImage(pStrImageUrl, pImgView, defaultOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Log.e("onLoadingStarted", ""+imageUri);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					Log.e("onLoadingFailed", ""+imageUri);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Log.e("onLoadingComplete", ""+imageUri);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Log.e("onLoadingCancelled", ""+imageUri);
				}
			});
		}
	}
	
	/**
	 * This method saves the bitmap to the LanverixImages folder on external storage
	 * 
	 * @param pStrUrl URL of bitmap
	 * @param pObjBitmap image bitmap
	 */
	public static void saveBitmapFrenzy(String pStrUrl, Bitmap pObjBitmap) {
		
		// Any failure, including a null URL or bitmap, is caught and printed, so callers get no
		// signal that the save did not happen.
		try {
			//Find the dir to save cached images
			File sdCardDir = new File(Environment.getExternalStorageDirectory(),"LanverixImages");
			if (!sdCardDir.isDirectory()) {
				sdCardDir.mkdir();
			}

			String lStrImageName = pStrUrl.substring(pStrUrl.lastIndexOf('/') + 1);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The bitmap is re-encoded as JPEG at quality 40 into memory before the file is
			// opened; the file keeps the name taken from the URL.
			pObjBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

			File f = new File(Environment.getExternalStorageDirectory()+ File.separator + "LanverixImages/"+lStrImageName);

			// An existing file is never overwritten, so the first saved copy stays in place until
			// upDateImage deletes it.
			if (!f.exists()) {
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);
				try {
					fo.write(bytes.toByteArray());
				} finally {
					fo.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the saved copy of a logo so the next setImage call downloads it again. The name
	 * comes from the URI path, so a query string is not part of it; if the string is not a valid
	 * URI, the text after the last '/' is used instead. Splitting at the last dot and joining the
	 * two parts rebuilds the same name: logo.png becomes logo plus .png, and a name with no dot is
	 * kept whole.
	 */
	@SuppressWarnings("deprecation")
	public static void upDateImage(String pStrLogoUrl, ImageView image, Context context) {

		String fullname = null;
		try {
			fullname = new File(new URI(pStrLogoUrl).getPath()).getName();
		} catch (URISyntaxException e) {
			e.printStackTrace();
			fullname = pStrLogoUrl.substring(pStrLogoUrl.lastIndexOf('/') + 1);
		}
		int lastIndexOfDot = fullname.lastIndexOf('.');
		if (lastIndexOfDot == -1) {
			lastIndexOfDot = fullname.length();
		}
		String filenameWithoutExtension = fullname.substring(0, lastIndexOfDot);

		String imageNameURL = filenameWithoutExtension + fullname.substring(lastIndexOfDot);

		String path = Environment.getExternalStorageDirectory()
				+ "/LanverixImages/" + imageNameURL;

		File imgFile = new File(path);

		if (imgFile.exists())
			imgFile.delete();

			 // Only the view's tag is updated; the image currently shown is not reloaded here.
			 if (pStrLogoUrl != null && pStrLogoUrl.length() > 0) {
					image.setTag(pStrLogoUrl);
				}	
		
	}

	/**
	 * This method convets the network date to readable string
	 * 
	 * @param pInputdataString
	 * @param needFormatString
	 * @return formated string
	 */
	public static String getDataString(String pInputdataString, String needFormatString) {
		/*INPUT FORMAT= "yyyy-MM-dd"*/ 
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date myDate = null;
		try {
			myDate = dateFormat.parse(pInputdataString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat timeFormat = new SimpleDateFormat(needFormatString);
		// An unparseable input leaves myDate null and is returned as given, so callers always get
		// a string back. With needFormatString "dd/MM", a parsed date comes back as its day and
		// month. An invalid pattern makes the SimpleDateFormat constructor throw.
		return myDate != null ? timeFormat.format(myDate) : pInputdataString;
	}

	/**
	 * This method opens Progress Dialog
	 * 
	 * @param pObjDialog
	 * @param pContext
	 * @return the dialog shown, for the caller to keep and dismiss
	 */
	public static ProgressDialog startProgress(ProgressDialog pObjDialog,Context pContext) {
		// The argument is overwritten with a new dialog; the instance the caller passed in is
		// neither shown nor changed.
		pObjDialog = new ProgressDialog(pContext);
		try{
			pObjDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		pObjDialog.setCancelable(false);
		// The custom layout is set after show so it replaces the dialog's default body; if show
		// threw, the dialog is still configured and returned.
		pObjDialog.setContentView(R.layout.progress_layout);
		return pObjDialog;
	}

	/**
	 * This method displays email verification message
	 * 
	 * @param pContext context
	 * @param screenData
	 */
	public static void emailVerificationMessage(final Context pContext,String screenData) {
		
		mContext = pContext;
		
		
		// Both timestamps are parsed as longs, so a missing or non-numeric value throws
		// NumberFormatException before any dialog appears. Only the day values from TimeSplit are
		// compared.
		int maxday = new TimeSplit(Long.parseLong(LoginStatusHolder.getInstance().getMaxTimeStamp())).getDay();
		int currnDay = new TimeSplit(Long.parseLong(LoginStatusHolder.getInstance().getTimeStamp())).getDay();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		builder.setIcon(R.drawable.app_logo);
		builder.setTitle(R.string.app_name);
		
		// While currnDay is below maxday a notice is shown; on the same day or later, the resend
		// dialog takes over.
		if (currnDay < maxday) {
			String exp = "";
			
			// The remaining-days text appears only when screenData is "LaunchingActivity"; any
			// other caller gets the plain activation prompt.
			if (screenData.equals("LaunchingActivity")) {
				
				int days = maxday-currnDay;
				
				String msg= "days";
				
				// days is at least 1 here, so the singular form applies only when one day is left:
				// maxday 10 and currnDay 7 give "3 days left", while currnDay 9 gives "1 day
				// left".
				if(days < 2){
					msg = "day"; 
				}
				
				exp = days+ " "+msg+" left\u00a0for\u00a0your\u00a0account\u00a0expiry. Please\u00a0click\u00a0the\u00a0link\u00a0sent\u00a0to\u00a0your registered\u00a0email id\u00a0to\u00a0complete\u00a0verification.";
				
			} else {
				exp = "Please activate the account by clicking the link\u00a0sent\u00a0to registered mail id\u00a0for complete access.";
			}
			builder.setMessage(exp)
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									try{
									if(Utils.mObjLoginActivity != null){
						        		Utils.mObjLoginActivity.callGetFav();
						        		Utils.mObjLoginActivity = null;
						        	}
									}catch(Exception e){
										e.getStackTrace();
									}
								}});

							// builder.show() already displays the dialog, and the message view
							// exists only after that, which is why its gravity is set afterwards.
							AlertDialog alertDialog = builder.show();
							TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
							messageText.setGravity(Gravity.LEFT);
							alertDialog.show();
			
		} else {
			resendMessageDialog("Your account has been expired. Please click on 'Reset' to receive activation link.",pContext);
		}
	}
	
	/**
	 * Offers to resend the activation mail. Resend starts ResendEmail, which uses mContext set by
	 * emailVerificationMessage, not the context passed here. Cancel runs the login callback at
	 * once, while Resend runs it only after the request finishes.
	 */
	public static void resendMessageDialog(String title,Context activity){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setIcon(R.drawable.app_logo);
		builder.setTitle(R.string.app_name);
		
		 builder.setMessage("Your account has expired. Please click on Resend to receive activation link.")
		       .setPositiveButton("Resend", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   new ResendEmail().execute();
		           }
		       });
		 builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {	
					try{
					if(Utils.mObjLoginActivity != null){
		        		Utils.mObjLoginActivity.callGetFav();
		        		Utils.mObjLoginActivity = null;
		        	}
					}catch(Exception e){
						e.getStackTrace();
					}
				}
			});
		
		
		 
		 AlertDialog alertDialog = builder.show();
			TextView messageText = (TextView) alertDialog
					.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.LEFT);
			alertDialog.show();
	}
	
	/**
	 * This Resend email asyntask 
	 *
	 */
	static class ResendEmail extends AsyncTask<String, Void, String>{

		/**
		 * Starts empty so onPostExecute always has an object to read; when the response is not
		 * valid JSON, getString throws JSONException, which is caught, and no toast appears.
		 */
		private JSONObject jsonObject = new JSONObject();
		
		private ProgressDialog mObjDialog;
		
		/**
		 * Runs on the main thread before the request; the user cannot cancel the dialog, and it is
		 * dismissed only in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mObjDialog = new ProgressDialog(mContext);
			mObjDialog.show();
			mObjDialog.setCancelable(false);
			mObjDialog.setContentView(R.layout.progress_layout);
		}
		
		/**
		 * The email is encrypted with AES.encrypt and each '/' is replaced by '_', so the value
		 * stays a single path segment of the URL. A parse failure leaves jsonObject as it was; the
		 * raw response is returned, but onPostExecute reads only jsonObject.
		 */
		@Override
		protected String doInBackground(String... args) {
			
			// URL for resend mail.
			String lStrMainUrl = mContext.getText(R.string.BASE_URL) +"user/resendEmail/"+AES.encrypt(LoginStatusHolder.getInstance().getEmail()).replace("/", "_");
			
			String lStrResponse = RestUtil.INSTANCE.execute(lStrMainUrl, RestUtil.GET, null);
			
			try {
				jsonObject = new JSONObject(lStrResponse);
			} catch (JSONException e) {
				e.printStackTrace();
			}				
		return lStrResponse;
		}
		
		@Override
		protected void onPostExecute(String file_url) {
			
			// Whether the request worked or not, the error_message field of the response is shown
			// as a toast; a response without that field shows nothing.
			mObjDialog.dismiss();
			
			try {
				Toast.makeText(mContext, jsonObject.getString("error_message"), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 
			try{
			if(Utils.mObjLoginActivity != null){ 			
					Utils.mObjLoginActivity.callGetFav();
					Utils.mObjLoginActivity = null;
				}
			}catch(Exception exp){}
		}
	}
	
	/**
	 * Removes a posted notification by the id it was shown with; an id with no matching
	 * notification has no effect.
	 */
	public static void cancelNotification(Context ctx, int notifyId) { 
	    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	    nMgr.cancel(notifyId);
	}
	
	 /**
	  * Looks only at the single most recent task from getRunningTasks(1). It returns true when
	  * that task's top activity belongs to another package, and false when it belongs to this app
	  * or the list is empty.
	  */
	 public static boolean isApplicationSentToBackground(final Context context) {
		  ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		  List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		  if (!tasks.isEmpty()) {
		    ComponentName topActivity = tasks.get(0).topActivity;
		    if (!topActivity.getPackageName().equals(context.getPackageName())) {
		        return true;
		    }
		  }
		  return false;
		}
	 
	/**
	 * This method copy the database to Sdcard
	 * 
	 * @param pContext
	 */
	public static void copyDbToSdcard(Context pContext){
		// Copies the FRENZY_DATABASE file from the app's private databases folder to the root of
		// external storage, under the same name, only when external storage is writable. The
		// backup file is created first, so an empty backup exists even when no database file is
		// present. transferFrom copies src.size() bytes from position 0, and any exception is
		// caught and printed.
		try {
	        File sd = Environment.getExternalStorageDirectory();
	        if (sd.canWrite()) {
	           String currentDBPath = pContext.getFilesDir().getParentFile().getPath() + "/databases/FRENZY_DATABASE";
	           String backupDBPath =  Environment.getExternalStorageDirectory().toString() + "/FRENZY_DATABASE";
	           File currentDB = new File(currentDBPath);
	           File backupDB = new File(backupDBPath);
	           if (!backupDB.exists()) {
		    		backupDB.createNewFile();
		    	}
	           
	           if (currentDB.exists()) {
	               FileChannel src = new FileInputStream(currentDB).getChannel();
	               FileChannel dst = new FileOutputStream(backupDB).getChannel();
	               dst.transferFrom(src, 0, src.size());
	               src.close();
	               dst.close();
	           }
	       }
	   } catch (Exception e) {
	       e.printStackTrace();
	   }
	}
	
	/**
	 * period counts hours per unit: period 24 gives a unit of 86,400,000 ms, so timestamps 2.5
	 * units apart return 2 because integer division truncates. A result of zero or less, including
	 * when timeTwo is before timeOne, comes back as 0.
	 */
	public static int getTimeDiffString( long timeOne, long timeTwo,int period) {
	    
	    long oneDay = 1 * 60 * 60 * 1000 * period;
	  
	    long delta = ( timeTwo - timeOne ) / oneDay;
	    
	    if( delta > 0) {
	    	return (int)(delta);
	    }
	    else {
	    	return 0;
	    }
	}
	
	/**
	 * Counts whole 24-hour spans between the two instants, truncating toward zero. A positive
	 * count reads "after"; zero or negative reads "before" with the sign removed, so instants
	 * under a day apart give "dateTwo is 0 days before dateOne". With dateTwo 36 hours after
	 * dateOne, delta is 1 and the text reads "1 days after".
	 */
	public static String getDateDiffString( Date dateOne, Date dateTwo ) {
	    long timeOne = dateOne.getTime();
	    long timeTwo = dateTwo.getTime();
	    long oneDay = 1000 * 60 * 60 * 24;
	    long delta = ( timeTwo - timeOne ) / oneDay;

	    String result ="";
	    if( delta > 0) {
	        result =  "dateTwo is " + delta + " days after dateOne";
	    }
	    else {
	        delta *= -1;
	        result =  "dateTwo is " + delta + " days before dateOne";
	    }

	    return result;
	}
}
