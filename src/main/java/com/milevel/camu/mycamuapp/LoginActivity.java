/*
 * Runs the login screen: it restores a saved session, or shows a sign-in or register form for a
 * previously chosen institute, or shows an institute search. onCreate reads the saved session and
 * the stored institute id. getInstitute then fetches that institute's config, saves its domain and
 * logo, and calls checkUserLogin, which either launches the next activity or restores the saved
 * user and reloads progression data first. The sign-in, register and search fragments report back
 * through EventBus events, and the onEvent handlers swap fragments or continue the flow. The flags
 * backPress, doubleClickToClose and showBottomLayout are shared by back handling, the keyboard
 * listener and the screen-switching methods.
 */
package com.milevel.camu.mycamuapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.milevel.camu.mycamuapp.adapters.LoginPagerAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.events.FailureLoginEvent;
import com.milevel.camu.mycamuapp.events.RegistrationNewEvent;
import com.milevel.camu.mycamuapp.events.RegistrationSuccessEvent;
import com.milevel.camu.mycamuapp.events.SignInNewEvent;
import com.milevel.camu.mycamuapp.events.SuccessLoginEvent;
import com.milevel.camu.mycamuapp.models.MyCamuSharedPreference;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.ui.widget.SlidingTabLayout;
import com.milevel.camu.mycamuapp.util.LoginUtil;

import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements SignInFragment.OnFragmentInteractionListener, RegisterFragment.OnFragmentInteractionListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Built in a field initializer, so MyCamuApplication.getInstance() must already return the
     * application when this activity is constructed, or creating the activity fails.
     */
    CharSequence Titles[] = {myCamuApp.getResources().getString(R.string.title_activity_login), myCamuApp.getResources().getString(R.string.title_activity_register)};
    int Numboftabs = 2;
    ViewPager pager;
    LoginPagerAdapter adapter;
    SlidingTabLayout tabs;
    FrameLayout institute_layout;
    LinearLayout login_layout;
    View loginLoadingScreen_layout;
    TextView showLoginText;
    Toolbar toolbar;
    CircularProgressIndicator progress_img;
    /**
     * Filled from the launching intent's "pageToGo" extra in launchToBeNotifiedActivity and used
     * to choose the target activity.
     */
    String pageToGo;
    /**
     * Set in onCreate, and true only when the launching intent has extras containing a "pageToGo"
     * key.
     */
    boolean launchedByNotif = false;
    /**
     * When true, back uses double-tap-to-exit. instituteScreen and the register handler set it
     * false, so back then returns to sign-in or only re-arms exit; see onBackPressed.
     */
    boolean backPress = true;
    /**
     * When false, the keyboard layout listener will not re-show supportLayout after the keyboard
     * closes. showLoginScreen(true) clears it so the loading screen stays bare.
     */
    boolean showBottomLayout = true;
    /**
     * True for 2000 ms after a first back press; a second press within that window exits.
     */
    boolean doubleClickToClose = false;
    private TextView insName_tv, changeIns_tv;
    private RelativeLayout sign_layout;
    private ImageView Inslogo_img;
    private ImageView InstituteLogo_img;

    private Account account;
    private AccountManager accountManager;
    private String stuProg;
    private ShimmerFrameLayout shimmer_view_container;
    private TextView txtInstName;
    private ImageView imgInstLogo, imgInstLogoLogin;

    View splashLayout, supportLayout, layoutPoweredBy;

    /**
     * userData, stuProg and appForceUpdate are read once from the session preferences in onCreate;
     * doAutoLogIn later rebuilds the app's session state from them.
     */
    private String userData;
    private boolean appForceUpdate;
    private Activity activity = this;

    /**
     * Hides the soft keyboard when a touch ends outside the EditText that had focus. The event is
     * dispatched first, so the view still takes the touch normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(ev);
            if (view instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen position into the focused view's parent coordinates so
                // it can be compared with getLeft/getRight. For example, an EditText at screen x
                // 100 with left 20 and a tap at raw x 90 gives x = 90 + 20 - 100 = 10, which is
                // less than 20, so the tap is outside and the keyboard is hidden.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                if (ev.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                            .getWindowToken(), 0);
                }
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();

        }
        return ret;
    }

    /**
     * Static entry point that forwards a view click to the private change-institute handler.
     */
    public static void handleViewClick(LoginActivity loginActivity, View view) {
        loginActivity.handleChangeInstituteClick(view);
    }

    /**
     * If the app holds no current user, it shows the shimmering splash and tries to rebuild the
     * session from saved data. If that works, it reloads progressions before launching; if not, it
     * shows the sign-in form or the institute search. If a user is already set, it launches at
     * once without the loading screen.
     */
    private void checkUserLogin() {

        if (myCamuApp.getCurrentUser() == null) {
            showSplashScreen(true);
            shimmer_view_container.setAutoStart(true);
            shimmer_view_container.setDuration(1500);
            shimmer_view_container.setBaseAlpha(0.7f);
            shimmer_view_container.startShimmerAnimation();
            if (doAutoLogIn()) {
                refreshLocalDataAndLaunch();
            } else {
                onSessionExpired();
            }

        } else {
            launchToBeNotifiedActivity(false);
        }
    }

    /**
     * Posts {"InId": inscode} to the institution-config endpoint and shows the progress indicator
     * until a reply arrives. Retrofit's enqueue delivers both callbacks on the main thread, so
     * they can touch views directly.
     */
    private void getInstitute(String inscode) {
        progress_img.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        JsonObject jsonparams = new JsonObject();
        jsonparams.addProperty("InId", inscode);

        apiService.getInstitutionConfig(jsonparams).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    progress_img.setVisibility(View.GONE);
                    JsonObject jsonObject = response.body();
                    // The body is turned back into a string and parsed with Gson into the inner
                    // wrapper classes. Their field names (output, data, instData) must match the
                    // JSON keys, or the matching getters return null.
                    String resp_str = jsonObject.toString();
                    InstituteWrapper data = new Gson().fromJson(resp_str, InstituteWrapper.class);
                    // A reply without data or instData is treated like an unknown institute and
                    // sends the user back to the institute search.
                    if (data.getOutput().getData() != null && data.getOutput().getData().getInstData() != null) {

                        // All these keys are written together by apply() below. apply() updates
                        // the in-memory preferences at once, so the checkUserLogin call that
                        // follows already sees the new _visitedInId and, on the no-session path,
                        // shows sign-in instead of the search.
                        SharedPreferences.Editor editorTemp = myCamuApp.getSharedPreferences().edit();
                        editorTemp.putString("_visitedInId", inscode);
                        editorTemp.putString("domainpref", data.getOutput().getData().getInstData().getStudUrl());
                        if (data.getOutput().getData().getInstData().getInsLgo() != null) {

                            editorTemp.putString("instituteLogo", data.getOutput().getData().getInstData().getInsLgo());

                            // The same logo URL is loaded into all four logo views. Glide shows
                            // the default drawable on any load error.
                            if (getApplicationContext() != null) {
                                Glide.with(getApplicationContext()).load(data.getOutput().getData().getInstData().getInsLgo()).error(R.drawable.load_default_mycamu).into(Inslogo_img);
                                Glide.with(getApplicationContext()).load(data.getOutput().getData().getInstData().getInsLgo()).error(R.drawable.load_default_mycamu).into(imgInstLogoLogin);
                                Glide.with(getApplicationContext()).load(data.getOutput().getData().getInstData().getInsLgo()).error(R.drawable.load_default_mycamu).into(imgInstLogo);
                                Glide.with(getApplicationContext()).load(data.getOutput().getData().getInstData().getInsLgo()).error(R.drawable.load_default_mycamu).into(InstituteLogo_img);
                            }
                        } else {
                            // With no logo URL, only the two login-side logos are reset to the
                            // default; imgInstLogo and InstituteLogo_img keep what they had.
                            Inslogo_img.setImageResource(R.drawable.load_default_mycamu);
                            imgInstLogoLogin.setImageResource(R.drawable.load_default_mycamu);
                        }
                        editorTemp.putBoolean("isDefaultDomainMappedFirstTime", true);
                        editorTemp.apply();

                        checkUserLogin();
                        insName_tv.setText(data.getOutput().getData().getInstData().getInsNm());
                        insName_tv.setVisibility(View.VISIBLE);
                        changeIns_tv.setVisibility(View.VISIBLE);
                        institute_layout.setVisibility(View.GONE);
                        InstituteLogo_img.setVisibility(View.GONE);
                        // Handled by onEvent(SignInNewEvent), which puts SignInFragment into
                        // signSignUp_layout and re-enables double-tap exit.
                        EventBus.getDefault().post(new SignInNewEvent());

                    } else {
                        instituteScreen();
                    }
                } else {
                    progress_img.setVisibility(View.GONE);
                    instituteScreen();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure it still calls checkUserLogin, so a saved session can be
                // restored without the institute config.
                Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                progress_img.setVisibility(View.GONE);
                checkUserLogin();
            }
        });
    }

    /**
     * Gson mirror of the config reply: output holds data, and data holds instData.
     */
    public class InstituteWrapper {
        Institute output;

        private InstituteWrapper() {
        }

        public Institute getOutput() {
            return output;
        }
    }

    public class Institute {
        InstituteData data;

        private Institute() {
        }

        public void setData(InstituteData data) {
            this.data = data;
        }

        public InstituteData getData() {
            return data;
        }
    }

    /**
     * Holds the institute record plus a mainDomain value that Gson fills from the same JSON
     * object.
     */
    public class InstituteData {
        InsData instData;
        private String mainDomain;

        public void setInstData(InsData instData) {
            this.instData = instData;
        }

        public void setMainDomain(String mainDomain) {
            this.mainDomain = mainDomain;
        }

        public InsData getInstData() {
            return instData;
        }

        public String getMainDomain() {
            return mainDomain;
        }
    }

    /**
     * Gson binds by field name, so InId, insCd, insNm, insLgo and studUrl are the exact keys
     * expected inside instData; note the capitalised InId.
     */
    public class InsData {
        private String InId;
        private String insCd;
        private String insNm;
        private String insLgo;
        private String studUrl;

        public String getInId() {
            return InId;
        }

        public String getInsCd() {
            return insCd;
        }

        public String getInsNm() {
            return insNm;
        }

        public String getStudUrl() {
            return studUrl;
        }

        public String getInsLgo() {
            return insLgo;
        }


        public void setInId(String inId) {
            InId = inId;
        }

        public void setInsCd(String insCd) {
            this.insCd = insCd;
        }

        public void setInsNm(String insNm) {
            this.insNm = insNm;
        }

        public void setInsLgo(String insLgo) {
            this.insLgo = insLgo;
        }

        public void setStudUrl(String studUrl) {
            this.studUrl = studUrl;
        }
    }

    /**
     * Switches to institute search. It turns off double-tap exit, clears the shown institute name
     * and link, and puts a fresh SearchInstitutionFragment into institute_layout.
     */
    private void instituteScreen() {
        boolean setBackpress = false;
        backPress = setBackpress;
        InstituteLogo_img.setImageResource(R.drawable.load_default_mycamu);
        insName_tv.setVisibility(View.GONE);
        changeIns_tv.setVisibility(View.GONE);
        // showSplashScreen(false) makes login_layout visible and hides institute_layout, so the
        // next lines must run after it to hide the login layout and show the search again.
        showSplashScreen(false);
        login_layout.setVisibility(View.GONE);
        institute_layout.setVisibility(View.VISIBLE);
        InstituteLogo_img.setVisibility(View.VISIBLE);
        SearchInstitutionFragment searchInstitutionFragment = new SearchInstitutionFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.institute_layout, searchInstitutionFragment);
        // commitAllowingStateLoss is used because this method is reached from network callbacks
        // that may arrive after the activity's state is saved, when a plain commit would throw
        // IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    private void handleChangeInstituteClick(View view) {
        // Clears the stored institute id first, so onSessionExpired and onBackPressed no longer
        // treat an institute as chosen.
        SharedPreferences.Editor editorTemp = myCamuApp.getSharedPreferences().edit();
        editorTemp.putString("_visitedInId", null);
        editorTemp.apply();
        instituteScreen();
    }

    private void listioner() {
        changeIns_tv.setOnClickListener(new MultiClickListener(LoginActivity.this, 1));

        // Estimates the keyboard height as the root view height minus the visible window frame
        // height. For example, a root of 1920 with a frame from 0 to 1100 gives 820, which is more
        // than 500, so the keyboard counts as open and supportLayout is hidden. A frame from 0 to
        // 1850 gives 70, so the keyboard counts as closed.
        login_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                login_layout.getWindowVisibleDisplayFrame(r);
                int screenHeight = login_layout.getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 500) {
                    // keyboard is opened
                    supportLayout.setVisibility(View.GONE);

                } else {
                    // keyboard is closed
                    if (showBottomLayout)
                        supportLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*
        Show sign-in if an institute was chosen before, else the institute search
    */
    private void onSessionExpired() {
        // A stored id that is an empty string is treated the same as no id. The sign-in form goes
        // into signSignUp_layout, while the search goes into institute_layout.
        SharedPreferences myPrefs = myCamuApp.getSharedPreferences();

        if (myPrefs.getString("_visitedInId", null) != null && !myPrefs.getString("_visitedInId", null).isEmpty()) {
            SignInFragment fragment = new SignInFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.signSignUp_layout, fragment);
            ft.commitAllowingStateLoss();
        } else {
            instituteScreen();
        }

    }


    /**
     * The loading screen is shown only when the launch happens. On SESSION_EXPIRED this method
     * sets the two flags on the application and does nothing else here; a later FailureLoginEvent
     * reads iscredentialExpired to take the user back to sign-in.
     */
    private void refreshLocalDataAndLaunch() {

        // reload progression data, then launch the next screen
        new LoginUtil().reloadStudentProgressionData(this, new MyCamuService.HTTPTaskListener() {
            @Override
            public void onSuccess(String message) {
                launchToBeNotifiedActivity(true);
            }

            @Override
            public void onFailure(String error_code) {
                // NO_NETWORK launches with the progressions already restored by doAutoLogIn. Any
                // code other than NO_NETWORK and SESSION_EXPIRED hides the splash, shows sign-in
                // or search, and shows a generic error toast.
                if ("NO_NETWORK".equals(error_code)) {
                    // continue with old progression data
                    launchToBeNotifiedActivity(true);
                } else if ("SESSION_EXPIRED".equals(error_code)) {
                    myCamuApp.isProgressionReloaded401 = true;
                    myCamuApp.iscredentialExpired = true;
                } else {

                    showSplashScreen(false);
                    onSessionExpired();
                    Toast.makeText(activity, getApplicationContext().getResources().getString(R.string.err_oops_something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
    }


    /**
     * Rebuilds the session from the session-preference JSON read in onCreate. The user is parsed
     * into User and set as current, progressions are parsed only if saved (a TypeToken keeps the
     * List element type for Gson), and the force-update flag is copied across. It returns false
     * only when no user was saved.
     */
    public boolean doAutoLogIn() {
        if (userData != null) {
            User use = new Gson().fromJson(userData, User.class);
            myCamuApp.setCurrentUser(use);

            if (stuProg != null) {
                Type listType = new TypeToken<List<Progression>>() {
                }.getType();
                List<Progression> progressionList = new Gson().fromJson(stuProg, listType);
                myCamuApp.setProgressions(progressionList);
            }

            if (appForceUpdate) {
                myCamuApp.setForceUpdate(appForceUpdate);
            } else {
                myCamuApp.setForceUpdate(appForceUpdate);
            }
            return true;
        }
        return false;
    }

    /**
     * Targets MainActivity by default. When the activity was opened from a notification and still
     * has extras, the target comes from the pageToGo extra, and the page-specific extras are
     * copied onto the new intent. For example, "GroupChat" opens MessageListActivity with title,
     * body, InId, GrpID and GpImId.
     */
    public void launchToBeNotifiedActivity(boolean loadingScreenLaunch) {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        if (launchedByNotif && getIntent().getExtras() != null) {
            pageToGo = getIntent().getExtras().getString("pageToGo");
            intent = getToLaunchActivity(pageToGo);
            intent.putExtra("pageToGo", pageToGo);

            if (getIntent().getExtras().getString("pageToGo").equals("Service")) {
                intent.putExtra("serviceId", getIntent().getExtras().getString("serviceId"));
            }
            if (getIntent().getExtras().getString("pageToGo").equals("Assignment")) {
                intent.putExtra("assignmentId", getIntent().getExtras().getString("assignmentId"));
            }

            if (getIntent().getExtras().getString("pageToGo").equals("GroupChat")) {
                intent.putExtra("title", getIntent().getExtras().getString("title"));
                intent.putExtra("body", getIntent().getExtras().getString("body"));
                intent.putExtra("InId", getIntent().getExtras().getString("InId"));
                intent.putExtra("GrpID", getIntent().getExtras().getString("GrpID"));
                intent.putExtra("GpImId", getIntent().getExtras().getString("GpImId"));
            }
            // Removes pageToGo from this activity's own intent after its values have been copied.
            getIntent().removeExtra("pageToGo");
        }
        // With the loading screen, the start is delayed 1500 ms. On API 23 and above,
        // finishAffinity closes every activity in this task below this one too; on older APIs only
        // this activity finishes.
        if (loadingScreenLaunch) {
            showLoginScreen(true);
            final Intent mainIntent = intent;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(mainIntent);
                    if (Build.VERSION.SDK_INT >= 23)
                        finishAffinity();
                    else
                        finish();
                }
            }, 1500);

        } else {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Maps a notification page name to its activity, and any other name goes to MainActivity.
     * pageToGo must not be null, because a switch on a null String throws NullPointerException.
     */
    private Intent getToLaunchActivity(String pageToGo) {
        switch (pageToGo) {
            case "Assignment":
                return new Intent(this, AssignmentDetailActivity.class);
            case "Service":
                return new Intent(this, ServiceDetailsActivity.class);
            case "GroupChat":         //group-chat
                return new Intent(this, MessageListActivity.class);
            default:
                return new Intent(this, MainActivity.class);
        }
    }

    /**
     * Views are bound before getInstitute or instituteScreen runs, because both change them. The
     * session preferences are read before the asynchronous config call can reach checkUserLogin
     * and doAutoLogIn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_new);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        insName_tv = (TextView) findViewById(R.id.insName_tv);
        changeIns_tv = (TextView) findViewById(R.id.changeIns_tv);
        institute_layout = findViewById(R.id.institute_layout);
        Inslogo_img = (ImageView) findViewById(R.id.Inslogo_img);
        InstituteLogo_img = (ImageView) findViewById(R.id.InstituteLogo_img);

        imgInstLogo = findViewById(R.id.imgInstLogo);
        imgInstLogoLogin = findViewById(R.id.imgInstLogoLogin);
        txtInstName = findViewById(R.id.txtInstName);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        splashLayout = findViewById(R.id.splashLayout);
        login_layout = findViewById(R.id.login_layout);
        loginLoadingScreen_layout = findViewById(R.id.loginLoadingScreen_layout);
        showLoginText = findViewById(R.id.showLoginText);
        layoutPoweredBy = findViewById(R.id.layoutPoweredBy);
        supportLayout = findViewById(R.id.supportLayout);
        progress_img = findViewById(R.id.progress_img);

        TextView mailto = findViewById(R.id.tVHelpTextMail);
        // Html.fromHtml together with LinkMovementMethod makes the links in the support-mail
        // string clickable.
        mailto.setText(Html.fromHtml(getString(R.string.msg_support_mail)));
        mailto.setMovementMethod(LinkMovementMethod.getInstance());

        // True only if the intent exists, has extras, and the extras contain "pageToGo".
        launchedByNotif = !(getIntent() == null || getIntent().getExtras() == null) && getIntent().getExtras().containsKey("pageToGo");

        SharedPreferences sharedPreferencesSession = myCamuApp.getSessionSharedPreferences();
        userData = sharedPreferencesSession.getString("current_user", null);
        stuProg = sharedPreferencesSession.getString("current_progressions", null);
        appForceUpdate = sharedPreferencesSession.getBoolean("force_update", false);

        SharedPreferences myPrefs = myCamuApp.getSharedPreferences();

        // A stored institute id starts the config fetch; with none, the institute search is shown
        // directly.
        if (myPrefs.getString("_visitedInId", null) != null) {
            getInstitute(myPrefs.getString("_visitedInId", null));
        } else {
            instituteScreen();
        }

        // When MyCamuSharedPreference reports a crash flag, the sign-in form or the search is
        // placed in addition to the path chosen above.
        if (new MyCamuSharedPreference().getAppCrashed(getApplicationContext())) {
            onSessionExpired();
        }
        // Registration happens within onCreate, before the enqueued config callback can post
        // SignInNewEvent, because that callback runs only after this method returns.
        EventBus.getDefault().register(this);
        listioner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_boot, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * With backPress on, the first press shows a snackbar and the second within 2000 ms exits the
     * task. With it off and an institute stored, back returns to the sign-in form from register or
     * search. With no institute stored, a press only re-enables backPress so the next press starts
     * the exit sequence. Any exception falls back to the default back action and finishAffinity.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences myPrefs = myCamuApp.getSharedPreferences();
        try {
            if (backPress) {
                if (doubleClickToClose) {
                    super.onBackPressed();
                    finishAffinity();
                    return;
                }

                this.doubleClickToClose = true;

                showSnackBar(login_layout, getResources().getString(R.string.backpress_alert), this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleClickToClose = false;
                    }
                }, 2000);
            } else if (myPrefs != null && myPrefs.getString("_visitedInId", null) != null) {
                EventBus.getDefault().post(new SignInNewEvent());
            } else {
                backPress = true;
            }
        } catch (Exception e) {
            super.onBackPressed();
            finishAffinity();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.settings) {
            // The settings item opens PreferenceSettingActivity, and the item is still passed on
            // to the superclass.
            startActivity(new Intent(LoginActivity.this, PreferenceSettingActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Reads an image file from the app's private files directory and decodes it. It returns null
     * when opening or decoding fails, because the exception is printed and the initial null is
     * kept.
     */
    public Bitmap loadImageBitmap(Context context, String imageFileName) {
        Bitmap bitmap = null;

        try {
            FileInputStream fiStream = context.openFileInput(imageFileName);
            bitmap = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * true shows only the loading layout and stops the keyboard listener from re-showing
     * supportLayout. false restores the login form and toolbar, and shows the powered-by layout
     * only when the shouldShowPoweredBy resource is true.
     */
    public void showLoginScreen(boolean showLoading) {
        if (showLoading) {
            showBottomLayout = false;
            splashLayout.setVisibility(View.GONE);
            supportLayout.setVisibility(View.GONE);
            login_layout.setVisibility(View.GONE);
            layoutPoweredBy.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            loginLoadingScreen_layout.setVisibility(View.VISIBLE);

        } else {
            showBottomLayout = true;
            loginLoadingScreen_layout.setVisibility(View.GONE);
            splashLayout.setVisibility(View.GONE);
            login_layout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.VISIBLE);
            if (this.getResources().getBoolean(R.bool.shouldShowPoweredBy)) {
                layoutPoweredBy.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any exception from Snackbar.make, such as when no suitable parent view is found, is printed
     * instead of being passed on.
     */
    public void showSnackBar(View view, String msg, Activity activity) {
        try {
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true fills the splash from the session preferences: a saved logo file name is decoded if
     * that file exists in the app's files directory, otherwise the default logo is used, and the
     * saved institute name is shown if present. Failures during this lookup are swallowed, and the
     * layouts are toggled either way. false hides the splash and the institute search and shows
     * the login form.
     */
    public void showSplashScreen(boolean showSplash) {
        if (showSplash) {      //show Splash
            try {
                SharedPreferences sharedPreferencesSession = myCamuApp.getSessionSharedPreferences();
                String logoImage = sharedPreferencesSession.getString("mycamu_inst_logo", null);
                String InstNAme = sharedPreferencesSession.getString("mycamu_inst_name", null);

                if (logoImage != null) {

                    if (getApplicationContext().getFileStreamPath(logoImage).exists()) {
                        Bitmap bmpLogo = loadImageBitmap(LoginActivity.this, logoImage);
                        imgInstLogo.setImageBitmap(bmpLogo);
                    } else {
                        imgInstLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo));
                    }

                } else {
                    imgInstLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo));
                }
                if (InstNAme != null) {
                    txtInstName.setText(InstNAme);
                }

            } catch (Exception e) {
                e.getStackTrace();
            }
            splashLayout.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.GONE);
            login_layout.setVisibility(View.GONE);
            layoutPoweredBy.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            institute_layout.setVisibility(View.GONE);
            loginLoadingScreen_layout.setVisibility(View.GONE);
        } else {     //hide
            splashLayout.setVisibility(View.GONE);
            InstituteLogo_img.setVisibility(View.GONE);
            institute_layout.setVisibility(View.GONE);
            login_layout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            supportLayout.setVisibility(View.VISIBLE);
            loginLoadingScreen_layout.setVisibility(View.GONE);
            if (this.getResources().getBoolean(R.bool.shouldShowPoweredBy)) {
                layoutPoweredBy.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the register form and turns off double-tap exit, so back returns to sign-in through
     * onBackPressed. This uses a plain commit, so it must not run after the activity's state is
     * saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegistrationNewEvent e) {
        boolean setBackpress = false;
        backPress = setBackpress;
        RegisterFragment signUp = new RegisterFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.signSignUp_layout, signUp);
        ft.commit();
    }

    /**
     * Runs for any String posted on the bus; the text itself is ignored, and the login logo is
     * swapped for showLoginText.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String e) {
        showLoginText.setVisibility(View.VISIBLE);
        imgInstLogoLogin.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignInNewEvent e) {
        boolean setBackpress = true;
        backPress = setBackpress;
        SignInFragment signIn = new SignInFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.signSignUp_layout, signIn);
        ft.commitAllowingStateLoss();
    }

    /**
     * An institute picked in SearchInstitutionFragment starts the same config fetch that a stored
     * id does at startup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchInstitutionFragment.InstituteData instituteData) {
        getInstitute(instituteData.getInId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SuccessLoginEvent loginEvent) {
        // A successful login goes through the loading screen and the 1500 ms delayed launch.
        launchToBeNotifiedActivity(true);
    }

    /**
     * Acts only when iscredentialExpired is set, for example by the SESSION_EXPIRED branch of
     * refreshLocalDataAndLaunch. It clears the flag afterwards, so a later failure does not run
     * this again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FailureLoginEvent loginEvent) {
        if (myCamuApp.iscredentialExpired) {
            showSplashScreen(false);
            onSessionExpired();
            myCamuApp.iscredentialExpired = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegistrationSuccessEvent e) {
        EventBus.getDefault().post(new SignInNewEvent());
    }

}
