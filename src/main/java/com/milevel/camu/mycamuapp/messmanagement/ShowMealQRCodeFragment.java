/*
 * Shows one mess menu entry and a QR code for it. onCreateView reads a MessMenuList passed in the
 * arguments under the key "MESS", fills the meal name, the tinted meal type label and the menu
 * picture, and calls generateQRCodeAPI only when the current student's Progression is present.
 * That call posts student, institution and menu ids plus the day string to the generateQRCode
 * endpoint. Its callback parses the reply with Gson into the nested QRCdeWrapper and QROutput
 * classes, and generateQRCode draws the result into qrcode_img. The views must be bound before the
 * request starts, because the callback writes to them.
 */
package com.milevel.camu.mycamuapp.messmanagement;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowMealQRCodeFragment extends Fragment {
    CircularProgressIndicator progress_img;
    ImageView qrcode_img;
    MyCamuSimpleDateFormat dayFormat = new MyCamuSimpleDateFormat("EEE");
    /**
     * Computed once when the fragment object is built, not each time the view is created, so a
     * long-lived instance keeps sending the day it was created on.
     */
    String currentDay = dayFormat.format(new Date()).toUpperCase();
    Progression progression;
    private MessMenuList messMenuList;
    private TextView mealType_Tv, mealNm_tv;
    private ShapeableImageView menuImg;

    /**
     * Kept for the whole fragment lifetime; onCreateView asks it for the current student's
     * Progression.
     */
    MyCamuApplication myCamu = MyCamuApplication.getInstance();
    /**
     * Encodes the text as a 700 by 700 QR matrix, turns it into a Bitmap and shows it in
     * qrcode_img, so qrcode_img must already be bound. On a WriterException the stack trace is
     * printed and the image stays as it was.
     */
    private void generateQRCode(String msg) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(msg, BarcodeFormat.QR_CODE,700, 700);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qrcode_img.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress indicator is shown here and hidden in both callbacks, so it disappears whether
     * the request succeeds, gets an error status or fails. enqueue runs the call off the main
     * thread, and Retrofit delivers the callbacks back on the Android main thread, which lets them
     * touch views directly.
     */
    private void generateQRCodeAPI(MessMenuList messMenuList){
        progress_img.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        JsonObject input = new JsonObject();
        input.addProperty("stuId",progression.getStuID());
        input.addProperty("InId",progression.getInId());
        input.addProperty("facId",messMenuList.getFacId());
        input.addProperty("mlTmId",messMenuList.getMealTmId());
        input.addProperty("mlTyId",messMenuList.getMealTypId());
        input.addProperty("_id",messMenuList.get_id());
        input.addProperty("day",currentDay);
        Call<JsonObject> call = apiService.generateQRCode(input);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progress_img.setVisibility(View.GONE);
                // Non-success statuses are not parsed; the indicator hides and no code is drawn.
                if(response.isSuccessful()){
                    // The body is turned back into text so Gson can map it onto the inner classes,
                    // whose field names output and data must match the JSON keys.
                    String json = response.body().toString();
                    Gson gson = new Gson();
                    QRCdeWrapper qRCdeWrapper = gson.fromJson(json, QRCdeWrapper.class);
                    // Each level of the reply is checked in turn, and an empty qrCdId counts as
                    // missing, so a reply without output, data or id falls to the else branch.
                    if(qRCdeWrapper.getOutput() != null && qRCdeWrapper.getOutput().getData() != null
                    && qRCdeWrapper.getOutput().getData().getQrCdId() != null && !qRCdeWrapper.getOutput().getData().getQrCdId().isEmpty()){

                        // The id, meal time id and facility id are joined with commas. For
                        // example, ids "Q1", "T2" and "F3" give the encoded text "Q1,T2,F3".
                        generateQRCode(qRCdeWrapper.getOutput().getData().getQrCdId()+","+messMenuList.getMealTmId()+","+messMenuList.getFacId());
                    }else{
                        // A fixed text is encoded instead, so the image still shows a code, but it
                        // carries no id.
                        generateQRCode("In Valida data");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure only hides the indicator; qrcode_img keeps its layout image.
                progress_img.setVisibility(View.GONE);
            }
        });
    }

    public ShowMealQRCodeFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are set here, so the caller has to attach a Bundle holding the "MESS" entry
     * before the view is created.
     */
    public static ShowMealQRCodeFragment newInstance() {
        ShowMealQRCodeFragment fragment = new ShowMealQRCodeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_show_meal_qrcode, container, false);
        Bundle bundle = getArguments();
        if(bundle != null){
            // The entry arrives as a Serializable and is cast back to MessMenuList.
            messMenuList = (MessMenuList) bundle.getSerializable("MESS");
        }
        mealType_Tv = view.findViewById(R.id.mealType_Tv);
        mealNm_tv = view.findViewById(R.id.mealNm_tv);
        qrcode_img = view.findViewById(R.id.qrcode_img);
        menuImg = view.findViewById(R.id.menuImg);
        progress_img = view.findViewById(R.id.progress_img);
        // Fetched on every view creation; when it is null the QR request below is skipped.
        progression = myCamu.getProgessionForCurrentStudent();
        // Rounds all four corners of the menu picture with a 16 pixel radius, built from the
        // view's current shape.
        ShapeAppearanceModel shapeAppearanceModel = menuImg.getShapeAppearanceModel()
                .toBuilder()
                .setAllCorners(CornerFamily.ROUNDED,16)
                .build();
        menuImg.setShapeAppearanceModel(shapeAppearanceModel);
        if(messMenuList.getMsNme() != null && !messMenuList.getMsNme().isEmpty()){
            // Code and name are joined with a dash, for example "M1" and "Veg" give "M1-Veg"; the
            // label is left unchanged when the name is null or empty.
            mealNm_tv.setText(messMenuList.getMsCde()+"-"+messMenuList.getMsNme());
        }
        if(messMenuList.getMealNm() != null && !messMenuList.getMealNm().isEmpty()){
            mealType_Tv.setText(messMenuList.getMealNm());
            // The tint is applied only when the colour is present and parses.
            String mealClr = messMenuList.getMealClr();
            if (mealClr != null && !mealClr.isEmpty()) {
                try {
                    // For example, "#FF5722" parses to an opaque orange, while an unknown value
                    // throws and leaves the label's default background.
                    int setTint = Color.parseColor(mealClr);
                    mealType_Tv.setBackgroundTintList(ColorStateList.valueOf(setTint));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        if(messMenuList.getAtcmntUrl() != null && !messMenuList.getAtcmntUrl().isEmpty()){
            // Loads the picture asynchronously and shows load_default_mycamu if loading fails;
            // with no URL the layout's own image stays.
            Glide.with(getActivity())
                    .load(messMenuList.getAtcmntUrl())
                    .error(R.drawable.load_default_mycamu)
                    .into(menuImg);
        }
        if(progression != null){
            generateQRCodeAPI(messMenuList);
        }
        return view;
    }
    /**
     * Gson target for the top-level reply; its output field is filled from the "output" key by
     * reflection.
     */
    public class QRCdeWrapper{
        QROutput output;

        private QRCdeWrapper() {
        }

        public QROutput getOutput() {
            return output;
        }
    }
    /**
     * Holds the "data" object of the reply, whose getQrCdId value becomes the first part of the
     * encoded text.
     */
    public class QROutput{
        QRData data;

        private QROutput() {
        }

        public QRData getData() {
            return data;
        }
    }
}
