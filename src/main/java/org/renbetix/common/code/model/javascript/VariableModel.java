/*
 * Describes one JavaScript variable declaration and writes it as a single line of source.
 */
package org.renbetix.common.code.model.javascript;

/**
 * 变量模型
 */
public class VariableModel {
    private String variableName;
    private String variableValue;
    private String variableComment;

    public VariableModel(String variableName, String variableValue) {
        this(variableName, variableValue, null);
    }

    /**
     * @param variableValue 值的源码(原样写出), null 表示只声明
     */
    public VariableModel(String variableName, String variableValue, String variableComment) {
        this.variableName = variableName;
        this.variableValue = variableValue;
        this.variableComment = variableComment;
    }

    public String getVariableName() {
        return variableName;
    }

    /** e.g. "var a=1;//说明" */
    public String generateVariableString() {
        // ("a", null, null) gives "var a;" and ("a", "1", "x") gives "var a=1;//x"; the value is
        // written as is, without quoting.
        return "var " + variableName + (variableValue != null ? "=" + variableValue : "") + ";"
                + (variableComment != null ? "//" + variableComment : "");
    }
}
