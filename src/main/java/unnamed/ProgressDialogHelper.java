/*
 * Keeps at most one progress dialog in a static field: showProgress builds it on first use and
 * shows it, and dismissProgress closes it and clears the field, so the next show builds a fresh
 * dialog for the context it is then given.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mp3_ringtone_maker.tirupati_balaji.ringtone.R;

public class ProgressDialogHelper {
    private static Dialog progressDialog;

    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showProgress(Context context) {
        if (progressDialog == null) {
            // Later calls reuse this dialog, and the context passed to them, until it is
            // dismissed.
            progressDialog = new Dialog(context, R.style.AppTheme);

            ProgressBar progressBar = new ProgressBar(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary),
                    PorterDuff.Mode.MULTIPLY);

            progressDialog.addContentView(progressBar, params);
            // Not cancelable, so only dismissProgress closes it.
            progressDialog.setCancelable(false);
        }

        progressDialog.show();

    }
}
