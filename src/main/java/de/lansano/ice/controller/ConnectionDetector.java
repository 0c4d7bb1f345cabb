/*
 * Reports whether a Wi-Fi or mobile network is connected, and shows a dialog telling the user that
 * no connection is available. The context passed in is used both for the connectivity service and
 * for the dialog's strings. The dialog itself is built on the Activity given to
 * buildAlertDialogInternet.
 */
package de.lansano.ice.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import de.lansano.ice.R;

public class ConnectionDetector {
	private final String TAG = getClass().getSimpleName();
	private final boolean debug;
	private Context context;

	public ConnectionDetector(Context ctx) {
		debug = false;
		context = ctx;
	}

	// Check for internet, return true if some connection available
	public boolean isInternetAvailable() {
		// getSystemService can return null here, in which case both flags stay false and the
		// method reports no connection.
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean isWifiConn = false;
		boolean isMobileConn = false;

		if (connManager != null) {
			NetworkInfo[] netInfo = connManager.getAllNetworkInfo();
			// Every reported network is checked, but only the WIFI and MOBILE type names count, so
			// a connected network of any other type leaves the result false.
			for (NetworkInfo netInfoCheck : netInfo) {
				String netType = netInfoCheck.getTypeName();
				if (netType.equalsIgnoreCase("WIFI"))
					if (netInfoCheck.isConnected())
						isWifiConn = true;
				if (netType.equalsIgnoreCase("MOBILE"))
					if (netInfoCheck.isConnected())
						isMobileConn = true;
			}
		}
		// Example: Wi-Fi present but disconnected, mobile connected gives false || true, so the
		// method returns true.
		return isWifiConn || isMobileConn;
	}

	// build AlertDialog to inform user about not available network connectivity
	public void buildAlertDialogInternet(Activity homeViewActivity) {
		// The dialog is built on the activity's window, while its title and texts come from the
		// stored context.
		final AlertDialog alertDialog = new AlertDialog.Builder(homeViewActivity).create();
		// consume every key event while the dialog is shown
		alertDialog.setOnKeyListener(new AlertDialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true marks the key as handled, so keys such as back do not close the
				// dialog.
				return true;
			}
		});
		alertDialog.setTitle(context.getResources().getString(R.string.conn_dialog_info));
		alertDialog.setMessage(context.getResources().getString(R.string.error_noconnection));
		alertDialog.setIcon(R.drawable.ic_action_error);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getResources().getString(R.string.conn_dialog_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is declared final so that this listener can reach it and
						// close it.
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
	}
}
