/*
 * Provides a test screen with three buttons that move images through AWSFileServices. One button
 * chooses an image from any app that offers image content, one uploads the chosen result, and one
 * downloads a single fixed stored file. In onCreate the activity registers itself as the click
 * listener for all three buttons. The picker result is kept in fileIntent for the upload button to
 * use. The service is built once with the TEACH_ATTACHMENT type, and that type is passed again on
 * each upload.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milevel.camu.mycamuapp.util.AWSFileServices;

import java.io.File;

public class fileUploadCheckActivity extends AppCompatActivity implements View.OnClickListener {

    private Uri fileUri;
    private static final int CHOOSING_IMAGE_REQUEST = 1234;

    private ImageView imageView;
    private TextView tvFileName;
    private EditText edtFileName;
    private Intent fileIntent;

    private AWSFileServices awsFileServices;
    private File file;

    private final String ATTCH_TYP = "TEACH_ATTACHMENT";

    private void downloadFile() {
        try {
            // Always fetches the same fixed object key, whatever has been chosen or uploaded.
            awsFileServices.downloadFile("teachattaches/IMG-20160214-WA0009_d2c6c30f787134496c779919b48cd3d8.jpg");

        } catch (Exception ex) {
            // download failures are ignored
        }
    }

    private void uploadWithTransferUtility() {
        // Passes the last accepted picker result, which is null until a pick succeeds.
        awsFileServices.uploadFile(fileIntent, ATTCH_TYP);
    }

    private void showChoosingFile() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser's result comes back to onActivityResult under CHOOSING_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Select Image"), CHOOSING_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a content Uri replaces fileIntent. A cancelled or
        // empty pick keeps the previous choice.
        if (requestCode == CHOOSING_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            fileIntent = data;
        }
    }

    @Override
    public void onClick(View view) {
        // Any view id other than the three buttons is ignored.
        int i = view.getId();
        if (i == R.id.btn_choose_file) {
            showChoosingFile();
        } else if (i == R.id.btn_upload) {
            uploadWithTransferUtility();
        } else if (i == R.id.btn_download) {
            downloadFile();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_upload_check);

        imageView = (ImageView) findViewById(R.id.img_file);
        edtFileName = (EditText) findViewById(R.id.edt_file_name);
        tvFileName = (TextView) findViewById(R.id.tv_file_name);
        tvFileName.setText("");

        findViewById(R.id.btn_choose_file).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);

        // Constructed once per activity instance with the same attachment type that
        // uploadWithTransferUtility passes.
        awsFileServices = new AWSFileServices(ATTCH_TYP, getApplicationContext());
    }
}
