/*
 * Uploads one local JCL file to an MVS host over FTP and stores it as a data set named after the
 * user ID. It connects through ZosFtpClient.connect, then sets passive mode and MVS listing
 * parsing with a GMT server time zone. It then logs in and sends the file in ASCII mode, printing
 * the server reply after connect, login and store.
 */
package com.ibm.pdtools.bjfd.controller.ftp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;

public class FtpExampleOne {

	public static void main(String[] args) {

		FTPClient ftp = null;

		// These defaults apply unless at least four arguments are given, in which case all four
		// are replaced.
		String sUserid = "JDOE";
		String sPassword = "<password>";
		String sHost = "mvs.host.example";
		String sFile = "C:\\Apps\\workSpace\\eclipse421\\runtime-New_configuration3\\parser\\final.jcl";
		// host ("name" or "name:port"), user, password and JCL file may be given as arguments
		if (args.length >= 4) {
			sHost = args[0];
			sUserid = args[1];
			sPassword = args[2];
			sFile = args[3];
		}
		
		FileOutputStream fos = null;
		FileInputStream fis = null;

		ftp = new FTPClient();

		try {
			
			ZosFtpClient.connect(ftp, sHost);
			String outString = ftp.getReplyString();
			System.out.println("connect:" + outString);

			ftp.enterLocalPassiveMode(); 
			
			FTPClientConfig ftpConf = new FTPClientConfig("MVS");
			ftpConf.setServerTimeZoneId("GMT");
			ftp.configure(ftpConf);
			
			ftp.login(sUserid, sPassword);
			outString = ftp.getReplyString();
			System.out.println("login:" + outString);
			
			ftp.enterLocalPassiveMode();
			
			fis = new FileInputStream(sFile);
			// In ASCII mode the server converts the text and its line endings instead of storing
			// raw bytes.
			ftp.setFileType(FTP.ASCII_FILE_TYPE);
			// quoted MVS data set name, i.e. not prefixed by the server
			String real_name = "'" + sUserid + "." + "DBGTOOL" + "." + "SAVEDJCL" + "'";
			// For user JDOE the target is 'JDOE.DBGTOOL.SAVEDJCL'; the outcome is reported only
			// through the printed reply.
			ftp.storeFile(real_name, fis);
			outString = ftp.getReplyString();
			System.out.println("store file:" + outString);

		} catch (Exception e1) {
			System.out.println(e1.getMessage());
			e1.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				ftp.quit();
				if(fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
			// Disconnect has its own try, so it still runs when closing the stream or quit throws.
			try {
				ftp.disconnect();
			} catch (IOException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		}
	}

}
