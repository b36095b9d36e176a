/*
 * Nested configuration reader: config holds keycloak, which holds a realm, a url and a client id.
 * Only getters exist, so the values come from something that fills the fields directly, and any
 * level may be null.
 */
package com.milevel.camu.mycamuapp.models;

public class KeycloakWrapper {

    Config config;

    public Config getConfig() {
        return config;
    }

    /**
     * Config and ConfigData are non-static inner classes, so creating one needs an enclosing
     * KeycloakWrapper instance.
     */
    public class Config {
        ConfigData keycloak;

        public ConfigData getKeycloak() {
            return keycloak;
        }
    }

    public class ConfigData{
        private String realm;
        private String url;
        private String clientId;

        public String getClientId() {
            return clientId;
        }

        public String getRealm() {
            return realm;
        }

        public String getUrl() {
            return url;
        }
    }
}
