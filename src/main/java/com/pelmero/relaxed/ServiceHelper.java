package com.pelmero.relaxed;

/**
 * Service helper class.
 *
 */
public class ServiceHelper {

    /**
     * Returns the service handle.
     * @return The service handle.
     */
    public static ServiceHandle getServiceHandle() {
        // Returns whatever ServiceProvider holds, with no caching or null check.
        return ServiceProvider.getHandle();
    }

}
