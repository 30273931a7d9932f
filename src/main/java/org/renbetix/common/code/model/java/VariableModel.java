/*
 * Holds the description of one Java field (name, type, access modifier, static flag, default
 * value, comment and annotations) and renders it as a field declaration in source text. The
 * shorter constructors delegate step by step to the seven-argument one, which fills the fields
 * that generateVariableString later reads. generateMode encodes which accessors are wanted by
 * divisibility, and ifGet, ifSet and ifSetGet read it back. check reports whether name and type
 * are filled in, but generateVariableString does not call it, so callers run it first.
 */
package org.renbetix.common.code.model.java;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.renbetix.common.code.model.Constance;

/**
 * 变量模型
 * 
 */
public class VariableModel implements Serializable {

	/**
	 * Modes are tested by divisibility, not as bit flags: 3 marks setters, 5 marks getters, 15 is
	 * divisible by both and 1 by neither. For example, mode 15 gives 15 % 3 == 0 and 15 % 5 == 0,
	 * so both accessors are reported, while mode 3 reports only the setter.
	 */
	public static int GENERATE_SET = 3;
	public static int GENERATE_GET = 5;
	/** 生成get 和set */
	public static int GENERATE_ALL = 15;
	public static int GENERATE_DISABLED = 1;

	private String variableName;
	private String variableType;
	private String variableComment;
	
	private String variableDefaultValue;
	/**
	 * Every constructor that takes an access type overwrites this default; it stays only with the
	 * no-argument constructor.
	 */
	private String variableAccessType = Constance.AccsessType.PUBLIC;
	private boolean variableStatic = false;
	private List<AnnotationModel> annotations = new LinkedList<AnnotationModel>();
	// 能被GENERATE_SET整除生成set, 能被GENERATE_GET整除生成get
	private int generateMode = GENERATE_DISABLED;

	/**
	 * When true, the doc comment is written on a single line; when false, it spans three lines.
	 */
	private boolean codeIndent = false;

	public VariableModel() {
	}

	/**
	 * 
	 * @param variableName
	 *            变量名
	 * @param variableType
	 *            变量类型
	 * @param variableAccessType
	 *            访问类型
	 * @param generateMode
	 *            生成方法方式
	 */
	public VariableModel(String variableName, String variableType,
			String variableAccessType, int generateMode) {
		super();
		this.variableName = variableName;
		this.variableType = variableType;
		this.generateMode = generateMode;
		this.variableAccessType = variableAccessType;
	}

	public VariableModel(String variableName, String variableType,
			String variableAccessType, int generateMode,String variableComment) {
		super();
		this.variableName = variableName;
		this.variableType = variableType;
		this.variableComment=variableComment;
		this.generateMode = generateMode;
		this.variableAccessType = variableAccessType;
	}
	
	/**
	 * 
	 * @param variableComment
	 *            变量注释
	 * @param variableDefaultValue
	 *            变量默认值
	 * @param variableName
	 *            变量名
	 * @param variableType
	 *            变量类型
	 * @param variableAccessType
	 *            访问类型
	 * @param variableStatic
	 *            是否static
	 * @param generateMode
	 *            生成方法方式
	 */
	public VariableModel(String variableName, String variableType,
			String variableAccessType, boolean variableStatic,
			int generateMode,String variableDefaultValue,String variableComment) {
		super();
		this.variableName = variableName;
		this.variableType = variableType;
		this.variableAccessType = variableAccessType;
		this.variableStatic = variableStatic;
		this.generateMode = generateMode;
		this.variableDefaultValue = variableDefaultValue;
		this.variableComment=variableComment;
	}

	/**
	 * Together with the next three constructors, this forms a chain that fills in false for
	 * static, GENERATE_DISABLED for the mode, and null for both the default value and the comment.
	 */
	public VariableModel(String variableName, String variableType,
			String variableAccessType) {
		this(variableName, variableType, variableAccessType, false);
	}

	public VariableModel(String variableName, String variableType,
			String variableAccessType, boolean variableStatic) {
		this(variableName, variableType, variableAccessType, variableStatic,
				GENERATE_DISABLED);
	}

	public VariableModel(String variableName, String variableType,
			String variableAccessType, boolean variableStatic, int generateMode) {
		this(variableName, variableType, variableAccessType, variableStatic,
				generateMode, null);
	}

	public VariableModel(String variableName, String variableType,
			String variableAccessType, boolean variableStatic,
			int generateMode, String variableDefaultValue) {
		this(variableName, variableType, variableAccessType, variableStatic,
				generateMode, variableDefaultValue,null);
	}

	public String getVariableAccessType() {
		return variableAccessType;
	}

	public void setVariableAccessType(String variableAccessType) {
		this.variableAccessType = variableAccessType;
	}

	/**
	 * This is the only setter for generateMode after construction.
	 */
	public void setVaraibleMethodAvalible(int generateMode) {
		this.generateMode = generateMode;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public void setVariableType(String variableType) {
		this.variableType = variableType;
	}

	public void setVariableComment(String variableComment) {
		this.variableComment = variableComment;
	}

	public String getVariableName() {
		return variableName;
	}

	public String getVariableType() {
		return variableType;
	}

	public String getVariableComment() {
		return variableComment;
	}

	public boolean isCodeIndent() {
		return codeIndent;
	}

	public void setCodeIndent(boolean codeIndent) {
		this.codeIndent = codeIndent;
	}

	/**
	 * Returns the list held by this model, not a copy, so adding to the result also changes what
	 * generateVariableString writes.
	 */
	public List getAnnnotations() {
		return annotations;
	}

	public void addAnnnotation(AnnotationModel model) {
		annotations.add(model);
	}

	public boolean ifGet() {
		return generateMode % GENERATE_GET == 0;
	}

	public boolean ifSet() {
		return generateMode % GENERATE_SET == 0;
	}

	/**
	 * True only when the mode is divisible by 15. For example, mode 3 gives 3 % 15 == 3, so it
	 * reports false even though ifSet reports true.
	 */
	public boolean ifSetGet() {
		return generateMode % (GENERATE_GET * GENERATE_SET) == 0;
	}

	public String getVariableDefaultValue() {
		return variableDefaultValue;
	}

	public void setVariableDefaultValue(String variableDefaultValue) {
		this.variableDefaultValue = variableDefaultValue;
	}

	public boolean isVariableStatic() {
		return variableStatic;
	}

	public void setVariableStatic(boolean variableStatic) {
		this.variableStatic = variableStatic;
	}

	/**
	 * 检查是否完整设置
	 * 
	 * @return 是true 否false
	 */
	public boolean check() {
		// A name or a type that is either null or an empty string makes the model incomplete.
		return !(variableName == null || variableName.equals("")
				|| variableType == null || variableType.equals(""));
	}

	/**
	 * 生成字段代码
	 * 
	 * @return
	 */
	public String generateVariableString() {
		StringBuffer sb = new StringBuffer();
		if (codeIndent) {
			// When no comment is set, the variable name is written as the comment text.
			sb.append("\n\t/** ").append(
					getVariableComment() != null ? getVariableComment()
							: getVariableName()).append(" */\n");
		} else {
			sb.append("\n");
			sb.append("	/**\n"); // 注释代码
			sb.append("	 * "
					+ (getVariableComment() != null ? getVariableComment()
							: getVariableName()) + "\n");
			sb.append("	 */\n");
		}
		// Each annotation is written on its own tab-indented line, in the order it was added,
		// between the doc comment and the declaration.
		if (annotations.size() > 0) {
			Iterator iterator = annotations.iterator();
			while (iterator.hasNext()) {
				AnnotationModel annotation = (AnnotationModel) iterator.next();
				sb.append("\t" + annotation.toString() + "\n");
			}
		}
		// With type String and default abc, this writes public String x="abc"; and other types get
		// the default inserted unquoted. The check compares the type with exactly String, and it
		// requires the type to be non-null whenever a default value is set.
		sb.append("	"
				+ getVariableAccessType()
				+ (isVariableStatic() ? " static" : "")
				+ " "
				+ getVariableType()
				+ " "
				+ getVariableName()
				+ (getVariableDefaultValue() != null ? "="
						+ (getVariableType().equals("String") ? "\"" : "")
						+ getVariableDefaultValue()
						+ (getVariableType().equals("String") ? "\"" : "")
						: "") + ";");
		return sb.toString();
	}
}
