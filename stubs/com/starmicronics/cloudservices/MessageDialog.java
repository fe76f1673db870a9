/*
 * Builder sets the title, message, button texts, a string value and a listener. The alert shows OK
 * unless other positive text is given, and shows a negative button only when its text is set. When
 * a listener is set, either press reports the tag, IsPressedPositive and the string value to it.
 */
package com.starmicronics.cloudservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the Star Cloud Services sample's MessageDialog: an alert with a title, a message and
 * OK (or the given positive and negative texts), shown under the tag of a string resource. A press
 * reports "IsPressedPositive" and "String" (the string value) to the listener.
 */
public class MessageDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private String dialogTag;
    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    private String stringValue;
    private DialogResultListener listener;

    public static class Builder {
        private final MessageDialog dialog = new MessageDialog();

        public Builder(Context context, int tagId) {
            dialog.dialogTag = context.getString(tagId);
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            dialog.positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            dialog.negativeButtonText = text;
            return this;
        }

        public Builder setStringValue(String value) {
            dialog.stringValue = value;
            return this;
        }

        public Builder setListener(DialogResultListener listener) {
            dialog.listener = listener;
            return this;
        }

        public MessageDialog build() {
            return dialog;
        }
    }

    public void show(FragmentManager manager) {
        show(manager, dialogTag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText != null ? positiveButtonText : getString(android.R.string.ok), this);
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putBoolean("IsPressedPositive", which == DialogInterface.BUTTON_POSITIVE);
        result.putString("String", stringValue);
        listener.onDialogResult(dialogTag, result);
    }
}
