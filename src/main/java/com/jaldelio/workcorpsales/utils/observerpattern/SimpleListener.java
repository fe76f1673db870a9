package com.jaldelio.workcorpsales.utils.observerpattern;

/**
 * interface utilizada para escuchar un evento sin datos
 */
public interface SimpleListener {

    /**
     * Carries no arguments, so any context has to come from the enclosing scope.
     */
    void OnEvent();
}
