/*
 * Collects registration details from a form, checks them in a fixed order when the register button
 * is tapped, and sends them to the server through a Retrofit call whose JSON reply Gson parses
 * into the nested output classes at the end of the file. The click handler stops at the first
 * check that fails and shows its message in a Snackbar. Only when every check passes does it build
 * a RegisterUser and call studentRegistration, which shows a blocking progress dialog until the
 * call returns. RegistrationDone maps the reply's state code to a success dialog or an error
 * message. Sign-in requests and registration success reach the rest of the app as events posted on
 * the default EventBus.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.RegistrationSuccessEvent;
import com.milevel.camu.mycamuapp.events.SignInNewEvent;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends Fragment {

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so it is null while the
     * fragment is detached; onButtonPressed checks for that before calling it.
     */
    private OnFragmentInteractionListener mListener;
    TextView sign_tv;
    private static final String TAG = "RegisterFragment";
    Constants constants=new Constants();
    View view;
    ProgressDialog progress;
    Button btnRegister;
    private RadioButton radioStudentBtn,radioParentBtn;
    /**
     * Starts as "parent". The radio click handlers overwrite it, and the register handler sets it
     * again from the checked radio just before sending, so the value sent always matches the
     * checked button.
     */
    String UserType="parent";
    private CheckBox terms_condition_tv;
    private LinearLayout rootLayout;
    /**
     * Set true in onAttach; the snackbar helpers check the framework's isAdded() rather than this
     * flag.
     */
    boolean is_added =false;

    public static RegisterFragment newInstance(String param1, String param2) {
        RegisterFragment fragment = new RegisterFragment();

        return fragment;
    }
    /*****************************************************************
     * validate email address
     *
     *
     */
    private boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target))
        {
            return false;
        }
        else
        {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    public RegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Uses the Activity overload of onAttach. The host must implement
     * OnFragmentInteractionListener, or attaching fails with a ClassCastException that names the
     * activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        is_added =true;
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =
                inflater.inflate(R.layout.registerfragment_new,container,false);

        // Anchor view for every Snackbar shown by the two showSnackMessage overloads.
        rootLayout = (LinearLayout) view.findViewById(R.id.registerfragmentContainer);

        sign_tv=(TextView)view.findViewById(R.id.sign_tv);
        btnRegister=(Button)view.findViewById(R.id.btnRegister);

        radioStudentBtn=(RadioButton)view.findViewById(R.id.radioStudent);
        radioStudentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserType="student";
            }
        });
        radioParentBtn=(RadioButton)view.findViewById(R.id.radioParent);
        radioParentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserType="parent";
            }
        });

        terms_condition_tv=(CheckBox) view.findViewById(R.id.termscondition_tv);
        // Lets links inside the checkbox's label be tapped instead of only toggling the box.
        terms_condition_tv.setMovementMethod(LinkMovementMethod.getInstance());

        // Tapping the sign-in text posts a SignInNewEvent on the EventBus; the switch to sign-in
        // happens in whichever subscriber receives it.
        sign_tv.setOnClickListener(RegisterFragment::postSignInEvent);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //USER Register POJO to make a api call for Registration
                RegisterUser registerUser=new RegisterUser();
                // The PIN field is only required when the inflated layout contains it.
                if (view.findViewById(R.id.txtStudentPin) != null)
                {
                    if (((TextView)view.findViewById(R.id.txtStudentPin)).getText().toString().length() <= 0)
                    {
                        showSnackMessage(R.string.message_student_pin_mandatory,R.string.reg_ok); //Message - Student PIN is mandatory
                        return;
                    }


                }
                if (((TextView)view.findViewById(R.id.txtYourname)).getText().toString().length() <= 0)
                {
                    showSnackMessage(R.string.message_name_mandatory,R.string.reg_ok); //Message - Name is mandatory
                    return;
                }

                // An empty email is reported with the same "invalid" message as a malformed one,
                // because isValidEmail rejects empty text.
                if (!isValidEmail((((TextView)view.findViewById(R.id.regEmail)).getText()))) {

                    showSnackMessage(R.string.message_email_invalid,R.string.reg_ok); //Message - Enter valid email address
                    return;
                }
                if (((TextView)view.findViewById(R.id.txtPassword)).getText().toString().length() <= 0)
                {
                    showSnackMessage(R.string.message_password_mandatory,R.string.reg_ok); //Message - Password is mandatory
                    return;
                }
                // Runs after the empty check, so an empty password gets the "mandatory" message
                // and a seven-character one, such as "Abc123!", stops here.
                if (((TextView)view.findViewById(R.id.txtPassword)).getText().toString().length() < 8)
                {
                    showSnackMessage(R.string.message_password_must_be_six_char,R.string.reg_ok); //Message - Password is too short
                    return;
                }
                // Format failure shows validate_pwd_err, the same message RegistrationDone shows
                // when the server replies with the INV_PWD error code.
                if(!MyCamuUtils.isValidPassword(((TextView)view.findViewById(R.id.txtPassword)).getText().toString())){

                    showSnackMessage(R.string.validate_pwd_err,R.string.reg_ok); //Message - Password Format is Incorrect
                    return;
                }
                // Exact, case-sensitive comparison with the confirmation field, so "Secret12" and
                // "secret12" do not match.
                if(!((TextView)view.findViewById(R.id.txtPassword)).getText().toString().equals(((TextView)view.findViewById(R.id.txtConfirmPassword)).getText().toString())){
                    showSnackMessage(R.string.message_password_no_match,R.string.reg_ok); //Message - Password not matching
                    return;
                }
                CheckBox isPolicyAccepted = (CheckBox) view.findViewById(R.id.switchAccept);
                // Acceptance of the terms is read from terms_condition_tv, the checkbox that also
                // carries the tappable links.
                if (!terms_condition_tv.isChecked())
                {

                    showSnackMessage(R.string.message_accept_terms,R.string.reg_ok);//Message - Accept Term and Condition
                    return;
                }
                // Sending is blocked until one role is chosen.
                if(!radioStudentBtn.isChecked() && !radioParentBtn.isChecked()){

                    showSnackMessage(R.string.message_register_as_student_or_parent,R.string.reg_ok);//Message - Register as student or parent
                    return;
                }
                registerUser.setCamuPin(((TextView)view.findViewById(R.id.txtStudentPin)).getText().toString());
                registerUser.setEmail(((TextView)view.findViewById(R.id.regEmail)).getText().toString());
                registerUser.setPwd(((TextView)view.findViewById(R.id.txtPassword)).getText().toString());
                registerUser.setName(((TextView)view.findViewById(R.id.txtYourname)).getText().toString());
                // UserType is taken from the checked radio, either "student" or "parent".
                UserType = radioStudentBtn.isChecked() ? "student" : "parent";
                registerUser.setType(UserType);
                // Reached only after every check above has passed.
                studentRegistration(registerUser);

            }
        });

        return view;
    }
/**
 * Static with a View parameter so it can serve as the sign-in text's click listener through a
 * method reference.
 */
public static void postSignInEvent(View view)
{
    postSignInNewEvent(view);
}

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Forwards a Uri to the host activity when the fragment is attached. When detached, the call
     * does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Changes UserType only when the clicked button ends up checked.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radioStudent:
                if (checked)
                {
                    UserType="student";
                }
                break;
            case R.id.radioParent:
                if (checked)
                    UserType="parent";
                    // With no braces, only the assignment belongs to the if; this break runs
                    // either way.
                    break;
        }
    }
    /**
     * Posts a new SignInNewEvent on the default EventBus each time it is called.
     */
    private static void postSignInNewEvent(View view){
        SignInNewEvent signInEvent=new SignInNewEvent();
        EventBus.getDefault().post(signInEvent);
    }


    /*****************************************************************
     * student_Registration api call retrofit post method
     */
    private void studentRegistration(RegisterUser registerUser)
    {
        // Any exception thrown while the dialog is shown or the call is built lands in the catch
        // below. Errors after enqueue arrive through onFailure instead.
        try {

            // Indeterminate dialog attached to the current activity; both Retrofit callbacks
            // dismiss it first.
            progress = ProgressDialog.show(getActivity(), getResources().getString(R.string.progress_dialog_loading),
                    getResources().getString(R.string.please_wait), true);
            ApiService api = ApiClient.getClient().create(ApiService.class);
            Call<JsonObject> call = api.studentRegistrationAPI(registerUser);
            // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
            // main thread, so they can touch views directly.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progress.dismiss();
                    // Only a successful HTTP status is parsed. The body JsonObject is turned back
                    // into text and read by Gson into RegisterUserWrapper, and its output goes to
                    // RegistrationDone.
                    if(response.isSuccessful()) {
                        String jsonResponse = response.body().toString();
                        RegisterUserWrapper registerCallResponse=new RegisterUserWrapper();
                        Gson gson=new GsonBuilder().create();
                        RegisterUserWrapper wrapper=gson.fromJson(response.body().toString(),RegisterUserWrapper.class);
                        RegistrationDone(wrapper.getOutput());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progress.dismiss();
                    Objects.toString(call);
                    // A network or conversion failure shows the generic "can't register" message.
                    showSnackMessage(R.string.message_cant_register,R.string.reg_ok);
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            // Reports setup errors with the login-exception text.
            showSnackMessage(R.string.error_login_exception,R.string.reg_ok);
        }
    }
    /*****************************************************************
     * Shows the outcome of the registration call
     * @param registerUserOutput the parsed server output.
     */
    private void RegistrationDone(RegisterUserOutput registerUserOutput) {

        // Stays null for state "1", so the success path shows its dialog and no snackbar.
        String message = null;
        // Strings come from the application context, so they resolve even if the fragment was
        // detached while the call was running.
        Context context =MyCamuApplication.getInstance();
        // Output, data and state must all be present. A reply whose data has no state falls
        // through to the errors check below.
        if(registerUserOutput!=null && registerUserOutput.getData()!=null && registerUserOutput.getData().getState()!=null){
            if(registerUserOutput.getData()!=null) {
                // "1" means success. "2" means no student exists for the PIN, "3" means the PIN
                // already has a student, and "4" means the PIN already has two parents. Any other
                // state, for example "5", is reported as an already registered email.
                switch (registerUserOutput.getData().getState()) {
                    case "1":
                        // The reply may arrive after the fragment has left its activity, in which
                        // case no dialog is shown.
                        if(getActivity()!=null) {

                            new MaterialAlertDialogBuilder(getActivity(), R.style.lightDialogue)
                                    .setTitle(R.string.reg_congrats)
                                    .setMessage(R.string.message_registraion_success)
                                    .setPositiveButton(R.string.reg_ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            RegistrationSuccessEvent registrationSuccessEvent = new RegistrationSuccessEvent();
                                            // The dialog cannot be cancelled, so leaving it means
                                            // pressing OK, which posts RegistrationSuccessEvent
                                            // for subscribers to act on.
                                            EventBus.getDefault().post(registrationSuccessEvent);

                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                        break;
                    case "2":
                        message = context.getString(R.string.no_student_is_found_for_the_given_pin);
                        break;
                    case "3":
                        message = context.getString(R.string.camupin_already_has_student);
                        break;
                    case "4":
                        message = context.getString(R.string.camu_pin_already_has_2_parents);
                        break;
                    default:
                        message = context.getString(R.string.email_is_already_registered);

                }
            }

           if(message!=null)
            showSnackMessage(message,R.string.reg_ok);
        }
        else if(registerUserOutput!=null && registerUserOutput.getErrors()!=null && registerUserOutput.getErrors().getCode()!=null
                && registerUserOutput.getErrors().getCode().equals("INV_PWD")) {
            showSnackMessage(R.string.validate_pwd_err, R.string.reg_ok);
        }
        else{
            // Covers a null output and any other error code.
            showSnackMessage(R.string.message_cant_register,R.string.reg_ok);
        }
    }


    /***************************************************************************************************************
     * Snackbar to display message
     *
     *
     */
    public void showSnackMessage(int strMsg,int strResource){
        // Skipped when the fragment is not added, so replies that arrive late do not touch a
        // removed view. The action button has an empty listener; Snackbar dismisses itself when
        // its action is tapped.
        if(isAdded()) {
            Snackbar snackbar = Snackbar
                    .make(rootLayout, strMsg, Snackbar.LENGTH_LONG)
                    .setAction(strResource, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

            // Raises the text's line limit to five so longer server messages are not cut short.
            TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setMaxLines(5);
            snackbar.show();
        }
    }
    /***************************************************************************************************************
     * Snackbar to display message
     *
     *
     */
    public void showSnackMessage(String strMsg, int strResource){
        if(isAdded()) {
            Snackbar snackbar = Snackbar
                    .make(rootLayout, strMsg, Snackbar.LENGTH_LONG)
                    .setAction(strResource, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

            TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setMaxLines(5);
            snackbar.show();
        }
    }
    /**
     * Top level of the registration reply as Gson reads it, holding the object under the "output"
     * key.
     */
    public class RegisterUserWrapper{
        RegisterUserOutput output;
        public RegisterUserOutput getOutput() {
            return output;
        }
        public void setOutput(RegisterUserOutput output) {
            this.output = output;
        }
    }
    /**
     * Either data carries a state code or errors carries a code; RegistrationDone checks data
     * first.
     */
    public class RegisterUserOutput{
        RegisterOutputData data;
        RegisterOutputError errors;
        public RegisterOutputData getData() {
            return data;
        }
        public RegisterOutputError getErrors() {
            return errors;
        }
    }
    /**
     * Request body for the registration call, filled only by the register click handler after
     * every check passes.
     */
    public class RegisterUser{
        String Name;
        String Email;
        String pwd;
        String CamuPin;
        String Type;
    public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getCamuPin() {
            return CamuPin;
        }

        public void setCamuPin(String camuPin) {
            CamuPin = camuPin;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

    }

    /**
     * Holds the state code compared as text, "1" to "4" or other, in RegistrationDone.
     */
    public class RegisterOutputData{
        String state;

        public String getState() {
            return state;
        }
    }
    /**
     * Gson fills it by reflection, so the private constructor does not stop parsing.
     */
    public class RegisterOutputError{
        String code;
        String msg;

        private RegisterOutputError() {
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }





}
