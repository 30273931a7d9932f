/*
 * Describes one JavaScript function parameter: a name and an optional comment.
 */
package org.renbetix.common.code.model.javascript;

/**
 * 方法参数模型
 */
public class ParamModel {
    private String paramName;
    private String paramComment;

    public ParamModel(String paramName) {
        this(paramName, null);
    }

    public ParamModel(String paramName, String paramComment) {
        this.paramName = paramName;
        this.paramComment = paramComment;
    }

    /** 名称不为空才完整 */
    public boolean check() {
        // Only null or "" fail; whitespace passes.
        return paramName != null && !paramName.equals("");
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamComment() {
        return paramComment;
    }
}
