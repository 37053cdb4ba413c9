package com.ibm.pdtools.common.component.core.api;

import com.ibm.pdtools.common.component.core.integration.PDAdapterHelper;
import com.ibm.pdtools.common.component.core.integration.PDMVSConnection;

/**
 * A {@link PDJob} object represents the output of an operation run to termination (successful or unsuccessful)
 * on a z/OS host.
 */
public class PDJob {

    /**
     * The identifying JOB ID.
     */
    private String jobId;

    /**
     * The MVS Completion Code for the job.
     */
    private final String completionCode;

    /**
     * The MVS Completion Reason
     */
    private final String completionReason;

    private final String status;

    /**
     * A flag indicating whether or not job completed with a Bad Completion.
     */
    private final boolean isBadCompletion;

    /**
     * The PDMVSConnection used to establish the job.
     */
    private PDMVSConnection connection;

    /**
     * The argument order differs between the two constructors: jobId comes first here and fifth in
     * the other. This one always leaves the connection null.
     */
    public PDJob(String jobId, String completionCode, String completionReason, String status, boolean isBadCompletion) {
        this(completionCode, completionReason, status, isBadCompletion, jobId, null);
    }

    public PDJob(String completionCode, String completionReason, String status, boolean isBadCompletion, String jobId, PDMVSConnection connection) {
        super();
        // jobId and connection are not final, but nothing shown changes them after construction.
        this.connection = connection;
        this.jobId = jobId;
        this.completionCode = completionCode;
        this.completionReason = completionReason;
        this.status = status;
        this.isBadCompletion = isBadCompletion;
    }

    public String getCompletionCode() {
        return completionCode;
    }

    public String getCompletionReason() {
        return completionReason;
    }

    public String getStatus() {
        return status;
    }

    public boolean isBadCompletion() {
        return isBadCompletion;
    }

    public static PDJob adapt(Object o) {
        return PDAdapterHelper.adapt(o, PDJob.class);
    }

    @Override
    public String toString() {
        // The connection is rendered through its own toString and appears as "null" for jobs built
        // without one.
        return String.format("PDJob [jobId=%s, completionCode=%s, completionReason=%s, status=%s, isBadCompletion=%s, connection=%s]", jobId, completionCode, completionReason, status,
                isBadCompletion, connection);
    }

    /**
     * Return the JobId for this {@link PDJob}
     */
    public String getJobId() {
        return jobId;
    }

    public PDMVSConnection getConnection() {
        return connection;
    }

}
