/*
 * Builds the about dialog from string resources, with a title, a message and an OK button whose
 * null listener only dismisses it. prepare lets a touch outside the dialog cancel it.
 */
package com.mivorio.dev86290.app239265;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** The screens' dialog 0: a message about the app with an OK button. */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static Dialog create(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.dialog_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    public static void prepare(Dialog dialog) {
        dialog.setCanceledOnTouchOutside(true);
    }
}
