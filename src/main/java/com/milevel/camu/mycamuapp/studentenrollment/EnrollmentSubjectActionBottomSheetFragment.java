/*
 * Base bottom sheet for acting on one subject. Subclass constructors call setBtnActionDtls before
 * any view exists. onCreateView then reads the subject from the arguments, fills its name, first
 * schedule and credits, shows StudentEnrollmentActivity.infoMsg when set, and routes the action
 * button to onActionButtonClick. Subclasses report results through showMsgs, showMsgForCode and
 * showErrMsg, which do nothing until onCreateView has found txtMsgs.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.EnrollSubject;

/**
 * Bottom sheet showing one subject (passed as the "toEnrollSub" argument) with a single action
 * button; subclasses set the button's text and background and perform the action.
 */
public abstract class EnrollmentSubjectActionBottomSheetFragment extends BottomSheetDialogFragment {

    protected final MyCamuApplication MYCAMU = MyCamuApplication.getInstance();
    protected final Constants CONSTANTS = new Constants();

    protected LayoutInflater inflater;
    protected Button btnAction;
    private TextView txtMsgs;

    private String btnActionText;
    /**
     * Zero means no background was given, and the layout's own background is kept.
     */
    private int btnActionBg;
    private EnrollSubject subject;

    /**
     * Called from subclass constructors, before any view exists; applied in onCreateView.
     */
    protected void setBtnActionDtls(String text, int backgroundRes) {
        this.btnActionText = text;
        this.btnActionBg = backgroundRes;
    }

    /**
     * Reads the argument once and caches it. The "toEnrollSub" argument must hold a Serializable
     * EnrollSubject; without arguments the result is null and the details area stays empty.
     */
    public EnrollSubject getSubject() {
        if (subject == null && getArguments() != null) {
            subject = (EnrollSubject) getArguments().getSerializable("toEnrollSub");
        }
        return subject;
    }

    public abstract void onActionButtonClick();

    /**
     * For example, code E1 shows "Request failed (code: E1)".
     */
    public void showMsgForCode(String code) {
        showMsgs("Request failed (code: " + code + ")");
    }

    public void showMsgs(String msg) {
        // Calls made before onCreateView are silently ignored.
        if (txtMsgs == null) return;
        txtMsgs.setText(msg);
        // Passing null clears the message area and hides it.
        txtMsgs.setVisibility(msg != null ? View.VISIBLE : View.GONE);
    }

    public void showErrMsg() {
        // getString needs the fragment to be attached, so after detachment the message is skipped
        // instead of throwing.
        if (isAdded()) showMsgs(getString(R.string.err_oops_something_went_wrong));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so subclasses can inflate their own views later.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.bottom_sheet_enroll_subject_action, container, false);

        TextView txtSubjNm = view.findViewById(R.id.txtSubjNm);
        TextView txtSubjDtls = view.findViewById(R.id.txtSubjDtls);
        TextView txtInfoMsg = view.findViewById(R.id.txtInfoMsg);
        txtMsgs = view.findViewById(R.id.txtMsgs);
        btnAction = view.findViewById(R.id.btnAction);

        EnrollSubject subj = getSubject();
        if (subj != null) {
            txtSubjNm.setText(subj.getSubDs() + " - " + subj.getSubjNm());
            StringBuilder dtls = new StringBuilder();
            // Only the first schedule is used, and a missing section or staff name shows as NA;
            // for example, section A with no staff gives "A - NA".
            if (subj.getSchedls() != null && subj.getSchedls().size() > 0 && subj.getSchedls().get(0) != null) {
                dtls.append(subj.getSchedls().get(0).getSecNm() != null ? subj.getSchedls().get(0).getSecNm() : "NA");
                dtls.append(" - ");
                dtls.append(subj.getSchedls().get(0).getStaffNm() != null ? subj.getSchedls().get(0).getStaffNm() : "NA");
            }
            if (subj.getCrdts() != null) {
                // Credits go on a new line only when the schedule text exists; for example, "A -
                // NA\n3 credit(s)", or just "3 credit(s)".
                dtls.append(dtls.length() > 0 ? "\n" : "").append(subj.getCrdts()).append(" credit(s)");
            }
            txtSubjDtls.setText(dtls.toString());
        }

        // Read from a static field of StudentEnrollmentActivity; when it is null the info view
        // keeps its layout visibility.
        if (StudentEnrollmentActivity.infoMsg != null) {
            txtInfoMsg.setText(StudentEnrollmentActivity.infoMsg);
            txtInfoMsg.setVisibility(View.VISIBLE);
        }

        // Uses the values stored by setBtnActionDtls, which is why that method must be called
        // before the sheet is shown.
        btnAction.setText(btnActionText);
        if (btnActionBg != 0) btnAction.setBackgroundResource(btnActionBg);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
