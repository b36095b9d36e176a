/*
 * Gson target for the enrol or withdraw response, in which data and errors share the
 * EnrollSubjectResult shape and either can be null; callers such as
 * DropAllEnrolledSubjectsActivity check errors before data.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

/**
 * Gson target for the enrol/withdraw response: {"output":{"data":{..},"errors":{..}}}.
 */
public class EnrollReponseWrapper {
    private OutputWrapper output;

    public OutputWrapper getOutput() {
        return output;
    }

    public static class OutputWrapper {
        private EnrollSubjectResult data;
        private EnrollSubjectResult errors;

        public EnrollSubjectResult getData() {
            return data;
        }

        public EnrollSubjectResult getErrors() {
            return errors;
        }
    }
}
