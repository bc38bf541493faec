/*
 * Pairs a rule name with a double score. The constructor sets the name to an empty string, and the
 * score starts at 0.
 */
package com.garnovo.parent.personal_center.bean;

import java.io.Serializable;

/**
 * 积分获取规则
 */
public class IntegralsRuleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String NAME;
	private double SCORE;


	public IntegralsRuleBean() {
		super();
		NAME = "";
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public double getSCORE() {
		return SCORE;
	}

	public void setSCORE(double sCORE) {
		SCORE = sCORE;
	}

}
