/*
 * Builds the source text of one JavaScript function: a doc comment with @param lines, then the
 * signature, then a body assembled from raw text. Parameters pass ParamModel.check when they are
 * added and again when the text is generated. The body grows through addBlock and its wrappers,
 * which add text without any separator of their own. generateFunctionString returns null when the
 * name is missing.
 */
package org.renbetix.common.code.model.javascript;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 方法模型
 * 
 */
public class FunctionModel {
	private String functionName = null;
	private String functionComment = null;
	private String functionBody = null;
	private List<ParamModel> params = new LinkedList<ParamModel>();

	public FunctionModel() {
	}

	public FunctionModel(String functionName) {
		this.functionName=functionName;
	}
	
	public FunctionModel(String functionName,String functionComment) {
		this.functionComment = functionComment;
		this.functionName = functionName;
	}

	/**
	 * A parameter that fails its check is dropped with a message on standard error, so the list
	 * keeps only parameters that passed at the time they were added.
	 */
	public void addParam(ParamModel param) {
		if (param.check()) {
			params.add(param);
		} else {
			System.err.println("方法参数设置错误,丢弃");
		}
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getFunctionComment() {
		return functionComment;
	}

	public void setFunctionComment(String functionComment) {
		this.functionComment = functionComment;
	}

	public void setFunctionBody(String functionBody) {
		this.functionBody = functionBody;
	}

	public void addBlock(String value){
		// The body starts as null, so the first append has to replace it with an empty string.
		// Without that, the text would begin with the word null.
		if(functionBody==null){functionBody="";}
		functionBody+=value;
	}
	
	public void addBlockLine(String value){
		addBlock(value+"\n");
	}
	
	/**
     * 新变量
     * @param varName 变量名
     * @param varValue 值
     * @param varComment 注释
     */
	public void addNewVariableLine(String varName,String varValue,String varComment){
		addVariable(varName,varValue,varComment,true,true);
	}

	/**
     * 变量
     * @param varName 变量名
     * @param varValue 值
     * @param varComment 注释
     */
	public void addVariableLine(String varName,String varValue,String varComment){
		addVariable(varName,varValue,varComment,false,true);
	}
	
	/**
	 * Because hasValue is true, a null value becomes the literal null, so both public callers
	 * always write an assignment. For example, addNewVariableLine("x", null, "c") appends "\nvar
	 * x=null;//c\n".
	 */
	private void addVariable(String varName,String varValue,String varComment,boolean isNew,boolean hasValue) {
		if(hasValue){
    		if(varValue==null){
    			varValue="null";
    		}
    	}
		addBlock("\n"+(isNew?"var ":"")+varName+(varValue!=null?"="+varValue:"")+";"+(varComment!=null?"//"+varComment:"")+"\n");
	}
	
	/**
	 * Wraps the value in a newline on each side.
	 */
	public void addBlockLine(String value,int count){
		addBlock("\n"+value+"\n");
	}
	
	public String getFunctionBody(){
		return functionBody;
	}
	public List<ParamModel> getParams() {
		return params;
	}

	/**
	 * 检查方法信息是否完整填写
	 * 
	 * @return
	 */
	private boolean check() {
		return functionName != null && !functionName.equals("");		
	}

	/**
	 * Returns null rather than text when the function has no name, so callers must handle a null
	 * result.
	 */
	public String generateFunctionString() {
		if (!check()) {
			System.err.println("方法参数设置错误!");
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("\n/**\n");
		sb.append(" * ");
		// When the comment is null or empty, the function name is written in its place.
		if (functionComment == null || functionComment.equals("")) {
			sb.append(functionName);
		} else {
			sb.append(functionComment);
		}
		sb.append("\n");
		if (params.size() > 0) {
			Iterator iterator = params.iterator();
			while (iterator.hasNext()) {
				ParamModel pmodel = (ParamModel) iterator.next();
				sb.append(" * @param ");
				sb.append(pmodel.getParamName());
				if (pmodel.getParamComment() != null
						&& !pmodel.getParamComment().equals("")) {
					sb.append(" " + pmodel.getParamComment());
				}
				// Newlines go only between @param lines, and the single newline after the loop
				// ends the last one.
				if (iterator.hasNext()) {
					sb.append("\n");
				}
			}
			sb.append("\n");
		}
		sb.append(" */\n");

		sb.append("function " + functionName);
		sb.append("(");
		// Parameters are checked again here, and any that fail are skipped. The first flag puts
		// commas only between names that are actually written: with a, an invalid parameter, then
		// b, the result is (a,b).
		if (params.size() > 0) {
			Iterator iterator = params.iterator();
			boolean first = true;

			while (iterator.hasNext()) {
				ParamModel pmodel = (ParamModel) iterator.next();
				if (!pmodel.check()) {
					System.err.println("方法参数设置错误,丢弃");
					continue;
				}
				if (!first) {
					sb.append(",");
				}
				first = false;
				sb.append(pmodel.getParamName());
			}
		}
		sb.append(")");
		sb.append("{\n");
		// An empty body gives a function written as {\n}\n, with no blank line inside.
		if(functionBody!=null&&!functionBody.equals("")){
			sb.append(functionBody);
			sb.append("\n");
		}
		sb.append("}\n");

		return sb.toString();
	}
}
