/*
 * Binds assignments into list rows through the wishlist SingleTypeAdapter. That adapter looks up
 * the child views listed by getChildViewIds and refers to them by their index in that array.
 * update fills each row with a letter badge for the subject, the formatted due date, the title and
 * the subject. It then shows either a rating bar for verified work or a submitted or not-submitted
 * label.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.Assignment;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.List;

public class AssignmentListAdapter extends SingleTypeAdapter<Assignment> {

    private static String TAG = "AssignmentListAdapter";

    public AssignmentListAdapter(final LayoutInflater inflater, final List<Assignment> assignments) {
        super(inflater,  R.layout.assignment_item);
        this.setItems(assignments);
    }

    public AssignmentListAdapter(final LayoutInflater inflater) {
        // Starts with a null item list, which is handed to setItems unchanged.
        this(inflater, null);
    }


    @Override
    public int[] getChildViewIds() {
        // update uses these indexes: 0 badge, 1 title, 2 due date, 3 subject, 4 rating bar, 5
        // status label. Reordering this array changes what each index in update refers to.
        return new int[]{R.id.circle_imgView, R.id.txtAssignmentTitle, R.id.txtDueDate,
                R.id.txtSubject, R.id.assignmentRating, R.id.assgnmStatus };
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void update(int position, Assignment item) {

        // The badge colour comes from the subject name, so assignments for the same subject share
        // a colour.
        int color1 = ColorGenerator.MATERIAL.getColor(item.getSubNa());
        // substring(0, 1) takes the first character of the subject name; an empty name gives an
        // empty letter.
        String circleLetter = item.getSubNa().isEmpty() ? "" : item.getSubNa().substring(0, 1);

        TextDrawable letterCircleDrawable = TextDrawable
                .builder()
                .buildRound(circleLetter, color1);
        imageView(0).setImageDrawable(letterCircleDrawable);

        // Due dates are parsed as timestamps with milliseconds and a literal Z, then shown as day,
        // short month name and year. If parsing fails, setText is skipped and the date view keeps
        // whatever text it already had.
        DateFormat SDF_1 = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DateFormat SDF_2 = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
        String dateString = "";
        try{
            dateString = SDF_2.format(SDF_1.parse(item.getAssgnDueDt()));
            setText(2, dateString);
        }catch (ParseException e){
            e.toString();
        }

        setText(1, item.getTitle());
        setText(3, item.getSubNa());

        RatingBar rateAssignmentBar = (RatingBar) view(4).findViewById(R.id.assignmentRating);
        // Both optional views are hidden first, and then one branch below shows the one that
        // applies.
        view(5).setVisibility(View.GONE);
        rateAssignmentBar.setVisibility(View.GONE);

        // Verified takes precedence over submitted. rtng is parsed as a float, and a null or
        // non-numeric value leaves the rating at 0.
        if (item.getVerified()){
            Float rating = 0.0f;
            try {
                if (item.getRtng() != null)
                    rating = Float.parseFloat(item.getRtng());
            }catch (NumberFormatException formatException){
                formatException.toString();
            }
            rateAssignmentBar.setRating(rating);
            rateAssignmentBar.setVisibility(View.VISIBLE);
        }else if (item.getSubmitted()){
            setText(5, R.string.submitted);
            view(5).setVisibility(View.VISIBLE);
        }else {
            setText(5, R.string.not_submitted);
            view(5).setVisibility(View.VISIBLE);
        }
    }
}
