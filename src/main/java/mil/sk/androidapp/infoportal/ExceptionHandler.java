/*
 * Turns an uncaught exception into a text report and shows it in CrashActivity. The stack trace
 * and the device's build fields are joined into one string, passed as the "error" extra, and the
 * activity is started from the stored Activity. The process is then ended, so the crashed code
 * does not keep running.
 */
package mil.sk.androidapp.infoportal;

import android.app.Activity;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Activity myContext;
	private final String LINE_SEPARATOR = "\n";

	public ExceptionHandler(Activity context) {
		myContext = context;
	}

	public void uncaughtException(Thread thread, Throwable exception) 
	{
		// Printing into a StringWriter captures the full trace text, including nested causes, as
		// one string.
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		String causeText = stackTrace.toString();
		String brand = android.os.Build.BRAND;
		String device = android.os.Build.DEVICE;
		String model = android.os.Build.MODEL;
		String id = android.os.Build.ID;
		String product = android.os.Build.PRODUCT;
		String sdk = android.os.Build.VERSION.SDK;
		String release = android.os.Build.VERSION.RELEASE;
		String incremental = android.os.Build.VERSION.INCREMENTAL;
		
		Intent intent = new Intent(myContext,CrashActivity.class);
		intent.putExtra(
				"error",
						"**** CAUSE OF ERROR *****\n\n" + causeText
								+ "\n***** DEVICE INFORMATION ****\n"
								+ "Brand: " + brand + LINE_SEPARATOR
								+ "Device: " + device + LINE_SEPARATOR
								+ "Model: " + model + LINE_SEPARATOR
								+ "Id: " + id + LINE_SEPARATOR
								+ "Product: " + product + LINE_SEPARATOR
								+ "\n**** FIRMWARE ****\n" + "SDK: " + sdk
								+ LINE_SEPARATOR + "Release: " + release
								+ LINE_SEPARATOR + "Incremental: " + incremental
								+ LINE_SEPARATOR);
		myContext.startActivity(intent);
		// Ending the process right after starting the report screen means no code in the crashed
		// thread runs after this handler.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
