package com.garnovo.parent.operation_module.response;

import com.garnovo.parent.operation_module.bean.StudentInfoOfScanAnswerBean;
import com.garnovo.parent.utils.BaseWMResponse;

import java.util.List;

/**
 * 被扫同学信息及试题列表Response
 */

public class StudentInfoOfScanAnswerResponse extends BaseWMResponse<List<StudentInfoOfScanAnswerBean>> {
}
