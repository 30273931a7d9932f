/*
 * Provides static helpers that crop, scale and combine BufferedImages and load images from files
 * or URLs. subImgInScale and zoomImg are the building blocks: convertPicture, composeShell and
 * cuteShell first crop an image to the target aspect ratio with subImgInScale and then resize it
 * with zoomImg, so that pixel coordinates line up across images of one size. composeShell and
 * cuteShell then scan each row outward from the image centre, blending pixels with
 * getCpzTransImageRGB until a pixel of the second image crosses an alpha threshold, and build a
 * new ARGB image from the result.
 */
package org.renbetix.common.image;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;

public class ImageUtils {

	/**裁取宽高比与指定值一样的子图,subType为当遇到一边长一边短的情况所采用的剪取方式
	 * @param srcImg
	 * @param width
	 * @param height
	 * @param subType
	 * @return
	 */
	public static BufferedImage subImgInScale(BufferedImage srcImg,int width,int height,int subType){
		// Cuts out the centred region whose width-to-height ratio equals width:height, keeping the
		// full extent of the relatively shorter side. Example: a 400x200 image with target 100x100
		// gives srcScale 4.0 and destScale 2.0, so newWidth is 200, x is 100, and the result is
		// the 200x200 block at (100,0). When subType is not SUBIMG_TYPE_CENTER or the ratios
		// already match, the whole image comes back as a subimage sharing the source's pixels.
		int oriWidth=srcImg.getWidth(),oriHeight=srcImg.getHeight();
		int x=0,y=0;
		double srcScale=1.0*oriWidth/width;
		double destScale=1.0*oriHeight/height;
		if(subType==SUBIMG_TYPE_CENTER&&srcScale!=destScale){
			if(srcScale>destScale){//截取源图片宽
				//保证原始图高不被缩放，按比例算出宽度
				int newWidth=(int)(width*destScale);
				// Half the surplus goes to each side; an odd surplus leaves the extra column on
				// the right, e.g. 400 wide with newWidth 201 gives x 99 and 100 columns to the
				// right.
				x=(oriWidth-newWidth)/2;
				oriWidth=newWidth;
			}else{//截取源图片高
				//保证原始图宽不被缩放，按比例算出高度
				int newHeight=(int)(srcScale*height);
				y=(oriHeight-newHeight)/2;
				oriHeight=newHeight;
			}
		}
		return srcImg.getSubimage(x, y, oriWidth, oriHeight);
	}
	
	/**
	 * 以给定的大小缩放图片，可指定是否保持原始宽高比
	 * @param srcImg
	 * @param width
	 * @param height
	 * @param isScale	是否保持原始宽高比，缩放到给定大小以内
	 * @return
	 */
	public static BufferedImage zoomImg(BufferedImage srcImg,int width,int height,boolean isScale){
		// Delegates with an opaque RGB result.
		return zoomImg(srcImg, width, height, isScale, false);
	}
	
	/**
	 * 以给定的大小缩放图片，可指定是否保持原始宽高比
	 * @param srcImg
	 * @param width
	 * @param height
	 * @param isScale 是否保持原始宽高比，缩放到给定大小以内
	 * @param isTrans 目标图片背景是否透明
	 * @return
	 */
	public static BufferedImage zoomImg(BufferedImage srcImg,int width,int height,boolean isScale,boolean isTrans){
		// When isScale is set, the larger of the two side ratios is applied to both sides so the
		// result fits inside width by height: 400x200 into 100x100 gives ratios 4.0 and 2.0, so
		// 4.0 is used and the result is 100x50. Without isScale the image is stretched to exactly
		// width by height. Any non-positive target or source size keeps the original size.
		int oriWidth=srcImg.getWidth(),oriHeight=srcImg.getHeight();
		double srcScale=0;
		if(width<=0||height<=0||oriHeight<=0||oriWidth<=0){
			width=oriWidth;height=oriHeight;
		}else if(isScale){
			srcScale = 1.0 * oriWidth / width;
			double temp = 1.0 * oriHeight / height;
			if (srcScale <= temp) {
				srcScale = temp;
			}
			width = (int) (oriWidth / srcScale);
			height = (int) (oriHeight / srcScale);
		}
		// isTrans picks an ARGB buffer so alpha from the source survives; with RGB any
		// transparency is lost.
		BufferedImage destImg=new BufferedImage(width, height, isTrans?BufferedImage.TYPE_INT_ARGB:BufferedImage.TYPE_INT_RGB);
		Graphics graphics=destImg.getGraphics();
		graphics.drawImage(srcImg.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0,null);
		// The subimage spans the whole buffer, so it shares pixels with destImg.
		return destImg.getSubimage(0, 0, width, height);
	}
	
	/**
	 * 把原始图片裁取为宽高比例与给定一样的图片
	 * @param srcImgFile
	 * @param distImgPath
	 * @param width
	 * @param height
	 */
	public static void convertPicture(File srcImgFile,String distImgPath,int width,int height){
		// Crops the source to the target ratio, then scales to exactly width by height and writes
		// a JPEG. A missing source file does nothing, and any read, crop or write error is printed
		// and swallowed, so the caller is not told of failure.
		if(srcImgFile.exists()){
			try {
				ImageIO.write(zoomImg(subImgInScale(ImageIO.read(srcImgFile), width, height, SUBIMG_TYPE_CENTER), width, height, false),"JPEG", new File(distImgPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Composites the pixel of currCpzImg at (currX, currY) over the pixel of srcImg at the same
	 * point with the source-over rule and returns packed ARGB; both images must contain that
	 * point. The dest* locals hold srcImg's channels and the src* locals hold currCpzImg's. Output
	 * alpha is s_a + d_a - s_a*d_a, and each channel is the alpha-weighted sum of both images
	 * divided by that output alpha.
	 */
	public static int getCpzTransImageRGB(BufferedImage srcImg,BufferedImage currCpzImg,int currX,int currY){
		Object rawByteSrc=srcImg.getRaster().getDataElements(currX, currY, null);
		Object rawByteDest=currCpzImg.getRaster().getDataElements(currX, currY, null);
		int destR=srcImg.getColorModel().getRed(rawByteSrc);
		int destB=srcImg.getColorModel().getBlue(rawByteSrc);
		int destG=srcImg.getColorModel().getGreen(rawByteSrc);
		int destAlpha=srcImg.getColorModel().getAlpha(rawByteSrc);
		
		int srcR=currCpzImg.getColorModel().getRed(rawByteDest);
		int srcB=currCpzImg.getColorModel().getBlue(rawByteDest);
		int srcG=currCpzImg.getColorModel().getGreen(rawByteDest);
		int srcAlpha=currCpzImg.getColorModel().getAlpha(rawByteDest);
		
		double s_a=destAlpha/255.0;
		double d_a=srcAlpha/255.0;
		// Example: srcImg red 200 at alpha 255 under currCpzImg red 100 at alpha 128 gives s_a
		// 1.0, d_a about 0.502, output alpha 1.0 and red 200*0.498 + 100*0.502 = 149.8, truncated
		// to 149.
		Integer cr=Double.valueOf((destR*s_a*(1-d_a)+srcR*d_a)/(s_a+d_a-s_a*d_a)).intValue();
		Integer cg=Double.valueOf((destG*s_a*(1-d_a)+srcG*d_a)/(s_a+d_a-s_a*d_a)).intValue();
		Integer cb=Double.valueOf((srcB*d_a+destB*s_a*(1-d_a))/(s_a+d_a-s_a*d_a)).intValue();
		Integer ca=Double.valueOf((s_a+d_a-d_a*s_a)*255).intValue();
		
		Color color=new Color(cr,cg,cb);
		// Color supplies the low 24 RGB bits and the computed alpha replaces the top byte; Color
		// rejects channels outside 0 to 255.
		return ca<<24 | (color.getRGB()&0x00ffffff);
	}
	
	/**
	 * 把小图片srcImg融合到底图cpzImg上，以得到一张融合两张图片特点的新图
	 * @param srcImg	小图片
	 * @param cpzImg	底图
	 * @param alphaMinVal	底图透明度的阈值，从中点向两边扫描到透明度大于这个值的像素为止
	 * @param cpzImgW	底图新宽度，用于缩放，-1为不缩放
	 * @param cpzimgH	底图新高度，用于缩放，-1为不缩放
	 * @return
	 */
	public static BufferedImage composeShell(BufferedImage srcImg,BufferedImage cpzImg,int alphaMinVal,int cpzImgW,int cpzimgH){
		// A value of -1 stands for the base image's own width or height; both images are then
		// cropped and scaled to cpzImgW by cpzimgH so every later pixel lookup uses the same
		// coordinates in both.
		cpzImgW=cpzImgW==-1?cpzImg.getWidth():cpzImgW;
		cpzimgH=cpzimgH==-1?cpzImg.getHeight():cpzimgH;
		//裁取宽高比和人物图形一样的子图（底图）
		if(cpzImg.getWidth()*cpzimgH!=cpzImg.getHeight()*cpzImgW){
			cpzImg=subImgInScale(cpzImg, cpzImgW, cpzimgH, SUBIMG_TYPE_CENTER);
		}
		//把裁出来的底图的尺寸放缩过来
		if(cpzImg.getWidth()!=cpzImgW||cpzImg.getHeight()!=cpzimgH){
			cpzImg=zoomImg(cpzImg, cpzImgW, cpzimgH, false);
		}
		// Comparing cross products tests for equal ratios without division, e.g. 400x200 against
		// 100x100 gives 40000 versus 20000, so a crop is needed.
		if(srcImg.getWidth()*cpzimgH!=srcImg.getHeight()*cpzImgW){
			srcImg=subImgInScale(srcImg, cpzImgW, cpzimgH, SUBIMG_TYPE_CENTER);
		}
		if(srcImg.getWidth()!=cpzImgW||srcImg.getHeight()!=cpzimgH){
			srcImg=zoomImg(srcImg, cpzImgW, cpzimgH, false);
		}
		
		// The alpha threshold is tested against cpzImg, the base image, despite the src prefix on
		// these variables.
		Raster srcRaster=cpzImg.getRaster();
		ColorModel srcColorModel=cpzImg.getColorModel();
		// A fresh ARGB image starts with every pixel zero, fully transparent, until the passes
		// below write it.
		BufferedImage bufferedImage=new BufferedImage(cpzImgW, cpzimgH, BufferedImage.TYPE_INT_ARGB);
		int currX=0,currY=0;
		int midX=cpzImgW/2,midY=cpzimgH/2;
		Object currRawByte=null;
		// Once a row has no pixel above the threshold on either side, this flag makes every
		// remaining row in the same vertical direction a plain copy of cpzImg without scanning.
		boolean noAlphaLeftFind=false;
		int leftX=-1,rightX=-1;
		//第一象限
		for(currY=midY;currY<cpzimgH;currY++){
			// This pass runs from midY to the bottom and the second from midY to the top, so row
			// midY is handled twice; within a row, column midX is written by both the leftward and
			// rightward walks.
			leftX=rightX=-1;
			if(noAlphaLeftFind){
				for(currX=cpzImgW-1;currX>=0;currX--){
					//宽高比例应该一样了，所以坐标可以统一，直接绘图
					bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
				}
			}else{
				// Walking outward from midX, pixels are blended up to and including the first one
				// whose alpha exceeds alphaMinVal; every pixel beyond it is copied straight from
				// cpzImg.
				for(currX=midX;currX>=0;currX--){// 当前点在中点左边，由中点向图片的边缘移动
					if(leftX<0){
						currRawByte=srcRaster.getDataElements(currX, currY, null);
						if(srcColorModel.getAlpha(currRawByte)>alphaMinVal){
							leftX=currX;
						}
						bufferedImage.setRGB(currX, currY, getCpzTransImageRGB(srcImg, cpzImg, currX, currY));
					}else{
						bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
					}
				}
				for(currX=midX;currX<cpzImgW;currX++){// 当前点在中点右边,由中点向右边移动
					if(rightX<0){
						currRawByte=srcRaster.getDataElements(currX, currY, null);
						if(srcColorModel.getAlpha(currRawByte)>alphaMinVal){
							rightX=currX;
						}
						bufferedImage.setRGB(currX, currY, getCpzTransImageRGB(srcImg, cpzImg, currX, currY));
					}else{
						bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
					}
				}
				// With no hit on either side, the blended values are replaced by plain copies of
				// cpzImg for the whole row.
				if(leftX==-1&&rightX==-1){//说明这行的点全在透明区域，之后的行都直接取底图
					noAlphaLeftFind=true;
					for(currX=cpzImgW-1;currX>=0;currX--){
						bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
					}
				}else{
					// A side with no hit is overwritten with plain copies, so only a side that
					// found a hit keeps its blended run near the centre.
					if(leftX==-1){//说明这行以中点为起点，左边全透明,左边全部取底图
						for(currX=midX;currX>=0;currX--){
							bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
						}
					}else if(rightX==-1){//说明这行以中点为起点，右边全透明,右边全部取底图
						for(currX=midX;currX<cpzImgW;currX++){
							bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
						}
					}
				}
			}
		}
		
		// Reset so the upward pass scans from the centre again whatever happened in the downward
		// pass.
		noAlphaLeftFind=false;
		//第二象限
		for(currY=midY;currY>=0;currY--){
			// Mirror of the downward pass, stepping from midY to row 0.
			leftX=rightX=-1;
			if(noAlphaLeftFind){
				for(currX=cpzImgW-1;currX>=0;currX--){
					//宽高比例应该一样了，所以坐标可以统一，直接绘图
					bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
				}
			}else{
				for(currX=midX;currX>=0;currX--){// 当前点在中点左边，由中点向图片的边缘移动
					if(leftX<0){
						currRawByte=srcRaster.getDataElements(currX, currY, null);
						if(srcColorModel.getAlpha(currRawByte)>alphaMinVal){
							leftX=currX;
						}
						bufferedImage.setRGB(currX, currY, getCpzTransImageRGB(srcImg, cpzImg, currX, currY));
					}else{
						bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
					}
				}
				for(currX=midX;currX<cpzImgW;currX++){// 当前点在中点右边,由中点向右边移动
					if(rightX<0){
						currRawByte=srcRaster.getDataElements(currX, currY, null);
						if(srcColorModel.getAlpha(currRawByte)>alphaMinVal){
							rightX=currX;
						}
						bufferedImage.setRGB(currX, currY, getCpzTransImageRGB(srcImg, cpzImg, currX, currY));
					}else{
						bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
					}
				}
				if(leftX==-1&&rightX==-1){//说明这行的点全在透明区域，之后的行都直接取底图
					noAlphaLeftFind=true;
					for(currX=cpzImgW-1;currX>=0;currX--){
						bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
					}
				}else{
					if(leftX==-1){//说明这行以中点为起点，左边全透明,左边全部取底图
						for(currX=midX;currX>=0;currX--){
							bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
						}
					}else if(rightX==-1){//说明这行以中点为起点，右边全透明,右边全部取底图
						for(currX=midX;currX<cpzImgW;currX++){
							bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
						}
					}
				}
			}
		}
		return bufferedImage;
	}
	
	/**
	 * 把小图片srcImg融合到底图cpzImg上，以得到一张融合两张图片特点的新图
	 * @param srcImg	小图片
	 * @param cpzImg	底图
	 * @param alphaMinVal	底图透明度的阈值，从中点向两边扫描到透明度大于这个值的像素为止
	 * @return
	 */
	public static BufferedImage composeShell(BufferedImage srcImg,BufferedImage cpzImg,int alphaMinVal){
		// Keeps the base image's size, so only srcImg is cropped and scaled to match it.
		return composeShell(srcImg, cpzImg, alphaMinVal, cpzImg.getWidth(), cpzImg.getHeight());
	}
	
	/**
	 * 把小图片的透明部分抠出来
	 * @param srcImg	底图
	 * @param cpzImg	小图片
	 * @param alphaMaxVal	小图片透明度阈值，从中点向两边扫描到透明度大于等于这个值的像素为止
	 * @return
	 */
	public static BufferedImage cuteShell(BufferedImage srcImg,BufferedImage cpzImg,int alphaMaxVal){
		// Uses cpzImg's own size as the target.
		return cuteShell(srcImg, cpzImg, alphaMaxVal, cpzImg.getWidth(),cpzImg.getHeight());
	}
	
	/**
	 * 把小图片的透明部分抠出来
	 * @param srcImg	底图
	 * @param cpzImg	小图片
	 * @param alphaMaxVal	小图片透明度阈值，从中点向两边扫描到透明度大于等于这个值的像素为止
	 * @param cpzImgW	小图片新宽度，用于缩放，-1为不缩放
	 * @param cpzimgH	小图片新高度，用于缩放，-1为不缩放
	 * @return
	 */
	public static BufferedImage cuteShell(BufferedImage srcImg,BufferedImage cpzImg,int alphaMaxVal,int cpzImgW,int cpzimgH){
		// Same preparation as composeShell: -1 means cpzImg's original size, and both images are
		// brought to cpzImgW by cpzimgH.
		cpzImgW=cpzImgW==-1?cpzImg.getWidth():cpzImgW;
		cpzimgH=cpzimgH==-1?cpzImg.getHeight():cpzimgH;
		//裁取宽高比和给定尺寸一样的子图
		if(cpzImg.getWidth()*cpzimgH!=cpzImg.getHeight()*cpzImgW){
			cpzImg=subImgInScale(cpzImg, cpzImgW, cpzimgH, SUBIMG_TYPE_CENTER);
		}
		//把裁出来的图的尺寸放缩过来
		if(cpzImg.getWidth()!=cpzImgW||cpzImg.getHeight()!=cpzimgH){
			cpzImg=zoomImg(cpzImg, cpzImgW, cpzimgH, false);
		}
		//裁取宽高比和给定尺寸一样的子图（底图）
		if(srcImg.getWidth()*cpzimgH!=srcImg.getHeight()*cpzImgW){
			srcImg=subImgInScale(srcImg, cpzImgW, cpzimgH, SUBIMG_TYPE_CENTER);
		}
		//把裁出来的底图的尺寸放缩过来
		if(srcImg.getWidth()!=cpzImgW||srcImg.getHeight()!=cpzimgH){
			srcImg=zoomImg(srcImg, cpzImgW, cpzimgH, false);
		}
		
		// Unlike composeShell, the threshold is inclusive and each walk stops at the first pixel
		// of cpzImg whose alpha is at least alphaMaxVal, so that pixel and every one beyond it on
		// that side stay transparent zero in the output; only the run from the centre up to it is
		// blended.
		Raster srcRaster=cpzImg.getRaster();
		ColorModel srcColorModel=cpzImg.getColorModel();
		BufferedImage bufferedImage=new BufferedImage(cpzImgW, cpzimgH, BufferedImage.TYPE_INT_ARGB);
		int currX=0,currY=0;
		int midX=cpzImgW/2,midY=cpzimgH/2;
		Object currRawByte=null;
		boolean noAlphaLeftFind=false;
		int leftX=-1,rightX=-1;
		/*
		 * 第一象限
		 */
		for(currY=midY;currY<cpzimgH;currY++){
			// Example: with midX 50 and the first qualifying pixel at x 45, columns 50 to 46 are
			// blended, leftX becomes 45 and columns 45 down to 0 stay transparent.
			leftX=rightX=-1;
			if(noAlphaLeftFind){
				for(currX=cpzImgW-1;currX>=0;currX--){
					//宽高比例应该一样了，所以坐标可以统一，直接绘图
					bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
				}
			}else{
				for(currX=midX;currX>=0;currX--){// 当前点在中点左边，由中点向图片的边缘移动
					currRawByte=srcRaster.getDataElements(currX, currY, null);
					if(srcColorModel.getAlpha(currRawByte)>=alphaMaxVal){
						leftX=currX;
						break;
					}else{
						bufferedImage.setRGB(currX, currY, getCpzTransImageRGB(srcImg, cpzImg,currX, currY));
					}
				}
				for(currX=midX;currX<cpzImgW;currX++){// 当前点在中点右边,由中点向右边移动
					currRawByte=srcRaster.getDataElements(currX, currY, null);
					if(srcColorModel.getAlpha(currRawByte)>=alphaMaxVal){
						rightX=currX;
						break;
					}else{
						bufferedImage.setRGB(currX, currY, getCpzTransImageRGB(srcImg, cpzImg,currX, currY));
					}
				}
				// If neither walk finds such a pixel, the whole row becomes a copy of cpzImg and
				// later rows in this direction are copied without scanning.
				if(leftX==-1&&rightX==-1){//说明这行的点全在透明区域，之后的行都直接复制小图片
					noAlphaLeftFind=true;
					for(currX=cpzImgW-1;currX>=0;currX--){
						bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
					}
				}else{
					// A side with no stopping pixel is fully copied from cpzImg, replacing its
					// blended values.
					if(leftX==-1){//说明这行以中点为起点，左边全透明,左边全部复制小图片
						for(currX=midX;currX>=0;currX--){
							bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
						}
					}else if(rightX==-1){//说明这行以中点为起点，右边全透明,右边全部复制小图片
						for(currX=midX;currX<cpzImgW;currX++){
							bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
						}
					}
				}
			}
		}
		
		// Reset so the upward pass scans again from the centre.
		noAlphaLeftFind=false;
		/*
		 * 第二象限
		 */
		for(currY=midY;currY>=0;currY--){
			// Upward pass from midY to row 0, mirroring the one above; row midY is handled by
			// both.
			leftX=rightX=-1;
			if(noAlphaLeftFind){
				for(currX=cpzImgW-1;currX>=0;currX--){
					bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
				}
			}else{
				for(currX=midX;currX>=0;currX--){// 当前点在中点左边，由中点向图片的边缘移动
					currRawByte=srcRaster.getDataElements(currX, currY, null);
					if(srcColorModel.getAlpha(currRawByte)>=alphaMaxVal){
						leftX=currX;
						break;
					}else{
						bufferedImage.setRGB(currX, currY, getCpzTransImageRGB(srcImg, cpzImg, currX, currY));
					}
				}
				for(currX=midX;currX<cpzImgW;currX++){// 当前点在中点右边,由中点向右边移动
					currRawByte=srcRaster.getDataElements(currX, currY, null);
					if(srcColorModel.getAlpha(currRawByte)>=alphaMaxVal){
						rightX=currX;
						break;
					}else{
						bufferedImage.setRGB(currX, currY, getCpzTransImageRGB(srcImg, cpzImg,currX, currY));
					}
				}
				if(leftX==-1&&rightX==-1){//说明这行的点全在透明区域，之后的行都直接复制小图片
					noAlphaLeftFind=true;
					for(currX=cpzImgW-1;currX>=0;currX--){
						bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
					}
				}else{
					if(leftX==-1){//说明这行以中点为起点，左边全透明,左边全部复制小图片
						for(currX=midX;currX>=0;currX--){
							bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
						}
					}else if(rightX==-1){//说明这行以中点为起点，右边全透明,右边全部复制小图片
						for(currX=midX;currX<cpzImgW;currX++){
							bufferedImage.setRGB(currX, currY, cpzImg.getRGB(currX, currY));
						}
					}
				}
			}
		}
		return bufferedImage;
	}
	
	/**
	 * 把网络图片解析成BufferedImage
	 * @param imgUrl
	 * @return
	 */
	public static BufferedImage getImageFromUrl(String imgUrl){
		// ImageIO.read yields null when no registered reader recognizes the data. An IOException
		// from connecting or reading is logged with the URL to stderr and rethrown unchecked, and
		// the stream is closed either way.
		try {
			URLConnection conn=new URL(imgUrl).openConnection();
			conn.setDoOutput(true);
			try (InputStream in = conn.getInputStream()) {
				return ImageIO.read(in);
			}
		} catch (IOException e) {
			System.err.println(imgUrl);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The only crop mode subImgInScale acts on; any other subType value returns the whole image
	 * uncropped.
	 */
	public static final int SUBIMG_TYPE_CENTER=0;
	
}
