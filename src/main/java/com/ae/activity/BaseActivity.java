package com.ae.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ae.control.Dialog_Progress;

/**
 * Shared progress dialog and toast for the app's screens. One progress dialog is shown at a time.
 */
public class BaseActivity extends Activity {
	private Dialog_Progress mDialogProgress;

	public void showProgress() {
		showProgress("Loading...");
	}

	public void showProgress(String mess) {
		dismissProgress();
		mDialogProgress = new Dialog_Progress(this, mess);
		mDialogProgress.show();
	}

	/**
	 * Cancelling the dialog with back also cancels the task it waits for.
	 */
	public void showProgress(String mess, final AsyncTask<?, ?, ?> task) {
		showProgress(mess);
		mDialogProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				task.cancel(true);
			}
		});
	}

	public void dismissProgress() {
		if (mDialogProgress != null && mDialogProgress.isShowing()) mDialogProgress.dismiss();
		mDialogProgress = null;
	}

	public void showToastMessage(String mess) {
		Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();
	}
}
