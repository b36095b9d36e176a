/*
 * Gson holder for the clearance reply, mirroring its nesting of output and then data.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

/**
 * Reply of the clearance list request: output.data holds the clearance records. Either level may
 * be null.
 */
public class ClearanceSystemResponse {
    private Output output;

    public Output getOutput() {
        return output;
    }

    public void setOutput(Output output) {
        this.output = output;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing ClearanceSystemResponse
     * instance.
     */
    public static class Output {
        private List<ClearanceSystem> data;

        public List<ClearanceSystem> getData() {
            return data;
        }

        public void setData(List<ClearanceSystem> data) {
            this.data = data;
        }
    }
}
