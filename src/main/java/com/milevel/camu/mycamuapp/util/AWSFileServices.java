/*
 * Uploads a local file to cloud storage through a presigned URL, and starts group-chat downloads
 * through the system DownloadManager. The constructor starts a background fetch of the storage
 * configuration for the attachment type and posts ConfigReceivedEvent when it ends. Each upload
 * entry point first stores the file and attachment fields on this instance, then starts
 * InitializeUpload. That task asks the backend for a file key and presigned PUT URL, then on the
 * main thread PUTs the file through the Retrofit client. Success posts a FileUploadSuccessEvent
 * carrying the key; failure posts one with every field null. The nested wrapper classes mirror the
 * JSON response shapes that Gson fills.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.ConfigReceivedEvent;
import com.milevel.camu.mycamuapp.events.FileUploadSuccessEvent;
import com.milevel.camu.mycamuapp.models.AWSConfig;
import com.milevel.camu.mycamuapp.models.DownloadResponse;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AWSFileServices {
    /**
     * Written on a background thread by GetAWSConfiguration and null until that task succeeds;
     * callers should wait for ConfigReceivedEvent and still check getConfig for null.
     */
    private AWSConfig config;
    private String attchTyp;
    private File file;
    private Context context;
    /**
     * Kept only so getFilePath can read the intent's data Uri later; only the Intent-based
     * uploadFile overloads set it.
     */
    private Intent fileIntent;
    private String attDur; // Attachment Duration
    private String attchFolder; // Attachment For Module


    /**
     * Each instance fires one configuration request as soon as it is built, so every construction
     * costs one network call and later produces one ConfigReceivedEvent.
     */
    public AWSFileServices(String attchTyp, Context context) {
        this.attchTyp = attchTyp;
        this.context = context;
        setAWSConfigs();
    }

    private void setAWSConfigs(){
        // The thread-pool executor lets this request run alongside upload tasks instead of
        // queueing behind them on AsyncTask's serial default executor.
        new GetAWSConfiguration().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Subscribers tell failure from success by the null file key in the posted event. The Toast
     * means this must run on a thread with a Looper; the task and Retrofit callbacks here run on
     * the main thread.
     */
    private void uploadingFailed(){
        FileUploadSuccessEvent successEvent = new FileUploadSuccessEvent(null,null,null,null, null);
        EventBus.getDefault().post(successEvent);
        Toast.makeText(context,context.getString(R.string.pls_try_again),Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns 1 only when the response is 2xx and parses into a config; any non-2xx status or
     * exception gives 0.
     */
    public class GetAWSConfiguration extends AsyncTask<String,Integer,Integer> {
        Constants constants = new Constants();

        private GetAWSConfiguration() {}

        @Override
        public Integer doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The outer field is read when the task runs, not when it is created; a null type
                // is sent as the text "null" because of String.valueOf.
                jsonObject.put("attachmentFor", String.valueOf(attchTyp));
                HttpRequest request = HttpRequest.post(constants.getURL_POST_GET_AWSCONFIGURATION()).contentType("application/json").header("token","YOUR_API_TOKEN").send(jsonObject.toString());
                if (request.ok()){
                    AWSConfigWrapper wrapper = new Gson().fromJson(request.body(), AWSConfigWrapper.class);
                    // A missing output or data node throws NullPointerException in this chain; the
                    // catch below turns it into a result of 0.
                    config = wrapper.getOutput().getData().getConfig();
                    return 1;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            try {
                // Anything other than 1 only shows a toast; the event below is posted in both
                // cases, so listeners cannot rely on config being set.
                if (integer != 1){
                    Toast.makeText(context,context.getResources().getString(R.string.pls_try_again),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            EventBus.getDefault().post(new ConfigReceivedEvent());
        }

    }

    /**
     * Copies the outer file, attchTyp, attchFolder and attDur when it is created, so callers set
     * those fields before creating it. Only the first attachment in the response is used.
     */
    public class InitializeUpload extends AsyncTask<String,Integer,Integer> {
        Constants constants = new Constants();

        String fileToUploadName = null;
        /**
         * The empty-string defaults mean the PUT still goes out with an empty tag header when the
         * response carries no tags.
         */
        String preAssignedPutURL = "";
        String fileGetURL = "";
        String amzTag = "";

        final File file = AWSFileServices.this.file;
        final String attchTyp = AWSFileServices.this.attchTyp;
        final String attchFolder = AWSFileServices.this.attchFolder;
        final String attDur = AWSFileServices.this.attDur;

        private InitializeUpload() {}

        @Override
        public Integer doInBackground(String... strings) {
            try {
                JSONObject fileEntry = new JSONObject();
                // A null file throws NullPointerException here, which the catch turns into 0 and
                // onPostExecute reports through uploadingFailed.
                fileEntry.put("name", file.getName());
                JSONArray files = new JSONArray();
                files.put(fileEntry);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("files", files);
                jsonObject.put("attachmentFor", String.valueOf(attchTyp));
                // The outer field persists across calls, so a module set by an earlier call is
                // sent again unless an overload overwrites it; for example, compressAndUploadFile
                // with "chat" and then with null still sends "chat".
                if (attchFolder != null) {
                    jsonObject.put("forModule", attchFolder);
                }
                HttpRequest request = HttpRequest.post(constants.getURL_INITIALIZE_FILE_UPLOAD()).contentType("application/json").header("token","YOUR_API_TOKEN").send(jsonObject.toString());
                if (request.ok()){
                    AWSFileKeyWrapper wrapper = new Gson().fromJson(request.body(), AWSFileKeyWrapper.class);
                    // A null or empty attachments list throws a RuntimeException. The catch
                    // turns it into a result of 0.
                    fileToUploadName = wrapper.getOutput().getData().getAttachments().get(0).getFileKey();
                    preAssignedPutURL = wrapper.getOutput().getData().getAttachments().get(0).getPresignedPutURL();
                    fileGetURL = wrapper.getOutput().getData().getAttachments().get(0).getFileGetURL();

                    // Only a non-null tag replaces the empty default, so the header value is never
                    // null.
                    if (wrapper.getOutput().getData().getAttachments().get(0).getTags() != null) {
                        amzTag = wrapper.getOutput().getData().getAttachments().get(0).getTags();
                    }
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;

        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            try {
                // The key and PUT URL can be null when the response omits them; fileGetURL is not
                // checked and may reach the event as null.
                if (integer == 1 && fileToUploadName != null && preAssignedPutURL != null){
                    // The whole file becomes the raw request body; the upload goes to the
                    // presigned URL and tag obtained in doInBackground, which is why it must
                    // follow that step.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
                    ApiService apiFileUpload = ApiClient.getS3Client().create(ApiService.class);
                    Call<ResponseBody> call = apiFileUpload.uploadFileToS3(preAssignedPutURL, amzTag,requestBody);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()){
                                // attDur is non-null only when the upload started through the File
                                // overload; the other entry points leave whatever the field held
                                // before.
                                FileUploadSuccessEvent successEvent = new FileUploadSuccessEvent(fileToUploadName,attDur,file.getAbsolutePath(),file.getName(), fileGetURL);
                                EventBus.getDefault().post(successEvent);
                                Toast.makeText(context,context.getString(R.string.upload_success),Toast.LENGTH_SHORT).show();
                            } else {
                                uploadingFailed();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            uploadingFailed();
                        }
                    });
                } else {
                    uploadingFailed();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }

    }


    /**
     * Compresses with the passed context, not the stored one. A null file does nothing at all, and
     * posts no event.
     */
    public void compressAndUploadFile(Context context, File file,String attachmentType,String attachmentFor){
        this.attchTyp = attachmentType;
        if (attachmentFor!=null)
        {
            this.attchFolder = attachmentFor;
        }

        if (file!=null)
        {
            try {
                // The compressed copy must be stored before the task is created, because
                // InitializeUpload copies the file field at construction; a compression exception
                // skips the upload silently.
                this.file = FileUtilities.compressFile(context,file);
                new InitializeUpload().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * fileIntent is used without a null check, so a null intent throws even though the field
     * assignment above is guarded. If the intent has neither data nor extras, or the path cannot
     * be resolved, the upload is reported as failed.
     */
    public void uploadFile(Intent fileIntent, String attchType){
        if (fileIntent != null){
            this.fileIntent = fileIntent;
        }

        this.attchTyp = attchType;

        String filePath = null;
        if (fileIntent.getData() != null) {
            // A data Uri, as returned by a picker, takes precedence over extras, as returned by a
            // camera capture.
            filePath = FileUtilities.getPath(context,fileIntent.getData());
        } else if (fileIntent.getExtras() != null){
            filePath = FileUtilities.getPathForCameraImage(fileIntent.getExtras());
        }

        if (filePath == null) {
            uploadingFailed();
            return;
        }
        // Assigned before creating the task so the task's snapshot sees this file.
        file = new File(filePath);
        new InitializeUpload().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void downloadFile(String fileName){
        try {
            File newDirectory = FileUtilities.getOrCreateAppDirectoryForGroupChat(context);
            // fileName is joined as-is; the check below rejects names such as "../x" whose
            // canonical path escapes the directory, and returns without creating anything.
            String localFilePath = newDirectory.getAbsolutePath() + "/"+fileName;
            File localFile = new File(localFilePath);
            if (!isInsideDirectory(newDirectory, localFile)) {
                return;
            }
            // Creates an empty file only if none exists at that path; an existing file is left
            // untouched.
            localFile.createNewFile();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The returned response always carries the adapter position; a reference ID of -1 means
     * nothing was enqueued: the path was rejected, no DownloadManager was available, or an
     * exception was thrown.
     */
    public DownloadResponse downloadFileWithDownloader(String fileURL,int position){
        long downLoadRef = -1;
        DownloadResponse response = new DownloadResponse();

        try {
            File newDirectory = FileUtilities.getOrCreateAppDirectoryForGroupChat(context);
            String fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1,fileURL.length());
            // A URL ending in "/.." yields "..", which canonicalizes to the parent directory and
            // is rejected here before any request is built.
            if (!isInsideDirectory(newDirectory, new File(newDirectory, fileName))) {
                response.setAdapterPosition(position);
                response.setDownloadREfID(downLoadRef);
                return response;
            }

            MyCamuApplication application = MyCamuApplication.getInstance();

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileURL));
            // The Referer header is the application's configured server URL.
            request.addRequestHeader("Referer", application.getUrlServer());
            request.allowScanningByMediaScanner();
            request.setDestinationInExternalPublicDir(this.context.getPackageName() + "/Groupchats", fileName);
            // This reported path is built from the app directory returned by FileUtilities,
            // separately from the DownloadManager destination set above.
            response.setLocalPath(newDirectory.getAbsolutePath() + "/"+fileName);

            DownloadManager downloadManager = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                downLoadRef = downloadManager.enqueue(request);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        response.setAdapterPosition(position);
        response.setDownloadREfID(downLoadRef);
        return response;
    }

    /**
     * Canonical paths resolve ".." and symlinks. Appending the separator stops sibling prefixes
     * from matching, e.g. base "/d/chat/" does not prefix "/d/chat2/x", and a target equal to the
     * directory itself is rejected. IOException propagates to the callers' catch blocks.
     */
    private static boolean isInsideDirectory(File directory, File target) throws IOException {
        String basePath = directory.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Needs fileIntent set by an Intent-based uploadFile first. It reads the MediaStore DATA
     * column from the first row and returns null when the resolver gives no cursor.
     */
    public String getFilePath(){
        Uri selectedImage = fileIntent.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        if (this.context.getContentResolver().query(selectedImage, filePathColumn, null, null, null) != null){
            Cursor cursor = context.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            return picturePath;
        }
        return null;
    }

    /**
     * Unlike the two-argument overload, this always overwrites attchFolder, so passing null clears
     * a module left by an earlier call.
     */
    public void uploadFile(Intent fileIntent, String attchType, String attachmentFor){
        if (fileIntent != null){
            this.fileIntent = fileIntent;
        }

        this.attchTyp = attchType;
        this.attchFolder = attachmentFor;
        String filePath = null;
        if (fileIntent.getData() != null) {
            filePath = FileUtilities.getPath(context,fileIntent.getData());
        } else if (fileIntent.getExtras() != null){
            filePath = FileUtilities.getPathForCameraImage(fileIntent.getExtras());
        }

        if (filePath == null) {
            uploadingFailed();
            return;
        }
        file = new File(filePath);
        new InitializeUpload().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * No compression or path resolution happens here, and this is the only entry point that sets
     * attDur; a null file ends in uploadingFailed through the task's result of 0.
     */
    public void uploadFile(File file, String attchTyp, String attDur){
        this.file = file;
        this.attchTyp = attchTyp;
        this.attDur = attDur;
        new InitializeUpload().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Gson maps the config response as output, then data, then config; a missing level leaves the
     * field null.
     */
    public class AWSConfigWrapper {
        AWSOutput output;

        private AWSConfigWrapper() {}

        public AWSOutput getOutput() {
            return output;
        }

        public void setOutput(AWSOutput output) {
            this.output = output;
        }
    }

    public class AWSOutput {
        AWSData data;

        private AWSOutput() {}

        public AWSData getData() {
            return data;
        }

        public void setData(AWSData data) {
            this.data = data;
        }
    }

    public class AWSData {
        AWSConfig config;

        private AWSData() {}

        public AWSConfig getConfig() {
            return config;
        }

        public void setConfig(AWSConfig config) {
            this.config = config;
        }
    }


    /**
     * Gson maps the initialize response as output, then data, then the attachments list;
     * InitializeUpload reads only its first entry.
     */
    public class AWSFileKeyWrapper {
        private AWSFileKeyOutput output;

        private AWSFileKeyWrapper() {}

        public AWSFileKeyOutput getOutput() {
            return output;
        }

        public void setOutput(AWSFileKeyOutput output) {
            this.output = output;
        }
    }

    public class AWSFileKeyOutput {
        private AWSFileKeyData data;

        private AWSFileKeyOutput() {}

        public AWSFileKeyData getData() {
            return data;
        }

        public void setData(AWSFileKeyData data) {
            this.data = data;
        }
    }

    public class AWSFileKeyData {
        private List<AWSKeyAttchs> attachments;

        private AWSFileKeyData() {}

        public List<AWSKeyAttchs> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<AWSKeyAttchs> attachments) {
            this.attachments = attachments;
        }
    }

    /**
     * Field names match the JSON keys. InitializeUpload reads fileKey, presignedPutURL, fileGetURL
     * and tags; fileID and name are not read in this class.
     */
    public class AWSKeyAttchs {
        private String tags;
        private String fileID;
        private String fileKey;
        private String name;
        private String fileGetURL;
        private String presignedPutURL;

        private AWSKeyAttchs() {}

        public String getFileGetURL() {
            return fileGetURL;
        }

        public String getFileID() {
            return fileID;
        }

        public String getFileKey() {
            return fileKey;
        }

        public String getName() {
            return name;
        }

        public String getPresignedPutURL() {
            return presignedPutURL;
        }

        public String getTags(){
            return tags;
        }

        public void setFileID(String fileID) {
            this.fileID = fileID;
        }

        public void setFileKey(String fileKey){
            this.fileKey = fileKey;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Returns null until GetAWSConfiguration has parsed a configuration.
     */
    public AWSConfig getConfig() {
        return config;
    }
}
