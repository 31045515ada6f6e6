package uk.co.pririlix.pantheonapi.api.services;

/**
 * Common interface for Pantheon services.
 */
public interface IPantheonService {
    /**
     * Gets the version of this service implementation
     * @return The service version
     */
    int getServiceVersion();
}
