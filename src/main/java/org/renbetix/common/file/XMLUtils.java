/*
 * Parses, builds, validates, pretty-prints and escapes XML with dom4j. Readers are created per
 * call with external general and parameter entities switched off and external DTD loading
 * disabled; unless ignoreDTD is set, an entity resolver also answers every entity lookup with
 * empty input. Builder helpers create elements with attribute pairs and copy child elements
 * between trees, and format turns a Document into indented text that makeDocument writes to a
 * file.
 */
package org.renbetix.common.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.io.StringWriter;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.renbetix.common.lang.IOUtils;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtils {
    
    /**
     * Resolves any public or system id to an empty stream, keeping the ids, so DTD references
     * resolve to no content instead of being read from their location.
     */
    private static EntityResolver defEntityResolver = new EntityResolver() {
        public InputSource resolveEntity(String publicId,String systemId) throws SAXException, IOException {
            InputSource is = new InputSource(new StringBufferInputStream(""));
            is.setPublicId(publicId);
            is.setSystemId(systemId);
            return is;
        }
    };
	
	
    public static File makeDocument(String filepath,Document doc) {
         // Passing null encoding makes the written text use the document's own declared XML
         // encoding.
         return FileUtils.makeFile(filepath, format(doc,null));
    }
    
    public static String format(Document doc,String encoding) {
        encoding = encoding==null ? doc.getXMLEncoding() : encoding;
        StringWriter writer=new StringWriter();
        OutputFormat outputFormat = OutputFormat.createPrettyPrint();
        outputFormat.setEncoding(encoding);
        // Writer and XMLWriter are closed in finally; failures while closing are only printed, so
        // the formatted string or the write error is what the caller sees.
        XMLWriter xmlWriter = new XMLWriter(writer, outputFormat);
        try {
            xmlWriter.write(doc);
            return writer.toString();
       } catch (IOException e) {
            throw new RuntimeException(e);
       }finally {
          try {
             xmlWriter.close();
          } catch (Exception e) {
             e.printStackTrace();
         }
           try {
               writer.close();
           } catch (Exception e) {
               e.printStackTrace();
           }
      }
    }
    
    public static boolean validate(String xmlFile){
		boolean rs = true;
    		File file = new File(xmlFile);
    		if(!file.exists()){
    			throw new RuntimeException("未找到文件:"+xmlFile);
    		}
    		SAXReader reader = new SAXReader();
        // Validation is on, so any DTD or schema error as well as malformed XML surfaces as
        // DocumentException and gives false; a missing file throws instead of returning false.
        reader.setValidation(true);
        disableExternalEntities(reader);
        try{
        		reader.read(file);
        }catch(DocumentException e){
        		rs = false;
        }
        return rs;
    }
    
    
    
    public static void main(String[] args) throws Exception {
		Document doc = DocumentHelper.parseText("<aa></aa>");
		Element e = doc.getRootElement();
	}
	
	public static Element toElement(String xml){
		try{
			return DocumentHelper.parseText(xml).getRootElement();
		}catch(DocumentException e){
			throw new RuntimeException(e);
		}
	}
	
	public static Document readDocument(InputStream is){
		return readDocument(is,false);
	}
	
	private static SAXReader getReader(boolean ignoreDTD) throws Exception{
		SAXReader reader = new SAXReader();
		// When ignoreDTD is true the empty-input resolver is not installed, yet the
		// load-external-dtd feature below is still switched off for both modes.
		if(!ignoreDTD)reader.setEntityResolver(defEntityResolver);
		disableExternalEntities(reader);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}
	
	private static void disableExternalEntities(SAXReader reader){
		try{
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(SAXException e){
			throw new RuntimeException(e);
		}
	}
	
	public static Document readDocument(InputStream is,boolean ignoreDTD){
		try{
			return getReader(ignoreDTD).read(is);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public static Document readDocument(String filepath,boolean ignoreDTD){
		return readDocument(IOUtils.getInputStreamByFilepath(filepath),ignoreDTD);
	}
	
	public static Document readDocument(String filepath){
		return readDocument(filepath, false);
	}
	
	public static Document toDocument(String xml){
		try{
			return DocumentHelper.parseText(xml);
		}catch(DocumentException e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	    * 将e2的子元素复制为e1的子元素
	    */
	public static Element composeElement(Element e1,Element e2){
		// The XPath * selects only child elements, so text, comments and attributes of e2 are not
		// copied; createCopy detaches each copy, leaving e2 intact.
		List<? extends Node> nodes = e2.selectNodes("*");
		for(int i=0;i<nodes.size();i++){
			e1.add(((Element)nodes.get(i)).createCopy());
		}
		return e1;
	}
	
	/**
	     * 元素创建（创建元素并返回）
	     * @param e         父节点
	     * @param name      元素名
	     * @param atrVal    属性值 如 {{"key","value"},...}
	     * @return          通过父节点创建的元素
	     */
	public static Element ce(Element e,String name,String[][] atrVal){
		Element es = DocumentHelper.createElement(name);
		// With a null parent the element is created standalone, which is how the two-argument
		// ce(name, atrVal) builds a root element.
		if(e != null){
			e.add(es);
		}
		setAtrVal(es, atrVal);
		return es;
	}
	
	public static Element ce(Element e,String name){
		return ce(e,name,null);
	}
	
	public static Element ce(String name,String[][] atrVal){
		return ce(null,name,atrVal);
	}
	
	public static void setAtrVal(Element element,String[][] atrVal){
		if(atrVal!=null){
			for(String[] e:atrVal){
				// Each inner array must hold at least two strings, the attribute name at index 0
				// and its value at index 1; a null array adds nothing.
				element.addAttribute(e[0], e[1]);
			}
		}
	}

	public static String format(String xml){
		return format(toDocument(xml), null);
	}
	
	/**
	 	 * 将<、>、&及除\t、\n、\r外的控制字符转化成xml中的转义形式.
	 	 *
	 	 * @param string        待转化的字符串
	 	 * @return              转化后的字符串
	 	 */
		public static String escape(String string) {
			    StringBuffer sb = new StringBuffer();
			    int length = string.length();
			    char[] chars = null;
			    int start = 0;
			    for (int i = 0; i < length; i++) {
			        char c = string.charAt(i);
			        String value = null;
			        switch (c) {
			        case '<':
			            value = "&lt;";
			            break;
			        case '>':
			            value = "&gt;";
			            break;
			        case '&':
			            value = "&amp;";
			            break;
			        case '\t':
			        case '\n':
			        case 0x0d:
			            value = String.valueOf(c);
			            break;
			        default:
			            // Other control characters below 0x20 become numeric references, so
			            // character 1 turns into &#1;; characters from 0x20 up, apart from the
			            // three above, are kept.
			            if (c < 0x20) {
			                value = "&#" + (int)c + ";";
			            }
			            break;
			        }
			        // Text since the last replacement is flushed before the replacement is
			        // appended; for a<b, index 1 flushes a, appends &lt; and sets start to 2.
			        if (value != null) {
			            if (chars == null) {
			                chars = string.toCharArray();
			            }
			            sb.append(chars, start, i - start);
			            sb.append(value);
			            start = i + 1;
			        }
			    }
			    // start is still 0 only if nothing was replaced, because every replacement sets it
			    // to at least 1, so the input string is returned as is.
			    if (start == 0) {
			        return string;
			    }
			    // Copies the tail after the last replacement, the b in a<b, giving a&lt;b.
			    if (start < length) {
			        if (chars == null) chars = string.toCharArray();
			        sb.append(chars, start, length - start);
			    }
			    string = sb.toString();
			    sb.setLength(0);
			    return string;
		}
   
}
