/*
 * Shows and hides one shared loading dialog: showLoad does nothing while the current dialog is
 * showing, and dismissLoad drops the reference so the next show builds a new dialog for its
 * context.
 */
package com.draletor.tea.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.draletor.tea.R;

public class LoadDialog {
    private static ProgressDialog dialog;

    public static void showLoad(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        dialog.show();
    }

    public static void dismissLoad() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
