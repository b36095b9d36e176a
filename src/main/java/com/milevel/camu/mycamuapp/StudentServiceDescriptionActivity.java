/*
 * Displays a title and description for a category, a subcategory or a free-text student
 * description, chosen by which string extras the starting intent carries. onCreate binds the
 * views, then checks the extras catNm, subCatNm and studDesc in turn. Each extra that is present
 * shows or hides the matching label and value and writes the description, falling back to " - "
 * when that text is absent.
 */
package com.milevel.camu.mycamuapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class StudentServiceDescriptionActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView lableCat, txtCatNm, lableSubCat, txtSubCat, lableDesc, txtDesc;
    private View lineView1, lineView2;
    /**
     * Becomes true only when the intent's extras contain the key fromSLA, whatever its value.
     */
    private boolean  isShowSLADecs =false;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_service_description);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.event_details));
            }
        }

        lableCat = findViewById(R.id.lable_cat_name);
        txtCatNm = findViewById(R.id.txt_cat_name);
        lableSubCat = findViewById(R.id.lable_sub_cat);
        txtSubCat = findViewById(R.id.txt_sub_cat_name);
        lableDesc = findViewById(R.id.lable_decs);
        txtDesc = findViewById(R.id.txt_desc);
        lineView1 = findViewById(R.id.view1);
        lineView2 = findViewById(R.id.view2);


        // The three blocks are not exclusive: a later match overrides the visibility and
        // description set by an earlier one, so with both catNm and subCatNm present the
        // subcategory wins.
        if (getIntent().getStringExtra("catNm") != null) {
            lableCat.setVisibility(View.VISIBLE);
            txtCatNm.setVisibility(View.VISIBLE);
            lineView1.setVisibility(View.GONE);
            lableSubCat.setVisibility(View.GONE);
            txtSubCat.setVisibility(View.GONE);
            // The category code is shown in brackets, so catNm Fees with catCd F01 shows as Fees
            // (F01).
            txtCatNm.setText(getIntent().getStringExtra("catNm") + " (" + getIntent().getStringExtra("catCd") + ")");
            if (getIntent().getStringExtra("catDesc") != null) {
                txtDesc.setText(getIntent().getStringExtra("catDesc"));
            }else {
                txtDesc.setText(" - ");
            }
        }
        if (getIntent().getStringExtra("subCatNm") != null) {
            lableCat.setVisibility(View.GONE);
            txtCatNm.setVisibility(View.GONE);
            lableSubCat.setVisibility(View.VISIBLE);
            txtSubCat.setVisibility(View.VISIBLE);
            lineView1.setVisibility(View.GONE);
            txtSubCat.setText(getIntent().getStringExtra("subCatNm") + " (" + getIntent().getStringExtra("subCatCd") + ")");
            if (getIntent().getStringExtra("subCatDesc") != null) {
                txtDesc.setText(getIntent().getStringExtra("subCatDesc"));
            } else {
                txtDesc.setText(" - ");
            }

        }
        // A plain description hides every category row and both dividers, leaving only the
        // description label and text.
        if (getIntent().getStringExtra("studDesc") != null) {
            lableCat.setVisibility(View.GONE);
            txtCatNm.setVisibility(View.GONE);
            lableSubCat.setVisibility(View.GONE);
            txtSubCat.setVisibility(View.GONE);
            lineView1.setVisibility(View.GONE);
            lineView2.setVisibility(View.GONE);
            if ( getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("fromSLA")){
                // Key presence decides, so a fromSLA extra set to false still turns on the SLA
                // label.
                isShowSLADecs = getIntent().getExtras().containsKey("fromSLA") ;
            }

            if (isShowSLADecs){
                // Prefixes the event_details string with SLA.
                lableDesc.setText("SLA "+getResources().getString(R.string.event_details));
            }
            if (getIntent().getStringExtra("studDesc") != null) {
                txtDesc.setText(getIntent().getStringExtra("studDesc"));
            } else {
                txtDesc.setText(" - ");
            }

        }

    }
}
