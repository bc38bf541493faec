/*
 * Serializable type with no fields besides its fixed serialVersionUID.
 */
package com.garnovo.parent.application;

import java.io.Serializable;

/**
 * 当前选中的班级（由 ParentApplication 保存）
 */
public class ClassInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
