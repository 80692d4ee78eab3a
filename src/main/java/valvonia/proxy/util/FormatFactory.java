package valvonia.proxy.util;

import java.util.Arrays;
import java.util.Base64;

public class FormatFactory {
	
	private FormatFactory(){
	}
	
	/**
	 * Drops the one byte marker and decodes the Base64 that lets zipped bytes travel as text,
	 * free of the protocol's delim and end bytes.
	 */
	public static byte[] unShieldData(byte[] data){
		// An empty array throws ArrayIndexOutOfBoundsException; a lone marker byte decodes to no
		// bytes.
		return Base64.getDecoder().decode(Arrays.copyOfRange(data, 1, data.length));
	}
}
