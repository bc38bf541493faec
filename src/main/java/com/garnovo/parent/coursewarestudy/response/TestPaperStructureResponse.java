/*
 * Fixes BaseWMResponse's type argument to TestPaperStructureBean, giving a concrete class to name
 * as a parse target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.TestPaperStructureBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class TestPaperStructureResponse extends BaseWMResponse<TestPaperStructureBean> {
}
