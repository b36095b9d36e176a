/*
 * Shows a single image whose URL comes from the "imgId" extra. When "isSend" is "true" in any
 * case, it loads through a Picasso instance that adds a Referer header set to the server URL.
 * Otherwise it loads through Glide with the same Referer plus browser-style User-Agent, Accept and
 * Accept-Language headers. Up navigation behaves like Back.
 */
package com.milevel.camu.mycamuapp;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ProfileImageViewerActivity extends AppCompatActivity {
    private ImageView profileImg;
    private MyCamuApplication myCamu = MyCamuApplication.getInstance();
    /**
     * Defaults to "false", so the Glide path is taken when the extra is absent.
     */
    private String isSend = "false";
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_image_viewer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        profileImg = (ImageView) findViewById(R.id.profImg);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        // Remains null without an "imgId" extra. Both branches then skip loading, and the image
        // view stays empty.
        String id = null;
        if (getIntent() != null && getIntent().getStringExtra("imgId") != null) {
            id = getIntent().getStringExtra("imgId");
        }
        if (getIntent() != null && getIntent().getStringExtra("isSend") != null) {
            isSend = (getIntent().getStringExtra("isSend"));
        }

        if (isSend.equalsIgnoreCase("true")) {
            new Picasso.Builder(this);


            // The downloader overrides openConnection, so every request made through this Picasso
            // instance carries the Referer header. A new instance is built on each onCreate.
            com.squareup.picasso.Picasso mPicasso = new com.squareup.picasso.Picasso.Builder(this).downloader(new UrlConnectionDownloader(this) {
                @Override
                public HttpURLConnection openConnection(Uri uri) throws IOException {
                    HttpURLConnection connection = super.openConnection(uri);
                    connection.setRequestProperty("Referer", myCamu.getUrlServer());
                    return connection;
                }
            }).build();
            if(id!=null)
            mPicasso.load(Uri.parse(id))
                    .into(profileImg);

        } else if (id != null) {
            // The Glide branch builds the request URL only when an id was passed.
            GlideUrl glideUrl = new GlideUrl(id, new LazyHeaders.Builder()
                    .addHeader("Referer", myCamu.getUrlServer())
                    .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)")
                    .addHeader("Accept", "image/webp,image/apng,image/*,*/*;q=0.8")
                    .addHeader("Accept-Language", "en-US,en;q=0.9")
                    .build());

            String url = glideUrl.toString();
            Glide
                    .with(this)
                    .load(glideUrl)
                    .into(profileImg);
        }

    }

    /**
     * Returning true marks the up event as handled after delegating to onBackPressed.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;

    }

}
