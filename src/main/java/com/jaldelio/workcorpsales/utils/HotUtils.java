package com.jaldelio.workcorpsales.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;
import com.jaldelio.workcorpsales.utils.observerpattern.SimpleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens and controllers. Methods without a Context use the
 * application instance.
 */
public class HotUtils {

    /**
     * Answers of an input dialog: the typed text on OK, nothing on cancel.
     */
    public interface InputDialogListener {
        void onOkEvent(String result);
        void onCancelEvent();
    }

    /**
     * Answers of a single choice dialog.
     */
    public interface DialogSingleChoiceOnClickListener {
        void onOk(DialogSingleChoiceResponse response);
        void onCancel();
    }

    /**
     * positionSelected is the index of the checked item, in the order of the items given.
     */
    public static class DialogSingleChoiceResponse {
        public int positionSelected;
    }

    /**
     * The text is not trimmed, so a text made only of spaces is not empty.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Returns 1 when the bit at bitIndex (0 is the lowest) is set in value, else 0.
     */
    public static int getBit(int value, int bitIndex) {
        // 6 is 110 in binary, so bit 1 gives 1 and bit 0 gives 0. Java takes the shift modulo 32,
        // so bitIndex 33 acts as 1, and >> keeps the sign, so bit 31 of a negative value is 1.
        return (value >> bitIndex) & 1;
    }

    /**
     * Needs the ACCESS_NETWORK_STATE permission; false when there is no active network. A
     * connected network does not prove the server can be reached.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) JaldelioSalesApp.getJaldelioSalesApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The money symbol stored in the preferences, or the default resource when none is stored.
     */
    public static String moneySymbol() {
        Context context = JaldelioSalesApp.getJaldelioSalesApp();
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.sharedpreferences_money_symbols),
                context.getString(R.string.sharedpreferences_money_symbols_default));
    }

    /**
     * Cuts the text to at most maxLength characters.
     */
    public static String subString(String text, int maxLength) {
        // "abcdef" with 4 gives "abcd". A null text throws, and a negative maxLength makes
        // substring throw.
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /**
     * Dates are written with Locale.US so the digits stay ASCII on every device.
     */
    private static String format(String pattern, Date date) {
        // A new formatter on each call, since SimpleDateFormat keeps state and is not thread-safe.
        // The time is in the device's zone, and a null date throws.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String formatDate(Date date) {
        // HH is the 24-hour clock.
        return format("dd/MM/yyyy HH:mm:ss", date);
    }

    public static String formatOnlyDate(Date date) {
        return format("dd/MM/yyyy", date);
    }

    /**
     * yyyy/MM/dd; removing the slashes gives the yyyyMMdd that the control code takes.
     */
    public static String formatOnlyDateReversed(Date date) {
        return format("yyyy/MM/dd", date);
    }

    public static String formatOnlyHour(Date date) {
        return format("HH:mm:ss", date);
    }

    /**
     * Plain 0.00 (half up, '.' separator, no grouping) whatever the locale, as the QR code needs.
     */
    public static String formatNumber(BigDecimal number) {
        // 1234.5 gives 1234.50 and 2.005 gives 2.01. A null number is written as the text null.
        return String.format(Locale.US, "%.2f", number);
    }

    /**
     * Money with two decimals and grouped thousands, e.g. 1,250.50, the same on every device.
     */
    public static String formatNumberMoney(BigDecimal number) {
        return String.format(Locale.US, "%,.2f", number);
    }

    /**
     * Money with two decimals in the separators of the device's locale.
     */
    public static String formatCurrencyLocal(BigDecimal number) {
        // Where the locale uses ',' for decimals, 1250.5 becomes 1.250,50, so this text may not
        // read back with the US rules used elsewhere.
        return String.format(Locale.getDefault(), "%,.2f", number);
    }

    /**
     * Toasts must be made on a thread with a Looper, in practice the main thread.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showComplexToast(Context context, String title, String message) {
        showComplexToast(context, title, message, 0);
    }

    /**
     * A long toast with the title over the message (which may be null) and the icon at its left;
     * an icon of 0 shows none.
     */
    public static void showComplexToast(Context context, String title, String message, int drawableRes) {
        TextView view = messageView(context, message == null ? title : title + "\n" + message);
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        // The padding values here and in messageView are raw pixels, not dp, so they look smaller
        // on dense screens.
        view.setCompoundDrawablePadding(16);
        // A custom view needs a plain Toast, since makeText builds its own text view.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * White text on a dark box, for toasts and help popups.
     */
    private static TextView messageView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    /**
     * The dialog can only be closed with its button, which calls onOk when it is not null.
     */
    public static void showDialogOkButton(Context context, String title, String message, String okText, final ResultListener.OnResultListener onOk) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (onOk != null)
                        onOk.OnEvent(0, null);
                }).show();
    }

    public static void showDialogOkCancelButton(Context context, String okText, String cancelText, String title, String message,
                                                DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        // The dialog can be cancelled, so back or an outside touch closes it without calling
        // either listener; a null listener just closes it.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, onOk).setNegativeButton(cancelText, onCancel).show();
    }

    /**
     * The first item starts checked. itemIds are not used by the dialog (it may be null): the
     * answer carries only the position.
     */
    public static void showDialogSingleChoice(Context context, String title, String okText, String cancelText, CharSequence[] items,
                                              List<Integer> itemIds, final DialogSingleChoiceOnClickListener listener) {
        // One response object is shared by the item clicks and OK, so OK reports the last item
        // tapped, or 0 if none was.
        final DialogSingleChoiceResponse response = new DialogSingleChoiceResponse();
        // Tapping an item only records it; the dialog stays open. listener must not be null, and a
        // back press calls neither method.
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, 0, (dialog, which) -> response.positionSelected = which)
                .setPositiveButton(okText, (dialog, which) -> listener.onOk(response))
                .setNegativeButton(cancelText, (dialog, which) -> listener.onCancel())
                .show();
    }

    /**
     * A dialog with one field of the given input type, filled with initialText.
     */
    public static void showInputDialog(Context context, String title, String initialText, int inputType, final InputDialogListener listener) {
        // listener must not be null; closing with back calls neither onOkEvent nor onCancelEvent.
        final EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setText(initialText);
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onOkEvent(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancelEvent())
                .show();
    }

    /**
     * Shows the help under the target view once it is attached to its window.
     */
    public static void showShowcaseOnView(Activity activity, final View target, String title, String text, SimpleListener listener) {
        final PopupWindow popup = showcase(activity, title, text, listener);
        // post waits for the view's next layout pass, since showAsDropDown needs the view attached
        // to a window.
        target.post(() -> popup.showAsDropDown(target));
    }

    /**
     * Shows the help at the point x, y of the window; it is kept inside the screen.
     */
    public static void showShowcaseHelpAtPoint(Activity activity, int x, int y, String title, String text, SimpleListener listener) {
        showcase(activity, title, text, listener).showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
    }

    /**
     * A touch on the help or outside it closes it; the listener, when not null, hears the close.
     */
    private static PopupWindow showcase(Activity activity, String title, String text, final SimpleListener listener) {
        TextView view = messageView(activity, title + "\n" + text);
        // The popup is focusable, so it takes the back key and touches outside close it.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        view.setOnClickListener(v -> popup.dismiss());
        if (listener != null)
            popup.setOnDismissListener(listener::OnEvent);
        return popup;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token is used so the keyboard hides even when no view holds focus.
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Gives the view the focus and opens the keyboard for it once its window is ready.
     */
    public static void focusView(final View view) {
        view.requestFocus();
        final InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posted so the keyboard is asked for after the focus request has taken effect.
        view.post(() -> manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
    }

    /**
     * Draws the laid-out view on white, since the image is saved as JPEG, which has no
     * transparency.
     */
    public static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes first so transparent areas come out white, not black, in the JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG at path, creating its folders; a failure is only printed.
     */
    public static void saveImage(Bitmap bitmap, String path) {
        File file = new File(path);
        // path must name a folder, or getParentFile is null and this throws. When the folders
        // cannot be made, the open below fails and is caught.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 100 is the highest JPEG quality; the stream is closed even when writing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
