/*
 * Holds an annotation's name and the raw source between its parentheses, and toString prints them
 * as annotation source code.
 */
package org.renbetix.common.code.model.java;

import java.io.Serializable;

/**
 * 注解模型, e.g. new AnnotationModel("Column", "name=\"x\"") gives @Column(name="x").
 */
public class AnnotationModel implements Serializable {
    private String annotationName;
    private String annotationParams;

    public AnnotationModel(String annotationName) {
        this(annotationName, null);
    }

    /**
     * @param annotationParams 括号内的源码, null 表示无括号
     */
    public AnnotationModel(String annotationName, String annotationParams) {
        this.annotationName = annotationName;
        this.annotationParams = annotationParams;
    }

    /** 注解源码 */
    public String toString() {
        // A null params value leaves out the parentheses, so ("Id", null) gives "@Id" but ("Id",
        // "") gives "@Id()".
        return "@" + annotationName + (annotationParams != null ? "(" + annotationParams + ")" : "");
    }
}
