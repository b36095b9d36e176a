/*
 * Displays a student ID card PDF and lets the user refresh it or save a copy. On start it reads a
 * cached IDCard.pdf from app-specific external storage. If that yields nothing, it posts a request
 * through ApiService, streams the returned body to disk on a background thread, and renders the
 * PDF one page at a time into a single ImageView with PdfRenderer. The isDownload flag is set by
 * the download and refresh handlers before each request. It decides where the body is written and
 * whether the result is rendered or only announced with a toast. The renderer, its file descriptor
 * and the open page are shared state kept by loadIDCard and showPage.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;
import com.milevel.camu.mycamuapp.util.PermissionRequester;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentIDCardActivity extends AppCompatActivity {

    PermissionRequester readPermissionRequester;
    PermissionRequester writePermissionRequester;

    LinearLayout linearErrorMsg;

    private Toolbar idCardToolBar;
    private LinearLayout layoutViewPage;
    private ImageView refreshImageView, downloadImageView,pdfImage;
    private Button nextPage, prevPage;
    private TextView pageNumber;
    private ProgressBar mprogressBar;
    private File downloadedPdf;
    /**
     * True while the latest request came from the download button: the body then goes to the
     * public Downloads folder and success only shows a toast. False sends it to app storage and
     * renders it.
     */
    private boolean isDownload = false;

    /**
     * Set by loadIDCard; showPage replaces currentPage, and the page buttons read currentPage's
     * index only once pdfRenderer is non-null.
     */
    private PdfRenderer pdfRenderer;
    private PdfRenderer.Page currentPage;
    private ParcelFileDescriptor fileDescriptor;
    private int totalPages;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_idcard);
        initialiseView();
        setListeners();
    }

    private void initialiseView() {
        // On API 33 and above the two requesters wrap READ_MEDIA_IMAGES and READ_MEDIA_AUDIO;
        // below it they wrap the external storage read and write permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            readPermissionRequester = new PermissionRequester(this, Manifest.permission.READ_MEDIA_IMAGES);
            writePermissionRequester = new PermissionRequester(this, Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            readPermissionRequester = new PermissionRequester(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            writePermissionRequester = new PermissionRequester(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Permits all operations on the main thread under StrictMode, so the file reads that
        // readIdCard and loadIDCard do from onCreate are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        idCardToolBar = findViewById(R.id.toolbar);
        layoutViewPage = findViewById(R.id.layoutViewPage);
        refreshImageView = findViewById(R.id.refreshImageView);
        downloadImageView = findViewById(R.id.downloadImageView);
        mprogressBar = findViewById(R.id.mprogressBar);
        linearErrorMsg = findViewById(R.id.linearErrormsg);
        pdfImage = findViewById(R.id.pdfImage);
        nextPage = findViewById(R.id.nextPage);
        prevPage = findViewById(R.id.prevPage);
        pageNumber = findViewById(R.id.pageNumber);

        setSupportActionBar(idCardToolBar);
        if (idCardToolBar != null) {
            setSupportActionBar(idCardToolBar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.menu_title_student_my_id_card);
            }
        }

        // Show the cached card if one was saved earlier, otherwise fetch it
        if (readIdCard().isEmpty() || readIdCard() == null) {
            // readIdCard returns an empty string when the file is missing or unreadable, so a
            // first launch fetches from the server; a file with at least one line never reads as
            // empty, e.g. one line "x" gives "\nx".
            getIDCardAPI();
        } else {
            loadIDCard();
        }
    }

    private void setListeners() {
        downloadImageView.setOnClickListener(v -> onDownloadClick(v));
        refreshImageView.setOnClickListener(v -> onRefreshClick(v));
        nextPage.setOnClickListener(v -> onNextPageClick(v));
        prevPage.setOnClickListener(v -> onPrevPageClick(v));
    }

    /**
     * Shows the progress bar and posts the request asynchronously; Retrofit delivers the callback
     * on the main thread, where it is hidden again.
     */
    private void getIDCardAPI() {
        mprogressBar.setVisibility(View.VISIBLE);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        JsonObject jsonElement = new JsonObject();
        jsonElement.addProperty("getInstDef", true);
        jsonElement.addProperty("type", "stud_id_card");

        Call<ResponseBody> sideNavCall = apiService.getIDCardAPI(jsonElement);
        sideNavCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                mprogressBar.setVisibility(View.GONE);
                if (RetrofitHttpConnection.ok(response.code())) {
                    // Bodies of 100 bytes or fewer, and bodies whose length OkHttp reports as
                    // unknown (-1), take the error branch.
                    if (response.body() != null && response.body().contentLength() > 100) {
                        // The copy runs off the main thread, and the outcome is posted back with
                        // runOnUiThread because loadIDCard updates views.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(() -> {
                            boolean responseFile = writeResponseBodyToDisk(response.body());
                            runOnUiThread(()->{
                                if (responseFile) {
                                    // isDownload is read when the copy finishes, not when the
                                    // request was sent.
                                    if(isDownload) {
                                        Toast.makeText(StudentIDCardActivity.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
                                    }else{
                                        loadIDCard();
                                    }
                                } else {
                                    Toast.makeText(StudentIDCardActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                                }
                            });
                        });
                    } else {
                        pdfImage.setVisibility(View.GONE);
                        layoutViewPage.setVisibility(View.GONE);
                        linearErrorMsg.setVisibility(View.VISIBLE);
                        showSnackBar(refreshImageView, getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                mprogressBar.setVisibility(View.GONE);
                // Network or conversion failures show the error layout in place of the card.
                pdfImage.setVisibility(View.GONE);
                layoutViewPage.setVisibility(View.GONE);
                linearErrorMsg.setVisibility(View.VISIBLE);
                showSnackBar(refreshImageView, getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
            }
        });
    }

    private void onDownloadClick(View view) {
        // Both permissions are needed before fetching; if one is missing, only the first missing
        // one is requested, so a user lacking both must click again after granting read.
        if (readPermissionRequester.hasPermission() && writePermissionRequester.hasPermission()) {
            isDownload = true;
            getIDCardAPI();
        } else if (!readPermissionRequester.hasPermission()) {
            readPermissionRequester.openGetPermissiondialog();
        } else if (!writePermissionRequester.hasPermission()) {
            writePermissionRequester.openGetPermissiondialog();
        }
    }
    /**
     * Static entry points like this one and those below forward to the private click handlers, so
     * other code in the package can invoke each handler on a given activity.
     */
    static void downloadIDCardClicked(StudentIDCardActivity a, View v) { a.onDownloadClick(v); }

    private void onRefreshClick(View view) {
        // Clearing isDownload makes the fetched file overwrite the app-storage copy and then be
        // rendered.
        isDownload = false;
        getIDCardAPI();
    }
    static void refreshIDCardClicked(StudentIDCardActivity a, View v) { a.onRefreshClick(v); }

    private void onNextPageClick(View view) {
        // Moves forward only while a next page exists: with 3 pages and index 2, 2 + 1 < 3 fails,
        // so nothing happens.
        if (pdfRenderer != null && currentPage.getIndex() + 1 < totalPages) {
            showPage(currentPage.getIndex() + 1);
        }
    }
    static void nextPageClicked(StudentIDCardActivity a, View v) { a.onNextPageClick(v); }

    private void onPrevPageClick(View view) {
        // Stops at the first page, index 0.
        if (pdfRenderer != null && currentPage.getIndex() > 0) {
            showPage(currentPage.getIndex() - 1);
        }
    }
    static void prevPageClicked(StudentIDCardActivity a, View v) { a.onPrevPageClick(v); }

    private void loadIDCard() {
        try {
            // Same path that writeResponseBodyToDisk writes to when isDownload is false.
            File file = new File(getExternalFilesDir(null) + File.separator, "IDCard.pdf");
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // PdfRenderer throws IOException for a file that is not a readable PDF, which lands in
            // the catch below.
            pdfRenderer = new PdfRenderer(fileDescriptor);
            totalPages = pdfRenderer.getPageCount();

            // Each load starts on the first page.
            showPage(0);
            linearErrorMsg.setVisibility(View.GONE);
            pdfImage.setVisibility(View.VISIBLE);
            layoutViewPage.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            pdfImage.setVisibility(View.GONE);
            layoutViewPage.setVisibility(View.GONE);
            linearErrorMsg.setVisibility(View.VISIBLE);
            // The error layout is shown and the IOException is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached PDF as text only to test whether it has content. Each line is prefixed with
     * a newline, and a missing file or a read error falls through to return the empty string.
     */
    private String readIdCard() {
        String result = "";
        try {
            File readFile = new File(getExternalFilesDir(null) + File.separator, "IDCard.pdf");
            InputStream inputStream = new FileInputStream(readFile);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append("\n").append(receiveString);
            }

            inputStream.close();
            result = stringBuilder.toString();

            return result;

        } catch (FileNotFoundException e) {
            e.toString();
        } catch (IOException e) {
            e.toString();
        }

        return result;
    }

    private void showPage(int index) {
        // Ignores indexes at or past the page count, e.g. index 3 for a 3-page file.
        if (pdfRenderer.getPageCount() <= index) return;
        // PdfRenderer allows one open page at a time, so the previous page must be closed before
        // openPage, which otherwise throws.
        if (currentPage != null) {
            currentPage.close();
        }
        currentPage = pdfRenderer.openPage(index);
        // Page width and height are in points, so the bitmap has one pixel per point.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfImage.setImageBitmap(bitmap);
        // Pages are labelled from 1, e.g. index 0 of 3 shows "Page 1 / 3".
        pageNumber.setText("Page " + (index + 1) + " / " + totalPages);
    }

    private void showSnackBar(ImageView view, String message, String snackBarMsg) {
        // During a download the current card stays visible; otherwise the error layout replaces
        // it.
        if (!isDownload) {
            pdfImage.setVisibility(View.GONE);
            linearErrorMsg.setVisibility(View.VISIBLE);
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // The action's listener is empty; tapping it just dismisses the snackbar.
        snackbar.setAction(snackBarMsg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File responseFile;
            // Downloads go to the shared Downloads folder; refreshes and first loads go to the
            // app-specific path that loadIDCard reads.
            if (isDownload) {
                responseFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "IDCard.pdf");
            } else {
                responseFile = new File(getExternalFilesDir(null) + File.separator + "IDCard.pdf");
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies at most 4096 bytes per write until read returns -1 at end of stream; if
                // every read fills the buffer, a 10,000-byte body is written as 4096, 4096 and
                // 1808 bytes.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(responseFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // Any open, read or write failure returns false; the finally block still closes
                // whichever streams were opened.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Catches IOException thrown by the close calls in the finally block, also reported as
            // false.
            return false;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing the activity returns to the previous screen; returning true marks up
        // navigation as handled.
        finish();
        return true;
    }
}
