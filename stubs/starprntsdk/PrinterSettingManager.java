package starprntsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the StarPRNT SDK sample's PrinterSettingManager: keeps the Star settings in the
 * app's own SharedPreferences file "star_printer_settings" (keys modelIndex, portName,
 * portSettings, paperSize, cashDrawerOpenActiveHigh), apart from the app's default preferences.
 */
public class PrinterSettingManager {
    private final SharedPreferences prefs;

    public PrinterSettingManager(Context context) {
        prefs = context.getSharedPreferences("star_printer_settings", Context.MODE_PRIVATE);
    }

    /** The saved settings, or null when none were saved. */
    public PrinterSettings getPrinterSettings() {
        if (!prefs.contains("portName")) {
            return null;
        }
        return new PrinterSettings(prefs.getInt("modelIndex", 0), prefs.getString("portName", null),
                prefs.getString("portSettings", ""), prefs.getInt("paperSize", 0),
                prefs.getBoolean("cashDrawerOpenActiveHigh", true));
    }

    public void storePrinterSettings(PrinterSettings settings) {
        prefs.edit()
                .putInt("modelIndex", settings.getModelIndex())
                .putString("portName", settings.getPortName())
                .putString("portSettings", settings.getPortSettings())
                .putInt("paperSize", settings.getPaperSize())
                .putBoolean("cashDrawerOpenActiveHigh", settings.getCashDrawerOpenActiveHigh())
                .apply();
    }
}
