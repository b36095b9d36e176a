/*
 * Shows the enrollment types a student can pick from and records the chosen type for the rest of
 * the enrollment flow. onCreateView inflates one row per label in EN_TYPES. Tapping a row runs
 * onEnrolTypeSelect, which writes the type's code and its sub-type lookups into static fields of
 * StudentEnrollmentActivity. It then replaces the fagLoader container with an EnrollmentFragment.
 * The toolbar's back arrow defers to the activity's back handling, and the options icon opens a
 * popup whose only handled item starts DropAllEnrolledSubjectsActivity.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.SemConfig;

import java.util.HashMap;

public class EnrollmentTypeFragment extends Fragment {
    /**
     * Maps each row label to the single code stored as the selected enrollment type, e.g. "All
     * Exams/Terminal Only" gives "TermEx".
     */
    private final HashMap<String, String> EN_TYP_CODE_VALS = new HashMap<String,String>() {{
        put("Full Registration", "FullReg");
        put("All Exams/Terminal Only", "TermEx");
        put("Free Electives", "FreeElect");
    }};

    /**
     * Maps a row label to the array of sub-type labels stored in selectedEnrollTypeListCodes, e.g.
     * "All Exams/Terminal Only" gives two entries.
     */
    private final HashMap<String, String[]> DISP_EN_TYP_CODE_VALS = new HashMap<String,String[]>() {{
        put("Full Registration", new String[]{"Full Registration"});
        put("All Exams/Terminal Only", new String[]{"Terminal Only","All Exams"});
        put("Free Elective", new String[]{"FreeElect"});
    }};
    /**
     * Maps a row label to a map from sub-type label to code, e.g. "All Exams" to "AllEx", stored
     * in selectedEnrollTypeList.
     */
    private final HashMap<String, HashMap<String,String>> DISP_ENTYP_CODEVALS =
            new HashMap<String, HashMap<String,String>>() {{
        put("Full Registration", new HashMap<String,String>() {{
            put("Full Registration","FullReg");
        }});
        put("All Exams/Terminal Only", new HashMap<String,String>(){{
            put("All Exams","AllEx");put("Terminal Only","TermEx");
        }});
        put("Free Elective", new HashMap<String,String>(){{
            put("Free Elective","FreeElect");
        }});
    }};
    /**
     * Shown instead of EN_TYPES when the selected semester config's getRetkRg() returns true.
     */
    private final String[] EN_TYPES_RETKRG = new String[]{"All Exams/Terminal Only"};
    /**
     * Not final because onCreateView may swap it for EN_TYPES_RETKRG before building the rows.
     */
    private String[] EN_TYPES = new String[] {
            "Full Registration", "All Exams/Terminal Only",
    };
    private Toolbar toolbar;
    private ImageView btnOptions;

    /**
     * All three lookups use the same row label, and a label missing from a map leaves that static
     * field null.
     */
    private void onEnrolTypeSelect(final String enrolType){
        StudentEnrollmentActivity.selectedEnrollType = EN_TYP_CODE_VALS.get(enrolType);
        StudentEnrollmentActivity.selectedEnrollTypeList = DISP_ENTYP_CODEVALS.get(enrolType);
        StudentEnrollmentActivity.selectedEnrollTypeListCodes = DISP_EN_TYP_CODE_VALS.get(enrolType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enrollment_type, container, false);

        ViewGroup fullListLayout =
                (LinearLayout)view.findViewById(R.id.listLayout);

        toolbar = view.findViewById(R.id.toolbar);

        btnOptions = view.findViewById(R.id.shwMenu);

        // The layout's toolbar must define a navigation icon, because the result is tinted without
        // a null check.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color),
                PorterDuff.Mode.SRC_ATOP);

        btnOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // A null semester config keeps the default two-item list.
        if(StudentEnrollmentActivity.selectedSemConfig!=null
                && StudentEnrollmentActivity.selectedSemConfig.getRetkRg()){
            EN_TYPES = EN_TYPES_RETKRG;
        }

        // Each row's listener captures its own label through the final loop variable, so a tap
        // selects the label on that row.
        for(final String name : EN_TYPES) {
            // Inflated without a parent and attached later by addView at the end of the loop body.
            View listItemView = inflater.inflate(R.layout.listitem_enrolment_type, null);

            TextView txt = (TextView) listItemView.findViewById(R.id.txtEnrollTyp);
            txt.setText(name);

            listItemView.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   // The selection is written before the transaction commits, so
                                   // the static fields are set by the time EnrollmentFragment is
                                   // shown.
                                   onEnrolTypeSelect(name);
                                   EnrollmentFragment fragment = new EnrollmentFragment();
                                   FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                   fragmentTransaction.replace(R.id.fagLoader, fragment);
                                   // Adding to the back stack lets the back button return to this
                                   // list.
                                   fragmentTransaction.addToBackStack(null);
                                   fragmentTransaction.commit();
                               }
                           });

            fullListLayout.addView(listItemView);
        }

        return view;
    }

    /**
     * Builds a themed popup anchored to the tapped view and shows it immediately.
     */
    public void showMenu(View v) {
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getContext(), R.style.custm_pupup);
        PopupMenu popup = new PopupMenu(contextWrapper, v);
        popup.getMenuInflater().inflate(R.menu.menu_full_drop_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Only the drop-all item is handled, and other items return false so their click
                // stays unconsumed.
                switch (item.getItemId()) {
                    case R.id.drpAll:
                        Intent intent = new Intent(getActivity(), DropAllEnrolledSubjectsActivity.class);
                        startActivity(intent);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }
}
