/*
 * Converts objects to and from Java serialization bytes; revert re-creates an object through a
 * serialization round trip when its class is not the one this code's class loader resolves for the
 * same name.
 */
package org.renbetix.common.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtils {
   
    public static byte[] toBytes(Serializable obj) {
         try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
             out.writeObject(obj);
            return baos.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
     }
    
    public static Object revert(Object obj) {
      if (obj == null)  return null;
        Class clazz = obj.getClass();
        String className = clazz.getName();
        try {
            // Class.forName uses this class's loader, so a class of the same name loaded elsewhere
            // compares unequal; only then is the object written and read back, otherwise it is
            // returned unchanged. A non-serializable object or an unresolvable name ends in
            // RuntimeException.
            if (!Class.forName(className).equals(clazz)) {//如果生成了不兼容版本，将转换为源文件值
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(baos);
                out.writeObject(obj);
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                ObjectInputStream objIn = new ObjectInputStream(bais);
                return objIn.readObject();
            }
            return obj;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
}
