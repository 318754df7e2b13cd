/*
 * Collects list options, a title, the selected label and listeners in public fields. build then
 * inflates the list layout into a ListDialog and passes it the options and settings. It also
 * styles the window as a full-size, bottom-aligned sheet over a dimmed background.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.nng.android.sdk.R;

import java.util.ArrayList;

/**
 * <p><b>ListDialogBuilder</b> <br/>
 * {@link DialogOption}을 선택할 수 있는 다이얼로그<br/></p>
 */
public final class ListDialogBuilder {

    public final Activity activity;

    public final ArrayList<DialogOption> items = new ArrayList<>();

    public View.OnClickListener itemClickListener;

    public String title;

    public String selectedLabel = null;

    public DialogInterface.OnDismissListener dismissListener;


    public ListDialogBuilder(Activity activity) {
        new ArrayList<>();
        this.activity = activity;
    }

    /**
     * Each call creates a new dialog from the current field values, so one builder can produce
     * several dialogs.
     */
    public ListDialog build() {
        ListDialog dialog = new ListDialog(activity);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.common_dialog_list_layout, null, false));
        dialog.populateItems(items, title, selectedLabel, itemClickListener);

        // A dim of 0.7 darkens what lies behind the dialog. MATCH_PARENT on both axes with BOTTOM
        // gravity makes the window fill the screen and anchors its content at the bottom.
        dialog.getWindow().setDimAmount(0.7f);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dismiss listener is attached only when one has been set.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }

}
