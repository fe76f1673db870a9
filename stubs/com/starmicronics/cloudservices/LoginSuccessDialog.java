/*
 * Shows a title, a message, the given positive text and Cancel. A press executes okTask or
 * cancelTask, which callers assign before the dialog is used.
 */
package com.starmicronics.cloudservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the Star Cloud Services sample's LoginSuccessDialog: tells the login succeeded and
 * asks to register the device; the positive button runs okTask, Cancel runs cancelTask.
 */
public class LoginSuccessDialog extends DialogFragment implements DialogInterface.OnClickListener {
    AsyncTask<Void, Void, ServerResult> okTask;
    AsyncTask<Void, Void, ServerResult> cancelTask;
    private String title;
    private String message;
    private String positiveButtonText;

    public static LoginSuccessDialog newInstance(String title, String message, String positiveButtonText) {
        LoginSuccessDialog dialog = new LoginSuccessDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.positiveButtonText = positiveButtonText;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        (which == DialogInterface.BUTTON_POSITIVE ? okTask : cancelTask).execute();
    }
}
