/*
 * Passive holder that Gson fills; each field matches its JSON key exactly (code, message,
 * conflicts, aEnrldSubs) and is null when that key is missing, so callers null-check every getter.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import com.milevel.camu.mycamuapp.models.Conflict;
import com.milevel.camu.mycamuapp.models.EnrollSubject;

import java.util.List;

/**
 * The "data" or "errors" part of an enrol/withdraw response (see EnrollReponseWrapper).
 */
public class EnrollSubjectResult {
    private String code;
    private String message;
    private List<Conflict> conflicts;
    private List<EnrollSubject> aEnrldSubs;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Conflict> getConflicts() {
        return conflicts;
    }

    public List<EnrollSubject> getaEnrldSubs() {
        return aEnrldSubs;
    }
}
