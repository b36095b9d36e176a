/*
 * Sends this device's registration to the server, or removes it, using one request body built from
 * the signed-in user for both. Both public methods go through send, which builds the body, picks
 * the call and enqueues it, so neither method blocks the caller.
 */
package com.milevel.camu.mycamuapp.notifications;

import android.provider.Settings;

import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers this device for the signed-in user with the school server after sign-in, and removes
 * the registration at logout. Both calls run in the background and their answers are not used;
 * nothing is sent while no user is signed in.
 */
public class MobileUserRegistration {

    public void registerInBackground() {
        send(true);
    }

    public void removeInBackground() {
        send(false);
    }

    private void send(boolean register) {
        try {
            // buildInput returns null when there is no application or no signed-in user, and then
            // nothing is sent.
            registrationInput input = buildInput();
            if (input == null) {
                return;
            }
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            // The same body goes to both endpoints; only the chosen ApiService method differs.
            Call<JsonObject> call = register ? apiService.registerInBackground(input) : apiService.removeInBackground(input);
            call.enqueue(new Callback<JsonObject>() {
                // Responses are ignored, whether they succeed or carry an error status; only
                // transport failures reach onFailure, where they are printed.
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private registrationInput buildInput() {
        MyCamuApplication application = MyCamuApplication.getInstance();
        if (application == null || application.getCurrentUser() == null) {
            return null;
        }
        User user = application.getCurrentUser();
        registrationInput input = new registrationInput();
        input.UsrId = user.get_id();
        input.InId = user.getInId();
        // ANDROID_ID identifies this device to the server and is read again on each call.
        input.DevId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device type is always android.
        input.DevTy = "android";
        return input;
    }

    /**
     * Request body of /mobusr and /mobusr/remove: the user, the institution and this device.
     */
    public static class registrationInput {
        /**
         * Package-private fields named exactly as the JSON keys, which Gson serializes directly.
         */
        String UsrId;
        String InId;
        String DevId;
        String DevTy;
    }
}
