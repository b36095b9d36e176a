package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.github.kevinsawicki.wishlist.Keyboard;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.mikepenz.materialdrawer.model.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.milevel.camu.mycamuapp.adapters.EmailSurveyAdapter;
import com.milevel.camu.mycamuapp.adapters.PagerAdapter;
import com.milevel.camu.mycamuapp.bustracking.MapsActivity;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.MyCamuService;
import com.milevel.camu.mycamuapp.core.Student;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.GetUnReadCountEvent;
import com.milevel.camu.mycamuapp.messmanagement.MessManagementActivity;
import com.milevel.camu.mycamuapp.models.CheckAppUpdateRequest;
import com.milevel.camu.mycamuapp.models.FeedBackConfig;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.MyCamuSharedPreference;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.StudentPin;
import com.milevel.camu.mycamuapp.models.SurveyParticipants;
import com.milevel.camu.mycamuapp.models.SurveyResults;
import com.milevel.camu.mycamuapp.notifications.MobileUserRegistration;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;
import com.milevel.camu.mycamuapp.studentenrollment.StudentEnrollmentActivity;
import com.milevel.camu.mycamuapp.ui.widget.CircleTransform;
import com.milevel.camu.mycamuapp.ui.widget.SlidingTabLayout;
import com.milevel.camu.mycamuapp.ui.widget.SlidingTabStrip;
import com.milevel.camu.mycamuapp.util.LoginUtil;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends MyCamuBaseActivity {
    String srvTkn;
    ArrayList<SurveyParticipants> surveyParticipantsList;
    ArrayList<SurveyResults> surveyResultArrayList;
    TextView logout_tv;
    ImageView refresh_img;
    RecyclerView emailsurvey_recyclerview;
    boolean serveyResponse = true;
    EmailSurveyAdapter emailSurveyAdapter;
    PendingIntent myPendingIntent;
    BroadcastReceiver myBroadcastReceiver;
    Calendar firingCal;
    Bundle savedInstanceStat;
    Dialog surveybottomsheet;
    protected OnBackPressedListener onBackPressedListener;
    ProgressBar mProgressBar;
    ViewPager pager;
    PagerAdapter pagerAdapter;
    SlidingTabLayout tabs;
    CharSequence Titles[];
    List<String> titleList;
    private View progressCircular;
    private String studentPin;
    private RelativeLayout mPopupEnterPinLayout;
    private RelativeLayout mPopupStudentDetailLayout;
    private ImageView mImageValidatePin;
    private Button mBtnPopUpCancel;
    private Button mBtnPopUpAdd;
    private Button mBtnPopupValidate;
    private TextInputEditText mTxtStudentPin;
    private TextView mTxtPopupErrorMsg;
    private StudentPin studPinDetails;
    private TextView mTxtStudentName;
    private RelativeLayout mBannerWrapper = null;
    private ImageView mImageBanner_Student = null;
    private ImageView mImageView_Student = null;
    private TextView mTxtBannerStudName = null;
    private TextView mTxtBannerAcdDtls = null;
    private int pageToGo = 0;
    PopupWindow popupWindow;
    private List<String> menuCodeList;
    private String gMenuType;
    AlarmManager alarmManager;
    private Menus menus;
    private User currentUser;
    private ImageView grpChtIcon;
    private LinearLayout errLayout;
    FrameLayout rootLayout;
    private boolean isToForceUpdate = false;
    private Dialog updateNotificationDialog;
    private LinearLayout emailVerificationBanner;
    private TextView resendEmail,resendMailMsgContent;
    private TextView needHelp;


    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean checkForceUpdate = false;
    private static MainActivity instance;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    Constants constants = new Constants();
    private static final String TAG = "MainActivity";

    private AccountHeader headerResult = null;
    private Drawer result = null;


    private List<MenuList> menusList = new ArrayList<>();
    private HashMap<String, String> stringHashmap = new HashMap<>();
    private GetUnReadCountEvent getUnReadCountEvent = new GetUnReadCountEvent();

    private String CHANNEL_ID = "mycamu_channel";
    private CharSequence CHANNEL_NAME = "MyCamu";

    private boolean isDestroySession = false;
    boolean surveymail = false;
    boolean isRefresh = false;
    private static final int PROFILE_SETTING = 1;

    private static final int PROFILE_USER_1 = 101;
    public static final String app_version = "5590";
    ISingleAccountPublicClientApplication mSingleAccountApp;
    private static SharedPreferences pref;

    /**
     * Sends the app version and, when the user has an email, the email. mailChck is added when the
     * user's verified flag is null or is not "Y". The response drives both the email-verification
     * banner and the force-update dialog, and the force-update flag is also saved under
     * "force_update" in the session preferences.
     */
    private void CheckAppValidationAPI(){

        MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        JsonObject jsonObject = new JsonObject();
        int version = 5590;
        jsonObject.addProperty("version", String.valueOf(version));
        jsonObject.addProperty("verChck", true);
        if (myCamuApp != null && myCamuApp.getCurrentUser() != null && myCamuApp.getCurrentUser().getEmail() != null) {

            jsonObject.addProperty("Email", myCamuApp.getCurrentUser().getEmail());
        }
        if (currentUser!=null && currentUser.getIsvrfd() != null && !currentUser.getIsvrfd().equalsIgnoreCase("Y")){
            jsonObject.addProperty("mailChck", true);
        }
        else if (currentUser!=null && currentUser.getIsvrfd() == null) {
            jsonObject.addProperty("mailChck", true);
        }




        Call<JsonObject> call = apiService.checkValidationStatus(jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        String apiResponse = response.body().toString();
                        Gson gson = new Gson();
                        CommonUpdateWrapper commonUpdateWrapper = gson.fromJson(apiResponse, CommonUpdateWrapper.class);
                        if (commonUpdateWrapper != null) {
                            // "P" means a verification mail is pending, and "N" means verification
                            // is still needed. Any other value, including null, hides the banner.
                            if("P".equalsIgnoreCase(commonUpdateWrapper.getOutput().getData().getIsvrfd())){
                                resendMailMsgContent.setText("We've send an email to " + currentUser.getEmail() + " Open it and click the link to verify the account.");
                                emailVerificationBanner.setVisibility(View.VISIBLE);
                            }
                            else if("N".equalsIgnoreCase(commonUpdateWrapper.getOutput().getData().getIsvrfd())){
                                resendMailMsgContent.setText(getResources().getString(R.string.email_verification_required));
                                emailVerificationBanner.setVisibility(View.VISIBLE);
                            }
                            else{
                                emailVerificationBanner.setVisibility(View.GONE);
                            }
                            // A missing output or data throws here, and the catch below swallows
                            // it, so the banner and the update state stay unchanged.
                            myCamuApplication.setForceUpdate(commonUpdateWrapper.getOutput().getData().isForceUpdate());
                            SharedPreferences.Editor editor = myCamuApp.getSessionSharedPreferences().edit();
                            editor.putBoolean("force_update", commonUpdateWrapper.getOutput().getData().isForceUpdate());
                            editor.apply();
                            if (myCamuApplication.isForceUpdate()) {
                                showUpdateNotificationDialog();
                            } else {
                                if (updateNotificationDialog != null && updateNotificationDialog.isShowing()) {
                                    updateNotificationDialog.dismiss();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }

    /**
     * Runs the silent login. On success this activity finishes and the login screen opens. On
     * failure the dim is cleared and the popup error text is set.
     */
    private void DoLogin() {
        LoginUtil loginUtil = new LoginUtil();
        loginUtil.doLoginSilentLogin(new LoginUtil.SilentLoginCompleteListener() {

            @Override
            public void onSilentLoginComplete(boolean isSuccess) {
                if (isSuccess) {
                    try {
                        rootLayout.getForeground().setAlpha(0);
                        finish();
                        Intent i = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(i);
                    } catch (Exception e) {
                        rootLayout.getForeground().setAlpha(0);
                        mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                        e.printStackTrace();
                    }
                } else {
                    rootLayout.getForeground().setAlpha(0);
                    mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                }
            }
        });
    }

    private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
            if (drawerItem instanceof Nameable) {
                String name = ((Nameable) drawerItem).getName();

            }
        }
    };

    /**
     * Sends the saved exception text with the app version as a CRASH log. The result is not
     * checked.
     */
    private void errorLogAPI() {

        ApiService mApiService = ApiClient.getClient().create(ApiService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appVersion", MainActivity.app_version);
        jsonObject.addProperty("typ", "CRASH");
        jsonObject.addProperty("errorLog", new MyCamuSharedPreference().getException(getApplicationContext()));

        Call<JsonObject> call = mApiService.errorLogAPI("YOUR_API_TOKEN", jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                }
            }
        });

    }

    /**
     * The crash alert cannot be cancelled. Closing it clears the saved crash flag, so the alert
     * shows once for each crash.
     */
    private void crashAlert() {
        Dialog alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.crash_alert);
        alertDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alertDialog.setCancelable(false);
        TextView cancelTV = alertDialog.findViewById(R.id.cancel_tv);
        cancelTV.setOnClickListener((e)->dismissCrashAlert(alertDialog, cancelTV));
        alertDialog.show();
    }

    private void dismissCrashAlert(Dialog alertDialog, View view){
        new MyCamuSharedPreference().setAppCrashed(getApplicationContext(), false);
        alertDialog.dismiss();
    }
    static void onCrashAlertCancelClick(MainActivity a, Dialog d, View v) { a.dismissCrashAlert(d, v); }

    /**
     * The link movement method replaces the scrolling method set just before, so links can be
     * tapped in the policy text. Accepting stores false, which stops the dialog from showing
     * again.
     */
    private void privacyPolicy() {
        Dialog alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.privacy_policy_alert);
        alertDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        alertDialog.setCancelable(false);
        TextView cancelTV = alertDialog.findViewById(R.id.understood_tv);
        TextView policyContent = alertDialog.findViewById(R.id.policy_content_tv);
        policyContent.setText(Html.fromHtml(getResources().getString(R.string.privacy_content)));
        policyContent.setMovementMethod(new ScrollingMovementMethod());
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());
        cancelTV.setOnClickListener((e)->acceptPrivacyPolicy(alertDialog, cancelTV));
        alertDialog.show();
    }

    private void acceptPrivacyPolicy(Dialog alertDialog, View view){
        new MyCamuSharedPreference().setPrivacyPolicy(getApplicationContext(), false);
        alertDialog.dismiss();
    }
    static void onPrivacyPolicyAcceptClick(MainActivity a, Dialog d, View v) { a.acceptPrivacyPolicy(d, v); }

    private void helpVerifyAlert() {
        Dialog alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.helpverify_alert);
        alertDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alertDialog.setCancelable(false);
        TextView cancelTV = alertDialog.findViewById(R.id.close_tv);
        cancelTV.setOnClickListener((e)->dismissHelpVerifyAlert(alertDialog, cancelTV));
        alertDialog.show();
    }

    private static void dismissHelpVerifyAlert(Dialog alertDialog, View view){
        alertDialog.dismiss();
    }
    static void onHelpVerifyCloseClick(Dialog d, View v) { dismissHelpVerifyAlert(d, v); }

    private void sendVerificationMailClick(View view){
        if(myCamuApp.getCurrentUser() != null  && myCamuApp.getCurrentUser().getEmail() !=null){
            sendMailAPI();
        }
    }
    static void onResendEmailClick(MainActivity a, View v) { a.sendVerificationMailClick(v); }

    private void showHelpVerifyAlert(View view){
        helpVerifyAlert();
    }
    static void onNeedHelpClick(MainActivity a, View v) { a.showHelpVerifyAlert(v); }

    private void logoutFromSurvey(View view){
        getLogOutAndSessionDestroyNew();
    }
    static void onSurveyLogoutClick(MainActivity a, View v) { a.logoutFromSurvey(v); }

    private void refreshSurvey(View view, View view1) {
        isRefresh = true;
        getSurveylist(savedInstanceStat, view);
    }
    static void onSurveyRefreshClick(MainActivity a, View p, View v) { a.refreshSurvey(p, v); }

    /**
     * Builds the survey sheet. It cannot be cancelled by a touch outside or by back, so the only
     * ways out are answering the survey, refreshing, or logging out.
     */
    private void surveyBottomSheetDilogue() {
        surveybottomsheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.fragment_email_surveybottomsheet, null);
        surveybottomsheet.setContentView(view);
        logout_tv = view.findViewById(R.id.logout_tv);
          refresh_img = view.findViewById(R.id.refresh_img);
        View progressCircular = view.findViewById(R.id.progressCircular1);
        emailsurvey_recyclerview = view.findViewById(R.id.emailsurvey_recyclerview);
        emailsurvey_recyclerview.setHasFixedSize(true);
        emailsurvey_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        surveybottomsheet.setCanceledOnTouchOutside(false);
        surveybottomsheet.setCancelable(false);
        logout_tv.setOnClickListener((e)->logoutFromSurvey(logout_tv));
        // The sheet's own progress view is passed on, so a refresh spins inside the sheet rather
        // than on the main screen.
        refresh_img.setOnClickListener((e)->refreshSurvey(progressCircular, e));

        surveybottomsheet.show();

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onCreate(Bundle savedInstanceStat) {
        // requestFeature must be called before setContentView, otherwise the window throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceStat);
        setContentView(R.layout.activity_main);
        instance = this;
        this.savedInstanceStat = savedInstanceStat;
        createNotificationChannel();
        initMicroSoft();
        Progression progression = myCamuApp.getProgessionForCurrentStudent();
        currentUser = myCamuApp.getCurrentUser();
        progressCircular = (View) findViewById(R.id.progressCircular);

        // surveymail ends up true if any feedback config has email surveys enabled. Entries that
        // are false or null never set it back to false.
        if (progression != null && progression.getFeedbackConfig() != null && progression.getFeedbackConfig().size() != 0) {

            for (int i = 0; i < progression.getFeedbackConfig().size(); i++) {
                if (((FeedBackConfig) progression.getFeedbackConfig().get(i)).getEmailSrvy() != null && ((FeedBackConfig) progression.getFeedbackConfig().get(i)).getEmailSrvy()) {
                    surveymail = ((FeedBackConfig) progression.getFeedbackConfig().get(i)).getEmailSrvy();
                }
            }
        }
        // When surveys are enabled, the home layout is built only after the survey list shows that
        // no survey is pending.
        if (surveymail) {
            getSurveylist(savedInstanceStat, progressCircular);
        } else {
            homeLayout(savedInstanceStat);
        }
    }

    private void initMicroSoft() {
        PublicClientApplication.createSingleAccountPublicClientApplication(getApplicationContext(),
                R.raw.msauth_config,
               new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        mSingleAccountApp = application;
                    }

                    @Override
                    public void onError(MsalException exception) {
                    }
                });

    }

    /**
     * The channel ID must match the one used when notifications are posted. On API 26+, creating a
     * channel that already exists with the same ID has no effect.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Builds the home screen, and runs after the survey check when no survey is pending. First-run
     * dialogs come first: the privacy notice with the notification permission request, then the
     * crash report and crash alert.
     */
    private void homeLayout(Bundle savedInstanceStat) {
        if(new MyCamuSharedPreference().IsShowPrivacyPolicy(getApplicationContext())) {
            askNotificationPermission();
            privacyPolicy();
        }
        if(new MyCamuSharedPreference().getAppCrashed(getApplicationContext())) {
            errorLogAPI();
            crashAlert();
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        pref = myCamuApp.getSessionSharedPreferences();
        // Shows the cached force-update state at once. CheckAppValidationAPI in onResume refreshes
        // it from the server.
        if (myCamuApp.isForceUpdate()) {
            showUpdateNotificationDialog();
        }
        resendMailMsgContent = findViewById(R.id.msg_content_tv);
        emailVerificationBanner = findViewById(R.id.email_verification_banner);
        resendEmail = findViewById(R.id.resend_email_tv);
        needHelp = findViewById(R.id.need_help_tv);
        rootLayout = findViewById(R.id.rootLayout);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.background_floating_material_light));
        // The foreground drawable is used as a dim overlay. Alpha 0 is clear and 220 is the dimmed
        // state used behind popups and during requests.
        rootLayout.getForeground().setAlpha(0);
        resendEmail.setOnClickListener((e) -> sendVerificationMailClick(resendEmail));
        needHelp.setOnClickListener((e)-> showHelpVerifyAlert(needHelp));

        // Only users with at least one student get the full home screen. Everyone else is logged
        // out at once.
        if (currentUser != null && currentUser.getStudent() != null && currentUser.getStudent().size() > 0) {

            final Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            SharedPreferences sharedPreferences = myCamuApp.getSharedPreferences();

            if (toolbar != null && sharedPreferences.getString("instituteName", null) != null) {

                toolbar.setTitle(sharedPreferences.getString("instituteName", null));
                getSupportActionBar().setTitle(sharedPreferences.getString("instituteName", null));
            }

            // The system status_bar_height dimension is looked up by name. If it is missing, the
            // height stays 0, and the toolbar margin and overlay view collapse to nothing.
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginParams.topMargin =statusBarHeight;
                toolbar.setLayoutParams(marginParams);
            }
            View statusBarOverlay = new View(this);
            statusBarOverlay.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            statusBarOverlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            ((ViewGroup) findViewById(R.id.rootLayout)).addView(statusBarOverlay, 0);

            Window window = this.getWindow();

            // Clear the FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Add the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set the status bar color to the primary color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                WindowInsetsControllerCompat windowInsetsController =
                        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                windowInsetsController.setAppearanceLightStatusBars(false);

            grpChtIcon = findViewById(R.id.ic_group_chat);
            mBannerWrapper = findViewById(R.id.bannerWrapper);
            mImageBanner_Student = findViewById(R.id.imageBanner_Student);
            mTxtBannerStudName = findViewById(R.id.txtBannerStudName);
            mTxtBannerAcdDtls = findViewById(R.id.txtBannerAcdDtls);

            errLayout = findViewById(R.id.linearErrormsg);

            headerResult = new AccountHeaderBuilder()
                    .withActivity(this)
                    .withAccountHeader(R.layout.custom_drawer_account_header_layout)
                    .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                        @Override
                        public boolean onProfileChanged(View view, IProfile profile, boolean isCurrent) {
                            setStudMenusInSessionNew(profile);
                            return false;
                        }
                    })
                    .withSavedInstance(savedInstanceStat)
                    .withTranslucentStatusBar(false)
                    .build();

            setProfiles();

            result = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withAccountHeader(headerResult)
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(AdapterView<?> adapterView, View view, int i, long l, IDrawerItem iDrawerItem) {

                            Intent goToActivity = null;
                                if (iDrawerItem != null) {

                                // Identifiers must match those assigned in
                                // addDrawerMenuBasedOnPermission and the add-student item.
                                // Returning false lets the drawer close and update its selection
                                // as usual.
                                if (iDrawerItem.getIdentifier() == 0) {
                                    showAddStudentPopUp();
                                } else if (iDrawerItem.getIdentifier() == 1) {
                                    goToActivity = new Intent(MainActivity.this, StudentProfileActivity.class);
                                } else if (iDrawerItem.getIdentifier() == 2) {
                                    startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                                } else if (iDrawerItem.getIdentifier() == 3) {
                                    goToActivity = new Intent(MainActivity.this, InstituteActivity.class);
                                } else if (iDrawerItem.getIdentifier() == 4) {
                                    goToActivity = new Intent(MainActivity.this, LeaveManagementActivity.class);
                                } else if (iDrawerItem.getIdentifier() == 5) {
                                    goToActivity = new Intent(MainActivity.this, AppointmentHistoryActivity.class);
                                } else if (iDrawerItem.getIdentifier() == 6) {
                                    goToActivity = new Intent(MainActivity.this, StudentEnrollmentActivity.class);
                                } else if (iDrawerItem.getIdentifier() == 7) {
                                    goToActivity = new Intent(MainActivity.this, GroupChatListActivity.class);
                                } else if (iDrawerItem.getIdentifier() == 8) {
                                    goToActivity = new Intent(MainActivity.this, AboutActivity.class);
                                } else if (iDrawerItem.getIdentifier() == 9) {
                                    goToActivity = new Intent(MainActivity.this, StudentIDCardActivity.class);
                                } else if (iDrawerItem.getIdentifier() == -1) {
                                    getLogOutAndSessionDestroyNew();
                                } else if (iDrawerItem.getIdentifier() == 10) {
                                    goToActivity = new Intent(MainActivity.this, StudentCounsellingActivity.class);
                                } else if (iDrawerItem.getIdentifier() == 11) {
                                    goToActivity = new Intent(MainActivity.this, MessManagementActivity.class);
                                }

                                if (goToActivity != null)
                                    startActivity(goToActivity);
                            }

                            return false;
                        }

                    })
                    .withSavedInstance(savedInstanceStat)
                    .withShowDrawerOnFirstLaunch(true)
                    .withTranslucentStatusBar(false)
                    .withActionBarDrawerToggleAnimated(true)
                    .build();

            addDrawerMenuBasedOnPermission();
            Bundle params = new Bundle();
            // ITEM_ID and ITEM_NAME are each put twice. A Bundle keeps the last value, so only
            // "Login_Name" and the user ID reach the event.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Login_Type");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, currentUser.getType());
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "Login_Name");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, currentUser.get_id());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params); // Login Name and Type

            // equals on getType throws if the type is null.
            if (currentUser.getType().equals("parent")) {
                mBannerWrapper.setVisibility(View.VISIBLE);
                setStudentBanner();
                // Inserted at position 0 so "add new student" stays first in the drawer for
                // parents.
                result.addItem(new PrimaryDrawerItem()
                        .withName(getResources().getString(R.string.add_new_student_accnt))
                        .withIcon(FontAwesome.Icon.faw_user_plus)
                        .withIdentifier(0)
                        .withCheckable(true), 0);
            }


            // Preselects item 11 only on a fresh start. After recreation, the drawer restores its
            // own selection from the saved bundle.
            if (savedInstanceStat == null) {

                result.setSelectionByIdentifier(11, false);
            }

            pager = (ViewPager) findViewById(R.id.pager);
            tabs = (SlidingTabLayout) findViewById(R.id.tabs);
            tabs.setDistributeEvenly(false);
            tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return getResources().getColor(R.color.md_white_1000);
                }
            });

            toSetPermissionForTab();

            initPager();
            getUnReadCount();

            // Show the last selected menu tab in the landing page
            pageToGo = getIntent().getIntExtra("pageToGo", 0);
            if (pageToGo != pager.getCurrentItem())
                pager.setCurrentItem(pageToGo, true);

            // Passes the launch intent through the same path that later intents use, so a
            // deep-link extra also works on first start.
            onNewIntent(getIntent());

        }else{
            if(currentUser != null)
                currentUser.getEmail();
            getLogOutAndSessionDestroyNew();
        }
    }

    /**
     * Shows the add-student popup and dims the screen to alpha 220. The popup's dismiss listener
     * resets the dim to 0, however the popup closes.
     */
    private void showAddStudentPopUp() {
        setTheme(R.style.materialDesign);

        // When a Student is added
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.popup_add_student, null);

        mProgressBar = (ProgressBar) popUpView.findViewById(R.id.progressBar_PopUp);

        mPopupEnterPinLayout = (RelativeLayout) popUpView.findViewById(R.id.popupEnterPinLayout);

        mPopupStudentDetailLayout = (RelativeLayout) popUpView.findViewById(R.id.popupStudentDetailLayout);

        mBtnPopUpCancel = (Button) popUpView.findViewById(R.id.btnPopupCancel);
        mBtnPopUpAdd = (Button) popUpView.findViewById(R.id.btnPopupAdd);
        mBtnPopupValidate = (Button) popUpView.findViewById(R.id.btnPopupValidate);

        mTxtStudentPin = (TextInputEditText) popUpView.findViewById(R.id.txtStudentPin);
        mTxtPopupErrorMsg = (TextView) popUpView.findViewById(R.id.txtPopupErrorMsg);
        mTxtStudentName = (TextView) popUpView.findViewById(R.id.txtStudentName);

        mImageValidatePin = (ImageView) popUpView.findViewById(R.id.imageValidatePin);
        mImageView_Student = (ImageView) popUpView.findViewById(R.id.imageView_Student);

        mImageValidatePin.setVisibility(View.GONE);
        mImageValidatePin.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_error).colorRes(R.color.md_red_400));
        mTxtPopupErrorMsg.setVisibility(View.GONE);

        // create the popup window
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Removes default background
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        // Show the popup at the centre of the screen
        popupWindow.showAtLocation(popUpView, Gravity.CENTER, 0,
                0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Remove Blur effect on popup close
                rootLayout.getForeground().setAlpha(0);
            }
        });

        // Extra Blur effect in addtion to code - R.style.materialDesign
        rootLayout.getForeground().setAlpha(220); //0 for clear, 255 for dark
    }

    /**
     * Posts the PIN to the search endpoint. The first match becomes studPinDetails. An empty
     * result shows "no student found", and a non-OK code only restores the button.
     */
    private void validateStuPinTask(){

            studPinDetails = null;

            mProgressBar.setVisibility(View.VISIBLE);
            mTxtPopupErrorMsg.setVisibility(View.GONE);
            mImageValidatePin.setVisibility(View.GONE);
            mBtnPopupValidate.setClickable(false);

            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("isFrmPost",true);
            jsonObject.addProperty("CamuPin",studentPin);
            Call<JsonObject> call = apiService.validateStuPinTaskAPI("/api/StudentPin/searchpin",jsonObject);

        call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mProgressBar.setVisibility(View.GONE);
                    mBtnPopupValidate.setClickable(true);

                    mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                    mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    mProgressBar.setVisibility(View.GONE);
                    mBtnPopupValidate.setClickable(true);

                    if (RetrofitHttpConnection.ok(response.code())) {
                        try {

                            Gson mGson = new GsonBuilder().create();
                            String apiResponse = response.body().toString();
                            SearchPinWrapper searchPinWrapper = mGson.fromJson(apiResponse, SearchPinWrapper.class);
                            if (searchPinWrapper != null && searchPinWrapper.getOutput() != null && searchPinWrapper.getOutput().getData() != null
                                    && searchPinWrapper.getOutput().getData().size() > 0) {
                                studPinDetails = searchPinWrapper.getOutput().getData().get(0);
                                onSuccessPinMatch();
                            } else {
                                mImageValidatePin.setVisibility(View.VISIBLE);
                                mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                                mTxtPopupErrorMsg.setText(R.string.err_no_student_found_for_pin);
                            }
                        } catch (HttpRequest.HttpRequestException hre) {
                            mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                            mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                            hre.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(hre);
                        } catch (RuntimeException runex) {
                            mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                            mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                            FirebaseCrashlytics.getInstance().recordException(runex);
                            runex.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                            mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                        }

                    }

                }
        });
    }

    /**
     * GET form of the PIN search. The PIN is URI-encoded into the path, so characters such as "/"
     * or "?" cannot change the route.
     */
    private void validatePinTaskNew(){

            studPinDetails = null;

            mProgressBar.setVisibility(View.VISIBLE);
            mTxtPopupErrorMsg.setVisibility(View.GONE);
            mImageValidatePin.setVisibility(View.GONE);
            mBtnPopupValidate.setClickable(false);

            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            Call<JsonObject> call = apiService.validatePinTaskAPI("/api/StudentPin/searchpin/" + MyCamuUtils.encodeURIComponent(studentPin));

        call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mProgressBar.setVisibility(View.GONE);
                    mBtnPopupValidate.setClickable(true);

                    mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                    mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    mProgressBar.setVisibility(View.GONE);
                    mBtnPopupValidate.setClickable(true);

                    if (RetrofitHttpConnection.ok(response.code())) {
                        try {

                            Gson mGson = new GsonBuilder().create();
                            String apiResponse = response.body().toString();
                            SearchPinWrapper searchPinWrapper = mGson.fromJson(apiResponse, SearchPinWrapper.class);
                            if (searchPinWrapper != null && searchPinWrapper.getOutput() != null && searchPinWrapper.getOutput().getData() != null
                                    && searchPinWrapper.getOutput().getData().size() > 0) {
                                studPinDetails = searchPinWrapper.getOutput().getData().get(0);
                                onSuccessPinMatch();
                            } else {
                                mImageValidatePin.setVisibility(View.VISIBLE);
                                mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                                mTxtPopupErrorMsg.setText(R.string.err_no_student_found_for_pin);
                            }
                        } catch (HttpRequest.HttpRequestException hre) {
                            mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                            mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                            hre.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(hre);
                        } catch (RuntimeException runex) {
                            mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                            mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                            FirebaseCrashlytics.getInstance().recordException(runex);
                            runex.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                            mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                        }

                    }

                }
        });
    }

    /**
     * Switches the popup from PIN entry to the student detail view. studPinDetails must already be
     * set.
     */
    private void onSuccessPinMatch() {
        mPopupEnterPinLayout.setVisibility(View.GONE);
        mPopupStudentDetailLayout.setVisibility(View.VISIBLE);

        mBtnPopupValidate.setVisibility(View.GONE);
        mBtnPopUpAdd.setVisibility(View.VISIBLE);

        if (studPinDetails.getPhotoImgID() != null) {
            Picasso.with(mImageView_Student.getContext())
                    .load(constants.getURL_GET_IMAGE_ATTACHMENT() + studPinDetails.getPhotoImgID())
                    .transform(new CircleTransform())
                    .into(mImageView_Student);
        } else {
            mImageView_Student.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_account_circle).colorRes(R.color.colorSecondaryText));
        }

        // Name example: "Asha Rao". A missing last name prints as "null".
        mTxtStudentName.setText(studPinDetails.getFNa() + " " + studPinDetails.getLNa());
    }

    /**
     * Fetches the surveys for the user's email and institute and keeps only participants who have
     * not responded. If any remain, the blocking bottom sheet lists them. Otherwise the home
     * layout is built and any open sheet is closed. A non-OK response or a failure only hides the
     * progress view.
     */
    private void getSurveylist(Bundle savedInstanceStat,View progressCircular) {
        progressCircular.setVisibility(View.VISIBLE);
        surveyParticipantsList = new ArrayList<SurveyParticipants>();

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("usrEmail", currentUser.getEmail());
        jsonObject.addProperty("InId", currentUser.getInId());
        Call<JsonObject> call = apiService.getSurveyList(jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressCircular.setVisibility(View.GONE);
                surveyParticipantsList.clear();
                if (RetrofitHttpConnection.ok(response.code())) {
                    Gson gson = new Gson();
                    // A body without output or result throws here. It is not caught, unlike the
                    // other response handlers.
                    SurveyWrapper surveyWrapper = gson.fromJson(response.body().toString(), SurveyWrapper.class);
                    surveyResultArrayList = surveyWrapper.getOutput().getResult();
                    if (surveyResultArrayList.size() > 0) {
                        for (int i = 0; i < surveyResultArrayList.size(); i++) {
                            for (int j = 0; j < surveyResultArrayList.get(i).getParticipants().size(); j++) {
                                SurveyParticipants list = new SurveyParticipants();
                                list.setExpireTime(surveyResultArrayList.get(i).getExpireTime());
                                list.setData(((SurveyParticipants) surveyResultArrayList.get(i).getParticipants().get(j)).getData());
                                list.setEmailLink(((SurveyParticipants) surveyResultArrayList.get(i).getParticipants().get(j)).getEmailLink());
                                // A participant counts as pending when its response flag is false.
                                // The copy added to the list carries the parent survey's expiry
                                // time.
                                if (surveyResultArrayList.get(i).getParticipants().get(j) != null && ((SurveyParticipants) surveyResultArrayList.get(i).getParticipants().get(j)).isResponse() == false) {
                                    serveyResponse = ((SurveyParticipants) surveyResultArrayList.get(i).getParticipants().get(j)).isResponse();
                                    surveyParticipantsList.add(list);
                                }
                            }
                        }
                    }
                    if (surveyParticipantsList.size() > 0 && !serveyResponse) {
                        // On a refresh, the existing sheet is reused and only its adapter is
                        // replaced. On the first load, the sheet is created first so
                        // emailsurvey_recyclerview exists.
                        if (isRefresh == false) {
                            surveyBottomSheetDilogue();
                        }
                        emailSurveyAdapter = new EmailSurveyAdapter(MainActivity.this, surveyParticipantsList, currentUser.getEmail());
                        emailsurvey_recyclerview.setAdapter(emailSurveyAdapter);
                    } else {
                        homeLayout(savedInstanceStat);
                        if (surveybottomsheet != null) {
                            surveybottomsheet.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressCircular.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.isInternetAvailable()) {
            CheckAppValidationAPI(); //To check application force update
        } else {
            NetworkUtil.showNetworkNotAvailable(this);
        }
        // Registration is checked because onResume can run again while already registered, and
        // registering twice throws in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed here so the dialog window does not leak while the activity is in the
        // background. onResume checks again and shows it if it is still needed.
        if (updateNotificationDialog != null && updateNotificationDialog.isShowing()) {
            updateNotificationDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initPager() {
        // Each count is keyed by its localised tab title, so a change to one of these title
        // strings changes the key used here.
        if (menusList.size() > 0) {
            for (int i = 0; i < menusList.size(); i++) {
                if (menusList.get(i).getType().equals(Menus.getMessageCode())) {
                    stringHashmap.put(myCamuApp.getResources().getString(R.string.pager_title_message), menusList.get(i).getCount());
                }
                if (menusList.get(i).getType().equals(Menus.getAssignmentCode())) {
                    stringHashmap.put(myCamuApp.getResources().getString(R.string.pager_title_assignment), menusList.get(i).getCount());
                }
                if (menusList.get(i).getType().equals(Menus.getNotificationCode())) {
                    stringHashmap.put(myCamuApp.getResources().getString(R.string.menu_notifications), menusList.get(i).getCount());
                }
                if (menusList.get(i).getType().equals(Menus.getBillCode())) {
                    stringHashmap.put(myCamuApp.getResources().getString(R.string.pager_title_billing), menusList.get(i).getCount());
                }
            }
        }
        // Titles, titleList and menuCodeList must stay parallel, because the adapter maps page i
        // to menuCodeList entry i. toSetPermissionForTab has to run before this so the lists
        // exist.
        Titles = titleList.toArray(new CharSequence[titleList.size()]);
        pagerAdapter = new PagerAdapter(this,
                getSupportFragmentManager(),
                Titles, titleList.size(),
                myCamuApp.getProgessionForCurrentStudent(),
                menuCodeList);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0, true);
        tabs.setViewPager(pager);
        // When no tab is permitted, the adapter is removed again and the error layout is shown
        // instead of an empty pager.
        if (titleList.size() == 0) {
            pager.setAdapter(null);
            errLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The drawer state is saved first and the header state is layered onto the resulting bundle.
     * Both are restored through withSavedInstance in homeLayout.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        Bundle drawerbundle = outState, accBundle;
        if (result != null)
            drawerbundle = result.saveInstanceState(outState);
        accBundle = drawerbundle;
        if (headerResult != null)
            accBundle = headerResult.saveInstanceState(drawerbundle);

        super.onSaveInstanceState(accBundle);

    }

    /**
     * Adds drawer items by permission. The identifiers must match the cases in the click handler
     * in homeLayout, where 1 is profile, 2 gallery, 3 institute, 4 leave, 5 appointments, 6
     * enrolment, 7 groups, 8 about, 9 ID card, 10 counselling, 11 mess, -1 logout and 0
     * add-student.
     */
    private void addDrawerMenuBasedOnPermission() {
        Progression progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null && progression.getMenus() != null) {
            menus = progression.getMenus();
            myCamuApp.setVisitedInIdInPref(progression.getInId());

        } else
            menus = new Menus();

        if (menus != null) {
            if (menus.isProfile()) {
                result.getDrawerItems().add(new PrimaryDrawerItem()
                        .withName(getResources().getString(R.string.menu_profile))
                        .withIcon(FontAwesome.Icon.faw_user)
                        .withIdentifier(PROFILE_SETTING)
                        .withCheckable(true));
                result.addItem(new DividerDrawerItem());
            }
            if (menus.isGallery()) {
                result.getDrawerItems().add(new PrimaryDrawerItem()
                        .withName(getResources().getString(R.string.gallery))
                        .withIcon(R.drawable.gallery_1ldpi)
                        .withIdentifier(2)
                        .withCheckable(true));
                result.addItem(new DividerDrawerItem());
            }


            if (menus.isInstitute()) {
                result.getDrawerItems().add(new PrimaryDrawerItem()
                        .withName(getResources().getString(R.string.menu_institute))
                        .withIcon(FontAwesome.Icon.faw_info_circle)
                        .withIdentifier(3)
                        .withCheckable(true));
                result.addItem(new DividerDrawerItem());
            }
            if (menus.isLeave()) {
                // The same identifier 4 is used in both cases. Only the label depends on whether
                // the hostel flag is the string "true".
                if (myCamuApp.getProgessionForCurrentStudent().getHstleReq() != null && myCamuApp.getProgessionForCurrentStudent().getHstleReq().equalsIgnoreCase("true")) {
                    result.getDrawerItems().add(new PrimaryDrawerItem()
                            .withName(getResources().getString(R.string.menu_title_leave_gate_pass))
                            .withIcon(FontAwesome.Icon.faw_umbrella)
                            .withIdentifier(4)
                            .withCheckable(true));
                } else {
                    result.getDrawerItems().add(new PrimaryDrawerItem().withName(getResources().getString(R.string.menu_title_leave_management))
                            .withIcon(FontAwesome.Icon.faw_umbrella)
                            .withIdentifier(4)
                            .withCheckable(true));
                }
                result.addItem(new DividerDrawerItem());
            }
            if (menus.isBookAppnt()) {
                result.getDrawerItems().add(new PrimaryDrawerItem()
                        .withName(getResources().getString(R.string.appnt_label))
                        .withIcon(FontAwesome.Icon.faw_calendar)
                        .withIdentifier(5)
                        .withCheckable(true));
                result.addItem(new DividerDrawerItem());
            }
            if (menus.isGroups()) {
                grpChtIcon.setVisibility(View.VISIBLE);
                result.getDrawerItems().add(new PrimaryDrawerItem()
                        .withName(getResources().getString(R.string.title_grp))
                        .withIcon(R.drawable.icn_grp)
                        .withIdentifier(7)
                        .withCheckable(true));
                result.addItem(new DividerDrawerItem());
            }
            if (menus.isEnrolmnt()) {
                result.getDrawerItems().add(new PrimaryDrawerItem()
                        .withName(getString(R.string.stud_enrl_lbl))
                        .withIcon(R.drawable.ic_student_enroll_new)
                        .withIdentifier(6)
                        .withCheckable(true));
                result.addItem(new DividerDrawerItem());
            }
            if (menus.isStudentIDCard()) {
                result.getDrawerItems().add(new PrimaryDrawerItem()
                        .withName(getString(R.string.menu_title_student_id_card))
                        .withIcon(R.drawable.ic_idcard)
                        .withIdentifier(9)
                        .withCheckable(true));
                result.addItem(new DividerDrawerItem());
            }

            if (menus.isStudentCounselling()) {
                result.getDrawerItems().add(new PrimaryDrawerItem()
                        .withName(getString(R.string.menu_title_student_student_counselling))
                        .withIcon(R.drawable.ic_idcard)
                        .withIdentifier(10)
                        .withCheckable(true));
                result.addItem(new DividerDrawerItem());
            }
            if (menus.isMessManagement()) {
                // This uses the local progression, which is null when the default Menus was
                // created above.
                if (progression.getHstleReq() != null && progression.getHstleReq().equalsIgnoreCase("true")){
                    result.getDrawerItems().add(new PrimaryDrawerItem()
                            .withName(getString(R.string.mess_title))
                            .withIcon(FontAwesome.Icon.faw_cutlery)
                            .withIdentifier(11)
                            .withCheckable(true));
                    result.addItem(new DividerDrawerItem());
                }
            }
        }


        // About and Logout are added for every user. Logout shows the version string from
        // app_version.
        result.getDrawerItems().add(new PrimaryDrawerItem()
                .withName(getResources().getString(R.string.about))
                .withIcon(R.drawable.ic_info)
                .withIdentifier(8)
                .withCheckable(true));

        result.addItem(new DividerDrawerItem());

        result.getDrawerItems().add(new PrimaryDrawerItem()
                        .withName(getResources().getString(R.string.logout))
                        .withDescription(getString(R.string.label_version) + " " + app_version)
                        .withDescriptionTextColor(ContextCompat.getColor(this, R.color.colorSecondaryText))
                        .withIcon(FontAwesome.Icon.faw_sign_out)
                        .withIdentifier(-1)
                        .withCheckable(true)
        );

    }

    public void setTabMenus() {
        toSetPermissionForTab();
        initPager();
    }

    /**
     * Shows the current student's photo or initial and the academic line. A failure while
     * selecting the active profile triggers a silent re-login.
     */
    private void setStudentBanner() {
        Progression progression = myCamuApp.getProgessionForCurrentStudent();
        try {

            if (myCamuApp.getCurrentStudent() != null && headerResult != null && headerResult.getProfiles().size() >0){
                // The index position is passed as the active profile identifier. This works only
                // because parent profiles use the list index as their identifier.
                headerResult.setActiveProfile(myCamuApp.getCurrentStudent().getIndexPosition());
                }
        } catch (Exception e) {
            e.printStackTrace();
            DoLogin();
        }


        if (myCamuApp.getCurrentStudent() != null && myCamuApp.getCurrentStudent().getPhotoImgID() != null) {
            Picasso.with(mImageBanner_Student.getContext())
                    .load(constants.getURL_GET_IMAGE_ATTACHMENT() + myCamuApp.getCurrentStudent().getPhotoImgID())
                    .transform(new CircleTransform())
                    .into(mImageBanner_Student);
        } else {
            try {
                if (myCamuApp.getCurrentStudent() != null && myCamuApp.getCurrentStudent().getFNa() != null) {
                    TextDrawable drawable = TextDrawable.builder()
                            .buildRound(myCamuApp.getCurrentStudent().getFNa().substring(0, 1).toUpperCase(),
                                    ColorGenerator.MATERIAL.getColor(myCamuApp.getCurrentStudent().getStuID()));
                    mImageBanner_Student.setImageDrawable(drawable);
                } else {
                    mImageBanner_Student.setImageDrawable(getResources().getDrawable(R.drawable.profile_pic));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }


        if (myCamuApp.getCurrentStudent() != null) {
            mTxtBannerStudName.setText(myCamuApp.getCurrentStudent().getFNa() + " "
                    + myCamuApp.getCurrentStudent().getLNa());
            if (myCamuApp.getCurrentStudent().getPhotoImgID() != null) {
                Picasso.with(mImageBanner_Student.getContext())
                        .load(constants.getURL_GET_IMAGE_ATTACHMENT() + myCamuApp.getCurrentStudent().getPhotoImgID())
                        .transform(new CircleTransform())
                        .into(mImageBanner_Student);
            } else {
                try {
                    if (myCamuApp.getCurrentStudent() != null && myCamuApp.getCurrentStudent().getFNa() != null) {
                        TextDrawable drawable = TextDrawable.builder()
                                .buildRound(myCamuApp.getCurrentStudent().getFNa().substring(0, 1).toUpperCase(),
                                        ColorGenerator.MATERIAL.getColor(myCamuApp.getCurrentStudent().getStuID()));
                        mImageBanner_Student.setImageDrawable(drawable);
                    } else {
                        mImageBanner_Student.setImageDrawable(getResources().getDrawable(R.drawable.profile_pic));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {

            mImageBanner_Student.setImageDrawable(getResources().getDrawable(R.drawable.profile_pic));

        }
        if (progression != null) {
            // Output example: "A, Sem 1, CS". Without a section it is "Sem 1, CS". A null semester
            // or department prints "null".
            if (progression.getSecName() != null) {
                mTxtBannerAcdDtls.setText(progression.getSecName() + ", "
                        + progression.getSemName() + ", "
                        + progression.getDepName());
            } else {
                mTxtBannerAcdDtls.setText(progression.getSemName() + ", "
                        + progression.getDepName());
            }
        } else {
            mTxtBannerAcdDtls.setText("");
        }
    }

    /**
     * Parents get one header profile per student, with identifier k equal to the list index, which
     * setStudMenusInSession relies on. Other users get a single profile for the first student,
     * with identifier 0.
     */
    private void setProfiles() {

        // Add all students as profiles
        if (currentUser.getType().equals("parent")) {
            for (int k = 0; k < currentUser.getStudent().size(); k++) {

                Student std = (Student) currentUser.getStudent().get(k);
                String title = myCamuApp.getResources().getString(R.string.menu_welcome) + ", " + currentUser.getName();
                String subTitle = std.getFNa() + " " + std.getLNa();
                ProfileDrawerItem item = new ProfileDrawerItem()
                        .withName(title)
                        .withEmail(subTitle)
                        .withIdentifier(k);
                headerResult.addProfile(item, k);

                setUserPhoto(item, std.getPhotoImgID(), std.getFNa(), std.getStuID());
            }
        } else {
            if (currentUser.getStudent() != null && currentUser.getStudent().size() > 0) {
                Student std = (Student) currentUser.getStudent().get(0);
                String subTitle = std.getFNa() + " " + std.getLNa();
                ProfileDrawerItem item = new ProfileDrawerItem()
                        .withName(subTitle)
                        .withEmail(currentUser.getEmail())
                        .withIdentifier(0);

                headerResult.addProfile(item, 0);
                setUserPhoto(item, std.getPhotoImgID(), std.getFNa(), std.getStuID());
            }
        }
    }

    /**
     * With a photo ID, the header image loader is set up to load remote images through
     * LoadUserProfile, which corrects EXIF rotation. Otherwise the icon is a round letter tile
     * coloured from the student ID. Neither an empty name nor a null name produces a tile.
     */
    private void setUserPhoto(IProfile item, String photoID, String name, String stdId) {

        if (photoID != null && !photoID.equals("")) {

            // DrawerImageLoader.init sets up a single shared loader, so each call replaces the one
            // set by the previous profile.
            DrawerImageLoader.init(new DrawerImageLoader.IDrawerImageLoader() {
                @Override
                public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                    new LoadUserProfile(uri, imageView, placeholder).execute();
                }

                @Override
                public void cancel(ImageView imageView) {
                    Picasso.with(imageView.getContext()).cancelRequest(imageView);
                }

                @Override
                public Drawable placeholder(Context ctx) {
                    return null;
                }
            });

            item.withIcon(constants.getURL_GET_IMAGE_ATTACHMENT() + photoID);

            headerResult.updateProfileByIdentifier(item);
            setDrawerAccountBackground();

        } else {
            if (name != null) {
                TextDrawable drawable = TextDrawable.builder()
                        .buildRound(name.substring(0, 1).toUpperCase(),
                                ColorGenerator.MATERIAL.getColor(stdId));
                item.withIcon(drawable);
                headerResult.updateProfileByIdentifier(item);
                setDrawerAccountBackground();
            }
        }
    }

    private void setDrawerAccountBackground() {
        if (myCamuApp != null && myCamuApp.getProgessionForCurrentStudent() != null) {
            if (myCamuApp.getProgessionForCurrentStudent().getReceiptImgID() != null &&
                    !myCamuApp.getProgessionForCurrentStudent().getReceiptImgID().equals("")) {
                getAndSetInstLog(constants.getURL_GET_CAMU_ATTACHMENT() + myCamuApp.getProgessionForCurrentStudent().getReceiptImgID());
            } else {
                loadDefaultInstLogo();
            }
        } else {
            loadDefaultInstLogo();
        }
    }

    private void getAndSetInstLog(String imgURL) {
        if (imgURL != null) {
            ImageView headerBG = (ImageView) headerResult.getView().findViewById(R.id.account_header_drawer_background);
            Picasso.with(headerResult.getView().findViewById(R.id.account_header_drawer_background).getContext())
                    .load(imgURL)
                    .placeholder(getResources().getDrawable(R.drawable.load_default_logo))
                    .into(headerBG);
            headerResult.getView().findViewById(R.id.account_header_drawer_background).setPadding(20, 20, 20, 20);
        } else {
            loadDefaultInstLogo();
        }
    }

    private void loadDefaultInstLogo() {
        headerResult.getHeaderBackgroundView().setImageDrawable(getResources().getDrawable(R.drawable.load_default_mycamu));

    }

    /**
     * Scales the resource to exactly newWidth by newHeight, so the aspect ratio is not kept. For
     * example, 200x100 scaled to 50x50 uses factors 0.25 and 0.5.
     */
    private Drawable resizeImage(int resId, int newWidth, int newHeight) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(resizedBitmap);
    }

    private void sendMailAPI() {
        ProgressDialog progressDialog = new ProgressDialog(this, R.style.mailDialogStyle);
        progressDialog.setMessage("Mail sending.....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Email", myCamuApp.getCurrentUser().getEmail());
        Call<JsonObject> call = apiService.sendVerificationMail(jsonObject);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        JSONObject responseObject = new JSONObject(response.body().toString());
                        if (responseObject.getJSONObject("output").getString("data") != null
                                && responseObject.getJSONObject("output").getString("data").equalsIgnoreCase("success")) {
                            resendMailMsgContent.setText("We've send an email to " + currentUser.getEmail() + " Open it and click the link to verify the account.");
                        } else {
                            showSnackBar(resendMailMsgContent, getResources().getString(R.string.resend_mail_not_send), MainActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    public static void showSnackBar(View view, String message, Activity activity) {
        try {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dims the screen and blocks touches while a request is running
    private void toggleDisableUserAction(boolean disable, boolean showProgress) {
        if (disable) {
            rootLayout.getForeground().setAlpha(220);
            // FLAG_NOT_TOUCHABLE blocks every touch on the window until it is cleared. Each path
            // that disables input must reach the enable call.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressCircular.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            return;
        }
        rootLayout.getForeground().setAlpha(0);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressCircular.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Reports the route and boarding point of the last student in the list. When there are several
     * students, earlier ones are overwritten.
     */
    public void displayRouteAlert() {
        String routeName = "";
        String boardingPointName = "";
        for (Student student : myCamuApp.getCurrentUser().getStudent()) {
            routeName = student.getRtNm();
            boardingPointName = student.getBrdPntNm();
        }
        firingCal = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, so this keeps the current AM or PM half rather than
        // forcing 8 in the morning.
        firingCal.set(Calendar.HOUR, 8);
        firingCal.set(Calendar.MINUTE, 0);
        firingCal.set(Calendar.SECOND, 0);
        firingCal.getTimeInMillis();
        String alertContent = "Route " + routeName + " bus is started moving. Approximate arrival time at " + boardingPointName + " is 4:09PM";
        new BottomDialog.Builder(this)
                .setTitle("Transport Route Alert!")
                .setContent(alertContent)
                .setPositiveText("Show on Realtie Map")
                .setNegativeText("Dismiss")
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(android.R.color.white)
                .onPositive(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        Intent mapIntent = new Intent(MainActivity.this, MapsActivity.class);
                        mapIntent.putExtra("key", "TEST");
                        startActivity(mapIntent);
                    }
                }).show();
    }

    /**
     * Switches the active student through the older MyCamuService HTTP task. Non-parents, or a
     * student without an ID, only rebuild the pager. The student is picked by treating the profile
     * identifier as an index into the user's student list, so profile identifiers must equal list
     * positions.
     */
    public void setStudMenusInSession(final IProfile profile) {
        // This runs before the null checks below, so a null currentUser or an identifier outside
        // the list throws here.
        Student student = (Student) currentUser.getStudent().get((int) profile.getIdentifier());

        if (currentUser != null && currentUser.getType() != null && currentUser.getType().equals("parent") && myCamuApp != null && student != null && student.getStuID() != null) {

            HashMap<String, String> studentParams = new HashMap<>();
            studentParams.put("studId", student.getStuID());

            if (NetworkUtil.isInternetAvailable()) {

                final Student newStudent = student;
                myCamuApp.getMyCamuService().startNewHTTPPostTask(constants.getURL_UPDATE_CURRENT_STUD_MENUS(),
                        new Gson().toJson(studentParams), null, false, new MyCamuService.HTTPTaskListener() {
                            @Override
                            public void onPreExecute() {
                                toggleDisableUserAction(true, true);
                            }

                            @Override
                            public void onSuccess(String response) {
                                if (myCamuApp != null && myCamuApp.getProgessionForCurrentStudent() != null && myCamuApp.getProgessionForCurrentStudent().getStuID() != null) {
                                    result.getDrawerItems().clear();
                                    myCamuApp.setCurrentStudent(newStudent);

                                    setDrawerAccountBackground();
                                    addDrawerMenuBasedOnPermission();

                                    if (currentUser.getType().equals("parent")) {
                                        mBannerWrapper.setVisibility(View.VISIBLE);
                                        setStudentBanner();
                                        result.addItem(new PrimaryDrawerItem()
                                                .withName(getResources().getString(R.string.add_new_student_accnt))
                                                .withIcon(FontAwesome.Icon.faw_user_plus)
                                                .withIdentifier(0)
                                                .withCheckable(true), 0);
                                    }
                                    setTabMenus();
                                }
                                toggleDisableUserAction(false, false);
                            }

                            @Override
                            public void onFailure(String error) {
                                toggleDisableUserAction(false, false);
                            }
                        });
            } else {
                NetworkUtil.showNetworkNotAvailable(this);
            }
        } else {
            initPager();
        }
    }

    /**
     * Retrofit version of setStudMenusInSession with the same rules. Input is disabled before the
     * call and enabled again on failure or on an OK response.
     */
    public void setStudMenusInSessionNew(final IProfile profile) {
        Student student = (Student) currentUser.getStudent().get((int) profile.getIdentifier());

        if (currentUser != null && currentUser.getType() != null && currentUser.getType().equals("parent") && myCamuApp != null && student != null && student.getStuID() != null) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("studId", student.getStuID());

            if (NetworkUtil.isInternetAvailable()) {

                final Student newStudent = student;
                toggleDisableUserAction(true, true);

                ApiService apiService = ApiClient.getClient().create(ApiService.class);
                Call<JsonObject> call = apiService.setStudentMenuAPI(jsonObject);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (RetrofitHttpConnection.ok(response.code())) {
                            if (myCamuApp != null && myCamuApp.getProgessionForCurrentStudent() != null && myCamuApp.getProgessionForCurrentStudent().getStuID() != null) {
                                // The drawer is cleared and rebuilt for the new student. The "add
                                // student" item is put back at position 0 for parents, matching
                                // homeLayout.
                                result.getDrawerItems().clear();
                                myCamuApp.setCurrentStudent(newStudent);

                                setDrawerAccountBackground();
                                addDrawerMenuBasedOnPermission();

                                if (currentUser.getType().equals("parent")) {
                                    mBannerWrapper.setVisibility(View.VISIBLE);
                                    setStudentBanner();
                                    result.addItem(new PrimaryDrawerItem()
                                            .withName(getResources().getString(R.string.add_new_student_accnt))
                                            .withIcon(FontAwesome.Icon.faw_user_plus)
                                            .withIdentifier(0)
                                            .withCheckable(true), 0);
                                }
                                setTabMenus();
                                getUnReadCount();
                            }
                            // Input is enabled again only inside the OK branch, so a non-OK HTTP
                            // code leaves the screen dimmed and untouchable.
                            toggleDisableUserAction(false, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        toggleDisableUserAction(false, false);
                    }
                });
            } else {
                NetworkUtil.showNetworkNotAvailable(this);
            }
        } else {
            initPager();
        }
    }

    public class SessionDstroyReq {
        boolean isSessionDestroy;

        public boolean isSessionDestroy() {
            return isSessionDestroy;
        }

        public void setSessionDestroy(boolean sessionDestroy) {
            isSessionDestroy = sessionDestroy;
        }
    }

    public class SessionExpireWrapper {
        boolean isLogOutStatus = false;

        private SessionExpireWrapper() {
        }

        public boolean isLogOutStatus() {
            return isLogOutStatus;
        }

        public void setLogOutStatus(boolean logOutStatus) {
            isLogOutStatus = logOutStatus;
        }
    }

    /**
     * Destroys the session on the server in the background and then logs out.
     */
    public class GetLogOutAndSessionDestroy extends AsyncTask<Object, Object, Integer> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(Object... params) {
            HttpRequest request;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    SessionDstroyReq destroyReq = new SessionDstroyReq();
                    destroyReq.setSessionDestroy(true);
                    String jsonVerifyStud = new Gson().toJson(destroyReq, SessionDstroyReq.class);
                    request = HttpRequest.post(constants.getURL_GET_LOG_OUT())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(jsonVerifyStud);


                    if (request.ok()) {
                        String responseString = request.body();
                        SessionExpireWrapper expireWrapper = new Gson().fromJson(responseString, SessionExpireWrapper.class);
                        boolean isLogOutStatus = expireWrapper.isLogOutStatus;
                        if (isLogOutStatus) {
                            isDestroySession = isLogOutStatus;
                            MobileUserRegistration regUser = new MobileUserRegistration();
                            regUser.removeInBackground();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            logout(0);
        }
    }

    /**
     * Destroys the session on the server and logs out.
     */
    public void getLogOutAndSessionDestroyNew() {

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        SessionDstroyReq destroyReq = new SessionDstroyReq();
        destroyReq.setSessionDestroy(true);
        Call<JsonObject> call = apiService.logoutSessionDestroyAPI(destroyReq);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (RetrofitHttpConnection.ok(response.code())) {
                    try {
                        // This is a 200 check inside an OK check. If the code is OK but not 200,
                        // nothing happens, including no local logout.
                        if (response.code() == 200) {
                            String apiResponse = response.body().toString();
                            Gson gson = new Gson();
                            SessionExpireWrapper expireWrapper = gson.fromJson(apiResponse, SessionExpireWrapper.class);
                            boolean isLogOutStatus = expireWrapper.isLogOutStatus;
                            if (isLogOutStatus) {
                                isDestroySession = isLogOutStatus;
                                MobileUserRegistration regUser = new MobileUserRegistration();
                                regUser.removeInBackground();
                            }
                            logout(0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        logout(0);
                    }
                }else{
                    logout(0);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                logout(0);
            }
        });
    }

    /**
     * Basic logout handler
     */
    public void logout(int msgid) {
        AccountManager accMgr = AccountManager.get(this);
        Account[] accountArr = accMgr.getAccountsByType(myCamuApp.getApplicationContext().getResources().getString(R.string.applicationId));
        myCamuApp.clearCookies();
        myCamuApp.setCurrentStudent(null);
        myCamuApp.setCurrentUser(null);
        myCamuApp.setProgressions(Collections.<Progression>emptyList());

        signOutGoogleSignIn(); // there can be owner logged in with gmail, due to that need to signout
        logoutFromKeycloak(); // clear the stored Keycloak token
        signOutMicrosoftSignIn();
        // The Google and Microsoft sign-outs read their tokens from these preferences before this
        // line, so the clear must stay after them. The Microsoft callback writes its keys again
        // asynchronously.
        myCamuApp.getSessionSharedPreferences().edit().clear().apply();

        // Login with email - Get Account details and remove the same account
        AccountManagerCallback<Boolean> callback = new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                try {
                    // The login screen opens only if removeAccount reports success. A false result
                    // leaves the user on this screen with the session already cleared.
                    if (future.getResult()) {
                        if (msgid > 0) {
                            String msg = myCamuApp.getResources().getString(msgid);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        }
                        // Open the MyCamu Login Activity and close this one
                        Intent reIntLogin = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(reIntLogin);
                        MainActivity.this.finish();
                    }
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        };

        // Only the first account is removed. With no stored account, the app goes straight to the
        // login screen.
        if (accountArr != null && accountArr.length > 0) {
            accMgr.removeAccount(accountArr[0], callback, null);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        }
    }


    private void signOutGoogleSignIn() {
        SharedPreferences sharedPreferences = myCamuApp.getSessionSharedPreferences();
        // Google sign-out is tried only when an OAuth ID was stored and Google Play services still
        // reports a signed-in account.
        if (sharedPreferences.getString("OAuthID", null) != null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(sharedPreferences.getString("OAuthID", null))
                    .requestServerAuthCode(sharedPreferences.getString("OAuthID", null))
                    .requestEmail()
                    .build();

            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(MainActivity.this, gso);
            GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(MainActivity.this);
            if (lastSignedInAccount != null && mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                            }
                        });
            }
        }
    }

    private void signOutMicrosoftSignIn(){
        SharedPreferences sharedPreferences = myCamuApp.getSessionSharedPreferences();
        // mSingleAccountApp is filled asynchronously by initMicroSoft. A logout before that
        // callback skips the Microsoft sign-out.
        if (sharedPreferences.getString("ms_token", null) != null && mSingleAccountApp != null) {
            mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                @Override
                public void onSignOut() {
                    SharedPreferences.Editor editor = myCamuApp.getSessionSharedPreferences().edit();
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

    private void logoutFromKeycloak() {
        SharedPreferences.Editor editor = myCamuApp.getSessionSharedPreferences().edit();
        editor.putString("keycloak_token", null);
        editor.apply();
    }

    private void getUnReadCount() {
        ArrayList<menuType> menuTypes = new ArrayList<>();
        if (menuCodeList != null) {
            for (int i = 0; i < menuCodeList.size(); i++) {
                menuType type = new menuType();
                type.setType(menuCodeList.get(i));
                menuTypes.add(type);
            }
        }
        new GetUnReadCountAsync().execute(menuTypes);
    }

    public PendingIntent getMyPendingIntent() {
        return myPendingIntent;
    }

    public void setMyPendingIntent(PendingIntent myPendingIntent) {
        this.myPendingIntent = myPendingIntent;
    }

    public class StatusData {
        boolean isForceUpdate;
        String isvrfd;

        public String getIsvrfd() {
            return isvrfd;
        }

        public void setIsvrfd(String isvrfd) {
            this.isvrfd = isvrfd;
        }

        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public void setForceUpdate(boolean isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

    }

    public class StatusOutput {
        StatusData data;

        public StatusData getData() {
            return data;
        }

        public void setData(StatusData data) {
            this.data = data;
        }
    }

    public class CommonUpdateWrapper {
        StatusOutput output;

        private CommonUpdateWrapper() {
        }

        public StatusOutput getOutput() {
            return output;
        }

        public void setOutput(StatusOutput output) {
            this.output = output;
        }
    }

    /**
     * Records the menu type that changed and asks for its count. GetUnReadCountAsync.onPostExecute
     * uses gMenuType to update that single tab badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetUnReadCountEvent event) {
        getUnReadCountEvent = event;

        //For notification count
        ArrayList<menuType> menus = new ArrayList<>();
        menuType type = new menuType();
        type.setType(getUnReadCountEvent.getMenuType());
        menus.add(type);

        gMenuType = getUnReadCountEvent.getMenuType();
        if (myCamuApp != null) {
            myCamuApp.getProgessionForCurrentStudent();
        }
        new GetUnReadCountAsync().execute(menus);
    }


    public void updateUnreadCountTextView(int pagePosition, String countValue) {
        // Child 0 of the sliding tab layout is the strip that holds one view per tab. Its children
        // are indexed the same way as the pager pages.
        ViewGroup viewGroup = (SlidingTabStrip) tabs.getChildAt(0);
        View childAtViewPosition = viewGroup.getChildAt(pagePosition);

        if (childAtViewPosition != null) {
            TextView textView = childAtViewPosition.findViewById(R.id.countTextView);

            if (textView != null) {
                // A null count or the text "0" hides the badge. Any other string, including "00",
                // is shown as it is.
                if (countValue != null && !countValue.equals("0")) {
                    textView.setText(countValue);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateMultipleTextView() {
        ViewGroup viewGroup = (SlidingTabStrip) tabs.getChildAt(0); // For title bar

        // Badges are matched to tabs by index, so entry i of menusList is shown on tab i. This
        // assumes the server returns counts in the same order as titleList.
        for (int i = 0; i < menusList.size(); i++) {
            View childAtView = viewGroup.getChildAt(i);
            if (childAtView != null) {
                TextView textView = childAtView.findViewById(R.id.countTextView);

                if (textView != null) {
                    if (menusList.get(i).getCount() != null && !"0".equals(menusList.get(i).getCount())) {
                        textView.setText(menusList.get(i).getCount());
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The extra is read here as a String title, while homeLayout reads the same key as an
            // int index. A caller that puts an int makes getString return null, so no title
            // matches and the page is left where it is.
            if (bundle != null && pager != null && bundle.containsKey("pageToGo")) {
                String pagetogoText = bundle.getString("pageToGo");
                if (titleList != null && titleList.size() >= 0) {
                    int iterator = 0;
                    // Goes to the first tab whose title equals the given text. The counter always
                    // equals i, and an unknown title leaves the page unchanged.
                    for (int i = 0; i < titleList.size(); i++) {
                        if (titleList.get(i).equals(pagetogoText) && iterator >= 0) {
                            pager.setCurrentItem(iterator, true);
                            return;
                        } else {
                            iterator++;
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds titleList and menuCodeList in a fixed order, so the tab order is the order of these
     * checks. If the progression has no menus, the previous menus value is kept. If menus is null,
     * both lists are left as they were.
     */
    public void toSetPermissionForTab() {
        Progression progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null && progression.getMenus() != null) {
            menus = progression.getMenus();
        }
        if (menus != null) {
            titleList = new ArrayList<String>();
            menuCodeList = new ArrayList<>();

            if (menus.isMessage()) {
                titleList.add(myCamuApp.getResources().getString(R.string.pager_title_message));
                menuCodeList.add(Menus.getMessageCode());
            }

            if (menus.isService()) {
                titleList.add(myCamuApp.getResources().getString(R.string.page_title_student_service));
                menuCodeList.add(Menus.getStudentServiceCode());
            }

            if (menus.isAssgnmnt()) {
                titleList.add(myCamuApp.getResources().getString(R.string.pager_title_assignment));
                menuCodeList.add(Menus.getAssignmentCode());
            }

            if (menus.isNotification()) {
                titleList.add(getResources().getString(R.string.menu_notifications));
                menuCodeList.add(Menus.getNotificationCode());
            }
            if (menus.isTeachCnt()) {
                titleList.add(myCamuApp.getResources().getString(R.string.teachingplan));
                menuCodeList.add(Menus.getTeachingContentCode());
            }
            if (menus.isAttdn()) {
                titleList.add(myCamuApp.getResources().getString(R.string.pager_title_attendance));
                // This one is read through the instance, while the other codes are read statically
                // from Menus.
                menuCodeList.add(menus.getAttendanceCode());
            }
            if (menus.isExmSchdl()) {
                titleList.add(myCamuApp.getResources().getString(R.string.pager_title_exam_schedules));
                menuCodeList.add(Menus.getExamScheduleCode());
            }
            if (menus.isHoldys()) {
                titleList.add(myCamuApp.getResources().getString(R.string.pager_title_holidays_events));
                menuCodeList.add(Menus.getHolidayCode());
            }
            if (menus.isBill()) {
                titleList.add(myCamuApp.getResources().getString(R.string.pager_title_billing));
                menuCodeList.add(Menus.getBillCode());
            }
            if (menus.isClrnceSystm()) {
                titleList.add(myCamuApp.getResources().getString(R.string.page_title_clearance_system));
                menuCodeList.add(Menus.getClearanceSystem());
            }
            if (menus.isRoutes()) {
                titleList.add(myCamuApp.getResources().getString(R.string.title_activity_transport));
                menuCodeList.add(Menus.getRoutesCode());
            }
            if (menus.isTimeTable()) {
                titleList.add(myCamuApp.getResources().getString(R.string.pager_title_timetable));
                menuCodeList.add(Menus.getTimeTableCode());
            }
        }
    }

    public void launchGroupChat(View view) {
        startActivity(new Intent(this, GroupChatListActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 2324 is the request code passed to requestPermissions in askNotificationPermission. The
        // two values must match.
        if (requestCode == 2324) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    if(askPermissions)
                        askNotificationPermission();
                    return;
                }
            }
        }
    }

    boolean askPermissions = true;
    /**
     * Requests POST_NOTIFICATIONS on Android 13 and later. When the rationale case applies,
     * askPermissions is turned off so a denial is not asked about again.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.POST_NOTIFICATIONS)) {
                askPermissions = false;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2324);
                return;
            } else if (ContextCompat.
                    checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED

            ) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2324);
            }
        }
    }


    /**
     * Holds the most recently created instance. It is set in onCreate and never cleared.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Creates the dialog only when none is showing, so repeated checks do not stack dialogs. It
     * cannot be cancelled. Cancel closes this activity, and Update opens the Play Store page for
     * this package.
     */
    public void showUpdateNotificationDialog() {
        if (updateNotificationDialog == null || !updateNotificationDialog.isShowing()) {
            updateNotificationDialog = new Dialog(this);
            updateNotificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateNotificationDialog.setContentView(R.layout.dialog_update_notification);
            updateNotificationDialog.setCancelable(false);
            updateNotificationDialog.setCanceledOnTouchOutside(false);
            updateNotificationDialog.findViewById(R.id.tVCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            updateNotificationDialog.findViewById(R.id.tVUpdate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String app_package_name = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
                    } catch (ActivityNotFoundException situation) {
                        situation.printStackTrace();
                    }
                }
            });
            // Showing a dialog on a finishing activity throws, because its window token is no
            // longer valid.
            if (!isFinishing()) {
                updateNotificationDialog.show();
            }
        }
    }

    public static boolean isBottomSheetOpened = false;

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * Resets the crash flag on a normal destroy, so the crash alert shows only after a run that
     * ended without reaching onDestroy.
     */
    @Override
    public void onDestroy(){
        onBackPressedListener = null;
        new MyCamuSharedPreference().setAppCrashed(getApplicationContext(), false);
        super.onDestroy();
    }

    boolean doubleclickToClose = false;

    /**
     * The drawer closes first. An open bottom sheet with a listener handles back itself. On a tab
     * other than the first, back returns to tab 0. On the first tab, a second press within 2000 ms
     * exits the whole task.
     */
    @Override
    public void onBackPressed() {
        if (result != null && result.isDrawerOpen()) {
            result.closeDrawer();
            return;
        }

        if (onBackPressedListener != null && isBottomSheetOpened)
            onBackPressedListener.doBack();
        else {
            try {
                if (pager.getCurrentItem() == 0) {
                    if (doubleclickToClose) {
                        super.onBackPressed();
                        finishAffinity();
                    } else {
                        doubleclickToClose = true;
                        showSnackBar(pager, getResources().getString(R.string.backpress_alert), MainActivity.this);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                doubleclickToClose = false;
                            }
                        }, 2000);
                    }
                } else {
                    pager.setCurrentItem(0, true);
                }
            } catch (Exception e) {
                super.onBackPressed();
                finishAffinity();
            }
        }
    }

    /**
     * Adds the student found by the PIN to the current user unless a student with the same ID is
     * already linked. The updated student list is then posted to the server, and a silent login
     * follows on success.
     */
    public void onPopupAddClick(View view) {
        // Check the selected student is already added list or not
        boolean isAdamant = false;

        User currectUserPin = myCamuApp.getCurrentUser();
        for (Student student : currectUserPin.getStudent()) {
            if (student.getStuID().equals(studPinDetails.getStuID())) {
                isAdamant = true;
                break;
            }
        }

        if (isAdamant) {
            mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
            mImageValidatePin.setVisibility(View.VISIBLE);
            mTxtPopupErrorMsg.setText(getResources().getString(R.string.student_already_exists));
        } else {
            Student newStudent = new Student();
            newStudent.setFNa(studPinDetails.getFNa());
            newStudent.setLNa(studPinDetails.getLNa());
            newStudent.setPhotoImgID(studPinDetails.getPhotoImgID());
            newStudent.setStuID(studPinDetails.getStuID());
            newStudent.setProfileId(studPinDetails.get_id());

            // The student is added to the in-memory list before the server call, so the list stays
            // extended even if the update fails.
            myCamuApp.getCurrentUser().getStudent().add(newStudent);
            // Both the AsyncTask and the Retrofit call post the same update. On success, each one
            // dismisses the popup and calls DoLogin.
            new UpdateLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (NetworkUtil.isInternetAvailable() && studPinDetails != null) {
                updateLoginTaskNew();
            } else {
                mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
            }
        }
    }

    /**
     * An empty PIN is rejected locally without a request. Any non-empty text is sent as it is.
     */
    public void onPopupValidateClick(View view) {
        studentPin = mTxtStudentPin.getText().toString();
        Keyboard.hideSoftInput(view);
        if (studentPin.length() > 0) {
            validateStuPinTask();
        } else {
            showToast(getResources().getString(R.string.err_please_valid_pin));
        }
    }

    public void onPopupCancelClick(View view) {
        // Dismissing also runs the popup's dismiss listener, which clears the dim as well.
        popupWindow.dismiss();
        rootLayout.getForeground().setAlpha(0);
    }

    //------- UpdateTaskLogin API --------
    // - Checking result and updating current user details
    public class UpdateLoginTask extends AsyncTask<String, Integer, Integer> {
        /**
         * The result code is 100 on success, 0 when the server returns no data, -1 on a non-OK
         * response or runtime error, -2 with no network and -3 on an HttpRequest error. Only
         * values above 1 count as success.
         */
        @Override
        public void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
            mTxtPopupErrorMsg.setVisibility(View.GONE);
            mImageValidatePin.setVisibility(View.GONE);
            mBtnPopUpAdd.setClickable(false);
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(String... params) {
            if (NetworkUtil.isInternetAvailable() && studPinDetails != null) {
                try {
                    User data = new User();
                    data.set_id(myCamuApp.getCurrentUser().get_id());
                    data.setStudent(myCamuApp.getCurrentUser().getStudent());

                    String jsonVerifyStud = new Gson().toJson(data, User.class);
                    HttpRequest request = HttpRequest.post(constants.getPOST_UPDATE_LOGIN_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .useCaches(false)
                            .send(jsonVerifyStud);

                    if (request.ok()) {

                        Gson mGson = new GsonBuilder().create();
                        String res = request.body();
                        UpdateLoginWrapper resultObject = mGson.fromJson(res, UpdateLoginWrapper.class);
                        if (resultObject != null && resultObject.getOutput() != null && resultObject.getOutput().getData() != null) {
                            return 100; // Success
                        } else {
                            return 0; // unsuccess
                        }
                    } else {
                        return -1;
                    }
                } catch (HttpRequest.HttpRequestException hre) {
                    hre.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(hre);
                    return -3;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return -1;
                }
            } else {
                return -2;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            mBtnPopUpAdd.setClickable(true);

            if (result > 1) {
                showToast(studPinDetails.getFNa() + " " + studPinDetails.getLNa() + " " +
                        getResources().getString(R.string.student_added_successfully));
                popupWindow.dismiss();
                DoLogin();
            } else {
                mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
            }

            super.onPostExecute(result);
        }
    }

    public class UpdateLoginWrapper {
        UpdateLoginOutput output;

        public UpdateLoginOutput getOutput() {
            return output;
        }
    }

    public class UpdateLoginOutput {
        User data;

        public User getData() {
            return data;
        }

        public void setData(User data) {
            this.data = data;
        }
    }

    //Call the updateLogin using ReTroFit application
    private void updateLoginTaskNew() {


        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        User data = new User();
        data.set_id(myCamuApp.getCurrentUser().get_id());
        data.setStudent(myCamuApp.getCurrentUser().getStudent());

        Call<JsonObject> call = apiService.updateLoginAPI(data);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mProgressBar.setVisibility(View.GONE);
                mBtnPopUpAdd.setClickable(true);
                if (RetrofitHttpConnection.ok(response.code())) {
                    try {
                        Gson mGson = new GsonBuilder().create();
                        String apiResponse = response.body().toString();
                        UpdateLoginWrapper updateLoginWrapper = mGson.fromJson(apiResponse, UpdateLoginWrapper.class);
                        if (updateLoginWrapper != null && updateLoginWrapper.getOutput() != null && updateLoginWrapper.getOutput().getData() != null) {
                            showToast(studPinDetails.getFNa() + " " + studPinDetails.getLNa() + " " +
                                    getResources().getString(R.string.student_added_successfully));
                            popupWindow.dismiss();
                            DoLogin();
                        } else {
                            mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                            mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                        }
                    } catch (HttpRequest.HttpRequestException hre) {
                        mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                        mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                        hre.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(hre);
                    } catch (RuntimeException e) {
                        mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                        mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                        mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                    }
                } else {
                    mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                    mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                mBtnPopUpAdd.setClickable(true);
                mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
            }
        });

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    //------ Check the output result from SearchPin and return result --------
    public class SearchPinWrapper {
        SearchPinOutput output;

        public SearchPinOutput getOutput() {
            return output;
        }
    }

    public class SearchPinOutput {
        List<StudentPin> data;

        public List<StudentPin> getData() {
            return data;
        }

        public void setData(List<StudentPin> data) {
            this.data = data;
        }
    }

    //------ Call the API and check the Student PIN is valid or not --------
    public class ValidatePinTask extends AsyncTask<String, Integer, Integer> {

        @Override
        public void onPreExecute() {
            studPinDetails = null;

            mProgressBar.setVisibility(View.VISIBLE);
            mTxtPopupErrorMsg.setVisibility(View.GONE);
            mImageValidatePin.setVisibility(View.GONE);
            mBtnPopupValidate.setClickable(false);
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(String... strings) {
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest request = HttpRequest.get(constants.getGET_STUNDET_PIN_SERACH_PIN() + studentPin)
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .useCaches(false);

                    if (request.ok()) {

                        Gson mGson = new GsonBuilder().create();
                        String res = request.body();
                        SearchPinWrapper searchPinWrapper = mGson.fromJson(res, SearchPinWrapper.class);
                        if (searchPinWrapper != null && searchPinWrapper.getOutput() != null && searchPinWrapper.getOutput().getData() != null
                                && searchPinWrapper.getOutput().getData().size() > 0) {
                            studPinDetails = searchPinWrapper.getOutput().getData().get(0);
                            return 100; // Success
                        } else {
                            return 0; // unsuccess
                        }
                    } else {
                        return -1;
                    }
                } catch (HttpRequest.HttpRequestException hre) {
                    hre.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(hre);
                    return -3;
                } catch (RuntimeException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    return -1;
                }
            } else {
                return -2;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            mBtnPopupValidate.setClickable(true);

            if (result > 1) {
                onSuccessPinMatch();
            } else if (result == 0) {
                mImageValidatePin.setVisibility(View.VISIBLE);
                mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                mTxtPopupErrorMsg.setText(R.string.err_no_student_found_for_pin);
            } else {
                mTxtPopupErrorMsg.setVisibility(View.VISIBLE);
                mTxtPopupErrorMsg.setText(R.string.err_oops_something_went_wrong);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Reads the EXIF rotation from the remote image stream, then loads it through Picasso rotated
     * by that amount. Returns -1 with no network, which shows a snackbar and cancels any pending
     * load. A read failure falls back to 0 degrees.
     */
    public class LoadUserProfile extends AsyncTask<String, Void, Integer> {
        Uri imageUri;
        ImageView imageView;
        Drawable placeHolder;

        public LoadUserProfile(Uri imageUri, ImageView imageView, Drawable placeHolder) {
            this.imageUri = imageUri;
            this.imageView = imageView;
            this.placeHolder = placeHolder;
        }

        @Override
        public Integer doInBackground(String... params) {
            if (NetworkUtil.isInternetAvailable()) {
                int rotationDegrees;
                // Read the EXIF orientation of the remote image
                try (InputStream inputStream = new URL(String.valueOf(imageUri)).openStream()) {
                    rotationDegrees = new ExifInterface(inputStream).getRotationDegrees();
                } catch (Exception e) {
                    e.printStackTrace();
                    rotationDegrees = 0;
                }
                return rotationDegrees;
            }
            return -1;
        }

        @Override
        public void onPostExecute(Integer rotation) {
            if (rotation == -1) {
                showSnackBar(rootLayout, getResources().getString(R.string.no_network), MainActivity.this);
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
                return;
            }
            Picasso.with(imageView.getContext())
                    .load(imageUri)
                    .transform(new CircleTransform())
                    .rotate(rotation)
                    .placeholder(placeHolder)
                    .into(imageView);
        }
    }

    /**
     * Posts the version in the background and caches the force-update flag in memory and in
     * preferences. The dialog is decided in onPostExecute from the cached flag, so a failed
     * request keeps the previous decision.
     */
    public class CheckAppUpdateTask extends AsyncTask<String, Integer, Integer> {
        MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();

        @Override
        public Integer doInBackground(String... params) {

            Constants constants = new Constants();

            CheckAppUpdateRequest request = new CheckAppUpdateRequest();
            request.setV(String.valueOf(5590));
            String checkUpdateJson = new Gson().toJson(request, CheckAppUpdateRequest.class);

            if (NetworkUtil.isInternetAvailable()) {
                try {

                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_CHECK_APP_VERSION())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(checkUpdateJson);

                    if (httpRequest.ok()) {
                        Gson mGson = new GsonBuilder().create();
                        String responseString = httpRequest.body();
                        JSONObject jsonObject = new JSONObject(responseString);
                        myCamuApplication.setForceUpdate(jsonObject.getJSONObject("output").getJSONObject("data").getBoolean("isForceUpdate"));
                        SharedPreferences.Editor editor = myCamuApp.getSessionSharedPreferences().edit();
                        editor.putBoolean("force_update", jsonObject.getJSONObject("output").getJSONObject("data").getBoolean("isForceUpdate"));
                        editor.apply();
                    }
                } catch (HttpRequest.HttpRequestException hre) {
                    hre.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(hre);
                    return -3;
                } catch (RuntimeException runException) {
                    FirebaseCrashlytics.getInstance().recordException(runException);
                    runException.printStackTrace();
                    return -1;
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    return -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            } else {
                return -2;
            }
            return -1;
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (myCamuApplication.isForceUpdate()) {
                showUpdateNotificationDialog();
            } else {
                if (updateNotificationDialog != null && updateNotificationDialog.isShowing()) {
                    updateNotificationDialog.dismiss();
                }
            }
        }
    }


    /**
     * Retrofit form of CheckAppUpdateTask. A failed call only closes an open update dialog and
     * does not change the cached flag.
     */
    private void checkAppUpdateTask() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        CheckAppUpdateRequest request = new CheckAppUpdateRequest();
        MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
        request.setV(String.valueOf(5590));

        Call<JsonObject> call = apiService.checkUpdateAPI(request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (RetrofitHttpConnection.ok(response.code())) {
                    try {
                        String responseString = response.body().toString();
                        JSONObject jsonObject = new JSONObject(responseString);
                        myCamuApplication.setForceUpdate(jsonObject.getJSONObject("output").getJSONObject("data").getBoolean("isForceUpdate"));
                        SharedPreferences.Editor editor = myCamuApp.getSessionSharedPreferences().edit();
                        editor.putBoolean("force_update", jsonObject.getJSONObject("output").getJSONObject("data").getBoolean("isForceUpdate"));
                        editor.apply();
                        if (myCamuApplication.isForceUpdate()) {
                            showUpdateNotificationDialog();
                        } else {
                            if (updateNotificationDialog != null && updateNotificationDialog.isShowing()) {
                                updateNotificationDialog.dismiss();
                            }
                        }
                    } catch (HttpRequest.HttpRequestException hre) {
                        hre.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(hre);
                    } catch (RuntimeException runException) {
                        FirebaseCrashlytics.getInstance().recordException(runException);
                        runException.printStackTrace();
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (updateNotificationDialog != null && updateNotificationDialog.isShowing()) {
                    updateNotificationDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs the unread-count request on a background thread; on the main thread the returned menu
     * counts go into menusList and the tab badges are refreshed. The result code is 100 on
     * success, -1 on a non-OK response or runtime error, -2 with no network and -3 on an
     * HttpRequest error.
     */
    public class GetUnReadCountAsync extends AsyncTask<ArrayList<menuType>, Integer, Integer> {
        MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();

        GetUnReadRequest getUnReadRequest = new GetUnReadRequest();
        List<MenuList> counts;

        @Override
        public Integer doInBackground(ArrayList<menuType>... menu) {
            Constants constants = new Constants();

            Progression progression = myCamuApp.getProgessionForCurrentStudent();

            if (myCamuApplication != null && myCamuApplication.getCurrentUser() != null && myCamuApplication.getCurrentUser().get_id() != null) {
                getUnReadRequest.setLginId(myCamuApplication.getCurrentUser().get_id());
            }

            if (myCamuApplication != null && myCamuApplication.getCurrentUser() != null && myCamuApplication.getCurrentUser().getType() != null) {
                getUnReadRequest.setType(myCamuApplication.getCurrentUser().getType());
            }

            getUnReadRequest.setGetRange("upcoming");
            getUnReadRequest.setGetVerified("yes");
            getUnReadRequest.setMenus(menu[0]);


            if (progression != null) {
                getUnReadRequest.setInId(progression.getInId());
                getUnReadRequest.setStuID(progression.getStuID());
                getUnReadRequest.setPrID(progression.getPrID());
                getUnReadRequest.setCrID(progression.getCrID());
                getUnReadRequest.setDeptID(progression.getDeptID());
                getUnReadRequest.setSecID(progression.getSecID());
                getUnReadRequest.setAcYr(progression.getAcYr());
                getUnReadRequest.setSemID(progression.getSemID());
                getUnReadRequest.setFE(progression.isFE());
                getUnReadRequest.setAcyrFrDt(progression.getAcyrFrDt());
                getUnReadRequest.setAcyrToDt(progression.getAcyrToDt());
                getUnReadRequest.setGetRepCrd(progression.isGetRepCrd());
            }
            String unReadReqJson = new Gson().toJson(getUnReadRequest, GetUnReadRequest.class);
            if (NetworkUtil.isInternetAvailable()) {
                try {

                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_GET_GET_UNREAD_COUNT())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(unReadReqJson);

                    if (httpRequest.ok()) {
                        String responseString = httpRequest.body();
                        UnReadWrapper unReadWrapper = new Gson().fromJson(responseString, UnReadWrapper.class);
                        // Kept by this task until onPostExecute puts it in menusList, so that a
                        // later request's answer can't replace it first. A missing output or data
                        // throws a RuntimeException, which is caught below and returns -1.
                        counts = unReadWrapper.getOutput().getData().getMenus();

                        return 100;
                    } else {
                        return -1;
                    }
                } catch (HttpRequest.HttpRequestException hre) {
                    hre.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(hre);
                    return -3;
                } catch (RuntimeException runException) {
                    FirebaseCrashlytics.getInstance().recordException(runException);
                    runException.printStackTrace();
                    return -1;
                }
            } else {
                return -2;
            }
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (counts != null) {
                menusList = counts;
            }
            //Phase II - Adding menu one by one count update
            if (gMenuType != null && menuCodeList != null && menuCodeList.size() > 0) {
                // indexOf gives -1 when gMenuType is not a shown tab. In that case
                // updateUnreadCountTextView gets no child view for position -1 and changes
                // nothing.
                int menuCode = menuCodeList.indexOf(gMenuType);
                if (menusList != null && menusList.size() > 0) {
                    for (int i = 0; i < menusList.size(); i++) {
                        if (menusList.get(i).getType() != null) {
                            if (gMenuType.equals(menusList.get(i).getType())) {
                                updateUnreadCountTextView(menuCode, menusList.get(i).getCount());
                            }
                        }
                    }
                }
            }

            // first
            if (menusList != null && menusList.size() > 1) {
                updateMultipleTextView();
            }
        }
    }

    /**
     * Serialised by Gson field by field, so the JSON keys are these field names exactly, including
     * the capitalised ones. isForMobile and isGetRepCrd start as true, so they are sent as true
     * unless changed.
     */
    public class GetUnReadRequest {
        boolean isForMobile = true;
        String LginId;
        String type;
        String getRange;
        String getVerified;
        String InId;
        String StuID;
        String PrID;
        String CrID;
        String DeptID;
        String SecID;
        String AcYr;
        String SemID;
        boolean isFE;
        String AcyrFrDt;
        String AcyrToDt;
        boolean isGetRepCrd = true;
        List<menuType> menus;

        public boolean isForMobile() {
            return isForMobile;
        }

        public void setForMobile(boolean forMobile) {
            isForMobile = forMobile;
        }

        public String getLginId() {
            return LginId;
        }

        public void setLginId(String lginId) {
            this.LginId = lginId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGetRange() {
            return getRange;
        }

        public void setGetRange(String getRange) {
            this.getRange = getRange;
        }

        public String getGetVerified() {
            return getVerified;
        }

        public void setGetVerified(String getVerified) {
            this.getVerified = getVerified;
        }

        public String getInId() {
            return InId;
        }

        public void setInId(String inId) {
            this.InId = inId;
        }

        public String getStuID() {
            return StuID;
        }

        public void setStuID(String stuID) {
            this.StuID = stuID;
        }

        public String getPrID() {
            return PrID;
        }

        public void setPrID(String prID) {
            this.PrID = prID;
        }

        public String getCrID() {
            return CrID;
        }

        public void setCrID(String crID) {
            this.CrID = crID;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String deptID) {
            this.DeptID = deptID;
        }

        public String getSecID() {
            return SecID;
        }

        public void setSecID(String secID) {
            this.SecID = secID;
        }

        public String getAcYr() {
            return AcYr;
        }

        public void setAcYr(String acYr) {
            this.AcYr = acYr;
        }

        public String getSemID() {
            return SemID;
        }

        public void setSemID(String semID) {
            this.SemID = semID;
        }

        public boolean isFE() {
            return isFE;
        }

        public void setFE(boolean FE) {
            isFE = FE;
        }

        public String getAcyrFrDt() {
            return AcyrFrDt;
        }

        public void setAcyrFrDt(String acyrFrDt) {
            this.AcyrFrDt = acyrFrDt;
        }

        public String getAcyrToDt() {
            return AcyrToDt;
        }

        public void setAcyrToDt(String acyrToDt) {
            this.AcyrToDt = acyrToDt;
        }

        public boolean isGetRepCrd() {
            return isGetRepCrd;
        }

        public void setGetRepCrd(boolean getRepCrd) {
            isGetRepCrd = getRepCrd;
        }

        public List<menuType> getMenus() {
            return menus;
        }

        public void setMenus(List<menuType> menus) {
            this.menus = menus;
        }
    }


    public class menuType {
        String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public interface OnBackPressedListener {
        void doBack();
    }

    public class UnReadOutput {
        UnReadData data;

        public UnReadData getData() {
            return data;
        }

        public void setData(UnReadData data) {
            this.data = data;
        }

    }

    public class UnReadWrapper {

        UnReadOutput output;

        public UnReadOutput getOutput() {
            return output;
        }

        public void setOutput(UnReadOutput output) {
            this.output = output;
        }
    }

    public class UnReadData {
        List<MenuList> menus;

        public List<MenuList> getMenus() {
            return menus;
        }

        public void setMenus(List<MenuList> menus) {
            this.menus = menus;
        }
    }

    /**
     * Gson fills Type and Count by their exact capitalised names. Count is a string, so the tab
     * badges compare it against "0" as text rather than as a number.
     */
    public class MenuList {
        String Type;
        String Count;

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getCount() {
            return Count;
        }

        public void setCount(String count) {
            Count = count;
        }
    }

    /**
     * Gson fills the data field from "output.data". getResult and setResult are only accessor
     * names and play no part in the mapping.
     */
    public class SurveyOutput {
        ArrayList<SurveyResults> data;

        private SurveyOutput() {
        }

        public ArrayList<SurveyResults> getResult() {
            return data;
        }

        public void setResult(ArrayList<SurveyResults> data) {
            this.data = data;
        }
    }

    public class SurveyWrapper {
        SurveyOutput output;

        private SurveyWrapper() {
        }

        public SurveyOutput getOutput() {
            return output;
        }

        public void setOutput(SurveyOutput output) {
            this.output = output;
        }
    }
}
