/*
 * Builds and shows two-button dialogs. showDialog copies the texts and listeners into a
 * DialogBuilder, creates the ButtonDialog, sets its cancel behaviour, shows it and returns it so
 * the caller can dismiss it later. showConfirmDialog is a shortcut that passes no title, uses the
 * confirm and cancel labels and turns the cancelable option on.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.navercorp.nng.android.sdk.R;

public abstract class DialogHelper {

    public static ButtonDialog showDialog(Activity activity,
                                          final String title,
                                          final String message,
                                          int positiveStringId,
                                          DialogInterface.OnClickListener positiveClickListener,
                                          int negativeStringId,
                                          DialogInterface.OnClickListener negativeClickListener,
                                          DialogInterface.OnCancelListener cancelListener,
                                          DialogInterface.OnDismissListener dismissListener,
                                          boolean showCloseIcon) {
        // Button labels are resolved from string resource ids here, so both ids must name real
        // string resources or getString throws.
        DialogBuilder builder = new DialogBuilder(activity);
        {
            builder.title = title;
            builder.message = message;
            builder.positiveButtonText = activity.getString(positiveStringId);
            builder.positiveClickListener = positiveClickListener;
            builder.negativeButtonText = activity.getString(negativeStringId);
            builder.negativeClickListener = negativeClickListener;
            builder.dismissListener = dismissListener;
        }
        ButtonDialog buttonDialog = builder.create();
        // With showCloseIcon false, back and outside touches cannot dismiss the dialog, so only
        // the buttons close it. With it true, back cancels the dialog, and cancelListener is
        // attached only in that branch.
        if (!showCloseIcon) {
            buttonDialog.setCancelable(false);
            buttonDialog.setCanceledOnTouchOutside(false);
        } else {
            buttonDialog.setCancelable(true);
            buttonDialog.setOnCancelListener(cancelListener);
        }
        buttonDialog.show();
        return buttonDialog;
    }

    /**
     * Only the confirm button gets a listener. The cancel button receives null, and no cancel or
     * dismiss listener is attached.
     */
    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        DialogHelper.showDialog(
                activity, null, message,
                R.string.common_dialog_confirm, listener,
                R.string.common_dialog_cancel, null,
                null, null, true);
    }
}
