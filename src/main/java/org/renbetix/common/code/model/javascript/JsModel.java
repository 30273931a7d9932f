/*
 * Assembles one JavaScript source text from an optional header comment, then variables, functions
 * and free code blocks, written in that order. Variables and functions are kept in LinkedHashMaps
 * keyed by name. Adding a second entry with the same name replaces the earlier one but keeps its
 * original position. Each part renders itself through its own generate method, and its output is
 * wrapped in newlines.
 */
package org.renbetix.common.code.model.javascript;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 类模型
 * 
 */
public class JsModel {

	private String jsComment;
	private String jsCommentAuthor;
	private String jsCommentVersion;
	private String jsName;
	/**
	 * Keys come from getVariableName and getFunctionName, so duplicate names collapse to one
	 * entry, and the last one added wins.
	 */
	private Map variables = new LinkedHashMap();
	private Map functions = new LinkedHashMap();
	// 代码块
	private List blocks = new LinkedList();

	public String getJsName() {
		return jsName;
	}

	public void setJsName(String jsName) {
		this.jsName = jsName;
	}

	public void addVariable(VariableModel variable) {
		variables.put(variable.getVariableName(), variable);
	}

	public void addFunction(FunctionModel functionModel) {
		functions.put(functionModel.getFunctionName(), functionModel);
	}

	public void addBlock(BlockModel blockModel) {
		blocks.add(blockModel);
	}

	public String generateJsString() {
		StringBuffer sb = new StringBuffer();

		// The header comes first and is omitted entirely when none of its three parts is set.
		sb.append(generateCommentString());

		Iterator keys = variables.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			VariableModel varmodel = (VariableModel) variables.get(key);

			sb.append("\n" + varmodel.generateVariableString() + "\n");
		}
		keys = functions.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			FunctionModel functionModel = (FunctionModel) functions.get(key);
			sb.append("\n" + functionModel.generateFunctionString() + "\n");
		}
		Iterator iterator = blocks.iterator();
		while (iterator.hasNext()) {
			BlockModel blockModel = (BlockModel) iterator.next();
			sb.append("\n" + blockModel.generateBlockString() + "\n");
		}
		return sb.toString();
	}

	private String generateCommentString() {
		StringBuffer sb = new StringBuffer();
		if (jsComment != null) {
			sb.append(" * " + jsComment + "\n");
		}
		if (jsCommentAuthor != null) {
			sb.append(" * @author " + jsCommentAuthor + "\n");
		}
		if (jsCommentVersion != null) {
			sb.append(" * @version " + jsCommentVersion + "\n");
		}
		return !sb.toString().equals("") ? "/*\n" + sb.toString() + " */\n"
				: "";
	}

	public String getJsComment() {
		return jsComment;
	}

	public void setJsComment(String jsComment) {
		this.jsComment = jsComment;
	}

	public String getJsCommentAuthor() {
		return jsCommentAuthor;
	}

	public void setJsCommentAuthor(String jsCommentAuthor) {
		this.jsCommentAuthor = jsCommentAuthor;
	}

	public String getJsCommentVersion() {
		return jsCommentVersion;
	}

	public void setJsCommentVersion(String jsCommentVersion) {
		this.jsCommentVersion = jsCommentVersion;
	}
}
