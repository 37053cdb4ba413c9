package com.ibm.pdtools.common.component.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class Ipv6Utils {
	
	/**
	  * URL-encodes the address so that colons become %3A. Addresses that already contain %3A are returned as they are.
	  */
	public static String encode(String string) {
		// Input that already contains "%3A" is treated as encoded and returned unchanged, so a
		// second call does not turn "%3A" into "%253A".
		if (string == null || string.contains("%3A")) {
			return string;
		}
		try {
			// URLEncoder also encodes brackets: "[::1]" becomes "%5B%3A%3A1%5D".
			return URLEncoder.encode(string, StandardCharsets.UTF_8.toString());
		} catch (UnsupportedEncodingException e) {
			return string;
		}
	}

	public static String decode(String string) {
		if (string == null) {
			return string;
		}
		try {
			// URLDecoder turns "+" into a space and "%3A" back into ":".
			return URLDecoder.decode(string, StandardCharsets.UTF_8.toString());
		} catch (UnsupportedEncodingException e) {
			return string;
		}
	}
	
	/**
     * Adds square brackets around a string representing an IPv6 address if it doesn't contain them already.  
     * *IPv6 address* usually looks like ff7:34:aa...:07 and think of it as 8 groups of two bytes, 
     * delimited by colons. The format of an IPv6 URL combines square brackets and a port number.
     * Keeps IPv4 addresses and hostnames as-is, regardless of whether they contained square brackets or not.
     * 
     * @param address e.g.:
     *   System.out.println(Ipv6Utils.bracketWrap("ff7:34::07")); -> [ff7:34::07]
     *   System.out.println(Ipv6Utils.bracketWrap("[ff7:34::07]")); -> [ff7:34::07]
     *   System.out.println(Ipv6Utils.bracketWrap("203.0.113.4")); -> 203.0.113.4
     *   System.out.println(Ipv6Utils.bracketWrap("[[hostname]]")); -> [[hostname]]
     *   
	 */
    public static String bracketWrap(String address) {    
    	if (address == null) {
    		
    		return address;
    	}
    	// More than one colon marks IPv6. "ff7:34::07".split(":") has 4 parts, while "host:22" has
    	// 2 and stays unwrapped.
    	if (address.split(":", -1).length > 2) {
    		
    		if (address.startsWith("[")) {
    			
    			return address; // keeps a bracket-wrapped IPv6
    		}
    		return "[" + address + "]"; // adds a bracket-wrapper to an unwrapped IPv6
    	}
    	return address; // leaves IPv4 address/hostname alone
    }
    
    /**
     * Removes square brackets from an IPV6 address ... assumes no strange use of square brackets like [[::1]], just removes the [ and ] as a pair
     * 
     * @param address with or without [ and ]
     * @return IPV6 without brackets. 
     */
    public static String bracketStrip(String address) {
        if (address != null) {
            // Surrounding whitespace is only removed when a bracket pair is stripped. Otherwise
            // the string is returned exactly as given.
            String strippedAddress = address.strip();
            if (strippedAddress.startsWith("[") && strippedAddress.endsWith("]")) {
                address = strippedAddress.substring(1, (strippedAddress.length() - 1));
            }
        }
        return address;
    }
    
    /**
     * Parse an IPv4 or IPv6 URL for port and host, split at the last colon.
     * @param location e.g. ::1:22 or [::1]:22 or g=203.0.113.4(IP:exampleserver)
     * @return {@link HostPort} with host and port
     */
    public static HostPort parseHostPort(String location) {
    	// Splitting at the last colon keeps IPv6 colons in the host. "::1:22" gives host "::1" and
    	// port "22"; "[::1]:22" gives host "[::1]". No colon, or a colon only at index 0, throws.
    	// The port is not checked and may be empty.
    	int i = location.lastIndexOf(':');
    	if (i > 0) {
    		return new HostPort(location.substring(0, i), location.substring(i+1));
    	}
    	throw new IllegalArgumentException();
    }
    
    /**
     * Split an address into a host and port, with the host encoded.
     * @param location URI e.g. [::1]:22
     * @return {@link HostPort} with the encoded host and the port
     */
    public static HostPort uriToOs(String location) {
    	HostPort hp = Ipv6Utils.parseHostPort(location);
    	// Brackets stay in the host before encoding, so "[::1]:22" gives host "%5B%3A%3A1%5D".
    	return new HostPort(Ipv6Utils.encode(hp.host), hp.port);
    }
    
    public static String decodeAndWrap(String location) {
    	return bracketWrap(decode(location));
    }
    
    public static String encodedFaultIdPathToUri(String base, String faultId) {
    	// Example: base "h/dir/index.hfml" with fault id "F1" becomes "h:dir(F1)".
    	base = base.replaceFirst("/", ":").replace("/index.hfml", "").replace(".hfml", "") + "(" + faultId + ")";
    	return encodedPathToUri(base, ":");
    }
    
    public static String encodedPathToUri(String base, String host) {
    	int i = base.indexOf(host);
    	// The separator must occur in base, or substring throws. Only the part before it is
    	// decoded and wrapped: "fe80%3A%3A1:dir(F1)" becomes "[fe80::1]:dir(F1)".
    	return decodeAndWrap(base.substring(0, i)) + base.substring(i);
    }
    
    /**
     * Takes IPV4, IPV6, or hostname and ensures that it is a non bracketed encoded string. 
     * @param location Can be in brackets e.g. [2001:2::1234]
     * @return The input encoded, but not bracketed. 
     */
    public static String stripAndEncode(String location) {
    	return Ipv6Utils.encode(Ipv6Utils.bracketStrip(location));
    }
    
    
    public static class HostPort {
    	private String host;
    	private String port;
    	public HostPort(String host, String port) {
    		this.host = host;
    		this.port = port;
    	}
    	public String getHost() {
    		return host;
    	}
    	public String getPort() {
    		return port;
    	}
    	@Override
    	public int hashCode() {
    		return Objects.hash(host, port);
    	}
    	@Override
    	public boolean equals(Object obj) {
    		if (this == obj) {
    			return true;
    		}
    		if (obj == null) {
    			return false;
    		}
    		// Comparing getClass means a subclass instance never equals a HostPort.
    		if (getClass() != obj.getClass()) {
    			return false;
    		}
    		HostPort other = (HostPort) obj;
    		if (Objects.equals(host, other.host) &&
				Objects.equals(port, other.port)) {
    			return true;
    		}
    		return false;
    	}
    }
}
