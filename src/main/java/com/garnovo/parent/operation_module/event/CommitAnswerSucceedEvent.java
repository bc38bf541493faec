/*
 * Event object carrying a single integer status, set by the sender and read by receivers.
 */
package com.garnovo.parent.operation_module.event;

/**
 * 作业作答提交成功；status 为 1 表示只是完成了作业中的一项
 */
public class CommitAnswerSucceedEvent {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
