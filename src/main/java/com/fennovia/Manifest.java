package com.fennovia;

/**
 * Contains fields that match the permissions present in the top-level manifest
 * file.
 */
public final class Manifest {

    /**
     * Permissions from AndroidManifest.xml.
     */
    public static final class permission {
        /**
         * {@code com.fennovia.permission.MAPS_RECIEVE}
         */
        public static final String MAPS_RECIEVE = "com.fennovia.permission.MAPS_RECIEVE";
    }
}
