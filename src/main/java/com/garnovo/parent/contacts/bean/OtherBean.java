/*
 * Serializable pair of a double ADDINTEGRATION and an int ISFULL, both starting at 0, with getters
 * and setters that pass values straight through.
 */
package com.garnovo.parent.contacts.bean;

import java.io.Serializable;

public class OtherBean implements Serializable {


private double ADDINTEGRATION = 0;
private int ISFULL=0;
public double getADDINTEGRATION() {
	return ADDINTEGRATION;
}
public void setADDINTEGRATION(double aDDINTEGRATION) {
	ADDINTEGRATION = aDDINTEGRATION;
}
public int getISFULL() {
	return ISFULL;
}
public void setISFULL(int iSFULL) {
	ISFULL = iSFULL;
}





}
