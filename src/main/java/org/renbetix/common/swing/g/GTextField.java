/*
 * A JTextField that can size itself and add itself to a container. Through the full constructor,
 * which every other argument-taking one calls, it also gets a key listener that changes the case
 * of the selected text. It paints its GComponent core's children before its own.
 */
package org.renbetix.common.swing.g;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import org.renbetix.common.lang.StringUtils;

public class GTextField extends JTextField implements IG{
	private GComponent core = new GComponent() ;
	/**
	 * Plain field with no key listener, size or container.
	 */
	public GTextField(){
		
	}
	public GTextField(Container container,String name,String text,Dimension size){
		this();
		if(name!=null)
			setName(name);
		if(text!=null)
			setText(text);
		// A null size becomes 100x20; a given Dimension has only its non-positive sides replaced,
		// and is changed in place.
		size = size==null?new Dimension(-1,-1):size;
		if(size.width<=0)
			size.width = 100;
		if(size.height<=0)
			size.height = 20;
		setPreferredSize(size);
		if(container!=null)
			container.add(this);
		// Ctrl+L lowercases and Ctrl+U uppercases the selected text
		addKeyListener(new KeyListener(){

			public void keyTyped(KeyEvent arg0) {
				
			}

			public void keyReleased(KeyEvent arg0) {
				
			}

			public void keyPressed(KeyEvent arg0) {
				if(arg0.isControlDown()&&(arg0.getKeyCode()==KeyEvent.VK_L||arg0.getKeyCode()==KeyEvent.VK_U )){
					// The listener is registered on this field only, so the source cast holds.
					GTextField tField = (GTextField)arg0.getSource();
					String selectedText = tField.getSelectedText();
					if(!StringUtils.isEmpty(selectedText)){
						try {
							// Rebuilds the text as prefix, converted selection and suffix; getText
							// with offsets can throw BadLocationException, hence the catch.
							// Example: "abcDEF" with "cD" selected and Ctrl+U becomes "abCDEF".
							String start = tField.getText(0, tField.getSelectionStart());
							// A selection reaching the end of the text has an empty suffix.
							String end = tField.getSelectionEnd()>=tField.getText().length()?"" : tField.getText(tField.getSelectionEnd(),tField.getText().length()-tField.getSelectionEnd());
							if(arg0.getKeyCode()==KeyEvent.VK_L){
								tField.setText(start+selectedText.toLowerCase()+end);
							}else{
								tField.setText(start+selectedText.toUpperCase()+end);
							}
								
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
				
			}
			
		});
	}
	public GTextField(Container container,String name,String text){
		this(container,name,text,null );
	}
	public GTextField(Container container,String name){
		this(container,name,null,null);
	}
	public GTextField(Container container,String name,Dimension size){
		this(container,name,null,size);
	}
	public GTextField(Dimension size){
		this(null,null,null,size);
	}
	public GTextField(Container container,Dimension size){
		this(container,null,null,size);
	}
	public GTextField(Container container,Dimension size,String text){
		this(container,null,text,size);
	}
	public GTextField(Dimension size,String text){
		this(null,null,text,size);
	}
	public GComponent getGCore() {
		return core;
	}

	public void paintChildren(Graphics arg0) {
		core.paintChildren(arg0);
		super.paintChildren(arg0);
	}

}
