/*
 * Forwards a click to a static handler on one of three adapters, chosen by the kind given at
 * construction. The adapter and item are kept as untyped references and cast only when the click
 * happens, so the pair passed to the constructor must match the kind.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.models.CounsellingAttachment;
import com.milevel.camu.mycamuapp.models.StudentService;
import com.milevel.camu.mycamuapp.models.SurveyParticipants;

public final /* synthetic */ class ItemClickListener implements View.OnClickListener {
    public final /* synthetic */ RecyclerView.Adapter adapter;
    public final /* synthetic */ Object item;
    public final /* synthetic */ int kind;

    @Override
    public final /* synthetic */ void onClick(View view) {
        // Kind 0 expects a CounsellingAttachmentListAdapter with a CounsellingAttachment, kind 1
        // an EmailSurveyAdapter with SurveyParticipants, and any other value a
        // StudentServiceAdapter with a StudentService. A mismatched pair throws ClassCastException
        // on the click, not at construction.
        switch (this.kind) {
            case 0:
                CounsellingAttachmentListAdapter.notifyItemClick((CounsellingAttachmentListAdapter) this.adapter, (CounsellingAttachment) this.item, view);
                return;
            case 1:
                EmailSurveyAdapter.onEmailLinkClick((EmailSurveyAdapter) this.adapter, (SurveyParticipants) this.item, view);
                return;
            default:
                StudentServiceAdapter.dispatchServiceClick((StudentServiceAdapter) this.adapter, (StudentService) this.item, view);
                return;
        }
    }

    public /* synthetic */ ItemClickListener(RecyclerView.Adapter adapter2, Object obj, int i) {
        this.kind = i;
        this.adapter = adapter2;
        this.item = obj;
    }
}
