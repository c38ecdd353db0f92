package com.lanverix.errorlog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.lanverix.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CrashLogger {

	private static CrashLogger mObjCrashLogger = null;
	private File mLogFile;
	private static Context mObjContext = null;

	/**************************************************************************
	 * Constructor of CrashLogger class. making class as a singleton class.
	 **************************************************************************/
	private CrashLogger() {

	}

	/**************************************************************************
	 * <p>
	 * // method for getting onstance of crash logger....
	 * </p>
	 * 
	 * @param pObjContext
	 *            Context used to read the upload base URL and to find the app's private
	 *            folder for the log file.
	 * @return CrashLogger instance of CrashLoggerObject.
	 **************************************************************************/
	public static CrashLogger getCrashLogger(Context pObjContext) {
		// Only the first call stores a context. Later calls return the same instance and ignore
		// their argument, so the upload URL always comes from the first context passed in.
		if (mObjCrashLogger == null) {
			mObjCrashLogger = new CrashLogger();
			mObjContext = pObjContext;
		}
		return mObjCrashLogger;
	}

	/**************************************************************************
	 * Method for writing the error log to a file and uploading it to the
	 * server.
	 **************************************************************************/

	public void sendLogger(String pStrCrashLogReport, boolean pCheckLocalBuild) {
		// When the flag is true, nothing is written or uploaded.
		if (!pCheckLocalBuild) {
			String lStrDate = Long.toString(System.currentTimeMillis());
			Log.d("PP", "root directory +++++"
					+ Environment.getRootDirectory());
			// The report holds the user's details, so it is kept in the app's private folder.
			mLogFile = new File(mObjContext.getFilesDir(), "FrenzyErrorLog");
			if (!mLogFile.isDirectory())
				mLogFile.mkdirs();
			// The file is named after the current time in milliseconds. For example, 1234 ms gives
			// "1234_android_errorlog.txt", so each report normally gets a file of its own.
			mLogFile = new File(
					mObjContext.getFilesDir()
							+ "/FrenzyErrorLog/"
							+ lStrDate + "_android_errorlog.txt");
			if (!mLogFile.exists()) {
				try {
					mLogFile.createNewFile();
					Log.d("TT", "CrashLogFile created");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				BufferedWriter lObjBuf = new BufferedWriter(new FileWriter(
						mLogFile, true));
				lObjBuf.append(pStrCrashLogReport);
				lObjBuf.newLine();
				lObjBuf.close();
			} catch (IOException e) {
				Log.w("IOException", e.toString());
			}
			// The upload URL is the BASE_URL string resource followed by
			// "json/file/uploadLogFile".
			String lStrURL = mObjContext.getText(R.string.BASE_URL)
					+ "json/file/uploadLogFile";
			// Waits for the upload: TopExceptionHandler passes the crash on next, and the platform
			// then ends the process.
			try {
				new SendError().execute(lStrURL).get();
			} catch (Exception e) {
				Log.w("Exception", e.toString());
			}
		}
	}

	/**
	 * Posts the log file that was current when it was made (its own mLogFile, which a later report
	 * does not replace) as the multipart part "file", with folderName "androidLog". Returns the
	 * response body on HTTP 200 and an empty string otherwise.
	 */
	class SendError extends AsyncTask<String, Void, String> {
		boolean failure = false;
		private final File mLogFile = CrashLogger.this.mLogFile;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			String lStrURL = args[0];
			System.out.println("Sending ErrorLog...");
			BufferedReader lObjBufferedReader;
			String lStrResponse = "";
			MultipartEntity lObjMultipartEntity = new MultipartEntity();
			lObjMultipartEntity
					.addPart("file", new FileBody(mLogFile));
			try {
				lObjMultipartEntity
						.addPart("folderName", new StringBody("androidLog"));
			} catch (UnsupportedEncodingException e) {
				Log.e("UnsupportedEncodingException", e.toString());
			}

			HttpResponse lObjHttpResponse = null;
			try {
				HttpParams lObjHttpParams = new BasicHttpParams();
				lObjHttpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				HttpClient lObjHttpClient = new DefaultHttpClient(lObjHttpParams);
				// The params are re-read from the client so the timeouts below go on the params
				// the client actually uses.
				lObjHttpParams = lObjHttpClient.getParams();
				// Both the connect timeout and the read timeout are 60000 ms, which is 60 seconds.
				HttpConnectionParams.setConnectionTimeout(lObjHttpParams, 60000);
				HttpConnectionParams.setSoTimeout(lObjHttpParams, 60000);

				HttpPost lObjHttpPost = new HttpPost(lStrURL);
				lObjHttpPost.setEntity(lObjMultipartEntity);
				lObjHttpResponse = lObjHttpClient.execute(lObjHttpPost);
			} catch (IOException e) {
				Log.e("IOException", e.toString());
			}
			
			// A null response means the request threw. In that case, or on any status other than
			// 200, the empty string is returned.
			try {
				if (lObjHttpResponse != null
						&& lObjHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream lObjInputStream = lObjHttpResponse.getEntity()
							.getContent();
					lObjBufferedReader = new BufferedReader(
							new InputStreamReader(lObjInputStream), 8192);
					StringBuilder lObjStringBuilder = new StringBuilder();
					String lStrLine;
					while ((lStrLine = lObjBufferedReader.readLine()) != null)
						lObjStringBuilder.append(lStrLine);
					lStrResponse = lObjStringBuilder.toString();
				}
			} catch (IOException e) {
				Log.e("IOException", e.toString());
			}
			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String pResponse) {
			// The file is deleted after every attempt, whether or not the upload succeeded.
			if (mLogFile != null && mLogFile.exists()) {
				try {
					mLogFile.delete();
					Log.d("TT", "CrashLogFile deleted");
				} catch (Exception e) {
					Log.e("Exception ", e.toString());
				}
			}
			if (pResponse != null)
				Log.w("Crash Log Response", pResponse);
		}
	}
}
