package starprntsdk;

/**
 * Stand-in for the StarPRNT SDK sample's PrinterSettings: the saved Star printer settings.
 * The paper size is the printable width in dots.
 */
public class PrinterSettings {
    private final int modelIndex;
    private final String portName;
    private final String portSettings;
    private final int paperSize;
    private final boolean cashDrawerOpenActiveHigh;

    public PrinterSettings(int modelIndex, String portName, String portSettings, int paperSize, boolean cashDrawerOpenActiveHigh) {
        this.modelIndex = modelIndex;
        this.portName = portName;
        this.portSettings = portSettings;
        this.paperSize = paperSize;
        this.cashDrawerOpenActiveHigh = cashDrawerOpenActiveHigh;
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public String getPortName() {
        return portName;
    }

    public String getPortSettings() {
        return portSettings;
    }

    public int getPaperSize() {
        return paperSize;
    }

    public boolean getCashDrawerOpenActiveHigh() {
        return cashDrawerOpenActiveHigh;
    }
}
