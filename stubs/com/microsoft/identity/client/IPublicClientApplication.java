// Plain stand-in for Microsoft sign-in (MSAL, com.microsoft.identity.client), a service that can't
// run here: not the real library; written from the app's calls. A client application of the sign-in service.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {

    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
