/*
 * Re-authenticates the user and refreshes student data. doLoginSilentLogin reads the stored
 * credentials and the login type reported by the service, then makeLogin builds a LoginRequest
 * and, by login type, obtains a token (Google silent sign-in, a stored Keycloak token, or MSAL
 * silent acquisition) before handing the request to the sign-in fragment's postLoginRequest.
 * Results come back as integer codes through LoginCompleteListener, and this class itself only
 * produces -1, -2 and -3. Tokens, the OAuth client id and the MS authority are shared through the
 * session SharedPreferences. The application's isLoginInProgress flag keeps silent logins from
 * overlapping.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.MainActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.SignInFragment;
import com.milevel.camu.mycamuapp.core.LoginRequest;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.SuccessLoginEvent;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class LoginUtil {
    /**
     * Both references come from the singletons when a LoginUtil is constructed, so later calls use
     * whatever fragment and activity existed then; mainActivity may be null, which logout checks.
     */
    private SignInFragment signInFragment = SignInFragment.getInstance();
    private MainActivity mainActivity = MainActivity.getInstance();
    /**
     * Static, so these are resolved once when the class loads, and the application instance must
     * already exist at that point.
     */
    private static final MyCamuApplication appContext = MyCamuApplication.getInstance();
    private static final SharedPreferences pref = appContext.getSessionSharedPreferences();
    private static final String TAG = LoginUtil.class.getSimpleName();
    /**
     * Built lazily by the first doGoogleSilentSignIn and then reused, so it keeps the "OAuthID"
     * value read at that moment.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private Constants constants = new Constants();
    /**
     * Set by getOAuthID on success; the Google sign-in path reads the persisted copy under
     * "OAuthID", not this field.
     */
    String oAuthClientID = null;
    /**
     * Replaced on every doSilentMSSign call by a newly created MSAL single-account application.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp;

    /**
     * Logs in again with the "Name" and "Pwd" values from session preferences. If either is
     * missing, it fails at once and triggers logout. If another login is already running, it
     * returns without calling the listener.
     */
    public void doLoginSilentLogin(SilentLoginCompleteListener listener) {

        String name_pref = pref.getString("Name", null);
        String pwd_pref = pref.getString("Pwd", null);
        if (name_pref != null && pwd_pref != null) {
            // The flag is set before the asynchronous login starts and cleared only in the
            // callback, so a second call in between is ignored.
            if (!appContext.isLoginInProgress) {
                appContext.isLoginInProgress = true;
                makeLogin(name_pref, pwd_pref, true, MyCamuApplication.getInstance().getMyCamuService().getLoginType(), new LoginCompleteListener() {
                    @Override
                    public void onLoginComplete(Integer status) {
                        System.gc();
                        appContext.isLoginInProgress = false;
                        // Only codes of 2 or more count as success; 0, 1 and the negative codes
                        // from makeLogin (for example -2 when offline) all lead to logout.
                        if (status > 1) {
                            listener.onSilentLoginComplete(true);
                            // When a 401 had triggered a progression reload, the flag is reset and
                            // a SuccessLoginEvent is posted so EventBus subscribers learn the
                            // login succeeded.
                            if (appContext.isProgressionReloaded401) {
                                appContext.isProgressionReloaded401 = false;
                                EventBus.getDefault().post(new SuccessLoginEvent());
                            }
                        } else {
                            listener.onSilentLoginComplete(false);
                            logout(R.string.your_session_has_been_expired_please_login_again);
                        }
                    }
                });
            }
        } else {
            listener.onSilentLoginComplete(false);
            logout(R.string.your_session_has_been_expired_please_login_again);
        }
    }

    /**
     * Only a positive message id with an existing activity logs out, so passing 0 makes this a
     * no-op.
     */
    public void logout(int messageID) {
        if (messageID > 0 && mainActivity != null) {
            mainActivity.logout(messageID);
        }
    }

    /**
     * Sends the student id of every stored progression and replaces the stored list with the
     * server's. The listener gets "SUCCESS" or one of "EXCEPTION", "SESSION_EXPIRED",
     * "PROGRESS_NOT_FOUND", "NO_NETWORK" or a localized error message.
     */
    public void reloadStudentProgressionData(Activity activity, MyCamuService.HTTPTaskListener listener) {
        if (NetworkUtil.isInternetAvailable() && ApiClient.getClient() != null) {
            ApiService service = ApiClient.getClient().create(ApiService.class);
            ArrayList<String> stuIds;
            // With no stored progressions there are no ids to send, so the request is skipped and
            // PROGRESS_NOT_FOUND is reported.
            if (appContext.getProgressions() != null && appContext.getProgressions().size() > 0) {
                stuIds = new ArrayList<>();
                for (Progression progression : appContext.getProgressions()) {
                    stuIds.add(progression.getStuID());
                }
                retrofit2.Call<JsonObject> call = service.reloadStudentAPI(stuIds);

                call.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                        if (RetrofitHttpConnection.ok(response.code())) {
                            try {
                                JsonObject object = response.body();
                                // A null body makes toString throw, which the catch below reports
                                // as EXCEPTION.
                                String rawJson = object.toString();
                                Gson gson = new Gson();
                                ProgressionResponse responseData = gson.fromJson(rawJson, ProgressionResponse.class);
                                // A missing or empty data list leaves the stored progressions
                                // unchanged and shows a toast, but the listener still receives
                                // SUCCESS.
                                if (responseData != null && responseData.getOutput() != null && responseData.getOutput().data != null && responseData.getOutput().data.size() > 0) {
                                    appContext.setProgressions(responseData.getOutput().data);
                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.err_oops_something_went_wrong), Toast.LENGTH_LONG).show();
                                }
                                listener.onSuccess("SUCCESS");
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onFailure("EXCEPTION");
                            }
                        } else if (RetrofitHttpConnection.isSessionExpired()) {
                            listener.onFailure("SESSION_EXPIRED");
                        } else {
                            listener.onFailure(activity.getResources().getString(R.string.err_oops_something_went_wrong));
                        }

                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        // A call that got no response at all is reported with the same generic
                        // message as a non-OK status.
                        listener.onFailure(activity.getResources().getString(R.string.err_oops_something_went_wrong));
                    }
                });

            } else {
                listener.onFailure("PROGRESS_NOT_FOUND");

            }
        } else {
            listener.onFailure("NO_NETWORK");
            NetworkUtil.showNetworkNotAvailable(activity);
        }
    }

    /**
     * Asks the server for the OAuth client id for the given auth source and this app's package,
     * posting typ "A", aPackage and authSrc as JSON. A missing level in the response or an HTTP
     * failure reports false.
     */
    public void getOAuthID(String authSource, OAuthIDRetriverListener listener) {
        GetAuthReq req = new GetAuthReq();
        req.setTyp("A");
        req.setaPackage(appContext.getResources().getString(R.string.applicationId));
        req.setAuthSrc(authSource);
        Gson gson = new Gson();
        String request = gson.toJson(req, GetAuthReq.class);
        appContext.getMyCamuService().startNewHTTPPostTask(constants.getURL_GET_GOOGLE_AUTH_CONFIG(), request, null, false, new MyCamuService.HTTPTaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String result) {
                SignInFragment.GetGoogleConfig responseData = gson.fromJson(result, SignInFragment.GetGoogleConfig.class);
                if (responseData != null && responseData.getConfig() != null && responseData.getConfig().getGoogle() != null && responseData.getConfig().getGoogle().getId() != null) {
                    oAuthClientID = responseData.getConfig().getGoogle().getId();
                    SharedPreferences.Editor editor = appContext.getSessionSharedPreferences().edit();
                    editor.putString("OAuthID", oAuthClientID);
                    // apply writes to disk asynchronously but updates the in-memory preferences at
                    // once, so a doGoogleSilentSignIn that runs right after reads the new
                    // "OAuthID".
                    editor.apply();
                    listener.onRetrieveComplete(true);
                } else {
                    listener.onRetrieveComplete(false);
                }
            }

            @Override
            public void onFailure(String error) {
                listener.onRetrieveComplete(false);
            }
        });
    }

    /**
     * Builds a LoginRequest from the credentials and the stored CURRENT_STUDENT_ID, then picks a
     * token source by loginSource. Each path ends in postLoginRequest or a negative code: -2
     * without network, and -3 for a missing Keycloak or MS token or an exception thrown while
     * preparing the request.
     */
    public void makeLogin(String email, String pwd, boolean isFromSilentLogin, SignInFragment.LOGINTYPE loginSource, LoginCompleteListener loginCompleteListener) {
        if (NetworkUtil.isInternetAvailable()) {
            try {
                final LoginRequest loginRequest = new LoginRequest();
                final SharedPreferences session_pref = appContext.getSessionSharedPreferences();
                loginRequest.setEmail(email);
                loginRequest.setPwd(pwd);
                loginRequest.setV("5590");
                loginRequest.setMobile(true);
                String selectedStudentId = session_pref.getString("CURRENT_STUDENT_ID", null);
                loginRequest.setSelectedStudent(selectedStudentId);

                // A silent Google login needs a fresh ID token. It uses the cached client id if
                // there is one, and otherwise fetches the id first; a failed fetch reports -1.
                // Non-silent logins send the stored google_token unchanged.
                if (SignInFragment.LOGINTYPE.GOOGLE_SIGN_IN == loginSource) {
                    String google_token = session_pref.getString("google_token", null);
                    if (isFromSilentLogin) {
                        loginRequest.setT(google_token);
                        loginRequest.setPackageNm(appContext.getResources().getString(R.string.applicationId));
                        String client_id = session_pref.getString("OAuthID", null);
                        if (client_id != null) {
                            doGoogleSilentSignIn(loginRequest, loginCompleteListener);
                        } else {
                            getOAuthID(Constants.LOGIN_AUTH_SRC.google.toString(), new OAuthIDRetriverListener() {

                                @Override
                                public void onRetrieveComplete(boolean isSuccess) {
                                    if (isSuccess){
                                        doGoogleSilentSignIn(loginRequest, loginCompleteListener);
                                    }else {
                                        loginCompleteListener.onLoginComplete(-1);
                                    }

                                }
                            });
                        }
                    } else {
                        loginRequest.setT(session_pref.getString("google_token", null));
                        signInFragment.postLoginRequest(loginRequest, loginCompleteListener);
                    }
                } else if (SignInFragment.LOGINTYPE.KEYCLOAK_SIGN_IN == loginSource) {
                    // Keycloak has no silent refresh here: the stored "keycloak_token" is
                    // required, and without it the code is -3.
                    String google_token = session_pref.getString("keycloak_token", null);
                    if (google_token != null) {
                        loginRequest.setT(session_pref.getString("keycloak_token", null));
                        loginRequest.setAuthSrc(Constants.LOGIN_AUTH_SRC.keycloak.toString());
                        signInFragment.postLoginRequest(loginRequest, loginCompleteListener);
                    } else {
                        loginCompleteListener.onLoginComplete(-3);

                    }

                } else if (SignInFragment.LOGINTYPE.MS_SIGN == loginSource) {
                    String ms_token = session_pref.getString("ms_token", null);
                    // Silent MS logins always go through MSAL, even when ms_token is absent. Other
                    // MS logins need the stored ms_token and report -3 without it.
                    if (isFromSilentLogin) {
                        doSilentMSSign(loginRequest, loginCompleteListener);
                    } else if(ms_token != null) {
                            loginRequest.setT(session_pref.getString("ms_token", null));
                            loginRequest.setAuthSrc(Constants.LOGIN_AUTH_SRC.ms.toString());
                            signInFragment.postLoginRequest(loginRequest, loginCompleteListener);
                        } else {
                        loginCompleteListener.onLoginComplete(-3);
                    }

                } else {
                    // Any other login type posts the credential request with no token or auth
                    // source.
                    signInFragment.postLoginRequest(loginRequest, loginCompleteListener);
                }
            } catch (HttpRequest.HttpRequestException exception) {
                exception.printStackTrace();
                loginCompleteListener.onLoginComplete(-3);
            } catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
                loginCompleteListener.onLoginComplete(-3);
            }
        } else {
            loginCompleteListener.onLoginComplete(-2);
        }

    }

    /**
     * Gets a Google ID token silently using the stored "OAuthID", saves it as google_token, sets
     * it on the request and posts the login. Failure reports -1.
     */
    private void doGoogleSilentSignIn(final LoginRequest loginRequest, LoginCompleteListener loginCompleteListener) {
        MyCamuApplication context = appContext;
        final SharedPreferences pref = context.getSessionSharedPreferences();
        //Create the GoogleSignInClient if needed
        if (mGoogleSignInClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("OAuthID", null))
                    .requestServerAuthCode(pref.getString("OAuthID", null))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(context.getApplicationContext(), gso);
        }

        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        // silentSignIn can return a task that has already completed, so a successful result is
        // used at once. Otherwise the listener waits; Play Services also invokes it immediately if
        // the task already failed, which gives -1.
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("google_token", task.getResult().getIdToken());
            loginRequest.setT(task.getResult().getIdToken());
            editor.apply();
            signInFragment.postLoginRequest(loginRequest, loginCompleteListener);
        } else {
            task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        GoogleSignInAccount account = task.getResult();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("google_token", task.getResult().getIdToken());
                        editor.apply();
                        loginRequest.setT(task.getResult().getIdToken());
                        signInFragment.postLoginRequest(loginRequest, loginCompleteListener);

                    } else {
                        loginCompleteListener.onLoginComplete(-1);
                    }
                }
            });
        }
    }

    /**
     * Creates an MSAL single-account application from the msauth_config resource on each call.
     * With a stored ms_authority it acquires a token silently; without one it posts the stored
     * ms_token, which may be null.
     */
    private void doSilentMSSign(final LoginRequest loginRequest, final LoginCompleteListener loginCompleteListener) {
        PublicClientApplication.createSingleAccountPublicClientApplication(appContext.getApplicationContext(),
                R.raw.msauth_config,
                new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        mSingleAccountApp = application;
                        final SharedPreferences pref = appContext.getSessionSharedPreferences();
                        if (pref.getString("ms_authority",null) != null){
                            mSingleAccountApp.acquireTokenSilentAsync(getScopes(),pref.getString("ms_authority",null),getAuthSilentLogin(loginRequest,loginCompleteListener));
                        }else {
                            loginRequest.setAuthSrc(Constants.LOGIN_AUTH_SRC.ms.toString());
                            loginRequest.setT(pref.getString("ms_token", null));
                            signInFragment.postLoginRequest(loginRequest, loginCompleteListener);
                        }
                    }

                    // A creation error reports -1.
                    @Override
                    public void onError(MsalException exception) {
                        loginCompleteListener.onLoginComplete(-1);
                    }
                });
    }

    /**
     * On success it saves the access token and the account's authority, so the next silent login
     * takes the acquireTokenSilentAsync path, and then posts the login. Cancel and error both
     * report -1.
     */
    private AuthenticationCallback getAuthSilentLogin(final LoginRequest loginRequest, final LoginCompleteListener loginCompleteListener) {
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                SharedPreferences.Editor editor = appContext.getSessionSharedPreferences().edit();
                editor.putString("ms_token", authenticationResult.getAccessToken());
                editor.putString("ms_authority", authenticationResult.getAccount().getAuthority());
                editor.apply();
                loginRequest.setAuthSrc(Constants.LOGIN_AUTH_SRC.ms.toString());
                loginRequest.setT(authenticationResult.getAccessToken());
                signInFragment.postLoginRequest(loginRequest, loginCompleteListener);
            }

            @Override
            public void onCancel() {
                loginCompleteListener.onLoginComplete(-1);
            }

            @Override
            public void onError(MsalException exception) {
                loginCompleteListener.onLoginComplete(-1);
            }
        };
    }

    /**
     * Splitting on spaces turns "user.read" into the one-element array {"user.read"}; more
     * space-separated scopes in the string would give more elements.
     */
    private String[] getScopes() {
        return "user.read".split(" ");

    }

    /**
     * Request body for getOAuthID; Gson serializes the three private fields under these field
     * names.
     */
    public class GetAuthReq {
        private String authSrc;
        private String aPackage;
        private String typ;

        public void setAuthSrc(String authSrc) {
            this.authSrc = authSrc;
        }

        public void setTyp(String typ) {
            this.typ = typ;
        }

        public void setaPackage(String aPackage) {
            this.aPackage = aPackage;
        }

    }

    /**
     * doLoginSilentLogin compares the code with 1, and this class itself passes only -1, -2 or -3.
     */
    public interface LoginCompleteListener {
        void onLoginComplete(Integer message_id);
    }

    public interface SilentLoginCompleteListener {
        void onSilentLoginComplete(boolean isSuccess);
    }

    public interface OAuthIDRetriverListener {
        void onRetrieveComplete(boolean isSuccess);
    }

    /**
     * Gson target for the reload response, an output object holding a data list; absent levels
     * stay null, and the caller checks each one.
     */
    public static class ProgressionResponse {
        private Output output;

        public Output getOutput() {
            return output;
        }

        public static class Output {
            List<Progression> data;

            public List<Progression> getData() {
                return data;
            }
        }
    }
}
