/*
 * A lookup of services by type; a type that was never bound gives null.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

final class ServiceRegistry {

    private final Map<Class, Object> services;

    ServiceRegistry(Map<Class, Object> services) {
        this.services = services;
    }

    final Object get(Class type) {
        return services.get(type);
    }
}
