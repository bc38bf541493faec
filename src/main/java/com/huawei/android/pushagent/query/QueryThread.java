/*
 * Runs a TRS query for a QueryTask on its own named thread, using the task's context and query
 * parameters, and applies a valid result back to the task; an invalid result is logged with the
 * task's query description.
 */
package com.huawei.android.pushagent.query;

import com.huawei.android.pushagent.model.QueryResult;
import com.huawei.android.pushagent.util.log.PushLog;
import com.huawei.android.pushagent.util.trs.TrsQuery;

class QueryThread extends Thread {
    final QueryTask task;

    QueryThread(QueryTask queryTask, String str) {
        super(str);
        this.task = queryTask;
    }

    @Override
    public void run() {
        try {
            QueryResult result = TrsQuery.query(this.task.context, this.task.getQueryParams());
            // Fall back to an empty result when the query returned nothing.
            if (result == null) {
                result = new QueryResult(this.task.context);
            }
            // A fallback empty result still goes through this same validity check.
            if (result.isValid()) {
                QueryTask.applyQueryResult(this.task, result);
            } else {
                PushLog.logMessage("PushLogSC2705", "query trs error:" + this.task.getQueryDescription());
            }
        } catch (Exception e) {
            // Any exception, including one thrown by applyQueryResult, is logged here and ends the
            // thread.
            PushLog.logException("PushLogSC2705", e.toString(), e);
        }
    }
}
