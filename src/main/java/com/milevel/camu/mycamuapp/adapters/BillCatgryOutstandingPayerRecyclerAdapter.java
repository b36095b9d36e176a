/*
 * Shows one row per payer with their outstanding bill figures: name, receivable, receipted, refund
 * and amount still to pay. The constructor copies the given payers into the adapter's own list.
 * Each bind formats the four amounts using the current student's currency symbol from the
 * application singleton. All rows share one layout and one holder type.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.PyrOutStdng;
import com.milevel.camu.mycamuapp.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class BillCatgryOutstandingPayerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owns its own `ArrayList`; the constructor copies the caller's elements into it, so later
     * changes to the caller's list do not reach this adapter.
     */
    private List<PyrOutStdng> billOutstandingPayerList = new ArrayList<>();
    private Context mContext;
    MyCamuApplication myCamuApp= MyCamuApplication.getInstance();
    /**
     * The passed list must be non-null, since `addAll` is called on it directly; null elements are
     * kept and later skipped at bind time.
     */
    public BillCatgryOutstandingPayerRecyclerAdapter(List<PyrOutStdng> billOutStndgList,Context mCntxt){
        billOutstandingPayerList.addAll(billOutStndgList);
        mContext =mCntxt;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_category_outstanding_payer_layout,parent,false);
        return new BillCatgryOsPyerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,final int position) {
        BillCatgryOsPyerViewHolder holderObj = (BillCatgryOsPyerViewHolder) holder;
        PyrOutStdng pyrOutStdng =billOutstandingPayerList.get(position);
        // A null payer entry leaves the recycled row's views as they were.
        if (pyrOutStdng!=null){
            if (pyrOutStdng.getPayerNm()!=null){
                holderObj.txtPayerName.setVisibility(View.VISIBLE);
                holderObj.txtPayerName.setText(pyrOutStdng.getPayerNm());
            }else{
                holderObj.txtPayerName.setVisibility(View.GONE);
            }
            // The currency symbol is taken from the current student's progression; if the app, the
            // progression or the symbol is null, null is passed to the formatter instead.
            String cruSymbol=(myCamuApp!=null&& myCamuApp.getProgessionForCurrentStudent()!=null&& myCamuApp.getProgessionForCurrentStudent().getCurSymb()!=null)? myCamuApp.getProgessionForCurrentStudent().getCurSymb():null;
            // Each amount is turned into text with `String.valueOf` before formatting, so a null
            // amount reaches the formatter as the string "null".
            holderObj.txtReceivable.setText(Strings.getCurrencyFormat(String.valueOf(pyrOutStdng.getTtlAmnt()),cruSymbol));
            holderObj.txtReceipted.setText(Strings.getCurrencyFormat(String.valueOf(pyrOutStdng.getTtlPaidAmnt()),cruSymbol));
            holderObj.txtRefund.setText(Strings.getCurrencyFormat(String.valueOf(pyrOutStdng.getTtlRefund()),cruSymbol));
            holderObj.txtOsAmount.setText(Strings.getCurrencyFormat(String.valueOf(pyrOutStdng.getTtlToPay()),cruSymbol));
        }
    }
    @Override
    public int getItemCount() {
            // Returns 0 for a null list; otherwise the number of copied payers.
            return (billOutstandingPayerList == null)?0:billOutstandingPayerList.size();
    }
    /**
     * Static holder that looks up the five text views once per inflated row, so binding only sets
     * text and visibility.
     */
    public static class BillCatgryOsPyerViewHolder extends RecyclerView.ViewHolder{
        private TextView txtPayerName;
        private TextView txtReceivable;
        private TextView txtReceipted;
        private TextView txtRefund;
        private TextView txtOsAmount;
        public BillCatgryOsPyerViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPayerName=(TextView)itemView.findViewById(R.id.txtPayerName);
            txtReceivable=(TextView)itemView.findViewById(R.id.txtReceivable);
            txtReceipted=(TextView)itemView.findViewById(R.id.txtReceipted);
            txtRefund=(TextView)itemView.findViewById(R.id.txtRefund);
            txtOsAmount=(TextView)itemView.findViewById(R.id.txtOsAmount);
        }
    }
}
