/*
 * Holds one process-wide ServiceRegistry. initialize runs each Initializable module against a
 * fresh ServiceBindings, completes and builds it, and publishes the registry through a volatile
 * field. getService looks classes up there, so it only works after initialize.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

public final class ServiceLocator {
    private static volatile ServiceRegistry serviceManager;

    public static Object getService(Class<?> klass) {
        return serviceManager.get(klass);
    }

    public static synchronized void initialize(Context context) {
        // A null context is rejected before any module is created.
        NullChecks.requireNonNull(context, r_.startsWith(240, ""));

        Initializable[] options = {
                new ServiceModule(context)
        };

        ServiceBindings services = ServiceBindings.create();
        
        for(Initializable option: options) {
            option.initialize(services);
        }
        
        services.complete();

        serviceManager = new ServiceRegistry(services.build());
    }
}
