/*
 * Appends a text string to a timestamped .txt file, creating the target directory first when it
 * does not exist.
 */
package com.solmeza.multi.util;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

	 /** 
	     * * 日志文件在sdcard中的路径 
	     */  
	   private static String MYLOG_PATH_SDCARD_DIR = Constant.APP_ROOT_PATH+"/xy";
	  
	    /**
	     * Second precision: two calls with the same name within one second get the same file, and
	     * the second call appends to it.
	     */
	    private static SimpleDateFormat xysdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");  
	    
	    public static void writeLogInfotoFile(String path,String info,String name){
	    	File dirPath;
	    	// A null or empty path falls back to the default directory.
	    	if(TextUtils.isEmpty(path)){
	    		dirPath=new File(MYLOG_PATH_SDCARD_DIR);
	    	}else{
	    		dirPath=new File(path);
	    	}
	    	if (!dirPath.exists())
                dirPath.mkdirs();  
            // For example, name "ble" produces "ble_" followed by the formatted time and ".txt".
            File myLogFile = new File(dirPath, name+"_" + xysdf.format(new Date()) + ".txt");
            BufferedWriter bw = null;  
            try {  
                int append = 0;  
                if (0 == append) {  
                    // The true flag opens the file in append mode instead of truncating it.
                    bw = new BufferedWriter(new FileWriter(myLogFile, true));  
                }  
                bw.write(info);  
                bw.flush();  
            } catch (IOException e) {  
                // IOException is not rethrown, so callers cannot tell whether the write succeeded.
                if (bw != null) {  
                    try {  
                        bw.close();  
                    } catch (IOException e1) {  
                        e1.printStackTrace();  
                    }  
                }  
            } finally {  
                if (bw != null) {  
                    try {  
                        bw.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }  
            }  
	    }
}
