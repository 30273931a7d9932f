/*
 * Draws one line of text onto an image and saves it as a JPEG, using a new white canvas when no
 * image is given, or else a centred crop of the given image at the width:height ratio.
 */
package org.renbetix.common.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class DrawUtils {
	
	public static void draw(String str,BufferedImage srcImg,Color fontColor,Font font,String distFilePath,int width,int height) throws Exception{
		boolean isNull=false;
		if(srcImg==null){
			srcImg=new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			isNull=true;
		}else{
			try {
				// This crops to the ratio but does not scale, so the canvas may be larger than
				// width by height; if cropping fails the whole image is drawn on.
				srcImg=ImageUtils.subImgInScale(srcImg, width, height, ImageUtils.SUBIMG_TYPE_CENTER);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Graphics2D graph=srcImg.createGraphics();
		graph.setFont(font);
		graph.setColor(fontColor);
		if(isNull){
			//用白色覆盖原来颜色
			graph.setBackground(Color.WHITE);
			graph.clearRect(0, 0, width, height);
		}
		//设置抗锯齿
		graph.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The y value 40 is the text baseline, starting at the left edge.
		graph.drawString(str, 0, 40);
		graph.dispose();
		srcImg.flush();
		File distFile=new File(distFilePath);
		if(!distFile.exists()){
			if(distFile.getParentFile()!=null&&!distFile.getParentFile().exists()){
				distFile.getParentFile().mkdirs();
			}
			distFile.createNewFile();
		}
		
		ImageIO.write(srcImg, "JPEG", distFile);
	}
	
	public static void main(String[] args) throws Exception {
		DrawUtils.draw("AAA", null, Color.red, new Font("微软雅黑", Font.BOLD, 14), "c:/b.jpg", 200, 200);
	}
	
}
