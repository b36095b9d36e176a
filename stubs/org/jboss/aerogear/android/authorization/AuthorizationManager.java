// Stand-in for AeroGear authorization (org.jboss.aerogear.android.authorization): not the real
// library; a small working replacement written from the app's calls. Keeps the configured
// authorization modules by name. The Keycloak sign-in behind them is a service that can't run
// here: see AuthzModule.
package org.jboss.aerogear.android.authorization;

import org.jboss.aerogear.android.authorization.oauth2.OAuth2AuthorizationConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AuthorizationManager {

    private static final Map<String, AuthzModule> modules = new HashMap<>();

    private AuthorizationManager() {
    }

    /** Starts the configuration of a module; its asModule() registers it under this name. */
    public static <T extends OAuth2AuthorizationConfiguration> T config(String name, Class<T> type) {
        return type.cast(new OAuth2AuthorizationConfiguration(name));
    }

    public static AuthzModule getModule(String name) {
        return modules.get(name);
    }

    /** Used by the configuration's asModule(). */
    public static AuthzModule register(String name, AuthzModule module) {
        modules.put(name, module);
        return module;
    }
}
