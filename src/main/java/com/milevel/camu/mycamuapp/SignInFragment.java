/*
 * Runs the sign-in screen, which supports typed credentials plus Google, Keycloak and Microsoft
 * sign-in. Each external provider ends by writing an identity into the username and password
 * fields and calling doLogin, which passes them to LoginUtil and reads back an integer result. A
 * result above 1 saves the credentials to AccountManager, registers the device and posts
 * SuccessLoginEvent; any other result goes to loginFailed, which picks a message and clears
 * provider tokens. postLoginRequest sends the login call, parses the nested reply into session
 * preferences and application state, and starts a background download of the institute logo.
 * onCreateView must run before onActivityCreated, because auto-login there reads the views and the
 * AccountManager that onCreateView sets up.
 */
package com.milevel.camu.mycamuapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.github.kevinsawicki.wishlist.Keyboard;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.milevel.camu.mycamuapp.core.LoginRequest;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.FailureLoginEvent;
import com.milevel.camu.mycamuapp.events.RegistrationNewEvent;
import com.milevel.camu.mycamuapp.events.SuccessLoginEvent;
import com.milevel.camu.mycamuapp.models.KeycloakWrapper;
import com.milevel.camu.mycamuapp.models.LoginAttemptError;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.notifications.MobileUserRegistration;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.util.LoginUtil;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jboss.aerogear.android.authorization.AuthorizationManager;
import org.jboss.aerogear.android.authorization.AuthzModule;
import org.jboss.aerogear.android.authorization.oauth2.OAuth2AuthorizationConfiguration;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields userid and txtpwd are shared by every sign-in path: providers overwrite them before
 * logging in, and loginSuccessfull saves whatever they hold into the device account.
 */
public class SignInFragment extends Fragment {
    /**
     * Supplies the config endpoint used by getAuthConfig and the attachment base URL used for the
     * institute logo download.
     */
    Constants constants = new Constants();

    /**
     * Saved state from onCreateView. It is null on a fresh start, and initGoogleSignInConfig uses
     * that to decide whether to sign out a previous Google account.
     */
    public Bundle bundleValue;
    Button btnLogin;
    LinearLayout rootLayout;
    private static final String TAG = SignInFragment.class.getSimpleName();
    /**
     * Set in onCreate, so getInstance only returns a fragment that has already been created once.
     */
    private static SignInFragment instance = null;
    TextView userid, txtpwd;
    private TextView txtVersion, register_tv, terms_condition_tv;
    ImageView password_toggle;
    View view;
    /**
     * The first account of this app's type, picked up by checkAndDoAutoLogin.
     */
    private Account account = null;
    private AccountManager accountManager;

    /**
     * Request code for the Google sign-in intent; onActivityResult only handles results that carry
     * this code.
     */
    public final static int G_SIGN_IN = 100;

    /**
     * Filled only by postLoginRequest when the server returns ACC_LOCKED, INVALID_CRED or
     * INCRT_CRD. loginFailed reads it when the result is -2.
     */
    private LoginAttemptError loginAttemptError;
    /** The message shown last: the Snackbar manager holds one that waits for the message before it only weakly. */
    private Snackbar snackbar;
    private Button googleSignBtn;

    /**Microsoft login code start here**/
    private String microSofSignInToken;
    /**
     * Null until the MSAL creation callback fires. Every Microsoft method checks it first and does
     * nothing while it is null.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    /**
     * The account MSAL reports as current. loadAccount refreshes it, a successful sign-in sets it,
     * and a forced sign-out in displayError clears it.
     */
    private IAccount mAccount;
    private Button microsoft_sign_btn;
    /**Microsoft login code end here**/

    public enum LOGINTYPE {
        /**
         * Compared with the login type held by the application's service in loginFailed, to decide
         * whether a provider sign-in's fields should be cleared.
         */
        NORMAL, GOOGLE_SIGN_IN, KEYCLOAK_SIGN_IN, MS_SIGN;
    }

    /**
     * Google sign in code Start here
     **/
    private GoogleSignInOptions gso;
    /**
     * Built in initGoogleSignInConfig. gSignOut skips the sign-out while it is null.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Client id read from the Google config response. A non-null value is what lets onPostExecute
     * open the Google flow.
     */
    private String oAuthClientID;
    /**
     * ID token from the last Google sign-in. A non-null value makes loginFailed clear the fields
     * and tokens.
     */
    private String googleSignInToken;
    /**
     * Google sign in code end here
     */

    /**
     * Keycloak sign in data
     **/
    private KeycloakWrapper.ConfigData keycloakConfigData;

    /**
     * Request body for the auth-config call. Gson writes the three fields under their own names;
     * with authSrc "google" the body carries authSrc "google", typ "A" and aPackage set to the
     * applicationId string.
     */
    public class GetAuthReq {
        private String authSrc;
        private String typ;
        private String aPackage;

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
     * Shape of the Google config reply: the client id sits at config.google.id, and each level may
     * be missing, so getAuthConfig checks every level for null.
     */
    public class GetGoogleConfig{
        Gconfig config;

        public Gconfig getConfig() {
            return config;
        }
    }

    public class Gconfig{
        GclientId google;

        public GclientId getGoogle() {
            return google;
        }
    }

    public class GclientId{
        String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Assigned in onAttach and cleared in onDetach, so onButtonPressed only reaches the activity
     * while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Top of the login reply, nested as output.data. On success, data carries logindetails and
     * progressionData; on failure, it carries code, retry and unLockTime.
     */
    public class LoginWrapper {


        LoginOutput output ;

        public LoginOutput getOutput() {
            return output;
        }

    }

    public class LoginOutput {
        LoginDetails data ;

        public LoginDetails getData() {
            return data;
        }

        public void setData(LoginDetails data) {
            this.data = data;
        }

    }

    /**
     * Login payload. postLoginRequest treats a non-null logindetails email as success; otherwise
     * it uses code to tell a lockout or bad credentials apart from other failures.
     */
    public class LoginDetails {
        String code;
        String retry;
        String s;
        String unLockTime;
        boolean isForceUpdate;

        User logindetails;
        List<Progression> progressionData;

        public String getCode() {
            return code;
        }

        public User getLogindetails() {
            return logindetails;
        }

        public List<Progression> getProgressionData() {
            return progressionData;
        }

        public String getRetry() {
            return retry;
        }

        public String getS() {
            return s;
        }

        public String getUnLockTime() {
            return unLockTime;
        }

        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
        }
    }

    private MyCamuApplication mycamu;
    private LoginActivity loginActivity;

    /**
     * Reads the application singleton early, so the field is usable from onCreate on;
     * onActivityCreated fetches it again.
     */
    public SignInFragment() {
        mycamu = MyCamuApplication.getInstance();
    }

    /**
     * Returns the stored fragment if one exists. A fresh fragment returned here is not stored
     * until its own onCreate runs.
     */
    public static SignInFragment getInstance(){
        if(instance!=null){
            return instance;
        }

        return new SignInFragment();
    }
    /**
     * Static entry point that only posts RegistrationNewEvent; the view argument is passed along
     * but not read.
     */
    public static void onRegisterClick(View view) {
        postRegistrationEvent(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this fragment for getInstance before the default domain is set on the
        // application.
        instance = SignInFragment.this;
        mycamu.setDefaultDomain();

    }

    private static void postRegistrationEvent(View view) {

        EventBus.getDefault().post(new RegistrationNewEvent());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.signinfragment_new, container, false);
        rootLayout = view.findViewById(R.id.rootLayout);
        // Kept for initGoogleSignInConfig, where null means a fresh start rather than a restore.
        bundleValue = savedInstanceState;
        btnLogin = view.findViewById(R.id.email_sign_in_button);
        password_toggle = view.findViewById(R.id.password_toggle);
        userid = view.findViewById(R.id.txtUsername);
        txtpwd = view.findViewById(R.id.txtPassword);
        txtVersion = view.findViewById(R.id.version_name);
        register_tv = view.findViewById(R.id.register_tv);
        terms_condition_tv = view.findViewById(R.id.terms_condition_tv);
        microsoft_sign_btn = view.findViewById(R.id.microsoft_sign_btn);
        terms_condition_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Must be set here, because checkAndDoAutoLogin uses it in onActivityCreated, which runs
        // after this method.
        accountManager = AccountManager.get(getActivity());
        microSofSignInToken = null;
        // Must come after microsoft_sign_btn is found, because it attaches that button's click
        // listener. It also starts the asynchronous MSAL client creation.
        initializeMicrosoftLogin();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a plain "LoginAction" string on the event bus before starting the
                // typed-credential login.
                EventBus.getDefault().post("LoginAction");
                makeLoginRequest(false);
            }
        });
        txtpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Logs in on either of the two action ids. Returning false leaves the default
                // editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == 66) {

                    EventBus.getDefault().post("LoginAction");
                    makeLoginRequest(false);
                }
                return false;
            }
        });
        register_tv.setOnClickListener(new SignInRegisterClickListener(1));

        TextView forgotPass = view.findViewById(R.id.fgt_pwd_link);
        SpannableString spanString = new SpannableString(getString(R.string.action_fgt_pwd));
        // Underlines the whole label, from index 0 to its full length.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0); //Add underline
        forgotPass.setText(spanString);
        forgotPass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        txtVersion.setText(getString(R.string.label_version) + " 5590");


        // On Click listner for Google Sign in
        googleSignBtn = view.findViewById(R.id.google_signin_btn);
        // Cleared on each view creation, so loginFailed does not see a stale Google token from an
        // earlier view.
        googleSignInToken = null;
        googleSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("LoginAction");
                // Only fetches the client id here. The Google intent is opened in onPostExecute
                // once the id has arrived, while showLoginScreen(true) marks the attempt as in
                // progress.
                getAuthConfig(Constants.LOGIN_AUTH_SRC.google.toString());
                if (loginActivity != null) {
                    loginActivity.showLoginScreen(true);
                }
            }
        });

        // Same two-step flow as Google: the Keycloak config is fetched first, and
        // initKeycloakSignIn runs once it arrives.
        view.findViewById(R.id.keycloak_signin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthConfig(Constants.LOGIN_AUTH_SRC.keycloak.toString());
                if (loginActivity != null) {
                    loginActivity.showLoginScreen(true);
                }
            }
        });

        return view;
    }

    /**
     * Fails fast with a ClassCastException if the host activity does not implement
     * OnFragmentInteractionListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Forwards a URI to the host activity, and does nothing once the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is a LoginActivity. The cast throws otherwise, before auto-login is
        // tried.
        loginActivity = (LoginActivity) getActivity();
        mycamu = MyCamuApplication.getInstance();

        checkAndDoAutoLogin();
    }

    /**
     * Reuses the credentials loginSuccessfull stored under the mycamuid and mycamux keys. If
     * either stored value is empty, makeLoginRequest shows a toast instead of logging in. With no
     * account of this type, the plain login screen is shown.
     */
    private void checkAndDoAutoLogin(){
        Account[] accounts = accountManager.getAccountsByType(loginActivity.getResources().getString(R.string.applicationId));
        if (accounts.length > 0) {
            account = accounts[0];
            userid.setText(accountManager.getUserData(account, "mycamuid"));
            txtpwd.setText(accountManager.getUserData(account, "mycamux"));

            // Try to use stored authentication and autologin
            makeLoginRequest(true);
        } else {

            // Show the login screen
            loginActivity.showLoginScreen(false);
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed. On success, the email is copied
     * into both fields and doLogin(false) runs. The google_token preference is written even when
     * no ID token came back, in which case it stores whatever googleSignInToken already holds.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null && account.getIdToken() != null) {
                googleSignInToken = account.getIdToken().toString();
            }

            SharedPreferences.Editor editor1 = mycamu.getSessionSharedPreferences().edit();
            editor1.putString("google_token", googleSignInToken);
            editor1.apply();

            if (account != null && account.getEmail() != null) {
                userid.setText(account.getEmail());
                txtpwd.setText(account.getEmail());
            }

            if (userid != null && txtpwd != null)
                doLogin(false);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            if (loginActivity != null) {
                // Resets the screen and the token after a failed or cancelled Google sign-in.
                loginActivity.showLoginScreen(false);
            }
            googleSignInToken = null;
            // Only status code 10 gets the wrong-client-id toast; other codes fail silently apart
            // from the screen reset.
            if (10 == e.getStatusCode()) {
                Toast.makeText(getActivity(), R.string.worng_client_id, Toast.LENGTH_SHORT).show();
            }
            e.getStatusCode();


        }
    }

    /**
     * Requests an ID token for the client id fetched by getAuthConfig, plus the user's email, and
     * launches the sign-in intent under G_SIGN_IN. After launching, a previously signed-in Google
     * account is signed out, but only on a fresh start, when bundleValue is null.
     */
    private void initGoogleSignInConfig() {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(oAuthClientID)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, G_SIGN_IN);

        // Sign out a previously signed in Google account on a fresh start
        GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(getActivity());
        if (isAdded() && bundleValue == null && oAuthClientID != null && lastAccount != null) {
            gSignOut();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are passed only to the superclass.
        if (requestCode == G_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes mAccount each time the screen resumes. Before the MSAL client exists,
        // loadAccount returns at once.
        loadAccount();
    }

    /**
     * Disables both fields while the request is in flight. LoginUtil reports an integer: 100 from
     * postLoginRequest counts as success, because it is above 1, while 0, -1 and -2 go to
     * loginFailed and re-enable the fields. After a success the fields stay disabled.
     */
    public void doLogin(boolean autlogin) {
        String userName = this.userid.getText().toString();
        String password = this.txtpwd.getText().toString();

        userid.setEnabled(false);
        txtpwd.setEnabled(false);

        if (loginActivity != null) {
            loginActivity.showLoginScreen(true);
        }

        final LoginUtil loginUtil = new LoginUtil();
        loginUtil.makeLogin(userName, password, autlogin, mycamu.getMyCamuService().getLoginType(),
                new LoginUtil.LoginCompleteListener() {
                    @Override
                    public void onLoginComplete(Integer result) {
                        if (result > 1) {
                            loginSuccessfull();
                        }
                        else {
                            loginFailed(result);
                            enableLoginControls();
                        }
                    }
                });
    }

    private void enableLoginControls(){
        userid.setEnabled(true);
        txtpwd.setEnabled(true);
    }

    /**
     * Only signs out when Google reports a last account and a client has been built; the
     * completion listener does nothing.
     */
    public void gSignOut() {
        if (GoogleSignIn.getLastSignedInAccount(getActivity()) != null && mGoogleSignInClient != null){
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
        }
    }


    /**
     * Without a network connection, it resets the screen and shows a toast straight away.
     * Otherwise an AsyncTask posts GetAuthReq as JSON in the background, stores the provider
     * config it gets back, and lets onPostExecute on the main thread decide whether to launch the
     * provider flow.
     */
    public void getAuthConfig(final String authSrc) {
        if (NetworkUtil.isInternetAvailable()) {
            new AsyncTask<Void, Void, Boolean>() {


                @Override
                public void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                public Boolean doInBackground(Void... voids) {

                    try {
                        GetAuthReq authReq = new GetAuthReq();
                        authReq.setTyp("A");
                        authReq.setaPackage(getResources().getString(R.string.applicationId));
                        authReq.setAuthSrc(authSrc);

                        String data = new Gson().toJson(authReq, GetAuthReq.class);

                        HttpRequest request = HttpRequest.post(constants.getURL_GET_GOOGLE_AUTH_CONFIG())
                                .header("token", "YOUR_CONFIG_API_TOKEN")
                                .contentType("application/json")
                                .send(data);

                        // Parses the body only for a successful status, choosing the model by
                        // authSrc; an unknown source leaves both config fields untouched.
                        if (request.ok()) {
                            String dataStr = request.body();
                            switch (authSrc){
                                case "google":
                                    GetGoogleConfig googleConfig = new Gson().fromJson(dataStr, GetGoogleConfig.class);
                                    // The client id is stored, and saved under OAuthID, only when
                                    // every level of config.google.id is present.
                                    if (googleConfig != null && googleConfig.getConfig() != null && googleConfig.getConfig().getGoogle() != null && googleConfig.getConfig().getGoogle().getId() != null) {
                                        oAuthClientID = googleConfig.getConfig().getGoogle().getId();

                                        SharedPreferences.Editor editor = mycamu.getSessionSharedPreferences().edit();
                                        editor.putString("OAuthID", oAuthClientID);
                                        editor.apply();
                                    }
                                    break;

                                case "keycloak":
                                    KeycloakWrapper keycloakWrapper = new Gson().fromJson(dataStr, KeycloakWrapper.class);
                                    if (keycloakWrapper != null && keycloakWrapper.getConfig() != null && keycloakWrapper.getConfig().getKeycloak() != null) {
                                        keycloakConfigData = keycloakWrapper.getConfig().getKeycloak();
                                    }
                                    break;
                            }

                        }
                        // onPostExecute picks its branch from oAuthClientID or keycloakConfigData,
                        // not from this value.
                        return request.ok();
                    } catch (Exception e) {

                        return false;
                    }
                }

                @Override
                public void onPostExecute(Boolean retVal) {
                    super.onPostExecute(retVal);
                    // isAdded guards each branch, since the fragment may have been detached while
                    // the request ran.
                    if(isAdded() && authSrc.equals("google") && oAuthClientID != null){
                        initGoogleSignInConfig();
                    }

                    // keycloak sign in
                    else if(isAdded() && authSrc.equals("keycloak") && keycloakConfigData != null){
                        initKeycloakSignIn(keycloakConfigData);
                    }
                    else{
                        if (loginActivity != null) {
                            loginActivity.showLoginScreen(false);
                        }
                        if(isAdded())
                            Toast.makeText(getActivity(), getResources().getString(R.string.err_oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

            }.execute();
        }else{
            if (loginActivity != null) {
                loginActivity.showLoginScreen(false);
            }
            if(isAdded())
                Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the OpenID Connect paths from the realm; realm "demo" gives
     * "/realms/demo/protocol/openid-connect/auth", and the token path serves both access and
     * refresh. The module is registered under a fixed name and fetched back by that name to
     * request access. The redirect URL is taken from getClientId.
     */
    public void initKeycloakSignIn(KeycloakWrapper.ConfigData keycloakConfigData) {
        if(keycloakConfigData != null){
            String appAuthURL = keycloakConfigData.getUrl();
            String authzEndpoint = "/realms/"+keycloakConfigData.getRealm()+"/protocol/openid-connect/auth";
            String accessTokenEndpoint = "/realms/" + keycloakConfigData.getRealm()+ "/protocol/openid-connect/token";
            String refreshEndpoint = "/realms/"+keycloakConfigData.getRealm()+"/protocol/openid-connect/token";
            String clientId = keycloakConfigData.getClientId();
            String redirctUrl = keycloakConfigData.getClientId();
            try {

                ArrayList<String> scopes = new ArrayList<>();
                scopes.add("openid");
                scopes.add("email openid profile");
                AuthorizationManager.config("MycamuKeyCloakAuthz", OAuth2AuthorizationConfiguration.class)
                        .setBaseURL(new URL(appAuthURL))
                        .setAuthzEndpoint(authzEndpoint)
                        .setAccessTokenEndpoint(accessTokenEndpoint)
                        .setRefreshEndpoint(refreshEndpoint)
                        .setClientId(clientId)
                        .setAccountId(getResources().getString(R.string.applicationId))
                        .setRedirectURL(redirctUrl)
                        .setScopes(scopes).asModule();

                final AuthzModule authzModule = AuthorizationManager.getModule("MycamuKeyCloakAuthz");
                authzModule.requestAccess(getActivity(), new org.jboss.aerogear.android.core.Callback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        SharedPreferences.Editor editor1 = mycamu.getSessionSharedPreferences().edit();
                        editor1.putString("keycloak_token", token);
                        editor1.apply();

                        // Stores the token, sets each field to a single space, then calls doLogin
                        // directly, so the empty-field check in makeLoginRequest is not applied.
                        if (userid != null && txtpwd != null) {
                            userid.setText(" ");
                            txtpwd.setText(" ");
                            doLogin(false);
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A "dialog_dismissed" message is treated as the user closing the dialog,
                        // so no account is deleted and no toast is shown; the screen is reset
                        // either way.
                        if(!"dialog_dismissed".equals(e.getMessage())){
                            authzModule.deleteAccount();
                            Toast.makeText(getActivity(), R.string.error_login_exception, Toast.LENGTH_SHORT).show();
                        }
                        if (loginActivity != null) {
                            loginActivity.showLoginScreen(false);
                        }
                        String msg = e.getLocalizedMessage();
                    }
                });



            } catch (MalformedURLException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.error_login_exception, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.error_login_exception, Toast.LENGTH_SHORT).show();
            }
        }

        else {
            Toast.makeText(getActivity(), R.string.error_login_exception, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * addAccountExplicitly returns false for an account that already exists, and that value is
     * ignored; setUserData still runs, so the stored password and id match the fields used this
     * time. Exceptions go to Crashlytics, and device registration plus SuccessLoginEvent still
     * follow.
     */
    public void loginSuccessfull() {
         try {
            if (isAdded()) {
                Account acct = new Account(userid.getText().toString(), loginActivity.getResources().getString(R.string.applicationId));
                accountManager = AccountManager.get(getActivity());
                boolean success = accountManager.addAccountExplicitly(acct, "", null);
                accountManager.setUserData(acct, "mycamux", txtpwd.getText().toString());
                accountManager.setUserData(acct, "mycamuid", userid.getText().toString());
            }
         } catch (Exception e) {
             FirebaseCrashlytics.getInstance().recordException(e);
         }

        MobileUserRegistration mobileUserRegistration = new MobileUserRegistration();
        mobileUserRegistration.registerInBackground();

        EventBus.getDefault().post(new SuccessLoginEvent());
    }

    /**
     * Maps the result code to feedback: 0 shows a bottom dialog, -2 a snackbar chosen from
     * loginAttemptError, and any other code a generic snackbar. For those other codes under Google
     * or Microsoft login, the fields are also cleared. The screen is reset before the isAdded
     * check, so it still happens when the fragment is detached.
     */
    public void loginFailed(Integer error) {
        // Clear social sign-in tokens and fields.
        if (googleSignInToken != null || microSofSignInToken != null) {
            googleSignInToken = null;
            microSofSignInToken = null;
            userid.setText("");
            txtpwd.setText("");
            signOutMicrosoftSignIn();

        }

        if (loginActivity != null) {
            loginActivity.showLoginScreen(false);
        }

        if(!isAdded()){
            return;
        }


        if (error == 0){
            new BottomDialog.Builder(getActivity())
                    .setTitle("Login Error!")
                    .setContent(R.string.error_username_password)
                    .setPositiveText("Try Again")
                    .setPositiveBackgroundColorResource(R.color.colorPrimary)
                    .setPositiveTextColorResource(android.R.color.white)
                    .show();
        } else if (error == -2) {
            // Locked accounts show the unlock time when the server sent one; otherwise a plain
            // lock message.
            if (loginAttemptError != null
                    && loginAttemptError.getCode() != null
                    && loginAttemptError.getCode().equals("ACC_LOCKED")) {
                if (loginAttemptError.getUnLockTime() != null) {

                    showSnackMessage(getResources().getString(R.string.acc_lock_due_to_multiple_time) + " " + loginAttemptError.getUnLockTime() + "min."
                            , getResources().getString(R.string.reg_ok));
                } else {
                    showSnackMessage(getResources().getString(R.string.account_lock_msg)
                            , getResources().getString(R.string.reg_ok));
                }
            } else if (loginAttemptError != null
                    && loginAttemptError.getCode() != null
                    && loginAttemptError.getCode().equals("INVALID_CRED")
                    && loginAttemptError.getRetry() != null) {
                // The retry count is shown against a fixed 3; retry "2" gives the failed-attempts
                // text followed by "(2/3)".
                showSnackMessage(getString(R.string.login_attemps_fail) + "(" + loginAttemptError.getRetry() + "/" + 3 + ")"
                        , getResources().getString(R.string.reg_ok));
            } else if (loginAttemptError != null
                    && loginAttemptError.getCode() != null
                    && loginAttemptError.getCode().equals("INCRT_CRD")) {

                showSnackMessage(getResources().getString(R.string.incorrect_username_and_password)
                        , getResources().getString(R.string.reg_ok));
            } else {
                showSnackMessage(getResources().getString(R.string.error_username_password)
                        , getResources().getString(R.string.reg_ok));
            }
        } else if (mycamu.getMyCamuService().getLoginType().equals(LOGINTYPE.GOOGLE_SIGN_IN) || mycamu.getMyCamuService().getLoginType().equals(LOGINTYPE.MS_SIGN)) {
            userid.setText("");
            txtpwd.setText("");
            signOutMicrosoftSignIn();
            showSnackMessage(getResources().getString(R.string.error_login_exception)
                    , getResources().getString(R.string.reg_ok));
        }else  {
            showSnackMessage(getResources().getString(R.string.error_login_exception)
                    , getResources().getString(R.string.reg_ok));
        }

        // Clear stored sign-in tokens.
        SharedPreferences.Editor editor1 = mycamu.getSessionSharedPreferences().edit();
        // Writing null removes these keys, so the next Google attempt has to fetch the client id
        // again.
        editor1.putString("google_token", null);
        editor1.putString("OAuthID", null);
        editor1.apply();


        // signOutMicrosoftSignIn acts only while ms_token is still stored, so the repeated calls
        // above do not sign out twice once the sign-out callback has cleared it.
        signOutMicrosoftSignIn();
    }

    /**
     * Stores the new snackbar and shows it only while the fragment is attached. The action button
     * has an empty handler, and raising the text limit to four lines lets long lock messages wrap
     * instead of being cut.
     */
    public void showSnackMessage(String message, String actionName){
        if(isAdded()) {
            snackbar = Snackbar
                    .make(rootLayout, message, Snackbar.LENGTH_LONG)
                    .setAction(actionName, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(4);

            snackbar.show();

        }

    }

    /**
     * Implemented by the host activity; onAttach enforces this.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Microsoft Sign in code start here
     **/

    private void signOutMicrosoftSignIn() {
        // Signs out only when a Microsoft token is stored and the MSAL client exists. Success
        // clears the ms_token and ms_authority preferences, and errors are ignored.
        String microsoftToken = mycamu.getSessionSharedPreferences().getString("ms_token", null);
        if (microsoftToken != null && mSingleAccountApp != null) {

            mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                @Override
                public void onSignOut() {
                    SharedPreferences.Editor editor = mycamu.getSessionSharedPreferences().edit();
                    editor.putString("ms_token", null);
                    editor.putString("ms_authority", null);
                    editor.apply();
                }

                @Override
                public void onError(@NonNull MsalException exception) {
                }
            });
        }
    }

    /**
     * Creates the single-account MSAL client from the raw msauth_config resource. The creation
     * callback loads the current account, and creation errors go to displayError. Until the client
     * exists, the button's sign-in does nothing.
     */
    private void initializeMicrosoftLogin() {

        PublicClientApplication.createSingleAccountPublicClientApplication(getContext(),
                R.raw.msauth_config,
                new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        mSingleAccountApp = application;
                        loadAccount();
                    }

                    @Override
                    public void onError(MsalException exception) {
                        displayError(exception);
                    }
                });

        microsoft_sign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("LoginAction");

                if (mSingleAccountApp != null) {
                    // Signs out any stored Microsoft session before a new interactive sign-in.
                    signOutMicrosoftSignIn();
                }

                if (loginActivity != null) {
                    loginActivity.showLoginScreen(true);
                }
                initMSLogin();
            }
        });
    }

    /**
     * Asks only for the user.read scope, which is what callGraphAPI needs to read the user
     * profile.
     */
    private void initMSLogin() {
        if (mSingleAccountApp == null) {
            return;
        }
        final String[] SCOPES = { "user.read" };
        mSingleAccountApp.signIn(getActivity(), null, SCOPES, getAuthInteractiveCallback());
    }

    /**
     * Keeps mAccount in step with MSAL; account changes are ignored.
     */
    private void loadAccount() {
        if (mSingleAccountApp == null) {
            return;
        }

        mSingleAccountApp.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
            @Override
            public void onAccountLoaded(@Nullable IAccount activeAccount) {
                mAccount = activeAccount;
            }

            @Override
            public void onAccountChanged(@Nullable IAccount priorAccount, @Nullable IAccount currentAccount) {
            }

            @Override
            public void onError(@NonNull MsalException exception) {
                displayError(exception);
            }
        });
    }

    /**
     * Resets the screen for every error. Only the "An account is already signed in." text triggers
     * a sign-out, and errors from that sign-out come back through this method.
     */
    private void displayError(@NonNull final Exception exception) {
        if (loginActivity != null) {
            loginActivity.showLoginScreen(false);
        }

        if(exception.toString().contains("An account is already signed in.")){
            if (mSingleAccountApp != null) {
                mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                    @Override
                    public void onSignOut() {
                        mAccount = null;
                        if (loginActivity != null) {
                            loginActivity.showLoginScreen(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull MsalException exception) {
                        displayError(exception);
                    }
                });
            }
        }

    }


    /**
     * onSuccess saves the access token and authority, records the account, and looks up the user
     * via Graph. Errors and cancellation clear the Microsoft token and reset the screen.
     */
    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, use it to call a protected resource - MSGraph */
                String authority = authenticationResult.getAccount().getAuthority();
                String accessToken = authenticationResult.getAccessToken();
                microSofSignInToken = authenticationResult.getAccessToken();

                SharedPreferences.Editor editor = mycamu.getSessionSharedPreferences().edit();
                editor.putString("ms_token", authenticationResult.getAccessToken());
                editor.putString("ms_authority", authenticationResult.getAccount().getAuthority());
                editor.apply();

                mAccount = authenticationResult.getAccount();
                callGraphAPI(authenticationResult);

            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                displayError(exception);

                if (loginActivity != null) {
                    loginActivity.showLoginScreen(false);
                }
                microSofSignInToken = null;
            }

            @Override
            public void onCancel() {
                /* User canceled the authentication */
                microSofSignInToken = null;
                if (loginActivity != null) {
                    loginActivity.showLoginScreen(false);
                }
            }
        };
    }
    /**
     * Skips a null or empty token. Otherwise it calls the Graph endpoint with a Bearer header and
     * copies userPrincipalName into both fields before doLogin(false). A missing body or key, or a
     * failed call, leads to loginFailed(-1), which clears the fields and signs out because the
     * Microsoft token is set.
     */
    private void callGraphAPI(IAuthenticationResult authenticationResult) {

        if (authenticationResult.getAccessToken() == null || authenticationResult.getAccessToken().length() == 0) {
            return;
        }

        final ApiService apiService = ApiClient.getClient().create(ApiService.class);
        JsonObject object = new JsonObject();
        object.addProperty( "typ", "CRASH");

        // The setting mycamu.graphEndpoint points Graph at another server; unset, Graph itself.
        Call<JsonObject> call = apiService.CallUserAPI(System.getProperty("mycamu.graphEndpoint", Constants.MS_GRAPH_ROOT_ENDPOINT),
                "Bearer " + authenticationResult.getAccessToken());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    userid.setText(jsonObject.getString("userPrincipalName"));
                    txtpwd.setText(jsonObject.getString("userPrincipalName"));

                    if (userid != null && txtpwd != null)
                        doLogin(false);

                } catch (Exception e) {
                    e.printStackTrace();
                    loginFailed(-1);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loginFailed(-1);
            }
        });
    }


    /**
     * Result codes: 100 when the reply carries a user email; -2 for a known failure code with a
     * retry value; 0 for a known code without a retry, a failed status, or a parse error; -1 when
     * the call cannot be made or fails to transmit. Every path except -1 posts FailureLoginEvent
     * before reporting a failure.
     */
    public void postLoginRequest(LoginRequest loginRequestData, LoginUtil.LoginCompleteListener loginCompleteListener) {

        try {
            final ApiService apiService = ApiClient.getClient().create(ApiService.class);
            Call<JsonObject> call = apiService.loginAPI(loginRequestData);
            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        try {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson =  gsonBuilder.create();
                            LoginWrapper loginWrapper = gson.fromJson(response.body().toString(), LoginWrapper.class);

                            if (loginWrapper != null && loginWrapper.getOutput() != null && loginWrapper.getOutput().getData() != null
                                    && loginWrapper.getOutput().getData().getLogindetails() != null
                                        && loginWrapper.getOutput().getData().getLogindetails().getEmail() != null) {

                                // Success writes the request's email and password, plus the user
                                // and progressions as JSON, into session preferences. mycamu gets
                                // the same objects in memory.
                                SharedPreferences.Editor editor = mycamu.getSessionSharedPreferences().edit();
                                editor.putString("Name", loginRequestData.getEmail());
                                editor.putString("Pwd", loginRequestData.getPwd());

                                String userJson = gson.toJson(loginWrapper.getOutput().getData().getLogindetails());
                                String progressionJson = gson.toJson(loginWrapper.getOutput().getData().getProgressionData());


                                editor.putString("current_user", userJson);
                                editor.putString("current_progressions", progressionJson);

                                // The first progression's institute name and id go to the main,
                                // non-session preferences, and only when that first entry has an
                                // id.
                                if(loginWrapper.getOutput().getData().getProgressionData() != null && loginWrapper.getOutput().getData().getProgressionData().size()>0 && loginWrapper.getOutput().getData().getProgressionData().get(0) != null && loginWrapper.getOutput().getData().getProgressionData().get(0).getInId() != null ){
                                    SharedPreferences.Editor mycamuEditor = mycamu.getSharedPreferences().edit();
                                    mycamuEditor.putString("instituteName", loginWrapper.getOutput().getData().getProgressionData().get(0).getInName());
                                    mycamuEditor.putString("_visitedInId", loginWrapper.getOutput().getData().getProgressionData().get(0).getInId());
                                    mycamuEditor.apply();
                                }

                                editor.putBoolean("force_update", loginWrapper.getOutput().getData().isForceUpdate());
                                editor.apply();

                                mycamu.setCurrentUser(loginWrapper.getOutput().getData().getLogindetails());
                                mycamu.setProgressions(loginWrapper.getOutput().getData().getProgressionData());
                                mycamu.setForceUpdate(loginWrapper.getOutput().getData().isForceUpdate());
                                // The logo download runs on the thread pool, because it opens a
                                // network stream; it reads the progressions just set on mycamu.
                                AsyncTask.THREAD_POOL_EXECUTOR.execute(SignInFragment.this::downloadAndSaveInstituteLogo);
                                loginCompleteListener.onLoginComplete(100);
                            }
                            else if (loginWrapper != null
                                        && loginWrapper.getOutput() != null
                                            && loginWrapper.getOutput().getData() != null
                                                && loginWrapper.getOutput().getData().getCode() != null
                                                    && (loginWrapper.getOutput().getData().getCode().equals("ACC_LOCKED") || loginWrapper.getOutput().getData().getCode().equals("INVALID_CRED") || loginWrapper.getOutput().getData().getCode().equals("INCRT_CRD"))){
                                // Kept for loginFailed. ACC_LOCKED without a retry value reports
                                // 0, so that case shows the generic bottom dialog rather than the
                                // lock message.
                                loginAttemptError =  new LoginAttemptError();
                                loginAttemptError.setCode(loginWrapper.getOutput().getData().getCode());
                                if(loginWrapper.getOutput().getData().getUnLockTime() != null) {
                                    loginAttemptError.setUnLockTime(loginWrapper.getOutput().getData().getUnLockTime());
                                }
                                if(loginWrapper.getOutput().getData().getRetry() != null){
                                    if(loginWrapper.getOutput().getData().getRetry() != null){
                                        loginAttemptError.setRetry(loginWrapper.getOutput().getData().getRetry());
                                    }
                                    EventBus.getDefault().post(new FailureLoginEvent());
                                    loginCompleteListener.onLoginComplete(-2);
                                }else {
                                    EventBus.getDefault().post(new FailureLoginEvent());
                                    loginCompleteListener.onLoginComplete(0);
                                }
                            } else {
                                EventBus.getDefault().post(new FailureLoginEvent());
                                loginCompleteListener.onLoginComplete(0);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            EventBus.getDefault().post(new FailureLoginEvent());
                            loginCompleteListener.onLoginComplete(0);
                        }

                    } else {
                        // On unsuccess
                        EventBus.getDefault().post(new FailureLoginEvent());
                        loginCompleteListener.onLoginComplete(0);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loginCompleteListener.onLoginComplete(-1);

                }
            });
        } catch (Exception e) {

            e.printStackTrace();

            loginCompleteListener.onLoginComplete(-1);

        }

    }

    /**
     * Hides the keyboard, then logs in only if both fields are non-empty; otherwise it shows a
     * toast and makes no request.
     */
    public void makeLoginRequest(boolean asyncLogin) {
        Keyboard.hideSoftInput(view);

        if (userid.getText().length() > 0 && txtpwd.getText().length() > 0) {
            doLogin(asyncLogin);
        } else {
            Toast.makeText(getActivity(), R.string.error_username_password, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Compares the new receipt image id with the stored file name: stored "a.png" and new "b.png"
     * deletes a.png and downloads b.png; equal names skip the download. With no new id, the stored
     * file is deleted. A failed download leaves logo null, so nothing is saved.
     */
    private void downloadAndSaveInstituteLogo() {
        if (mycamu != null && mycamu.getProgessionForCurrentStudent() != null) {
            SharedPreferences sharedPrefs = mycamu.getSessionSharedPreferences();
            String logoFileName = mycamu.getProgessionForCurrentStudent().getReceiptImgID();
            String previousImageName = sharedPrefs.getString("mycamu_inst_logo", null);

            if (logoFileName != null) {
                if (previousImageName == null || !logoFileName.equals(previousImageName)) {
                    if (previousImageName != null) {
                        deleteOldInstituteLogo(previousImageName);
                    }

                    Bitmap logo = null;
                    try {
                        InputStream in = new URL(constants.getURL_GET_CAMU_ATTACHMENT() + logoFileName).openStream();
                        logo = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (logo != null && loginActivity != null)
                        saveImage(loginActivity.getApplicationContext(), logo, logoFileName, mycamu.getProgessionForCurrentStudent().getInName());

                }
            } else {
                if (previousImageName != null) {
                    deleteOldInstituteLogo(previousImageName);
                }
            }

        }
    }

    /**
     * Writes the bitmap as PNG into app-private storage under the image id. The preferences are
     * updated only after the file is closed, so a failed write leaves the old entries in place.
     */
    private void saveImage(Context context, Bitmap bitmap, String fileName, String instName) {
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            SharedPreferences.Editor sessionEditor = mycamu.getSessionSharedPreferences().edit();
            sessionEditor.putString("mycamu_inst_logo", fileName);
            sessionEditor.putString("mycamu_inst_name", instName);

            sessionEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes through the app's files directory, the same place openFileOutput wrote to in
     * saveImage.
     */
    private void deleteOldInstituteLogo(String fileName){
        if(loginActivity != null){
            loginActivity.getApplicationContext().getFileStreamPath(fileName).delete();
        }
    }

}
