/*
 * Holder that Gson fills for one offered-subjects group; SemNm must match the JSON key's capital
 * letters, and a missing field is null, which EnrollmentOfferedCoursesRecyclerAdapter shows as
 * blank text or an empty list.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import com.milevel.camu.mycamuapp.models.OfferedCourses;

import java.util.List;

/**
 * One group of the offered-subjects response (output.data[i]): a semester and its offered
 * subjects.
 */
public class OfferedSubjectsData {
    private String SemNm;
    private List<OfferedCourses> subjects;

    public String getSemNm() {
        return SemNm;
    }

    public List<OfferedCourses> getSubjects() {
        return subjects;
    }
}
