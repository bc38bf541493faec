/*
 * Serializable holder whose only content is a VersionBean kept in the public response field.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

public class CheckVersionBean implements Serializable
{

	public VersionBean response;

}
