// Stand-in for AeroGear's OAuth2AuthorizationConfiguration: not the real library; a small working
// replacement written from the app's calls. Holds the OAuth2 server's settings; asModule() makes
// and registers the (stand-in) AuthzModule.
package org.jboss.aerogear.android.authorization.oauth2;

import org.jboss.aerogear.android.authorization.AuthorizationManager;
import org.jboss.aerogear.android.authorization.AuthzModule;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OAuth2AuthorizationConfiguration {

    private final String name;
    /**
     * These settings are only stored and never read here, unlike AeroGear, which builds its
     * sign-in and token requests from them.
     */
    private URL baseURL;
    private String authzEndpoint;
    private String accessTokenEndpoint;
    private String refreshEndpoint;
    private String clientId;
    private String accountId;
    private String redirectURL;
    private List<String> scopes = new ArrayList<>();

    public OAuth2AuthorizationConfiguration(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public OAuth2AuthorizationConfiguration setBaseURL(URL baseURL) {
        this.baseURL = baseURL;
        return this;
    }

    public OAuth2AuthorizationConfiguration setAuthzEndpoint(String authzEndpoint) {
        this.authzEndpoint = authzEndpoint;
        return this;
    }

    public OAuth2AuthorizationConfiguration setAccessTokenEndpoint(String accessTokenEndpoint) {
        this.accessTokenEndpoint = accessTokenEndpoint;
        return this;
    }

    public OAuth2AuthorizationConfiguration setRefreshEndpoint(String refreshEndpoint) {
        this.refreshEndpoint = refreshEndpoint;
        return this;
    }

    public OAuth2AuthorizationConfiguration setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public OAuth2AuthorizationConfiguration setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public OAuth2AuthorizationConfiguration setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
        return this;
    }

    public OAuth2AuthorizationConfiguration setScopes(List<String> scopes) {
        this.scopes = new ArrayList<>(scopes);
        return this;
    }

    public AuthzModule asModule() {
        return AuthorizationManager.register(name, new AuthzModule(this));
    }
}
