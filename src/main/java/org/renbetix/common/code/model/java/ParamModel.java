/*
 * Describes one Java method parameter: its name, type and optional comment. It can also be built
 * from a field model.
 */
package org.renbetix.common.code.model.java;

import java.io.Serializable;

/**
 * 方法参数模型
 */
public class ParamModel implements Serializable {
    private String paramName;
    private String paramType;
    private String paramComment;

    public ParamModel(String paramName, String paramType) {
        this(paramName, paramType, null);
    }

    public ParamModel(String paramName, String paramType, String paramComment) {
        this.paramName = paramName;
        this.paramType = paramType;
        this.paramComment = paramComment;
    }

    /** 由字段生成参数(名称、类型、注释取自字段) */
    public ParamModel(VariableModel variable) {
        // Copies the field's name, type and comment.
        this(variable.getVariableName(), variable.getVariableType(), variable.getVariableComment());
    }

    /** 名称和类型都不为空才完整 */
    public boolean check() {
        // Only null or "" fail, so a name of " " still counts as complete.
        return paramName != null && !paramName.equals("") && paramType != null && !paramType.equals("");
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamType() {
        return paramType;
    }

    public String getParamComment() {
        return paramComment;
    }
}
