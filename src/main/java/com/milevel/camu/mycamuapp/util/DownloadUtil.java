/*
 * Downloads files into the public Downloads folder through the system DownloadManager and can open
 * them afterwards. initDownload first checks permissions by SDK level, then either enqueues the
 * file or goes through viewDownloadedFile. That method opens an existing local copy at once, or
 * enqueues the file and registers a completion receiver that hides a progress bar and opens the
 * file. Files are opened through a FileProvider content Uri. Every public entry checks the file
 * name against the Download directory. All system services, the Referer header and activity
 * launches go through one application instance held statically.
 */
package com.milevel.camu.mycamuapp.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import java.io.File;
import java.io.IOException;

public class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    public static final int PERMISSIONS_REQUEST_CODE = 123;

    /**
     * Read once when the class loads; every method uses this same instance for system services,
     * the Referer header and starting the viewer.
     */
    private static MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    /**
     * Checks if permissions are granted that are required to continue the download
     * @param context
     * @param permissions
     * @return True, if permissions are granted otherwise false.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        // Below Android M, or with a null context or permission list, this returns true without
        // checking, since runtime permissions start at M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        // The context is cast to Activity. The first ungranted permission triggers
                        // a request and returns false; nothing here resumes the download, so the
                        // caller has to start it again after the result for
                        // PERMISSIONS_REQUEST_CODE arrives.
                        ActivityCompat.requestPermissions((Activity) context, new String[] {
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_AUDIO
                        }, PERMISSIONS_REQUEST_CODE);
                        return false;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                            ActivityCompat.requestPermissions((Activity) context, new String[] {
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, PERMISSIONS_REQUEST_CODE);
                        } else {
                            ActivityCompat.requestPermissions((Activity) context, new String[] {
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, PERMISSIONS_REQUEST_CODE);
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Start the download of a file
     *
     * @param url         The url from which the file should be downloaded. Http & Https are supported.
     * @param fileName    The name of saved file
     * @param description The description shown by the Download Manager
     * @return Returns downloadReferenceID of the file that is downloading.
     */
    private static long downloadFile(String url, String fileName, String description) {
        try {
            // A rejected name returns -1, the same value as a failed enqueue.
            if (!isInsideDownloadDirectory(fileName)) {
                return -1;
            }
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request req = new DownloadManager.Request(downloadUri);
            req.addRequestHeader("Referer", myCamuApp.getUrlServer());
            req.setDescription(description);
            req.allowScanningByMediaScanner();
            req.setTitle(fileName);
            req.setMimeType(getMimeTypeFromFileName(fileName));
            // Save to Download folder: DIRECTORY_DOWNLOADS ==> Public Downloads folder
            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            DownloadManager downloadManager = (DownloadManager) myCamuApp.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                // The returned ID is what the completion receiver compares against.
                return downloadManager.enqueue(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Build the download receiver to check if the download was complete or not
     *
     * @param activity           The current activity
     * @param progressBar        The progress bar linked to the currently running download service
     * @param downloadedFile     The file that is downloading
     * @param downloadRefID      The downloadReferenceID of the currently running download service
     */
    private static BroadcastReceiver getDownloadReceiver(final Activity activity, final ProgressBar progressBar, final File downloadedFile, final long downloadRefID) {
        // DOWNLOAD_COMPLETE is broadcast for every download on the device, so only the matching ID
        // is handled; the receiver unregisters itself on that first match.
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == downloadRefID) {
                    try {
                        activity.unregisterReceiver(this);
                    } catch (IllegalArgumentException e) {
                        // Thrown when the receiver is already unregistered; it is only printed,
                        // and the handling continues.
                        e.printStackTrace();
                    }

                    progressBar.setVisibility(View.INVISIBLE);
                    // If the download failed or the file is elsewhere, only the progress bar is
                    // hidden.
                    if (downloadedFile.exists()) {
                        viewDownloadedFile(downloadedFile);
                    }
                }
            }
        };
    }

    private static String getMimeTypeFromFileName(String fileName) {
        // The extension is taken from the name as from a URL, e.g. "report.pdf" gives "pdf", which
        // maps to "application/pdf"; a name with no mappable extension gets a fallback type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName));

        if (mimeType == null) {
            if (fileName.contains(".png")) {
                mimeType = "image/jpeg";
            } else {
                mimeType = "*/*";
            }
        }

        return mimeType;
    }

    /**
     * On API 33+ the media permissions are checked, earlier the storage permissions. If they are
     * missing, a permission request is launched and nothing is downloaded in this call.
     */
    public static void initDownload(Activity activity, String fileURL, String fileName, String description, boolean openAfterDownload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            {
                if (checkPermissions(activity, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO)) {
                    if (openAfterDownload) {
                        viewDownloadedFile(activity, fileURL, fileName, description);
                    }else {
                        downloadFile(fileURL, fileName, description);
                    }
                }
            }
        }else{
            if (checkPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (openAfterDownload) {
                    viewDownloadedFile(activity, fileURL, fileName, description);
                }else {
                    downloadFile(fileURL, fileName, description);
                }
            }
        }
    }

    /**
     * Rejects names whose canonical path leaves the external "Download" folder, e.g. "../x"; an
     * IOException also counts as outside, so the download is refused.
     */
    private static boolean isInsideDownloadDirectory(String fileName) {
        try {
            File baseDir = new File(Environment.getExternalStorageDirectory() + "/Download/");
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return new File(baseDir, fileName).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private static void viewDownloadedFile(Activity activity, String fileURL, String fileName, String description) {
        if (!isInsideDownloadDirectory(fileName)) {
            return;
        }
        // Built from the same base path the check above used.
        final File localFile = new File(Environment.getExternalStorageDirectory() + "/Download/", fileName);

        // Directly open if Downloading is done automatically
        if (localFile.exists()) {
            viewDownloadedFile(localFile);
        } else {
            final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(View.VISIBLE); // start progress loader while the file is downloading
            long downloadRefID = downloadFile(fileURL, fileName, description);
            // The receiver is registered only when the enqueue returned a real ID; otherwise only
            // the existence check below can still open a file.
            if (downloadRefID != -1) {
                BroadcastReceiver receiver = getDownloadReceiver(activity, progressBar, localFile, downloadRefID);
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33, dynamically registered receivers must declare export status;
                    // the completion broadcast is sent by the system download provider, so the
                    // receiver is registered as exported.
                    activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    activity.registerReceiver(receiver, filter);
                }
            }

            // Directly launch the view opener when the file has successfully downloaded
            File localFile1 = new File(Environment.getExternalStorageDirectory() + "/Download/", fileName);
            if (localFile1.exists()) {
                viewDownloadedFile(localFile);
            }
        }
    }

    private static void viewDownloadedFile(File localFile) {
        try {
            // Rebuilds the same path from its string form.
            localFile = new File(String.valueOf(localFile));
            String mimeType = getMimeTypeFromFileName(localFile.getName());

            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);

            Uri apkUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(myCamuApp, myCamuApp.getPackageName() + ".provider", localFile);
                myCamuApp.grantUriPermission(myCamuApp.getPackageName(), apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            else{
                apkUri = Uri.parse("file://" + localFile);
            }
            intent.setDataAndType(apkUri, mimeType);
            // Needed because the activity is started from the application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myCamuApp.startActivity(intent);
        }
        catch (Exception e) {
            // Covers any failure, such as no app able to view the type or a path outside the
            // provider's configured roots.
            Toast.makeText(myCamuApp, myCamuApp.getResources().getString(R.string.cantopenfile), Toast.LENGTH_LONG).show();
        }
    }
}
