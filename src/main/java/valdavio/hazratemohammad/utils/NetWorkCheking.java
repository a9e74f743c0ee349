package valdavio.hazratemohammad.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import valdavio.hazratemohammad.Function;
import valdavio.hazratemohammad.ILoader;
import valdavio.hazratemohammad.MyActivity;
import valdavio.hazratemohammad.PersianReshape;
import valdavio.hazratemohammad.R;

/**
 * The connection check, and the dialog that asks for a connection before an action that needs it.
 */
public class NetWorkCheking {

	public static boolean isInternetAvailable(Context context) {
		return Function.isInternetAvailable(context);
	}

	/**
	 * Yes runs action off the UI thread through BeginLoad; no only dismisses the dialog.
	 */
	public void netDialog(final Runnable action) {
		final MyActivity activity = MyActivity.CurrentActivity;
		new AlertDialog.Builder(activity)
				.setMessage(PersianReshape.reshape(activity.getString(R.string.wannanetwork)))
				.setPositiveButton(PersianReshape.reshape(activity.getString(R.string.yes)),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.BeginLoad(new ILoader() {
									public void OnStart() {
										action.run();
									}
								});
							}
						})
				.setNegativeButton(PersianReshape.reshape(activity.getString(R.string.no)),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.show();
	}
}
