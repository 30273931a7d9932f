/*
 * Describes one Java method (modifiers, return type, name, comment, annotations, parameters,
 * exception and body) and renders it as source text in generateMethodString. The constructors
 * chain down to the five-argument one, filling in public access, a void return, non-static and no
 * comment. Parameters must pass ParamModel.check when added, and they are checked again when the
 * signature is written. The static factories build setter and getter models from a ParamModel,
 * which ClassModel uses for fields that request accessors.
 */
package org.renbetix.common.code.model.java;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.renbetix.common.text.WordUtils;

/**
 * Java方法定义描述类.
 * */
public class MethodModel implements Serializable {

	// === Field Begin ===

	public static String ACCESSTYPE_PRIVATE = "private";
	/**
	 * Written verbatim as the first word of a generated declaration.
	 */
	public static String ACCESSTYPE_PUBLIC = "public";
	public static String ACCESSTYPE_PROTECTED = "protected";

	public static String RETURNTYPE_VOID = "void";

	private String methodAccessType = ACCESSTYPE_PUBLIC;
	private String methodName = null;
	private String methodComment = null;
	private boolean methodStatic = false;
	private String methodReturnType = RETURNTYPE_VOID;
	private String methodBody = null;

	/**
	 * Set to false by ClassModel.addMethod and to true by InterfaceModel.addMethod. Together with
	 * methodAbstract, it decides between a trailing semicolon and a body.
	 */
	private boolean methodInterface = false;
	private boolean methodAbstract = false;
	private String methodException = null;
	private boolean codeIndent = false;// 是否缩进
	private List<String> methodAnnnotations = new LinkedList<String>();// 方法注解 

	/**
	 * addParam stores only parameters that pass ParamModel.check, but getParams returns this live
	 * list.
	 */
	private List<ParamModel> params = new LinkedList<ParamModel>();//方法参数列表.

	// === Field End ===

	public MethodModel() {

	}

	/**
	 * 构造方法
	 * @param methodName 方法名
	 * @param methodReturnType 返回值类型
	 * @param methodAccessType 访问类型
	 * @param methodStatic 是否为静态方法
	 * @param methodComment 注释
	 */
	public MethodModel(String methodName, String methodReturnType, String methodAccessType, boolean methodStatic,
			String methodComment) {
		this.methodAccessType = methodAccessType;
		this.methodName = methodName;
		this.methodStatic = methodStatic;
		this.methodComment = methodComment;
		this.methodReturnType = methodReturnType;
	}

	/**
	 * 构造方法
	 * @param methodName 方法名
	 */
	public MethodModel(String methodName) {
		// Chains to the full constructor, so this yields a public, non-static void method with no
		// comment.
		this(methodName, RETURNTYPE_VOID);
	}

	/**
	 * 构造方法.
	 * @param methodName 方法名
	 * @param methodReturnType 方法返回值类型.
	 */
	public MethodModel(String methodName, String methodReturnType) {
		this(methodName, methodReturnType, ACCESSTYPE_PUBLIC);
	}

	/**
	 * 构造函数
	 * @param methodName 方法名
	 * @param methodReturnType 返回值类型
	 * @param methodAccessType 访问类型
	 */
	public MethodModel(String methodName, String methodReturnType, String methodAccessType) {
		this(methodName, methodReturnType, methodAccessType, false);
	}

	/**
	 * 构造函数
	 * @param methodName 方法名
	 * @param methodReturnType 返回值类型
	 * @param methodAccessType 访问类型
	 * @param methodStatic 是否静态方法
	 */
	public MethodModel(String methodName, String methodReturnType, String methodAccessType, boolean methodStatic) {
		this(methodName, methodReturnType, methodAccessType, methodStatic, null);
	}

	/**
	 * 加入方法参数.
	 * @param param
	 */
	public void addParam(ParamModel param) {
		// An invalid parameter is dropped with a stderr message instead of throwing, so the caller
		// gets no signal beyond the console.
		if (!param.check()) {
			System.err.println("方法参数设置错误,丢弃");
		} else {
			this.params.add(param);
    	}
    }

    public void addParams(List params){
    	// Each element is cast to ParamModel. Any other element type throws ClassCastException,
    	// and the elements before it have already been added.
    	for (Iterator it = params.iterator(); it.hasNext();) {
    		ParamModel paramModel = (ParamModel) it.next();
    		addParam(paramModel);
    	}
    }

	/**
	 * 访问类型.
	 * @return
	 */
	public String getMethodAccessType() {
		return methodAccessType;
	}

	/**
	 * 设置访问类型.
	 * @param methodAccessType
	 */
	public void setMethodAccessType(String methodAccessType) {
		this.methodAccessType = methodAccessType;
	}

	/**
	 * 获取方法名称.
	 * @return 方法名称.
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * 设置方法名称.
	 * @param methodName
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * 是否为静态方法.
	 * @return
	 */
	public boolean isMethodStatic() {
		return methodStatic;
	}

	/**
	 * 设置是否为静态方法.
	 * @param methodStatic
	 */
	public void setMethodStatic(boolean methodStatic) {
		this.methodStatic = methodStatic;
	}

	/**
	 * 获取方法注释.
	 * @return
	 */
	public String getMethodComment() {
		return methodComment;
	}

	/**
	 * 设置方法注释.
	 * @param methodComment
	 */
	public void setMethodComment(String methodComment) {
		this.methodComment = methodComment;
	}

	public void setMethodBody(String content) {
		this.methodBody = content;
	}

	/**
	 * 获取方法体.
	 * @return
	 */
	public String getMethodBody() {
		return methodBody;
	}

	/**
	 * 获取方法返回类型.
	 * @return
	 */
	public String getMethodReturnType() {
		return methodReturnType;
	}

	/**
	 * 设置方法返回类型.
	 * @param methodReturnType
	 */
	public void setMethodReturnType(String methodReturnType) {
		this.methodReturnType = methodReturnType;
	}

	/**
	 * 是否接口方法
	 * @return
	 */
	public boolean isMethodInterface() {
		return methodInterface;
	}

	public void setMethodInterface(boolean interfaceMethod) {
		this.methodInterface = interfaceMethod;
	}

	/**
	 * 设置是否为抽象方法
	 * @param methodAbstract
	 */
	public void setMethodAbstract(boolean methodAbstract) {
		this.methodAbstract = methodAbstract;
	}

	/**
	 * 是否为抽象类方法
	 * @return
	 */
	public boolean isMethodAbstract() {
		return methodAbstract;
	}

	/**
	 * 获取方法参数列表.
	 * @return
	 */
	public List<ParamModel> getParams() {
		return params;
	}

	/**
	 * 获取方法抛出的异常.
	 * @return
	 */
	public String getMethodException() {
		return methodException;
	}

	/**
	 * 设置方法抛出的异常.
	 * @param methodException
	 */
	public void setMethodException(String methodException) {
		this.methodException = methodException;
	}

	public boolean isCodeIndent() {
		return codeIndent;
	}

	public void setCodeIndent(boolean codeIndent) {
		this.codeIndent = codeIndent;
	}

	/**
	 * 进行内部数据的有效性检查.
	 * @return
	 */
	private boolean check() {
		return (methodName != null && !methodName.equals(""));
	}

	public void addAnnotaion(String anno) {
		this.methodAnnnotations.add(anno);
	}

	/**
	 * 根据生成器当中的数据生成Java方法体.
	 * @return 生成的代码内容.
	 */
	public String generateMethodString() {
		String methodString = null;
		// Returns null, after a stderr message, when the name is null or empty.
		if (!check()) {
			System.err.println("方法参数设置错误!");
		} else {
			StringBuffer data = new StringBuffer();

			// 方法注释
			if (codeIndent) {
				data.append("\n\t/** ");
				// The comment text falls back to the method name when it is null or empty.
				if (this.methodComment != null && !this.methodComment.equals("")) {
					data.append(this.methodComment);
				} else {
					data.append(this.methodName);
				}
				data.append(" */\n");
			} else {
				data.append("\n\n\t/**\n");
				data.append("\t * ");
				if (this.methodComment != null && !this.methodComment.equals("")) {
					data.append(this.methodComment);
				} else {
					data.append(this.methodName);
				}
				data.append("\n");

				// 设置参数
				if (params.size() > 0) {
					for (Iterator it = params.iterator(); it.hasNext();) {
						ParamModel param = (ParamModel) it.next();
						data.append("\t * @param ");
						data.append(param.getParamName());
						if (param.getParamComment() != null && !param.getParamComment().equals("")) {
							data.append(" " + param.getParamComment());
						}
						if (it.hasNext()) {
							data.append("\n");
						}
					}
					data.append("\n");
				}
				data.append("\t */\n ");
			}
			// 注解.
			if (methodAnnnotations.size() > 0) {
				for (Iterator ita = methodAnnnotations.iterator(); ita.hasNext();) {
					data.append("\t" + ita.next() + "\n");
				}
			}
			// 标准方法声明.
			// 方法名称.1.方法修饰(public/private/protect等),2.是否静态,3.抽象,4.方法名称,5.参数列表,6.返回值类型,7.抛出异常.
			data.append("\t").append(this.methodAccessType);
			if (isMethodStatic()) {
				data.append(" static");
			}
			if (isMethodAbstract()) {
				data.append(" abstract");
			}
			data.append(" " + this.methodReturnType);
			data.append(" " + this.methodName);
			data.append("(");
			// 方法参数列表.
			if (params.size() > 0) {
				for (Iterator it = params.iterator(); it.hasNext();) {
					ParamModel param = (ParamModel) it.next();
					// Checks again here because the list can be changed through getParams. A
					// parameter that fails is left out of the signature.
					if (!param.check()) {
						System.err.println("方法参数设置错误,丢弃");
					} else {
						// A comma goes in only when something already follows the opening
						// parenthesis, so a skipped parameter leaves no stray comma. Parameters
						// int x, an invalid one and String y give (int x,String y).
						if (data.charAt(data.length() - 1) != '(') {
							data.append(",");
						}
						data.append(param.getParamType());
						data.append(" " + param.getParamName());
					}
				}
			}
			data.append(")");
			if (this.methodException != null) {
				data.append(" throws " + this.methodException);
			}

			// Interface and abstract methods end with a semicolon, and their body text is ignored.
			if (isMethodInterface() || isMethodAbstract()) {
				data.append(";\n");
			} else {
				if (codeIndent) {
					data.append("{");
					if (methodBody != null && !methodBody.equals("")) {
						// Trimmed so the one-line form reads like {return x;} whatever leading or
						// trailing whitespace the body carries.
						data.append(methodBody.trim());
					}
					data.append("}");
				} else {
					data.append("{\n");
					if (methodBody != null && !methodBody.equals("")) {
						data.append(methodBody);
						data.append("\n");
					}
					data.append("\t}");
				}
			}

			methodString = data.toString();
		}
		return (methodString);
	}

	/**
	 * 生成Set方法
	 * @param param
	 * @return
	 */
	public static MethodModel generateSetMethod(ParamModel param) {
		// For a parameter userName of type String, this yields a public void method whose single
		// parameter is String userName and whose body is this.userName=userName; indented by two
		// tabs. The name is "set" followed by WordUtils.firstToUpperCase of the parameter name.
		MethodModel methodSet = new MethodModel("set" + WordUtils.firstToUpperCase(param.getParamName()),
				RETURNTYPE_VOID,
				ACCESSTYPE_PUBLIC);
		methodSet.setMethodComment("设置" + param.getParamComment());
		methodSet.setMethodBody("\t\tthis." + param.getParamName() + "=" + param.getParamName() + ";");
		// A new ParamModel goes through addParam, so if it fails check the setter ends up with no
		// parameter.
		methodSet.addParam(new ParamModel(param.getParamName(), param.getParamType(), param.getParamComment()));
		return methodSet;
	}

	/**
	 * 生成Get方法
	 * @param param
	 * @return
	 */
	public static MethodModel generateGetMethod(ParamModel param) {
		// The return type is the parameter's type and the method takes no parameters. The body
		// returns this.<name>, indented by two tabs.
		MethodModel methodGet = new MethodModel("get" + WordUtils.firstToUpperCase(param.getParamName()),
				param.getParamType(),
				ACCESSTYPE_PUBLIC);
		methodGet.setMethodComment("获取" + param.getParamComment());
		methodGet.setMethodBody("\t\treturn this." + param.getParamName() + ";");
		return methodGet;
	}

}
