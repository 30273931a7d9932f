/*
 * Checks the markup helpers against fixed inputs. One test assembles a servlet descriptor, formats
 * it, reads it back and looks it up; one builds tags and finds and replaces balanced elements; one
 * converts between HTML and plain text. Each test builds its own inputs and checks only the
 * strings that come back.
 */
package org.renbetix.common.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.Test;
import org.renbetix.common.file.XMLUtils;
import org.renbetix.common.web.HTMLUtils;
import org.renbetix.common.web.ServletUtils;

public class MarkupTest {

    /** J14 */
    @Test
    public void buildsReadsAndQueriesXml() throws Exception {
        Element root = XMLUtils.ce("web-app", null);
        Element servlet = XMLUtils.ce(root, "servlet");
        XMLUtils.ce(servlet, "servlet-name").setText("rpc");
        XMLUtils.ce(servlet, "servlet-class").setText("a.RpcServlet");
        Element mapping = XMLUtils.ce(root, "servlet-mapping", new String[][] { { "id", "m1" } });
        XMLUtils.ce(mapping, "servlet-name").setText("rpc");
        XMLUtils.ce(mapping, "url-pattern").setText("/rpc/*");
        String xml = XMLUtils.format(root.asXML());
        // The formatted output must put the root's first child on its own line, indented two
        // spaces; reading that text back below also shows that formatting kept it parseable.
        assertTrue(xml, xml.contains("\n  <servlet>"));
        Document doc = XMLUtils.readDocument(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("m1", doc.getRootElement().element("servlet-mapping").attributeValue("id"));
        assertEquals("/rpc/*", ServletUtils.getMappingUrl(doc, "a.RpcServlet"));
        assertEquals(null, ServletUtils.getMappingUrl(doc, "a.Other"));
        assertEquals("a&lt;b&amp;c&gt;", XMLUtils.escape("a<b&c>"));
        assertEquals("2", ServletUtils.parseQueryString("a=1&b=2").get("b"));
    }

    @Test
    public void buildsTagsAndFindsBalancedPairs() {
        Tag html = new Tag("p");
        html.setAttribute("class", "x");
        new Tag(html, "b", "hi");
        assertEquals("<p class=\"x\"><b>hi</b></p>", html.getXml());
        // The result runs from the first <a to the close that balances it, so the inner pair stays
        // inside while the x and y around it are cut off.
        assertEquals("<a><a></a></a>", TagUtils.findCouple("x<a><a></a></a>y", "<a", "a"));
        assertEquals(Arrays.asList("<i>1</i>", "<i>2</i>"), TagUtils.findCouples("<i>1</i><i>2</i>", "<i", "i"));
        // replace puts the text in place of the whole element that analyze finds
        TagUtils t = new TagUtils();
        assertEquals("<p>;</p>", t.replace("<p><i>1</i></p>", "i", null, ";"));
        // With nested b elements the outer one is replaced whole, from its first tag to its
        // balancing close, so the a keeps a single b.
        assertEquals("<a><b>y</b></a>2", t.replace("<a><b><b>x</b></b></a>2", "b", null, "<b>y</b>"));
        // The attribute map picks the li whose id is 2; the li with id 1 is left as it was.
        assertEquals("<li id=\"1\">a</li>B", t.replace("<li id=\"1\">a</li><li id=\"2\">b</li>", "li", Collections.singletonMap("id", "2"), "B"));
        // A self-closing element is replaced as well.
        assertEquals("a-b", t.replace("a<br/>b", "br", null, "-"));
    }

    /** J15 */
    @Test
    public void convertsBetweenHtmlAndText() {
        // &nbsp; becomes a space and br a newline, while the p tags are dropped; the next line
        // maps the text back without them.
        assertEquals("a b\nc", HTMLUtils.html2Text("<p>a&nbsp;b<br>c</p>"));
        assertEquals("a&nbsp;b<br>c", HTMLUtils.text2HTML("a b\nc"));
        assertEquals("a&lt;b", HTMLUtils.text2HTML("a<b"));
        // Characters come out as decimal references (&#60; for <, &#20013; for 中), and a newline
        // as <br>.
        assertEquals("&#60;&#20013;<br>", HTMLUtils.escape("<中\n"));
        Map a = new LinkedHashMap();
        a.put("k", "1");
        a.put("v", "一");
        String select = HTMLUtils.genHTMLSelect(Arrays.asList(a), "v", "k", "s1", "s", null);
        // Only the id, the option value taken from key k and the label taken from key v are
        // checked.
        assertTrue(select, select.contains("id=\"s1\"") && select.contains("value=\"1\"") && select.contains(">一<"));
    }
}
