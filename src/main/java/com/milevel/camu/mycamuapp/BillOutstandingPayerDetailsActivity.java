/*
 * Shows the outstanding payers of one bill passed in the launching intent under the key "bill".
 * The screen has a collapsing header with the bill description, bill number, pending amount and
 * due date, and a vertical list built from the bill's outstanding payer collection. Everything is
 * built once in onCreate. When no bill arrives, only the root layout is looked up, so the error
 * snackbar still has a parent view. Leaving the screen, by the device back button or the toolbar
 * home arrow, always starts MainActivity on the billing page and finishes this activity.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.milevel.camu.mycamuapp.adapters.BillOutstandingPayerRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.Strings;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class BillOutstandingPayerDetailsActivity extends MyCamuBaseActivity {

	private static final String TAG = "BillOutstandingPayerDetailsActivity";
	MyCamuApplication 	myCamuApp = MyCamuApplication.getInstance();
	Bill	bill;
	Progression			progression;

	CoordinatorLayout   mRootLayout;

	RecyclerView 						mRecyclerView;
	LinearLayoutManager 				mLinearLayoutManager;
	BillOutstandingPayerRecyclerAdapter mBillOutstandingPayerRecyclerAdapter;

	private TextView mTxtMsg;

	TextView		mTxtTotalAmount;
	TextView		mTxtDueDate;
	TextView 		mTxtBillDesc, mTxtBillNo;

	CollapsingToolbarLayout mCollapsingToolbarLayout;

	/**
	 * Used when the intent carries no bill; mRootLayout must already be assigned, because the
	 * snackbar is anchored to it.
	 */
	private void showError(){
		showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
	}

	private void showSnackBar(String message, String buttonText)
	{
		// The action button only dismisses the snackbar, since its click listener does nothing;
		// the message also disappears by itself after the long duration.
		Snackbar.make(mRootLayout, message, Snackbar.LENGTH_LONG)
				.setAction(buttonText, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				}).show();
	}

	/**
	 *  To add back arrow on top in action bar and setting its back click.
	 * @see
	 *  <ul>
	 *  <li><tt>
	 * 	onOptionsItemSelected(MenuItem item)</tt> - to handle the back arrow click.
	 *  </li>
	 *  <li><tt>
	 *  onBackPressed()</tt> - to handle the back pressed button click in
	 *  device</li></ul>
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case android.R.id.home:
				// The home arrow is routed through onBackPressed so that both ways out lead to the
				// same billing page.
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// Instead of returning to whatever is below on the back stack, a new MainActivity is
		// started carrying the billing pager title under "pageToGo", and this activity is finished
		// so it does not stay underneath.
		Intent returnIntent = new Intent(BillOutstandingPayerDetailsActivity.this, MainActivity.class);
		returnIntent.putExtra("pageToGo", myCamuApp.getResources().getString(R.string.pager_title_billing));
		startActivity(returnIntent);
		finish();

	}

	/**
	 * Dynamic orientation listener
	 * @param newconfig
	 */
    public void onConfigurationChanged(Configuration newconfig)
    {
		super.onConfigurationChanged(newconfig);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_billoutstandingpayer_detials);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
		// The intent or its extras can be null, for example when the activity is launched without
		// extras; bill then stays null and the else branch shows the error.
		if(getIntent() != null && getIntent().getExtras() != null)
		{
			if(getIntent().getExtras().containsKey("bill"))
			{
				bill = (Bill) getIntent().getExtras().getSerializable("bill");
			}
		}
		if(bill != null) {
			progression = myCamuApp.getProgessionForCurrentStudent();

			mRootLayout 	= (CoordinatorLayout) findViewById(R.id.rootLayout);
			mRootLayout.setBackgroundColor(getResources().getColor(
					R.color.background_floating_material_light));

			mTxtMsg = (TextView) findViewById(R.id.txtMsg);
			// The "no payers" message appears only for a non-null empty list; a null list leaves
			// the message hidden and the list empty.
			if(bill.getOutstandingPayer() != null && bill.getOutstandingPayer().size() <= 0)
			{
				mTxtMsg.setVisibility(View.VISIBLE);
			}

			mCollapsingToolbarLayout= (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
			mCollapsingToolbarLayout.setTitle(getResources().getString(R.string.bill_outstanding_payers));
			mCollapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			mTxtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
			mTxtDueDate 	= (TextView) findViewById(R.id.txtDueDate);
			mTxtBillDesc 	= (TextView) findViewById(R.id.txtBillDesc);
			mTxtBillNo 		= (TextView) findViewById(R.id.txtBillNo);

			mTxtBillDesc.setText(bill.getBillItemDesc());
			mTxtBillNo.setText(bill.getBillNo());

			if(myCamuApp != null && myCamuApp.getProgessionForCurrentStudent() != null) {
				// The pending amount is formatted with the currency symbol from the current
				// student's progression; without a progression the amount view keeps its layout
				// default.
				mTxtTotalAmount.setText(Strings.getCurrencyFormat(bill.getPendingAmount(), myCamuApp.getProgessionForCurrentStudent().getCurSymb()));
			}

			// Due dates arrive as timestamps with milliseconds and a literal trailing Z, and are
			// shown as a two-digit day, short month name and four-digit year separated by dashes.
			DateFormat dateTimeFormat 		= new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			DateFormat displayDateFormat 	= new MyCamuSimpleDateFormat("dd-MMM-yyyy");

			Date bill_due_date;
			try {
				// A null due date, or one that fails to parse, leaves the due date view with its
				// layout default text because the ParseException is swallowed.
				if(bill.getDueDate() != null) {
					bill_due_date = dateTimeFormat.parse(bill.getDueDate());
					mTxtDueDate.setText(displayDateFormat.format(bill_due_date));
				}
			} catch (ParseException e) {

			}


			// The adapter receives the bill's payer list as is, shown in a vertical layout with
			// the custom item animator.
			mBillOutstandingPayerRecyclerAdapter = new BillOutstandingPayerRecyclerAdapter(bill.getOutstandingPayer(), this);
			mLinearLayoutManager 			= new LinearLayoutManager(this);
			mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mRecyclerView 					= (RecyclerView) findViewById(R.id.payersRecyclerList);
			mRecyclerView.setAdapter(mBillOutstandingPayerRecyclerAdapter);
			mRecyclerView.setLayoutManager(mLinearLayoutManager);
			mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());
			mRecyclerView.setFocusable(true);
		}
		else{
			mRootLayout 	= (CoordinatorLayout) findViewById(R.id.rootLayout);
			showError();
		}

	}
}
