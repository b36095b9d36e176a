/*
 * Fills a list of staff for a selection list, with each row showing the full name and, when
 * available, the subjects in brackets. getCount and getView read the held staff list directly
 * instead of the ArrayAdapter's own items. Tapping a row posts a StaffSelectionEvent with the
 * staff id and full name through EventBus.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.events.StaffSelectionEvent;
import com.milevel.camu.mycamuapp.models.Staff;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookAppointmentAlertAdapter extends ArrayAdapter<Staff> {
    Context context;
    /**
     * Held by reference; it must be non-null, because getCount calls size on it.
     */
    private List<Staff> Staff;
    private Constants mConstants = new Constants();

    public BookAppointmentAlertAdapter(Activity context, List<Staff> Staff) {
        super(context, R.layout.alert_staff_list_item);
        this.context = context;
        this.Staff = Staff;
    }

    /**
     * Joins the names with ", ". It returns "" when the list is null or empty, or when any entry
     * is null, "null" or empty. Removing the last comma leaves a trailing space; for example,
     * ["Math","Physics"] gives "Math, Physics ", shown as "( Math, Physics )".
     */
    private String getSubjectNames(List<String> subjectNames) {
        StringBuilder Str = new StringBuilder();

        if (subjectNames != null && subjectNames.size() > 0) {
            for (String subName : subjectNames) {

                if (subName != null && !subName.equals("null") && !subName.equals("")) {
                    Str.append(subName).append(", ");
                } else {
                    return "";
                }
            }

            Str.deleteCharAt(Str.lastIndexOf(","));
        } else {
            return "";
        }

        return Str.toString();
    }

    @Override
    public int getCount() {
        return (Staff.size());
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TextView txtStaffNm;
        TextView txtSubjNm;

        View rowView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.alert_staff_list_item, null, true);

        txtStaffNm = rowView.findViewById(R.id.txtStffNm);
        txtSubjNm = rowView.findViewById(R.id.txtSubjNm);

        txtStaffNm.setText(Staff.get(position).getFoNa() + " "+ Staff.get(position).getSuNa());
        // The subject text is built twice: once to decide visibility and once to fill the view.
        if (getSubjectNames(Staff.get(position).getSubjNm()).length() > 0) {
            txtSubjNm.setVisibility(View.VISIBLE);
            txtSubjNm.setText("( " + getSubjectNames(Staff.get(position).getSubjNm()) + ")");
        }
        else
            txtSubjNm.setVisibility(View.GONE);

        // The click sends the same "first last" name format that the row displays.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StaffSelectionEvent(Staff.get(position).getStaffID(),Staff.get(position).getFoNa() + " " + Staff.get(position).getSuNa()));
            }
        });

        return rowView;
    }
}
