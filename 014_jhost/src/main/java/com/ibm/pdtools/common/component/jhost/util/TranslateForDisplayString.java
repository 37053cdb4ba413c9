/*
 * Re-interprets text by encoding each character with a single-byte source charset and decoding the
 * resulting bytes with a target charset. The two public conversions fix one side to the z/OS
 * communication encoding, and getHexValue reuses the same per-character encoding to show the bytes
 * as hex. Charsets are looked up by name and encoders by Charset in two static maps shared by all
 * callers, each built on first request and reused after that. Any character the source encoder
 * rejects is replaced by a substitute, and the whole call then fails with a CommunicationException
 * whose text marks those positions.
 */
package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** converts character strings from one charset encoding to another.
*
*         <p>
*         Charsets and CharsetEncoders are cached once constructed.
*/
public class TranslateForDisplayString {

   /**
    * Unicode replacement character, shown in the exception message at each position that could not
    * be encoded.
    */
   private static final char INVALID_CHARACTER = (char) 0xFFFD;
   /**
    * SUB control character written in place of an unencodable character; it is swapped for
    * INVALID_CHARACTER in the error text.
    */
   private static final char SUBSTITUTE_CHARACTER = (char) 0x1A;

   /**
    * Keyed by the exact name passed in, so different aliases of one charset are cached as separate
    * entries.
    */
   private static Map<String, Charset> charsetCache = new HashMap<>();
   /**
    * Keyed by Charset only, so the error actions given on the first request for a charset stay
    * with the cached encoder for every later request.
    */
   private static Map<Charset, CharsetEncoder> encoderCache = new HashMap<>();

   /**
    * Builds one "key=value" line per entry; it is used only to trace the JVM's available charsets
    * when a lookup fails.
    */
   private static <K, V> String formatMapForTrace(Map<K, V> m) throws NullPointerException {
      Objects.requireNonNull(m, "Must provide a non-null map to format.");

      final StringBuilder sb = new StringBuilder();
      for (final Map.Entry<K, V> e : m.entrySet()) {
         sb.append(MessageFormat.format("{0}={1}\n", e.getKey(), e.getValue()));
      }
      return sb.toString();
   }

   /**
    * Null and empty names are rejected before the cache is read; an unsupported name is never
    * cached, so it is checked again and throws IllegalArgumentException on every call.
    */
   private static Charset getCharset(String charsetName) throws NullPointerException, IllegalArgumentException {
      Objects.requireNonNull(charsetName, "Must specify a non-null charset name.");
      if (charsetName.isEmpty()) {
         throw new IllegalArgumentException("Must specify a non-empty charset name.");
      }

      final Charset cs = charsetCache.get(charsetName);
      if (cs != null) {
         return cs;
      } else {
         if (Charset.isSupported(charsetName)) {
            final Charset csInstance = Charset.forName(charsetName);
            charsetCache.put(charsetName, csInstance);
            return csInstance;
         } else {
            // Listing every available charset is costly, so the list is built only when trace is
            // enabled.
            if (PDLoggerJhost.isTraceEnabled()) {
               logger.trace(MessageFormat.format("The supported Charsets are: {0}", formatMapForTrace(Charset.availableCharsets())));
            }
            throw new IllegalArgumentException(MessageFormat.format("Requested charset: {0} is not supported by the current JVM. ", charsetName));
         }
      }
   }

   /**
    * Returns null rather than throwing when the charset cannot encode, so callers must handle a
    * null encoder.
    */
   private static CharsetEncoder getEncoder(Charset cs, CodingErrorAction onMalformed, CodingErrorAction onUnMappable)
         throws NullPointerException {
      Objects.requireNonNull(cs, "Must specify a non-null charset.");
      Objects.requireNonNull(onMalformed, "Must specify an action for malformed input.");
      Objects.requireNonNull(onUnMappable, "Must specify an action for unmappable input.");

      if (cs.canEncode()) {
         final CharsetEncoder enc =  encoderCache.get(cs);
         if (enc != null) {
            return enc;
         } else {
            final CharsetEncoder encInstance = cs.newEncoder() //
                  .onMalformedInput(onMalformed) //
                  .onUnmappableCharacter(onUnMappable);
            encoderCache.put(cs, encInstance);
            return encInstance;
         }
      } else {
         logger.error(MessageFormat.format("The charset: ''{0}'' does not support encoding.", cs));
         return null;
      }
   }

   /**
    * Every encoder obtained by name reports both malformed and unmappable input, so a bad
    * character raises CharacterCodingException instead of being silently replaced.
    */
   private static CharsetEncoder getEncoder(String charsetName) throws NullPointerException {
      Objects.requireNonNull(charsetName, "Must specify a non-null charset name.");

      final Charset cs = getCharset(charsetName);
      if (cs != null) {
         return getEncoder(cs, CodingErrorAction.REPORT, CodingErrorAction.REPORT);
      }
      return null;
   }

   private static CharBuffer wrap(char c) {
      return CharBuffer.wrap(Character.toString(c));
   }

   /**
    * canEncode screens the character first; the encoded buffer's backing array can be larger than
    * its output, so only limit bytes are copied. A rejected character or a coding error is logged
    * and gives null, which the string-level getBytes turns into a substitute.
    */
   private static byte[] getBytes(CharsetEncoder enc, char c) {
      Objects.requireNonNull(enc, "Must specify a non-null encoder.");

      if (enc.canEncode(c)) {
         try {
            final ByteBuffer encoded = enc.encode(wrap(c));
            return Arrays.copyOf(encoded.array(), encoded.limit());
         } catch (final CharacterCodingException e) {
            logger.error(e);
         }
      }
      logger.error(MessageFormat.format("character ''{0}'' can not be encoded using {1} encoder.", c, enc.charset()));
      return null;
   }

   /**
    * @param s  string to be translated
    * @param sourceCharsetName source character set
    * @param targetCharsetName target character set
    * @return translated String
    * @throws CommunicationException
    * @throws IllegalArgumentException
    * @throws NullPointerException
    */
   private static String translate(String s, String sourceCharsetName, String targetCharsetName)
         throws NullPointerException, IllegalArgumentException, CommunicationException {
      int numBytesPerCharSBCS = 1;

      // Only the source side needs an encoder; the target is used solely as a Charset for
      // decoding.
      final CharsetEncoder srcEncoder = getEncoder(sourceCharsetName);
      if (srcEncoder == null) { return null; }
      if (StandardCharsets.UTF_8.equals(srcEncoder.charset())) {
          throw new IllegalArgumentException("this method does not support UTF-8 (src)");
      }
      // The float maxBytesPerChar is truncated to int, so a charset reporting 1.0 passes while one
      // reporting 2.0 or 3.0 is rejected as not single-byte.
      if ((int)(srcEncoder.maxBytesPerChar()) > numBytesPerCharSBCS) {
         throw new IllegalArgumentException(
               MessageFormat.format("The specified source character set ''{0}'' is not a SBCS so can not be translated.", sourceCharsetName));
      }

      final Charset targetCharset = getCharset(targetCharsetName);
      if (targetCharset == null) { return null; }
      if (StandardCharsets.UTF_8.equals(targetCharset)) {
          throw new IllegalArgumentException("this method does not support UTF-8 (target)");
       }
      
      // Each input character yields one byte, e.g. a 3-character string gives 3 bytes, which are
      // then decoded with the target charset.
      final byte[] bytes = getBytes(s, srcEncoder);
      if (bytes == null) return null;
      // The String constructor replaces byte sequences that are invalid in the target charset
      // rather than throwing.
      final String translated = new String(bytes, targetCharset);
      if (PDLoggerJhost.isTraceEnabled()) {
         logger.trace(MessageFormat.format("Getting bytes for ''{0}'' using {1} target is {2} Result=''{3}''", s, srcEncoder.charset(), targetCharset,
               translated));
      }
      return translated;
   }

   /**
    * @param aStr string to be converted
    * @param charsetEncoder Charset CharsetEncoder
    * @return byte[]
    * @throws CommunicationException
    */
   private static byte[] getBytes(String aStr, CharsetEncoder charsetEncoder) throws CommunicationException {

      Objects.requireNonNull(aStr, "Must specify a non-null String.");
      Objects.requireNonNull(charsetEncoder, "Must specify a non-null encoder.");

      // Capacity is maxBytesPerChar times the length, e.g. 4 characters at 1.0 give a 4-byte
      // buffer.
      final ByteBuffer buffer = allocateBufferForString(aStr, charsetEncoder);
      boolean conversionError = false;
      // Encoding character by character lets one bad character be replaced in place while the rest
      // still encode.
      for (final char c : aStr.toCharArray()) {
         final byte[] bytes = getBytes(charsetEncoder, c);
         if (bytes == null) {
            conversionError = true;
            // Writing a substitute keeps later characters at their positions, so the error message
            // lines up with the input.
            buffer.put(getSubstituteCharacter(charsetEncoder.charset()));
         } else {
            buffer.put(bytes);
         }
      }
      if (conversionError) {
         // The message decodes the whole backing array and swaps each SUB for U+FFFD so rejected
         // characters stand out.
         throw new CommunicationException( //
               new String(buffer.array(), charsetEncoder.charset()).replace(SUBSTITUTE_CHARACTER, INVALID_CHARACTER));
      }
      // Only the bytes written are returned. For a single-byte charset that is exactly one byte
      // per input character.
      return Arrays.copyOf(buffer.array(), buffer.position());
   }

   private static ByteBuffer allocateBufferForString(String s, CharsetEncoder enc) {
      Objects.requireNonNull(s, "Must specify a non-null String.");
      Objects.requireNonNull(enc, "Must specify a non-null encoder.");
      return ByteBuffer.allocate((int) (enc.maxBytesPerChar() * s.length()));
   }

   private static byte[] getSubstituteCharacter(Charset cs) {
      // Encodes SUB in the given charset with String.getBytes, which needs no cached encoder.
      return Character.toString(SUBSTITUTE_CHARACTER).getBytes(Objects.requireNonNull(cs, "Must specify non-null charset."));
   }

   private final static PDLoggerJhost logger = PDLoggerJhost.get(TranslateForDisplayString.class);

   /**
    * Convert a String from the encoding used on the communications link (aka
    * Host Encoding of z/OS) to the specified display charset.
    * 
    * @param inString
    *           String to convert
    * @param displayCharset
    *           System name of the destination charset
    * @return String in the specified charset encoding
    * @throws CommunicationException
    * @throws IllegalArgumentException
    * @throws NullPointerException
    */
   public static String convertToDisplayString(String inString, String displayCharset)
         throws NullPointerException, IllegalArgumentException, CommunicationException {
      Objects.requireNonNull(inString, "Must provide a non-null string to convert.");
      Objects.requireNonNull(displayCharset, "Must provide a non-null string to convert.");
      // The host communication encoding is the source here, so it must be single-byte and not
      // UTF-8, or translate throws IllegalArgumentException.
      return translate(inString, HostType.ZOS.getCommunicationEncoding(), displayCharset);
   }

   /**
    * Convert a String from the specified display charset to the encoding used on
    * the communications link to the target system (aka Host Encoding of z/OS).
    * 
    * @param displayedString the string to be converted
    * @param displayCharset the character set used by the display
    * @throws CommunicationException
    * @throws IllegalArgumentException
    * @throws NullPointerException
    * 
    * @return String containing the resulting characters.
    */
   public static String convertFromDisplayStringToHost(String displayedString, String displayCharset) 
         throws NullPointerException, IllegalArgumentException, CommunicationException {
      Objects.requireNonNull(displayedString,
            "Must provide a non-null string to convert.");
      Objects.requireNonNull(displayCharset, "Must provide a non-null display charset name.");
      // The reverse direction: the display charset is now the source and must be single-byte and
      // not UTF-8.
      return translate(displayedString, displayCharset, HostType.ZOS.getCommunicationEncoding());
   }

   /**
    * Unlike translate, this makes no single-byte or UTF-8 check, so the buffer is sized by the
    * encoding's own maxBytesPerChar; a null encoder from getEncoder fails the null check in
    * getBytes.
    */
   public static String getHexValue(String aStr, String encoding) throws CommunicationException {
      logger.trace(MessageFormat.format("converting: ''{0}'' to hex using {1}", aStr, encoding));
      final CharsetEncoder encoder = getEncoder(encoding);
      final byte[] buffer = getBytes(aStr, encoder);
      final String aStringHexValue = DataConversionUtils.getHexString(buffer);
      // Wraps the hex text from DataConversionUtils in x'...' quotes.
      return "x'" + aStringHexValue + "'";
   }
}
