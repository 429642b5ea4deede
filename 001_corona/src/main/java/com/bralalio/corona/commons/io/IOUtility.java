/*
 * Static file helpers that list folders flat or recursively, delete files, count blank and comment
 * lines, copy streams and folders, and shorten file names. The String-based recursive
 * getFilesInFolder feeds createFolderCopy and FileSizeFilter.
 */
package com.bralalio.corona.commons.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class IOUtility {
	

	/**
	 * Returns the absolute paths of the direct entries, subfolders included. The result is null,
	 * never an empty array, when the path is not a directory or holds nothing.
	 */
	public static String[] getContainedFiles(String folder) {
		String[] fileNames = null;
		File dir = new File(folder);
	    if (dir.isDirectory()) {
	    	File[] files = dir.listFiles();
	    	// listFiles returns null when the folder cannot be read, which is treated here as
	    	// empty.
	    	int nCount = (null == files) ? 0 : files.length;
	    	if (nCount == 0){
	    		return null;
	    	}
	    	fileNames = new String[nCount];
	    	for ( int i=0; i< nCount; i++) {
	    		fileNames[i] = files[i].getAbsolutePath();
	    	}
	    }
		
	    return fileNames;
	}
	
	public static void getFilesInFolder(String folder, ArrayList<String> fileNames) {
		// A null filter makes listFiles accept every entry.
		getFilesInFolder(folder, fileNames, null);
	}

	/**
	 * Appends only files to the caller's list, never folders. The filter is applied at every
	 * level, so a filter that rejects directories also stops the walk from descending into them.
	 */
	public static void getFilesInFolder(String folder, ArrayList<String> fileNames, FileFilter fileFilter) {
		File dir = new File(folder);
	    if (dir.isDirectory()) {
	    	File[] files = dir.listFiles(fileFilter);
	    	if (null == files ) {
	    		return;
	    	}
	    	int nCount = files.length;
	    	if (nCount == 0){
	    		return;
	    	}
	    	for (int i=0; i<nCount; i++) {
	    		if (files[i].isDirectory()) {
	    			getFilesInFolder(files[i].getAbsolutePath(), fileNames, fileFilter);
	    		}
	    		else {
	    			fileNames.add(files[i].getAbsolutePath());
	    		}
	    	}
	    }
	    
	    
	}
	
	/**
	 * Unlike the String versions, this adds folders as well as files. Each folder is added before
	 * its contents, and the walk descends only when recursive is true.
	 */
	public static void getFilesInFolder(File rootFolder, List<File> files, boolean recursive) {
		if(rootFolder.isDirectory()) {
			File[] containedFiles = rootFolder.listFiles();
			int nCount = (null == containedFiles) ? 0 : containedFiles.length;
			if(nCount==0) {
				return;
			}
			for(int i=0; i<nCount; i++) {
				files.add(containedFiles[i]);
				if(recursive && containedFiles[i].isDirectory()) {
					getFilesInFolder(containedFiles[i], files, recursive);
				}
			}
		}
	}
		
	/**
	 * Deletes only regular files and leaves the folders in place, even with recursive set. Without
	 * it, subfolders are not touched.
	 */
	public static void deleteAllFilesInFolder(String folder, boolean recursive) {
		File dir = new File(folder);
	    if (dir.isDirectory()) {
	    	File[] files = dir.listFiles();
	    	int nCount = (null == files) ? 0 : files.length;
	    	if (nCount == 0){
	    		return;
	    	}
	    	for (int i=0; i<nCount; i++) {
	    		if (files[i].isDirectory()) {
	    			if (recursive) {
	    				deleteAllFilesInFolder(files[i].getAbsolutePath(), recursive);
	    			}
	    		}
	    		else {
	    			if (files[i].exists()){
	    				files[i].delete();
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * A line counts as blank when trimming leaves nothing, so a line made only of spaces or tabs
	 * counts.
	 */
	public static int getBlankLineCountPerFile(String fileName) throws IOException  {   
          int counter =0;          
         // new BufferedReader.
          try(FileReader fileReader = new FileReader(fileName)) {
			BufferedReader inputStream = new BufferedReader(fileReader);
	          // Initialise it to null
	          String line = null;
	          // Read in each line and store it in the String          
	         while((line = inputStream.readLine()) != null) {
	        	if (line.trim().length() == 0) {
	        		counter++;
	        	} 
	           
	          }
          }
          
          return counter;
     }
	
	public static int getCommentLineCountPerFile(String fileName) throws IOException  {   
        int counter =0;          
       // new BufferedReader.
        try(FileReader fileReader = new FileReader(fileName)) {
			BufferedReader inputStream = new BufferedReader(fileReader);
	          // Initialise it to null
	          String line = null;
	          // Read in each line and store it in the String          
	         while((line = inputStream.readLine()) != null) {
	        	// Blank lines split into no tokens and are skipped. Otherwise only the first
	        	// whitespace-separated token is checked, so "  * text" counts and "x = 1; // note"
	        	// does not.
	        	String[] splits =  StringUtils.split(line);
              
        	  if (splits.length == 0) {
        		  continue;
        	  }
        	  
        	  String s  = splits[0].trim(); 
        	  
             if (s.startsWith("/*") || s.startsWith("*") || s.startsWith("//")) {
       		  counter++;
       	  } 
	           
	          }
        }
        
        return counter;
   }
	
	/**
	 * Copies in 4096-byte chunks until read returns -1. Any exception gives false. The output file
	 * is closed here, while the input stream is left for the caller to close.
	 */
	public static boolean writeStreamToFile(InputStream stream, File file) {
        FileOutputStream out = null;
        try {
            out = new  FileOutputStream(file);
 
            byte [] buffer = new byte[4096];
            int byteRead;
 
            while((byteRead = stream.read(buffer)) != -1) {
                out.write(buffer, 0, byteRead);
            }
            return true;
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if(out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                out = null;
            }
        }
    }
	
	@SuppressWarnings("unused")
	public static boolean createFolderCopy(String srcFolderFullPath, String destFolderFullPath){
		try{
			ArrayList<String> inputFiles = new ArrayList<String>();
			getFilesInFolder(srcFolderFullPath, inputFiles);
			
			File destDir = new File(destFolderFullPath);
			if (destDir.exists()){
				destDir.delete();
			}
			destDir.mkdir();
			
			for ( String file : inputFiles ) {
				PrintWriter out = null;
				try(BufferedReader inputStream = new BufferedReader(new FileReader(file))) {
					File srcFile = new File(file);
					// Example: source /a/src and file /a/src/x/y.txt give x/y.txt, which becomes
					// <dest>/x/y.txt.
					String destFilename = new File(srcFolderFullPath).getAbsoluteFile().toPath().relativize(srcFile.toPath()).toString();
					destFilename = destDir.getAbsolutePath() + File.separatorChar + destFilename;
					File destFile = new File(destFilename);
					// Creates nested parent folders, which the single mkdir above does not cover.
					destFile.getParentFile().mkdirs();
					destFile.createNewFile();
					out = new PrintWriter(new BufferedWriter(new FileWriter(destFile)), true);
					String line = null;
		            while( (line = inputStream.readLine()) != null ){
		            	// println ends every line with the platform line separator, whatever the
		            	// source used.
		            	out.println(line);
		            }
				}
				finally {
					if (out != null) out.close();
				}
				
				
			}
			inputFiles.clear();
		}
		catch(IOException ex) {
			return false;
		}
		return true;
	}

	/**
	 * Splits the name at its last dot. If the part before it is longer than maxLen, the part is
	 * cut to maxLen-1 characters plus "_", and the first counter that names no existing file is
	 * added before the extension.
	 */
	public static String shortenFileName(String sFileName,int maxLen){
		if (maxLen <=0 )return "";
		if (StringUtils.isEmpty(sFileName))return "";

		//Separate file name and extension
		String withoutExt=sFileName.substring(0,sFileName.lastIndexOf("."));
		String ext=sFileName.substring(sFileName.lastIndexOf("."),sFileName.length());


		if (withoutExt.length() <= maxLen )return sFileName;
		//Change the separators to the file format on the current platform
		withoutExt = withoutExt.replace('\\', File.separatorChar);
		withoutExt = withoutExt.replace('/', File.separatorChar);

		//Truncate name and add extension
		String strippedName= withoutExt.substring(0, maxLen-1)+"_";

			//Validate if file exist.
		  //if exist then lookup a unique name
		  int i=0;
		  while(true) {
			  String adjustedName=strippedName+i+ext;
		  // The existence check resolves a relative name against the working directory.
		  if (!new File( adjustedName  ).exists())
		      return adjustedName;
		  i++;
		  }
	}
	
}
