package com.starmicronics.cloudservices;

import android.os.Bundle;

/**
 * Stand-in for the Star Cloud Services sample's DialogResultListener: what MessageDialog and
 * PasswordDialog call with their tag and the result bundle when one of their buttons is pressed.
 */
public interface DialogResultListener {
    void onDialogResult(String tag, Bundle result);
}
