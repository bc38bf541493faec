/*
 * Outer wrapper whose single data field holds the SubmitExamDataRrata payload; data is null until
 * it is set.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

public class SubmitExamDataTarrtion implements Serializable {

    private SubmitExamDataRrata data;

    public SubmitExamDataRrata getData() {
        return data;
    }

    public void setData(SubmitExamDataRrata data) {
        this.data = data;
    }
}
