/*
 * Declares the app's REST endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each method returns a Call that the caller executes or enqueues. Most
 * endpoints post a JSON body to a fixed path resolved against the configured base URL and get the
 * reply back as a Gson JsonObject. Methods with an @Url argument use an address given at call time
 * instead of a fixed path, and an absolute address there replaces the base URL. Two methods, the
 * S3 upload and the ID card download, return a raw ResponseBody instead of parsed JSON.
 */
package com.milevel.camu.mycamuapp.retrofitAPI;

import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.MainActivity;
import com.milevel.camu.mycamuapp.MessageFragment;
import com.milevel.camu.mycamuapp.RegisterFragment;
import com.milevel.camu.mycamuapp.core.LoginRequest;
import com.milevel.camu.mycamuapp.core.User;
import com.milevel.camu.mycamuapp.models.AssignmentRequest;
import com.milevel.camu.mycamuapp.models.CheckAppUpdateRequest;
import com.milevel.camu.mycamuapp.notifications.MobileUserRegistration;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * This shares its path with setStudentMenuAPI below; this method serializes a User, while the
     * other sends a free-form JsonObject.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/mycamu-access-control/update-student-menus")
    Call<JsonObject> updateLoginAPI(@Body User user);

    /**
     * The absolute URL given (Microsoft Graph's /me) overrides the base URL; the token must
     * include its scheme prefix.
     */
    @GET
    @Headers("Content-Type: application/json")
    Call<JsonObject> CallUserAPI(@Url String graphUrl, @Header("Authorization") String token);

    /**
     * Sends the registration input to the registration path; removeInBackground below sends the
     * same body type to the remove path.
     */
    @Headers("Content-Type: application/json")
    @POST("/mobusr")
    Call<JsonObject> registerInBackground(@Body MobileUserRegistration.registrationInput obj);

    @Headers("Content-Type: application/json")
    @POST("/mobusr/remove")
    Call<JsonObject> removeInBackground(@Body MobileUserRegistration.registrationInput obj);

    @Headers("Content-Type: application/json")
    @POST("/login/validate")
    Call<JsonObject> loginAPI(@Body LoginRequest obj);

    /**
     * The body is serialized as a bare JSON array of roll numbers rather than an object.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/studentprog/getStudProg")
    Call<JsonObject> reloadStudentAPI(@Body ArrayList<String> rollNumbers);

    @Headers("Content-Type: application/json")
    @POST("/api/Assignment/getAssignment")
    Call<JsonObject> getAssignmentAPI(@Body AssignmentRequest assignmentRequest);

    @Headers("Content-Type: application/json")
    @POST("/api/Assignment/get-assignment-by-id")
    Call<JsonObject> getAssignmentDetailAPI(@Body JsonObject object);

    @Headers("Content-Type: application/json")
    @POST("/api/message/getMyMessage")
    Call<JsonObject> getMessageAPI(@Body MessageFragment.MessageRequest messageRequest);

    @Headers("Content-Type: application/json")
    @GET
    Call<JsonObject> validatePinTaskAPI(@Url String intentUri);

    @Headers("Content-Type: application/json")
    @POST("/api/rdomain/getDomainExByCode")
    Call<JsonObject> getLeaveType(@Body JsonObject leaveTypeCode);

    /**
     * A multipart upload of a single file part. Only Accept is fixed, because Retrofit's multipart
     * encoding sets the Content-Type together with its boundary.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("/camuattchment/getappfile")
    Call<JsonObject> uploadLeaveDocs(
            @Part MultipartBody.Part file
    );

    @Headers("Content-Type: application/json")
    @POST("/api/logout")
    Call<JsonObject> logoutSessionDestroyAPI(@Body MainActivity.SessionDstroyReq sessionDstroyReq);

    @Headers("Content-Type: application/json")
    @POST("/survey/login")
    Call<JsonObject> getSurveyList(@Body JsonObject sessionReq);

    /**
     * Posts a JSON body to an address supplied on each call; postDataAPI below has the same shape.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<JsonObject> validateStuPinTaskAPI(@Url String intentUri, @Body JsonObject StuPath);

    @Headers("Content-Type: application/json")
    @POST
    Call<JsonObject> postDataAPI(@Url String baseUrl, @Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/api/student/get_counseling_list")
    Call<JsonObject> getCounsellingList(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/api/mess-management/get-student-menu-list")
    Call<JsonObject> getMenuList(@Body JsonObject jsonObject);

    @GET
    @Headers("Content-Type: application/json")
    Call<JsonObject> getProgramDtlAPI(@Url String resolvedReq);

    @Headers("Content-Type: application/json")
    @POST("/api/login/getvalidationstatus")
    Call<JsonObject> checkValidationStatus(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/api/login/sendverificationemail")
    Call<JsonObject> sendVerificationMail(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/api/service/getComplt-service-feedback")
    Call<JsonObject> getCompletedStdFeedBack(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/api/service/add-service-feedback")
    Call<JsonObject> sendStdFeedBack(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/domain-mapping/search-institute")
    Call<JsonObject> searchInstitution(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/api/mycamu-access-control/update-student-menus")
    Call<JsonObject> setStudentMenuAPI(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/api/transcript/getCtgryDetails")
    Call<JsonObject> getTranscriptCategoryList(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/login/create")
    Call<JsonObject> studentRegistrationAPI(@Body RegisterFragment.RegisterUser user);

    @Headers("Content-Type: application/json")
    @POST("/api/mess-management/generate-meal-qr-code")
    Call<JsonObject> generateQRCode(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/domain-mapping/get-config")
    Call<JsonObject> getInstitutionConfig(@Body JsonObject jsonObject);

    /**
     * Besides the JSON body, this call sends a token in a custom "token" header, which none of the
     * other endpoints use.
     */
    @POST("/api/error/log")
    @Headers("Content-Type: application/json")
    Call<JsonObject> errorLogAPI(@Header("token") String token, @Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("/appversion/validateversion")
    Call<JsonObject> checkUpdateAPI(@Body CheckAppUpdateRequest aboutDtls );

    /**
     * A PUT of raw bytes to a full URL supplied by the caller. No JSON Content-Type is declared,
     * so the RequestBody's own media type is sent. The second argument goes out as the
     * x-amz-tagging header, which S3 reads as object tags.
     */
    @PUT
    Call<ResponseBody> uploadFileToS3(@Url String url,
                                      @Header("x-amz-tagging") String aws_pres_url,
                                      @Body RequestBody file
    );

    @Headers("Content-Type: application/json")
    @POST("/api/get-stu-id-card")
    @Streaming
    Call<ResponseBody> getIDCardAPI(@Body JsonObject jsonObject);

}
