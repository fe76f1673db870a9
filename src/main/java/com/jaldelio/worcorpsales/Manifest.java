/*
 * Holds one permission name as a compile-time string constant inside a nested permission class.
 */
package com.jaldelio.worcorpsales;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.jaldelio.workcorpsales.permission.C2D_MESSAGE";
    }
}
