/*
 * Declares registering a service object with an integer version under a ServiceId, and typed
 * lookup, presence and version queries for it.
 */
package uk.co.pririlix.pantheonapi.api.services;

import java.util.Optional;

public interface ServiceRegistry {
    void register(ServiceId id, Object service, int version);
    <T> Optional<T> get(ServiceId id, Class<T> type);
    boolean isPresent(ServiceId id);
    int getVersion(ServiceId id);
}
