/*
 * An AsyncTask whose background step does nothing. Running it shows a non-cancellable progress
 * dialog before the background step and dismisses it after. A subclass that overrides
 * doInBackground has the dialog shown for the length of its work.
 */
package fun.app.store.utillife.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Background task that shows a progress dialog with the given message while it runs.
 */
public class TaskUtils extends AsyncTask<Void, Void, Void> {
	private final ProgressDialog progressDialog;

	/**
	 * The dialog is created here, at construction, not when the task starts.
	 */
	public TaskUtils(Context context, String message) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		// A non-cancellable dialog cannot be dismissed with the back button while the task runs.
		progressDialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The isShowing check skips dismissing a dialog that was already closed.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
