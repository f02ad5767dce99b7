package com.wellebex.bridge.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.wellebex.R;
import com.wellebex.bridge.listener.IDialogSelectListener;

/**
 * List dialogs of the app.
 */
public class AlertDialogUtil {

    public static AlertDialog showSettingAlert(Context context, String[] items, int titleRes, IDialogSelectListener listener) {
        return showSettingAlert(context, items, titleRes, listener, false);
    }

    /**
     * Shows the items as a list, with the title when titleRes isn't 0 and a cancel button when
     * asked; a pick closes the dialog and reaches the listener with the item and its position.
     */
    public static AlertDialog showSettingAlert(Context context, final String[] items, int titleRes,
                                               final IDialogSelectListener listener, boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemSelect(items[which], which);
            }
        });
        if (showCancel) {
            builder.setNegativeButton(R.string.wellebex_dialog_cancel_hint, null);
        }
        return builder.show();
    }
}
