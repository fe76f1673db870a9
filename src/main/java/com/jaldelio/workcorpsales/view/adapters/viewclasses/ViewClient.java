/*
 * Wraps one Client so it can be shown as a grid row.
 */
package com.jaldelio.workcorpsales.view.adapters.viewclasses;

import com.jaldelio.workcorpsales.model.modelclasses.Client;

public class ViewClient {
    public Client client;
}
