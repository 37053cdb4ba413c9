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

		String sUserid = "JDOE";
		String sPassword = "<password>";
		String sHost = "mvs.host.example";
		
		FileOutputStream fos = null;

		ftp = new FTPClient();

		try {
			
			ftp.connect(sHost);
			String outString = ftp.getReplyString();
			System.out.println("connect:" + outString);

			ftp.enterLocalPassiveMode(); 
			
			// MVS settings change only how directory listings are parsed; the GMT zone affects
			// listing timestamps, not the stored file.
			FTPClientConfig ftpConf = new FTPClientConfig("MVS");
			ftpConf.setServerTimeZoneId("GMT");
			ftp.configure(ftpConf);
			
			ftp.login(sUserid, sPassword);
			outString = ftp.getReplyString();
			System.out.println("login:" + outString);
			
			ftp.enterLocalPassiveMode();
			
			FileInputStream fis = new FileInputStream("C:\\Apps\\workSpace\\eclipse421\\runtime-New_configuration3\\parser\\final.jcl");
			// ASCII type has the server translate line ends and character encoding into its own
			// text form, so the JCL is not stored as raw PC bytes.
			ftp.setFileType(FTP.ASCII_FILE_TYPE);
			// quoted MVS data set name, i.e. not prefixed by the server
			String real_name = "'" + sUserid + "." + "DBGTOOL" + "." + "SAVEDJCL" + "'";
			// storeFile reports failure through its boolean result and reply string, not an
			// exception.
			ftp.storeFile(real_name, fis);
			outString = ftp.getReplyString();
			System.out.println("store file:" + outString);

		} catch (Exception e1) {
			System.out.println(e1.getMessage());
			e1.printStackTrace();
		} finally {
			try {
				ftp.quit();
				if(fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		}
	}

}
