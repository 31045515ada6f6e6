/*
 * Checks lookups in the shared service registry: an equal but separate ServiceId finds a
 * registered service and its version, asking for another type gives an empty Optional, and an
 * absent id gives empty, false and a version of -1.
 */
package uk.co.pririlix.pantheonapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;
import uk.co.pririlix.pantheonapi.api.services.IPantheonService;
import uk.co.pririlix.pantheonapi.api.services.ServiceId;

class ServiceRegistryTest {
    @Test
    void registeredServiceIsFoundByIdTypeAndVersion() {
        // The registry is static and kept between tests, so each test registers under ids of its
        // own.
        ServiceId id = new ServiceId("hermes", "messaging");
        // A lambda, so IPantheonService has one abstract method; the 3 it returns matches the
        // version registered next.
        IPantheonService service = () -> 3;
        PantheonAPI.SERVICE_REGISTRY.register(id, service, 3);

        assertEquals(Optional.of(service), PantheonAPI.SERVICE_REGISTRY.get(new ServiceId("hermes", "messaging"), IPantheonService.class));
        assertTrue(PantheonAPI.SERVICE_REGISTRY.isPresent(id));
        assertEquals(3, PantheonAPI.SERVICE_REGISTRY.getVersion(id));
    }

    @Test
    void absentServiceOrAnotherTypeIsEmpty() {
        ServiceId id = new ServiceId("aegisaccord", "claims");
        // A String is stored, so asking for it as IPantheonService gives empty rather than a cast
        // failure.
        PantheonAPI.SERVICE_REGISTRY.register(id, "not a service", 1);
        ServiceId absent = new ServiceId("aegisaccord", "absent");

        assertEquals(Optional.empty(), PantheonAPI.SERVICE_REGISTRY.get(id, IPantheonService.class));
        assertEquals(Optional.empty(), PantheonAPI.SERVICE_REGISTRY.get(absent, IPantheonService.class));
        assertFalse(PantheonAPI.SERVICE_REGISTRY.isPresent(absent));
        assertEquals(-1, PantheonAPI.SERVICE_REGISTRY.getVersion(absent));
    }
}
