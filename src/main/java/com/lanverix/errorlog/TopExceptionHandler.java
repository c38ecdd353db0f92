package com.lanverix.errorlog;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.Utils;

import java.text.DateFormat;
import java.util.Date;

public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Activity app = null;
	private Thread.UncaughtExceptionHandler defaultUEH = null;

	/**
	 * Constructor for TopExceptionHandler class.
	 * 
	 * @param app
	 *            is activity context.
	 */
	public TopExceptionHandler(Activity app) {
		// This captures whatever handler is the default at construction time. Build this object
		// before installing it as the default, or it would capture itself and call itself from
		// uncaughtException. An earlier TopExceptionHandler is passed over for the handler it
		// captured, so each crash is reported once and no earlier screen is held.
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		if (defaultUEH instanceof TopExceptionHandler)
			defaultUEH = ((TopExceptionHandler) defaultUEH).defaultUEH;
		this.app = app;
	}

	/**
	 * called whenever crash occurs in app.
	 * 
	 * @param t
	 *            is thread class object.
	 * @param e
	 *            is throwable class.
	 */
	public void uncaughtException(Thread t, Throwable e) {
		final Date lObjCurrentDate = new Date();
		StackTraceElement[] arr = e.getStackTrace();
		String report = e.toString() + "\n\n";
		report += "--------- Stack trace ---------\n\n";
		report += "Date          : "
				+ DateFormat.getDateTimeInstance().format(lObjCurrentDate)
				+ "\n";
		report += "Devic OS vers: " + Build.VERSION.RELEASE + "\n";
		report += "Build vers num: " + Utils.VERSON_NUMBER + "\n";

		report += "\n";
		// User details are added only when the trimmed auth token is not "-1", compared ignoring
		// case.
		if (!LoginStatusHolder.getInstance().getAuthToke().trim()
				.equalsIgnoreCase("-1")) {
			report += "User Details+++++ \n";
			report += "First name: "
					+ LoginStatusHolder.getInstance().getFirstName() + "\n";
			report += "Email     : "
					+ LoginStatusHolder.getInstance().getEmail() + "\n";
			report += "UID       : "
					+ LoginStatusHolder.getInstance().getUID() + "\n";
			report += "+++++++++++++++++++++++++++++++++++++++ \n";
		}
		
		for (int i = 0; i < arr.length; i++) {
			report += "    " + arr[i].toString() + "\n";
		}
		report += "-------------------------------\n\n";
		// If the exception was thrown in a background thread inside AsyncTask,
		// then the actual exception can be found with getCause
		report += "--------- Cause ---------\n\n";
		Throwable cause = e.getCause();
		// The Cause header is always written, but a trace follows it only when a cause exists.
		if (cause != null) {
			report += cause.toString() + "\n\n";
			arr = cause.getStackTrace();
			for (int i = 0; i < arr.length; i++) {
				report += "    " + arr[i].toString() + "\n";
			}
		}
		report += "-------------------------------\n\n";
		// The log names the crash alone; the user details go only into the uploaded report.
		Log.e("error log***********", e.toString(), e);
		CrashLogger.getCrashLogger(app).sendLogger(report,
				Utils.checkLocalBuild);
		// Passing the crash on after logging keeps the platform's normal crash handling. It must
		// stay the last step so the report is written first.
		defaultUEH.uncaughtException(t, e);
	}
}
