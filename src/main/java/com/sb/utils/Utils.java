/*
 * Static helpers for file and directory handling, line-based text reading and appending, a
 * numbered log writer, date and currency formatting, zipping a directory tree, OS detection and
 * AES string encryption. Most methods catch their own exceptions and signal failure by returning
 * false, null, the unchanged input or nothing, so callers must check results rather than catch.
 * The only mutable static state is seq, the counter behind write2Log. generateKey rebuilds the AES
 * key on every call. Zipping starts at zipDir, which recurses between addFolderToZip and
 * addFileToZip.
 */
package com.sb.utils;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.security.Key;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import java.util.Base64;

public final class Utils {
	
	/**
	 * Created on the first write2Log call and kept for the life of the class, so log line numbers
	 * keep rising across calls and files.
	 */
	private static Sequence					seq									= null;
	/**
	 * The same algorithm name is used for the key spec and for Cipher.getInstance in all three AES
	 * methods.
	 */
	private static final String ALGO = "AES";
	//Default key; a deployment sets its own in the system property com.sb.utils.aesKey (16, 24 or 32 bytes)
    private static final byte[] keyValue = 
        new byte[] { 'P', 'l', 'a', 'c', 'e', 'h', 'o', 'l', 'd', 'e', 'r', 'K', 'e', 'y', '1', '6' };

	
	public static ArrayList<String> listFiles(String sDirPath) {
		ArrayList<String> al = new ArrayList<String>();
		File folder = new File(sDirPath);
		File[] listOfFiles = folder.listFiles();
		// A missing path or a non-directory makes listFiles return null, which ends the loop at
		// once and yields an empty list.
		for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++)
		{
			// Subdirectories are skipped, and names are returned without their parent path.
			if (listOfFiles[i].isFile())
			{
				al.add(listOfFiles[i].getName());
			}
		}
		return al;
	}
	
	//Showing if a string is an int value
	public static boolean isInt(String sValue) {
		boolean bRet = true;
		try {
			// A null, blank, decimal or out-of-range value such as "2147483648" all throw
			// NumberFormatException and give false.
			Integer.parseInt(sValue);
		}
		catch (NumberFormatException e) {
			bRet = false;
		}
		return bRet;
	}
	
	//Checking if config setup - i.e. a file name is given and the file exists
	public static boolean isConfigSetup(String sConfigFileName) {
		boolean bRet = true;
		if (sConfigFileName == null || sConfigFileName.length() == 0) {
			bRet = false;
		}
		// A null name reaches fileExists, whose catch turns the failure into false.
		if (!Utils.fileExists(sConfigFileName)) {
			bRet = false;
		}
		return bRet;
	}
	
	public static void createDIR(String sPath) {
		File dir = null;
		try {
			dir = new File(sPath);
			if ( (!dir.isDirectory())) {
				// mkdirs also creates any missing parents; failures are neither reported nor
				// thrown.
				dir.mkdirs();
			}
		}
		catch (Exception e) {
		}
		finally {
			dir = null;
		}		
	}

	
	public static boolean fileExists(String sFileName) { 
		boolean bExists = false;
		File file = null;
		try {
			file = new File(sFileName);
			// Only a regular file counts, so an existing directory of that name gives false.
			if (file.isFile()) {bExists = true;}
		}
		catch (Exception e) {
			file = null;
		}
		finally {
			file = null;
		}
		return bExists;
	}
	
	public static void createFile(String sFileName) {
		File file = null;
		try {
			file = new File(sFileName);
			// An existing file is left untouched, unlike createNewFile below, which empties it.
			if (!file.isFile()) {
				file.createNewFile();
			}
		}
		catch (Exception e) {
			file = null;
		}
		finally {
			file = null;
		}		
	}
	
	public static void createNewFile(String sFileName) {
		File file = null;
		try {
			file = new File(sFileName);
			if (file.isFile()) {
				// Deleting first means the caller always ends up with an empty file, even if one
				// existed.
				file.delete();
			}
			file.createNewFile();
		}
		catch (Exception e) {
			file = null;
		}
		finally {
			file = null;
		}		
	}
	
	public static void write2File(String sFileName, String sContents) {
		FileWriter fileWriter = null;
		BufferedWriter writer = null;
		StringBuffer sb = null;
		try {
			// The true flag opens in append mode, so each call adds one line after the existing
			// contents.
			fileWriter = new FileWriter(sFileName, true);
			writer = new BufferedWriter(fileWriter);
			
			sb = new StringBuffer();
			sb.append(sContents + "\n");
		
			writer.append(sb);
			writer.flush();
			writer.close();
			fileWriter = null;
			writer = null;
			sb = null;
		} catch (Exception e) {
			try {
				// If the FileWriter constructor failed, writer is still null and this close
				// throws, which the inner catch absorbs.
				writer.close();
			} catch (Exception e2) {
				//Do nothing
			}
			fileWriter = null;
			writer = null;
			sb = null;
		} finally {
			fileWriter = null;
			writer = null;
			sb = null;
		}		
	}
	
	//This time will use the logging format
	public static void write2Log(String sFileName, String sContents) {
		if (seq == null) {seq = new Sequence();} 
		// The counter is raised before formatting, so the first line written is numbered one above
		// Sequence's starting value.
		seq.setCounter(seq.getCounter()+1);
		sContents = seq.getCounter() + "\u00AC" +  Utils.getSystemDateTime() + "\u00AC" + sContents;	//fields separated by the NOT sign (U+00AC)
		write2File(sFileName, sContents);
	}	
	
	public static String formatDDMMMYYYY(String sDateYYYYMMDDHHMMSS) {
		Date date = null;
		String formatDate = sDateYYYYMMDDHHMMSS;
        // Null or empty input is returned as is; unparsable input also comes back unchanged after
        // the stack trace.
        if (formatDate == null || formatDate.length() == 0) {return formatDate;}		
		try {
            date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(formatDate);
            formatDate = new SimpleDateFormat("dd-MMM-yyyy").format(date);      
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return formatDate;
	}
	
	//Formats with thousands separators and two decimals, returning "0.00" on a parse error
	public static String formatCurrency(String sNumber, boolean bPositive) {
		String formatValue = sNumber;
		try {
			if (formatValue == null || formatValue.length() == 0) {return formatValue;}
			
			DecimalFormat df = new DecimalFormat("###,###,##0.00");
			Double dValue = Double.parseDouble(formatValue);
			// Example: "-1234.5" with bPositive true becomes 1234.5 and formats as "1,234.50";
			// with false it gives "-1,234.50".
			if (bPositive && Double.parseDouble(formatValue) < 0) {
				dValue = dValue * -1;
			}
			formatValue = df.format(dValue);			
		} catch (Exception ex) {
			formatValue = "0.00";
		}
		return formatValue;
	}

	public static String getSystemDateTime() {
		return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());		
	}

	public static String getSystemDateTimeNoSeparator() {
		// Gives the date only, with no time part and no separators.
		return new SimpleDateFormat("ddMMMyyyy").format(new Date());		
	}

	public static ArrayList<String> getFileContents(String sFileName) {
		BufferedReader in = null;
		ArrayList<String> al = null;
		try {
			in = new BufferedReader(new FileReader(sFileName));
		    String inputLine;
		    // The list is created only after the reader opens, so a missing file returns null
		    // while an empty file returns an empty list.
		    al = new ArrayList<String>();
		    while ((inputLine = in.readLine()) != null) {
		    	al.add(inputLine);
		    }	    			
		} catch (Exception ex) {
			ex.printStackTrace();
			al = null;
		} finally {
			try {
				// in is null when opening failed; the resulting exception is swallowed here.
				in.close();
			} catch (Exception e) {
				//Do nothing
			}
			in = null;
		}
		return al;
	}
	
	private static void addFileToZip(String path, String srcFile, ZipOutputStream zip, boolean bEmptyFolder) throws IOException {
		FileInputStream in = null;
		File folder = new File(srcFile);
		try {
			if (bEmptyFolder) {
				// An empty folder is stored as a name ending in "/", which zip readers treat as a
				// directory entry.
				zip.putNextEntry(new ZipEntry(path + "/" +folder.getName() + "/"));
			}
			else {
				 if (folder.isDirectory()) {
					 // A subdirectory recurses back into addFolderToZip with the same path prefix.
					 addFolderToZip(path, srcFile, zip);
				 } else {
					 byte[] buf = new byte[1024];
					 int len;
					 in = new FileInputStream(srcFile);
					 zip.putNextEntry(new ZipEntry(path + "/" + folder.getName()));
					 // Copies in 1024-byte chunks until read returns -1 at end of file.
					 while ((len = in.read(buf)) > 0) {
						 zip.write(buf, 0, len);
					 }
				  }
			}	
		} catch(Exception e) {
			// Errors are printed and swallowed, so a file that cannot be read is left out and the
			// archive carries on.
			e.printStackTrace();
		} finally {
			if (in != null) {
				in.close();
			}	
			in = null;
		}
	}
	
	private static void addFolderToZip(String path, String srcFolder, ZipOutputStream zip) throws IOException {
        File folder = new File(srcFolder);
        if(folder.list().length == 0) {
        	addFileToZip(path , srcFolder, zip, true);
        }
        else {
        	for (String fileName : folder.list())  {
        		// Entry names start at the top folder's own name, not its full path. Example:
        		// zipDir("dir/sub", z) stores "dir/sub/x/b" as "sub/x/b", and an empty "dir/sub/x"
        		// as "sub/x/".
        		if (path.equals("")) {
        			addFileToZip(folder.getName(), srcFolder + "/" + fileName, zip, false);
        		} else {
        			addFileToZip(path + "/" + folder.getName(), srcFolder + "/" + fileName, zip, false);
        		}
        	} 
        }
	}
	
	/*zips the given directory into the named zip file*/
	public static void zipDir (String dirName, String nameZipFile) {
		ZipOutputStream zip = null;
		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(nameZipFile);
			zip = new  ZipOutputStream(fileOut);
			// The empty prefix marks the top level, which addFolderToZip uses to start entry names
			// at the folder's own name.
			addFolderToZip("", dirName, zip);
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				// Closing the ZipOutputStream writes the archive's central directory; without it
				// the zip file is incomplete.
				zip.close();
				fileOut.close();
				zip = null;
				fileOut = null;
			} catch (Exception e) {
				//Do nothing
			}			
		}
	}
	
	//Just send the console message
	public static void write2Console(String sValue) {
		System.out.println(Utils.getSystemDateTime() + ": " + sValue);
	}
	
	public static Image getAppImageAwt(String appImageFile) {
        Image image = null;

        try {
           // The argument must be a full URL rather than a plain file path; a malformed one raises
           // MalformedURLException, caught below, and null is returned.
           URL url = new URL(appImageFile);
           image = ImageIO.read(url);
        } catch (IOException ex) {
            System.out.println(ex);
        }

        return image;
    }

	public static String getOSName() {
		// The "unknown" default keeps every OS check below free of null handling.
		return System.getProperty("os.name", "unknown");
	}

	public static boolean isWindows() {
		if (getOSName().toLowerCase().indexOf("windows") >= 0) {return true;}
		return false;
	}

	public static boolean isLinux() {
		if (getOSName().toLowerCase().indexOf("linux") >= 0) {return true;}
		return false;
	}

	public static boolean isUnix() {
		boolean bReturn = false;
		String osName = getOSName().toLowerCase();
		if (osName.indexOf("sunos") >= 0 || osName.indexOf("linux") >= 0) {
			bReturn = true;
		} else if (isMac()) {
			// Example: "10.15" matches because the major version has at least two digits, while
			// "9.2" does not.
			if (System.getProperty("os.version", "").matches("[1-9][0-9]+\\..*")) {	//Mac OS X 10 and later
				bReturn = true;
			}
		}
		return bReturn;
	}

	public static boolean isMac() {
		boolean bReturn = false;
		String osName = getOSName().toLowerCase();
		if (osName.startsWith("mac") || osName.startsWith("darwin")) {
			bReturn = true;
		}
		return bReturn;
	}

	public static boolean isSolaris() {
		boolean bReturn = false;
		String osName = getOSName().toLowerCase();
		if (osName.indexOf("sunos") >= 0) {
			bReturn = true;
		}
		return bReturn;
	}
	
	public static String findWindowsSystemRoot() {
		if (!isWindows()) {return null;}
		File root = null;
		char x;
		char begin = 'c';
		char end = 'z';
		// Tests drive letters c through y in order, checking WINDOWS before WINNT on each, and
		// returns the first directory found.
		for (x = begin; x < end; x++) {
			root = new File(x+":\\WINDOWS");
			if (root.exists() && root.isDirectory()) {
				return root.getAbsolutePath();
			}
			root = new File(x+":\\WINNT");
			if (root.exists() && root.isDirectory()) {
				return root.getAbsolutePath();
			}
		}
		return null;
	}
	
    private static Key generateKey() throws Exception {
        // Reads the property on every call, so a change takes effect on the next encrypt or
        // decrypt. The string's bytes in the platform charset become the key, so its byte length
        // must suit AES or cipher.init throws.
        Key key = new SecretKeySpec(System.getProperty("com.sb.utils.aesKey", new String(keyValue)).getBytes(), ALGO);
        return key;
    }
	
    public static String encryptAES(String data) throws Exception {
        Key key = generateKey();
        Cipher cipher = Cipher.getInstance(ALGO);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Unlike decryptAES, failures here propagate to the caller.
        byte[] encVal = cipher.doFinal(data.getBytes());
        // The MIME encoder inserts a line break every 76 output characters; the MIME decoder used
        // below ignores such breaks.
        String encryptedValue = Base64.getMimeEncoder().encodeToString(encVal);
        return encryptedValue;
    }	
    
    //Returning the input on any error
    public static String decryptAES(String encryptedData) {
    	String decryptedValue = encryptedData;
    	try {
	        Key key = generateKey();
	        Cipher cipher = Cipher.getInstance(ALGO);
	        cipher.init(Cipher.DECRYPT_MODE, key);
	        byte[] decodedValue = Base64.getMimeDecoder().decode(encryptedData);
	        byte[] decValue = cipher.doFinal(decodedValue);
	        // Any failure, such as bad Base64, a wrong key or bad padding, leaves decryptedValue
	        // as the original input, so a caller cannot tell plaintext from a failed decryption.
	        decryptedValue = new String(decValue);    		
    	} catch (Exception e) {
        	//Do nothing
        }
        return decryptedValue;
    }    
    
    public static boolean isDecryptable(String encryptedData) {
    	boolean bReturn = false;
    	try {
	        Key key = generateKey();
	        Cipher cipher = Cipher.getInstance(ALGO);
	        cipher.init(Cipher.DECRYPT_MODE, key);
	        byte[] decodedValue = Base64.getMimeDecoder().decode(encryptedData);
	        // Runs the same steps as decryptAES but discards the result, returning true only when
	        // doFinal completes without throwing.
	        cipher.doFinal(decodedValue);
	        bReturn = true;
    	} catch (Exception e) {
    		//Do nothing
    	}	   	
    	return bReturn;
    }    
    
}
