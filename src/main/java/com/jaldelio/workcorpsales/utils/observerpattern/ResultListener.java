package com.jaldelio.workcorpsales.utils.observerpattern;

/**
 * clase que contiene un listener para notificar el resultado de una operación
 */
public class ResultListener {

    /**
     * interface que recibe un código de resultado y sus datos
     */
    public interface OnResultListener {
        void OnEvent (int code, Object data);
    }

    /**
     * Public and not checked for null, so callers must test it before calling OnEvent.
     */
    public OnResultListener listener;

    /**
     * constructor
     */
    public ResultListener(OnResultListener listener) {
        this.listener = listener;
    }
}
