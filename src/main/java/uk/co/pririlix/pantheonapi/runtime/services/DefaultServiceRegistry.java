/*
 * Maps each service id to one service object and the version it was registered with. Callers can
 * fetch the service as a given type, test for the id, or read its version.
 */
package uk.co.pririlix.pantheonapi.runtime.services;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import uk.co.pririlix.pantheonapi.api.services.ServiceId;
import uk.co.pririlix.pantheonapi.api.services.ServiceRegistry;

public class DefaultServiceRegistry implements ServiceRegistry {

    private record ServiceEntry(Object service, int version) {}

    private final Map<ServiceId, ServiceEntry> services = new HashMap<>();

    @Override
    public void register(ServiceId id, Object service, int version) {
        // Registering an id again replaces the earlier service and version.
        services.put(id, new ServiceEntry(service, version));
    }

    @Override
    public <T> Optional<T> get(ServiceId id, Class<T> type) {
        ServiceEntry entry = services.get(id);
        if (entry == null) return Optional.empty();
        // A service that isn't an instance of the requested type yields empty, though isPresent
        // still reports the id.
        if (type.isInstance(entry.service())) {
            return Optional.of(type.cast(entry.service()));
        }
        return Optional.empty();
    }

    @Override
    public boolean isPresent(ServiceId id) {
        return services.containsKey(id);
    }

    @Override
    public int getVersion(ServiceId id) {
        ServiceEntry entry = services.get(id);
        // An unregistered id reads as version -1.
        return entry != null ? entry.version() : -1;
    }
}
