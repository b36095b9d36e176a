/*
 * Lists bill payers in a RecyclerView. Each row shows the payer name, receivable, receipted,
 * refund and outstanding amounts, formatted with the current student's currency symbol, plus the
 * invoice number. A round avatar is built from the payer name's first letter. The list is copied
 * once in the constructor and never changed afterwards.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.BillOutstandingPayer;
import com.milevel.camu.mycamuapp.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class BillOutstandingPayerRecyclerAdapter extends RecyclerView.Adapter<BillOutstandingPayerRecyclerAdapter.BillOutstandingPayerViewHolder>{

    /**
     * The adapter keeps its own copy of the payers; getItemCount and onBindViewHolder both read
     * this list.
     */
    private List<BillOutstandingPayer> billOutstandingPayerList = new ArrayList<>();
    private Context activityContext;
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    private String TAG = BillOutstandingPayerRecyclerAdapter.class.getSimpleName();

    /**
     * The input list is copied, so later changes to the caller's list do not reach this adapter; a
     * null list makes addAll throw.
     */
    public BillOutstandingPayerRecyclerAdapter(List<BillOutstandingPayer> billOutstandingPayerList, Context activityContext){
        this.billOutstandingPayerList.addAll(billOutstandingPayerList);
        this.activityContext = activityContext;
    }

    /**
     * Caches the row's views so that binding does not search the layout again.
     */
    public class BillOutstandingPayerViewHolder extends RecyclerView.ViewHolder{
        protected TextView mTxtPayerName;
        protected TextView mTxtReceivable;
        protected TextView mTxtReceipted;
        protected TextView mTxtRefund;
        protected TextView mTxtOsAmount;
        protected TextView mTxtInvoiceNo;

        protected ImageView mCircle_imgView;

        public BillOutstandingPayerViewHolder(View itemView){
            super(itemView);
            mTxtPayerName = itemView.findViewById(R.id.txtPayerName);
            mTxtReceivable = itemView.findViewById(R.id.txtReceivable);
            mTxtReceipted = itemView.findViewById(R.id.txtReceipted);
            mTxtRefund = itemView.findViewById(R.id.txtRefund);
            mTxtOsAmount = itemView.findViewById(R.id.txtOsAmount);
            mTxtInvoiceNo = itemView.findViewById(R.id.txtInvoiceNo);
            mCircle_imgView = itemView.findViewById(R.id.circle_imgView);

        }
    }

    @Override
    public int getItemCount() {
        return this.billOutstandingPayerList.size();
    }

    @Override
    public BillOutstandingPayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_outstandingpayer_item, parent, false);

        BillOutstandingPayerViewHolder vh = new BillOutstandingPayerViewHolder(view);
        return vh;
    }

    /**
     * Each amount is passed straight to Strings.getCurrencyFormat with the same symbol, so all
     * five values in a row use one currency.
     */
    @Override
    public void onBindViewHolder(BillOutstandingPayerViewHolder holder, int position) {
        BillOutstandingPayer billOutstandingPayer = billOutstandingPayerList.get(position);

        // Starts as "" rather than null, so formatting still gets a string when the progression or
        // its symbol is missing.
        String curSym = "";
        if (myCamuApp.getProgessionForCurrentStudent() != null
                && myCamuApp.getProgessionForCurrentStudent().getCurSymb() != null) {
            curSym = myCamuApp.getProgessionForCurrentStudent().getCurSymb();
        }

        holder.mTxtPayerName.setText(billOutstandingPayer.getPayerNm());
        holder.mTxtReceivable.setText(Strings.getCurrencyFormat(billOutstandingPayer.getAmt(),curSym));
        holder.mTxtReceipted.setText(Strings.getCurrencyFormat(billOutstandingPayer.getPaid(),curSym));
        holder.mTxtRefund.setText(Strings.getCurrencyFormat(billOutstandingPayer.getRefund(),curSym));
        holder.mTxtOsAmount.setText(Strings.getCurrencyFormat(billOutstandingPayer.getToPay(),curSym));
        holder.mTxtInvoiceNo.setText(billOutstandingPayer.getInvoice());

        /** generate fix random color based on text */
        String payerNm = billOutstandingPayer.getPayerNm() == null ? "" : billOutstandingPayer.getPayerNm();
        // ColorGenerator.MATERIAL picks the colour from the key, so the same payer name always
        // gets the same colour.
        int color = ColorGenerator.MATERIAL.getColor(payerNm);
        // Uses the first character of the name, or an empty label when there is no name.
        TextDrawable drawable = TextDrawable.builder().buildRound(payerNm.isEmpty() ? "" : payerNm.substring(0,1), color);
        holder.mCircle_imgView.setImageDrawable(drawable);
    }
}
