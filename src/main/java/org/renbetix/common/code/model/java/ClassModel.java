/*
 * Collects the parts of a Java class (package, imports, comment fields, annotations, parent,
 * interfaces, fields, methods and raw code blocks) and renders them as source text in
 * generateClassString. Methods and fields are kept in insertion-ordered maps, keyed by signature
 * string and by name, so adding a duplicate replaces the earlier entry but keeps its original
 * position. During rendering, each field that asks for accessors gets setter and getter
 * MethodModels added to the same methods map before the method loop runs, so they are written out
 * with the other methods. The interfaces and the parent class contribute only their names to the
 * declaration line.
 */
package org.renbetix.common.code.model.java;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 类描述模型构建. 生成标准类代码.
 * 
 */
public class ClassModel {

	// === Field Begin ===
	private String classPackage = null;
	private String className = "";
	private String classComment = null;
	private String classCommentAuthor = null;
	private String classCommentVersion = null;
	private String classCommentHeader = null;
	/**
	 * Keyed by the signature string built in addMethod, e.g. "save(String name,int age)".
	 * LinkedHashMap keeps the order in which members are written.
	 */
	private Map<String, MethodModel> methods = new LinkedHashMap<String, MethodModel>();
	private Map<String, VariableModel> fields = new LinkedHashMap<String, VariableModel>();

	private ClassModel parentClass = null;
	/**
	 * Stays null until addInterface is first called. generateClassString writes an implements
	 * clause only when it is non-null.
	 */
	private Map<String, InterfaceModel> interfaces = null;

	/**
	 * Raw list. Each entry is written as an import statement, in insertion order, after the static
	 * imports.
	 */
	private List imports = new LinkedList();
	private List<String> staticImports = new LinkedList<String>();
	private List<AnnotationModel> annotations = new LinkedList<AnnotationModel>();

	/**
	 * When false, an extra blank line is written before each field and method. It does not reach a
	 * MethodModel's own codeIndent, which governs that method's layout.
	 */
	private boolean codeIndent = false;// 是否缩进
	/**
	 * Strings written verbatim, one per line, after all methods and before the closing brace.
	 */
	private List<String> blocks = new LinkedList<String>();// 代码块

	// === Field End ===

	public ClassModel () {

	}

	/**
	 * 构造方法.
	 * @param className 类名称.
	 */
	public ClassModel (String className) {
		this.className = className;
	}

	/**
	 * 构造方法.
	 * @param className 类名称(首字母大写,一般情况).
	 * @param classPackage 包名.
	 */
	public ClassModel (String className, String classPackage) {
		this.classPackage = classPackage;
		this.className = className;
	}

	public void addInterface (InterfaceModel intf) {
		// Created lazily so an empty implements clause never appears. A second interface with the
		// same name replaces the first.
		if (interfaces == null) {
			interfaces = new LinkedHashMap<String, InterfaceModel>();
		}
		this.interfaces.put(intf.getInterfaceName(), intf);
	}

	/**
	 * 加入成员方法
	 * @param method
	 */
	public void addMethod (MethodModel method) {
		// Marks the method as a class method, so generateMethodString writes a body instead of a
		// trailing semicolon unless the method is abstract.
		method.setMethodInterface(false);
		String methodParamString = "";
		// Builds the map key from the name plus type-and-name pairs joined by bare commas. For
		// save(String name, int age) the key is "save(String name,int age)", and with no params it
		// is "save()". Overloads that differ only in parameter names therefore get separate keys.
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
		// Keyed by variable name, so a second variable with the same name replaces the first.
		this.fields.put(variable.getVariableName(), variable);
	}

	/**
	 * 引入包名.
	 * @param importName
	 */
	public void addImport (String importName) {
		this.imports.add(importName);
	}

	/**
	 * 加入静态引入包
	 * @param importName
	 */
	public void addStaticImport (String importName) {
		this.staticImports.add(importName);
	}

	/**
	 * 加入代码块
	 * @param block
	 */
	public void addBlock (String block) {
		this.blocks.add(block);
	}

	// === GETTER AND SETTER ===

	/**
	 * 获取当前类所在的包名称.
	 * @return
	 */
	public String getClassPackage () {
		return classPackage;
	}

	/**
	 * 设置该类的包名称.
	 * @param classPackage
	 */
	public void setClassPackage (String classPackage) {
		this.classPackage = classPackage;
	}

	/**
	 * 设置类名称.
	 * @param className
	 */
	public void setClassName (String className) {
		this.className = className;
	}

	/**
	 * 获取类的注释.
	 * @return
	 */
	public String getClassComment () {
		return classComment;
	}

	/**
	 * 设置类的注释.
	 * @param classComment
	 */
	public void setClassComment (String classComment) {
		this.classComment = classComment;
	}

	/**
	 * 获取类名称.
	 * @return
	 */
	public String getClassName () {
		return className;
	}

	/**
	 * 获取全名包含包名.
	 * @return
	 */
	public String getFullClassName () {
		return classPackage + "." + className;
	}

	/**
	 * 获取类注释中的author.
	 * @return
	 */
	public String getClassCommentAuthor () {
		return classCommentAuthor;
	}

	/**
	 * 设置类注释中的author.
	 * @param classCommentAuthor
	 */
	public void setClassCommentAuthor (String classCommentAuthor) {
		this.classCommentAuthor = classCommentAuthor;
	}

	/**
	 * 获取类注释version.
	 */
	public String getClassCommentVersion () {
		return classCommentVersion;
	}

	/**
	 * 设置类注释version.
	 * @param classCommentVersion
	 */
	public void setClassCommentVersion (String classCommentVersion) {
		this.classCommentVersion = classCommentVersion;
	}

	/**
	 * 获取类文件开头注释.
	 * @return 头部注释
	 */
	public String getClassCommentHeader () {
		return classCommentHeader;
	}

	/**
	 * 设置类文件开头注释.
	 * @param classCommentHeader
	 */
	public void setClassCommentHeader (String classCommentHeader) {
		this.classCommentHeader = classCommentHeader;
	}

	/**
	 * 获取父类
	 * @return
	 */
	public ClassModel getParentClass () {
		return parentClass;
	}

	/**
	 * 设置父类
	 * @param parentClass
	 */
	public void setParentClass (ClassModel parentClass) {
		this.parentClass = parentClass;
	}

	/**
	 * 获取注解
	 * @return
	 */
	public List getAnnnotations () {
		return annotations;
	}

	/**
	 * 加入注解
	 * @param annotation
	 */
	public void addAnnnotation (AnnotationModel annotation) {
		annotations.add(annotation);
	}

	public boolean isCodeIndent () {
		return codeIndent;
	}

	public void setCodeIndent (boolean codeIndent) {
		this.codeIndent = codeIndent;
	}

	/**
	 * 进行内部数据的有效性检查.
	 * @return
	 */
	private boolean check () {
		return (className != null && !className.equals(""));
	}

	/**
	 * 执行生成Java类.
	 * @return
	 */
	public String generateClassString () {
		// Returns null, after printing to stderr, when the class name is null or empty, so callers
		// must handle a null result.
		if (!check()) {
			System.err.println("类名不能为空!");
			return null;
		} else {
			StringBuffer data = new StringBuffer();

			// The file header block is written only for a non-empty header, and its first line
			// carries the class name plus .java.
			if (this.classCommentHeader != null && !this.classCommentHeader.equals("")) {
				data.append("/*\n");
				data.append(" * @(#) " + className + ".java" + "\n");
				data.append(" * " + classCommentHeader + "\n");
				data.append(" */\n\n");
			}

			// 包名
			if (this.classPackage != null) {
				data.append("package " + classPackage + ";\n");
			}
			// 静态引入
			for (Iterator it = this.staticImports.iterator(); it.hasNext();) {
				data.append("import static " + it.next() + ";");
				data.append("\n");
			}
			// 引入包名
			for (Iterator it = this.imports.iterator(); it.hasNext();) {
				data.append("import " + it.next() + ";");
				data.append("\n");
			}

			// 类注释
			data.append("\n/**\n");
			// Falls back to the class name when no comment is set.
			data.append(" * " + (this.classComment != null ? this.classComment : this.className) + "\n");
			if (this.classCommentAuthor != null) {
				data.append(" * @author " + this.classCommentAuthor + "\n");
			}
			if (this.classCommentVersion != null) {
				data.append(" * @version " + this.classCommentVersion + "\n");
			}
			data.append(" */\n");
			// 类注解
			if (annotations.size() > 0) {
				Iterator itaa = annotations.iterator();
				while (itaa.hasNext()) {
					AnnotationModel anoModel = (AnnotationModel) itaa.next();
					data.append(anoModel.toString() + "\n");
				}
			}
			// 类定义
			data.append("public class " + this.className);
			if (parentClass != null) {
				// Only the parent's simple name is used; its package is not added to the imports.
				data.append(" extends " + parentClass.getClassName());
			}
			if (interfaces != null) {
				data.append(" implements ");
				for (Iterator itIter = interfaces.keySet().iterator(); itIter.hasNext();) {
					String key = (String) itIter.next();
					InterfaceModel intf = interfaces.get(key);
					data.append(intf.getInterfaceName());
					// Names are joined with a bare comma, e.g. implements A,B.
					if (itIter.hasNext()) {
						data.append(",");
					}
				}
			}
			// 类开始{
			data.append("{\n");

			// 类中的成员变量
			for (Iterator it = this.fields.keySet().iterator(); it.hasNext();) {
				String fieldKey = (String) it.next();
				VariableModel field = this.fields.get(fieldKey);
				if (!codeIndent) {
					data.append("\n");
				}
				data.append(field.generateVariableString());
				// Adding accessors here, while iterating fields rather than methods, is what makes
				// them appear in the method loop below. The generated keys are the same on every
				// call, so rendering twice replaces the accessors instead of duplicating them. A
				// hand-added method with the identical signature string is overwritten.
				if (field.ifSet()) {
					addMethod(MethodModel.generateSetMethod(new ParamModel(field)));
				}
				if (field.ifGet()) {
					addMethod(MethodModel.generateGetMethod(new ParamModel(field)));
				}
			}
			// 类中的成员方法
			for (Iterator it = this.methods.keySet().iterator(); it.hasNext();) {
				String methodKey = (String) it.next();
				MethodModel method = this.methods.get(methodKey);
				if (!codeIndent) {
					data.append("\n");
				}
				data.append(method.generateMethodString());
			}

			// Separates the last method from the code blocks. The output ends with "}" and no
			// trailing newline.
			data.append("\n");
			// 代码块
			for (String block : this.blocks) {
				data.append(block);
				data.append("\n");
			}

			// 类结束}
			data.append("\n");
			data.append("\n");
			data.append("}");

			return data.toString();
		}
	}
}
