/*
 * Builds an in-memory tree of XML-like elements and writes it out as markup with getXml. Passing a
 * parent to a constructor appends the new tag to that parent's child list and links it back, so
 * trees are built top-down. Setters return this for chaining. getXml recurses through the children
 * in the order they were added.
 */
package org.renbetix.common.text;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.lang.StringUtils;

public class Tag {
    private String tagName = "";
    /**
     * Keeps insertion order. Setting an existing key replaces its value but keeps its original
     * position in the output.
     */
    private Map attributes = new LinkedHashMap();
    private List childTags = new LinkedList();
    public String bodyText = null;
    /**
     * Written before each attribute by getXml. It is public, so callers can change the separator.
     */
    public String spacer = " ";
    private Tag parentTag;

    public Tag(Tag parent, String tagName, String bodyText) {
        if (parent != null) {
            this.parentTag = parent;
            this.parentTag.addChildTag(this);
        }
        this.tagName = tagName;
        this.bodyText = bodyText;
    }

    public Tag(Tag parent, String tag) {
        this(parent, tag, null);
    }

    public Tag(String tag) {
        this(null, tag, null);
    }

    public Tag(String tag, String bodyText) {
        this(null, tag, bodyText);
    }

    public Tag setAttribute(String key, String value) {
        this.attributes.put(key, value);
        return this;
    }

    public Tag setAttribute(String key, int value) {
        return setAttribute(key, String.valueOf(value));
    }

    public Tag setAttribute(String key, long value) {
        return setAttribute(key, String.valueOf(value));
    }

    public Tag setAttribute(String key, boolean value) {
        return setAttribute(key, String.valueOf(value));
    }

    public Tag setAttribute(String key, float value) {
        return setAttribute(key, String.valueOf(value));
    }

    public Tag setAttribute(String key, double value) {
        return setAttribute(key, String.valueOf(value));
    }

    public String getAttribute(String key) {
        return (String) this.attributes.get(key);
    }

    public Tag getParentTag() {
        return this.parentTag;
    }

    /**
     * Only sets the back-reference and does not add this tag to the parent's child list;
     * addChildTag does both.
     */
    public Tag setParentTag(Tag parentTag) {
        this.parentTag = parentTag;
        return this;
    }

    /**
     * Appends without checking for duplicates, so adding the same child twice writes it twice. A
     * previous parent, if any, still lists the child.
     */
    public Tag addChildTag(Tag child) {
        this.childTags.add(child);
        child.setParentTag(this);

        return this;
    }

    public String getTagName() {
        return this.tagName;
    }

    public Tag setTagName(String tagName) {
        this.tagName = tagName;
        return this;
    }

    /**
     * Returns the live map, and getChildTags returns the live list, so changes made through them
     * show up in getXml.
     */
    public Map getAttributes() {
        return this.attributes;
    }

    public List getChildTags() {
        return this.childTags;
    }

    public String getBodyText() {
        return this.bodyText;
    }

    public Tag setBodyText(String bodyText) {
        this.bodyText = bodyText;
        return this;
    }

    /**
     * Always writes a separate closing tag, never the self-closing form. Attribute values and body
     * text are appended as they are, with each attribute value passed through
     * StringUtils.null2Empty.
     */
    public String getXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<");
        sb.append(tagName);

        if (this.attributes.keySet().size() > 0) {
            for (Iterator i = this.attributes.keySet().iterator(); i.hasNext();) {
                String name = (String) i.next();
                String value = StringUtils.null2Empty((String) this.attributes.get(name));
                sb.append(spacer).append(name).append("=\"").append(value).append("\"");
            }
        }

        sb.append(">");

        // Child tags take precedence: when there is any child, bodyText is not written at all.
        if (this.childTags.size() > 0) {
            for (int ix = 0; ix < this.childTags.size(); ix++) {
                Tag child = (Tag) childTags.get(ix);
                sb.append(child.getXml());
            }
        } else if (!StringUtils.isEmpty(this.bodyText)) {
            sb.append(StringUtils.null2Empty(bodyText));
        }

        sb.append("</" + tagName + ">");

        return sb.toString();
    }

    /**
     * Prints <html><head>THIS IS A TEST</head><body bgColor="white"></body></html> to standard
     * error.
     */
    public static void main(String[] args) {
        Tag root = new Tag("html");
        new Tag(root, "head").setBodyText("THIS IS A TEST");
        new Tag(root, "body").setAttribute("bgColor", "white");
        System.err.println(root.getXml());
    }
}
