/*
 * Interprets HTTP status codes for callers. ok stores a code in a static field and checks it
 * against 200, while code and isSessionExpired run the session check again on the stored code. A
 * 401 starts a silent re-login that posts an event on success, and a 403 logs the user out. Each
 * call to code, including those inside ok and isSessionExpired, repeats that 401/403 handling.
 */
package com.milevel.camu.mycamuapp.retrofitAPI;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.SilentLoginSuccessEvent;
import com.milevel.camu.mycamuapp.util.LoginUtil;

import org.greenrobot.eventbus.EventBus;

public class RetrofitHttpConnection {
    /**
     * Holds the last code passed to ok; code and isSessionExpired read from here.
     */
    private static int response_code;

    public static boolean ok(int resposecode){
        response_code = resposecode;
        return 200 == code();
    }

    public static int code() {
        return validate_user_session_and_return_code(response_code);
    }


    public static boolean isSessionExpired() {
        return 401 == code();
    }

    public static int validate_user_session_and_return_code(int responseCode){
        LoginUtil loginUtil = new LoginUtil();

        if(responseCode == 401){
            // Try to restore the session silently; announce success on the event bus
            try{
                // The callback reports whether the silent login worked, and only a success posts
                // SilentLoginSuccessEvent.
                loginUtil.doLoginSilentLogin(loggedIn->{
                    if(loggedIn){
                        try{
                            EventBus.getDefault().post(new SilentLoginSuccessEvent());
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                    }
                });

            }catch (Exception exception){
                exception.printStackTrace();
            }
        }else if(responseCode == 403){
            loginUtil.logout(R.string.you_are_not_authorized_to_access_this_resource_please_login_again);
        }
        // The code is returned unchanged in every branch. For a 401, ok still returns false while
        // the re-login runs, and isSessionExpired returns true.
        return responseCode;
    }
}
