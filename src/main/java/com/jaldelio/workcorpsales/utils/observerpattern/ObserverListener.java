package com.jaldelio.workcorpsales.utils.observerpattern;

/**
 * clase utilizada para monitorear eventos causados por interacciones de dialogos
 */
public class ObserverListener {

    /**
     * interface usada en caso de pulsar el boton positivo en cualquier dialogo
     */
    public interface OnOkListener {
        /**
         * Called when the positive button is pressed; the meaning of selection and items depends
         * on the dialog that fires it.
         */
        void OnEvent (int selection, Object items);
    }

    /**
     * interface usada en caso de pulsar el boton negativo en cualquier dialogo
     */
    public interface OnIncorrectListener {
        void OnEvent (int selection, Object items);
    }

    /**
     * interface usada para llamar a una excepción
     */
    public interface OnErrorListener {
        void OnEvent (Exception ex, Object objectUsed);
    }

    /**
     * Public and mutable, so callers can swap a listener after construction; any of the three may
     * be null, and the constructor does not check.
     */
    public OnOkListener okListener;
    public OnIncorrectListener incorrectListener;
    public OnErrorListener errorListener;

    /**
     * constructor de la clase
     */
    public ObserverListener (OnOkListener okListener, OnIncorrectListener incorrectListener, OnErrorListener errorListener) {
        this.okListener = okListener;
        this.incorrectListener = incorrectListener;
        this.errorListener = errorListener;
    }
}
