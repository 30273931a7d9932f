/*
 * Collects the parts of a Java interface (package, imports, comment fields, constant variables and
 * method signatures) and renders them in generateInterfaceString. Methods added through addMethod
 * are flagged as interface methods, so each one renders as a signature ending in a semicolon, and
 * variables are forced static during rendering. Both collections are insertion-ordered maps, keyed
 * by signature string and by name, so duplicates replace earlier entries in place. Unlike
 * ClassModel, there is no parent type, annotation, static import or indentation option.
 */
package org.renbetix.common.code.model.java;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 接口描述模型构建.
 * 
 */
public class InterfaceModel implements Serializable {

	// === Field Begin ===

	private String interfacePackage = null;
	private String interfaceName = "";
	private String interfaceComment = null;
	private String interfaceCommentAuthor = null;
	private String interfaceCommentVersion = null;
	private String interfaceCommentHeader = null;
	/**
	 * Keyed the same way as in ClassModel.addMethod, e.g. "find(String id)". Insertion order
	 * decides output order.
	 */
	private Map<String, MethodModel> methods = new LinkedHashMap<String, MethodModel>();
	private Map<String, VariableModel> variables = new LinkedHashMap<String, VariableModel>();

	private List imports = new LinkedList();

	// === Field End ===

	public InterfaceModel () {

	}

	/**
	 * 构造方法.
	 * @param interfaceName 接口名称.
	 */
	public InterfaceModel (String interfaceName) {
		this.interfaceName = interfaceName;
	}

	/**
	 * 构造方法.
	 * @param interfaceName 接口名称(首字母大写,一般情况).
	 * @param interfacePackage 包名.
	 */
	public InterfaceModel (String interfaceName, String interfacePackage) {
		this.interfacePackage = interfacePackage;
		this.interfaceName = interfaceName;
	}

	/**
	 * 加入成员方法
	 * @param method
	 */
	public void addMethod (MethodModel method) {
		// This flag makes generateMethodString end the method with a semicolon instead of a body.
		// It stays set on the shared MethodModel, and a later ClassModel.addMethod on the same
		// object sets it back to false.
		method.setMethodInterface(true);
		String methodParamString = "";
		// Builds the key from type-and-name pairs joined by commas. find(String id, int n) is
		// stored as "find(String id,int n)" and a no-arg method as "find()".
		Iterator itParam = method.getParams().iterator();
		while (itParam.hasNext()) {
			ParamModel param = (ParamModel) itParam.next();
			methodParamString += param.getParamType() + " " + param.getParamName();
			if (itParam.hasNext()) {
				methodParamString += ",";
			}
		}
		this.methods.put(method.getMethodName() + "(" + (methodParamString.equals("") ? "" : (methodParamString)) + ")",
				method);
	}

	/**
	 * 加入成员变量.
	 * @param variable
	 */
	public void addVariable (VariableModel variable) {
		// A variable with the same name replaces the earlier one.
		this.variables.put(variable.getVariableName(), variable);
	}

	public void addImport (String importName) {
		this.imports.add(importName);
	}

	public String getInterfacePackage () {
		return interfacePackage;
	}

	public void setInterfacePackage (String interfacePackage) {
		this.interfacePackage = interfacePackage;
	}

	public void setInterfaceName (String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getInterfaceComment () {
		return interfaceComment;
	}

	public void setInterfaceComment (String interfaceComment) {
		this.interfaceComment = interfaceComment;
	}

	public String getInterfaceName () {
		return interfaceName;
	}

	public String getInterfaceCommentAuthor () {
		return interfaceCommentAuthor;
	}

	public void setInterfaceCommentAuthor (String interfaceCommentAuthor) {
		this.interfaceCommentAuthor = interfaceCommentAuthor;
	}

	public String getInterfaceCommentVersion () {
		return interfaceCommentVersion;
	}

	public void setInterfaceCommentVersion (String interfaceCommentVersion) {
		this.interfaceCommentVersion = interfaceCommentVersion;
	}

	public String getInterfaceCommentHeader () {
		return interfaceCommentHeader;
	}

	public void setInterfaceCommentHeader (String interfaceCommentHeader) {
		this.interfaceCommentHeader = interfaceCommentHeader;
	}

	/**
	 * 进行内部数据的有效性检查.
	 * @return
	 */
	private boolean check () {
		return (interfaceName != null && !interfaceName.equals(""));
	}

	/**
	 * 执行生成Java接口.
	 * @return
	 */
	public String generateInterfaceString () {
		// Returns null, after a stderr message, when the name is null or empty.
		if (!check()) {
			System.err.println("接口名不能为空!");
			return null;
		} else {
			StringBuffer data = new StringBuffer();

			// The header block is written only for a non-empty header.
			if (this.interfaceCommentHeader != null && !this.interfaceCommentHeader.equals("")) {
				data.append("/*\n");
				data.append(" * @(#) " + interfaceName + ".java" + "\n");
				data.append(" * " + interfaceCommentHeader + "\n");
				data.append(" */\n\n");
			}

			// 包名
			if (this.interfacePackage != null) {
				data.append("package " + interfacePackage + ";\n");
			}
			// 引入包名
			for (Iterator it = this.imports.iterator(); it.hasNext();) {
				data.append("import " + it.next() + ";");
				data.append("\n");
			}

			// 接口注释
			data.append("\n/**\n");
			// Falls back to the interface name when no comment is set.
			data.append(" * " + (this.interfaceComment != null ? this.interfaceComment : this.interfaceName) + "\n");
			if (this.interfaceCommentAuthor != null) {
				data.append(" * @author " + this.interfaceCommentAuthor + "\n");
			}
			if (this.interfaceCommentVersion != null) {
				data.append(" * @version " + this.interfaceCommentVersion + "\n");
			}
			data.append(" */\n");
			// 接口定义
			data.append("public interface " + this.interfaceName);
			data.append("{\n");

			for (Iterator it = this.variables.keySet().iterator(); it.hasNext();) {
				String fieldKey = (String) it.next();
				VariableModel field = this.variables.get(fieldKey);
				// Changes the VariableModel itself, so the static flag remains set after
				// rendering.
				field.setVariableStatic(true);
				data.append("\n");
				data.append(field.generateVariableString());
			}
			// 接口成员方法
			for (Iterator it = this.methods.keySet().iterator(); it.hasNext();) {
				String methodKey = (String) it.next();
				MethodModel method = this.methods.get(methodKey);
				// Each method is preceded by one newline. The method's own codeIndent still
				// controls its comment and body layout.
				data.append("\n");
				data.append(method.generateMethodString());
			}

			// 接口结束}
			data.append("\n");
			data.append("\n");
			data.append("}");

			return data.toString();
		}
	}

}
