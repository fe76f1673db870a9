/*
 * Inflates dialog_reenter_password and shows its incorrect-password line only when created so,
 * with OK and Cancel. Either press sends the tag, IsPressedOk and the typed text to
 * resultListener.
 */
package com.starmicronics.cloudservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the Star Cloud Services sample's PasswordDialog: asks for the password again
 * (layout dialog_reenter_password, its "incorrect" line shown when the password was wrong) and
 * reports "IsPressedOk" and "Password" to resultListener under the tag of a string resource.
 */
public class PasswordDialog extends DialogFragment implements DialogInterface.OnClickListener {
    DialogResultListener resultListener;
    private String dialogTag;
    private boolean isPasswordIncorrect;
    private EditText passwordEditText;

    public static PasswordDialog newInstance(Context context, int tagId, boolean isPasswordIncorrect) {
        PasswordDialog dialog = new PasswordDialog();
        dialog.dialogTag = context.getString(tagId);
        dialog.isPasswordIncorrect = isPasswordIncorrect;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reenter_password, null);
        passwordEditText = view.findViewById(R.id.passwordEditText);
        view.findViewById(R.id.passwordIncorrectMessage).setVisibility(isPasswordIncorrect ? View.VISIBLE : View.GONE);
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle result = new Bundle();
        result.putBoolean("IsPressedOk", which == DialogInterface.BUTTON_POSITIVE);
        result.putString("Password", passwordEditText.getText().toString());
        resultListener.onDialogResult(dialogTag, result);
    }
}
