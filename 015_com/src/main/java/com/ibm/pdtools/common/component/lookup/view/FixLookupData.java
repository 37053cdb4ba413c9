package com.ibm.pdtools.common.component.lookup.view;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Cleans the lookup XML resources.
 * <br>
 * It reads the lookup.xml resources and filters out characters that are not valid<br>
 * XML 1.0 characters, writing the result to 'lookup.cleaned.xml' files.
 * 
 * <br>The cleaned file is then renamed to lookup.xml and copied into package
 * <br>com.ibm.pdtools.common.component.lookup.view (or its nl/ja subdirectory).
 */
public class FixLookupData {

  // resource names always use '/', whatever the platform's file separator
  private static final URL lookupJa = LookupView.class.getResource("nl" + "/" + "ja" + "/" + "lookup.xml");
  /**
   * Both resources are resolved next to LookupView; getResource gives null if a file is absent.
   */
  private static final URL lookupEn = LookupView.class.getResource("lookup.xml");
  
  public static void main(String [] args) {
    (new File("nl" + File.separator + "ja")).mkdirs();
    // The last argument only goes into the printed package hint; it is not a write location.
    cleanText("nl" + File.separator + "ja" + File.separator + "lookup.cleaned.xml", lookupJa,
        "/nl/ja");
    cleanText("lookup.cleaned.xml", lookupEn, "");
  }

  private static void cleanText(String outName, URL resource, String outDir) {
    try {
      File file = new File(outName);
      System.out.println(file.getAbsolutePath());
      // The source is decoded as UTF-8 and written back as UTF-8.
      String string = new String(readURL(resource), StandardCharsets.UTF_8);
      Files.write(file.toPath(), stripNonValidXMLCharacters(string).getBytes(StandardCharsets.UTF_8));
  
      System.out.println("Please rename " + file.getAbsolutePath() + " to lookup.xml and then copy to " + FixLookupData.class.getPackage().getName() + outDir);
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }
  
  private static byte[] readURL(URL url){
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      int nRead;
      byte[] data = new byte[16384];
      // Reads in 16 KiB chunks. On a read error the trace is printed and whatever was read so far
      // is returned.
      try (InputStream is = url.openStream()) {
        while ((nRead = is.read(data, 0, data.length)) != -1) {
          buffer.write(data, 0, nRead);
        }
        buffer.flush();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return buffer.toByteArray();
    }

  /**
   * Removes non permitted characters from a String value
   * 
   * XML 1.0
   * #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
   * 
   * @param in A String containing dirty characters 
   * @return Returns a new String stripped from non valid XML 1.0 characters
   */
  public static String stripNonValidXMLCharacters(String in) {
      StringBuffer out = new StringBuffer();
      int current;

      // Null and empty input both give an empty string.
      if (in == null || ("".equals(in))) return "";
      // iterate by code point so supplementary characters are kept
      for (int i = 0; i < in.length(); i += Character.charCount(current)) {
          current = in.codePointAt(i);
          if ((current == 0x9) ||
              (current == 0xA) ||
              (current == 0xD) ||
              ((current >= 0x20) && (current <= 0xD7FF)) ||
              ((current >= 0xE000) && (current <= 0xFFFD)) ||
              ((current >= 0x10000) && (current <= 0x10FFFF)))
              out.appendCodePoint(current);
      }
      return out.toString();
  }
  
}
