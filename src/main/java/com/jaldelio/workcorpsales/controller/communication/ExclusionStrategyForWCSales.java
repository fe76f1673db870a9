/*
 * Tells Gson which fields to leave out when it turns objects into JSON or back. No whole class is
 * skipped. Only named fields of Invoice, Sale and Client are excluded: dosage on Invoice; invoice,
 * user, client and both synchronized fields on Sale; and both synchronized fields on Client.
 */
package com.jaldelio.workcorpsales.controller.communication;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.Invoice;
import com.jaldelio.workcorpsales.model.modelclasses.Sale;

public class ExclusionStrategyForWCSales implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // Returning false lets every class through, so exclusion is decided field by field.
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // A field is skipped only when both its declaring class and its name match a listed pair.
        // A field called client or user that is declared in any other class, including a subclass
        // of Sale, is still kept.
        return (f.getDeclaringClass() == Invoice.class
                && f.getName().equals("dosage"))
                || (f.getDeclaringClass() == Sale.class
                && f.getName().equals("invoice"))
                || (f.getDeclaringClass() == Sale.class
                && f.getName().equals("user"))
                || (f.getDeclaringClass() == Sale.class
                && f.getName().equals("synchronizedState"))
                || (f.getDeclaringClass() == Sale.class
                && f.getName().equals("synchronizedDate"))
                || (f.getDeclaringClass() == Sale.class
                && f.getName().equals("client"))
                || (f.getDeclaringClass() == Client.class
                && f.getName().equals("synchronizedDate"))
                || (f.getDeclaringClass() == Client.class
                && f.getName().equals("synchronizedState"))
                ;
    }
}
