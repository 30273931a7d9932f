/*
 * Copies each existing file whose name matches the given extension from the search under path into
 * a subfolder named after that extension, creating it if needed. Each copy is named base name +
 * "_" + i, so same-named files don't overwrite each other.
 */
package org.renbetix.common.fan;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.renbetix.common.file.FileUtils;

public class ImageSearch {
	
	public static void pickupImage(String path,String targetFolder,String type,boolean fromName) throws IOException{
		Set<String> setFiles=FileUtils.getSubFilePathes(path, new String[]{".*\\."+type}, true);
		File target=new File(targetFolder+File.separator+type);
		if(!target.exists()){
			target.mkdirs();
		}
		int i=0;
		for(String ps:setFiles){
			File f=new File(ps);
			if(f.exists()){
				FileUtils.copyFile(ps, target.getAbsolutePath()+File.separator+FileUtils.getFilePureName(f.getName())+"_"+i+"."+type);
				i++;
			}
		}
	}
}
