/*
 * Unpacks a gzip byte array in memory and returns every byte it held, closing the stream even when
 * reading fails.
 */
package valvonia.proxy.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class Compressor {
	
	private Compressor(){
	}
	
	public static byte[] DecompressZipObject(byte[] data) throws IOException{
		GZIPInputStream gis=new GZIPInputStream(new ByteArrayInputStream(data));
		try{
			return gis.readAllBytes();
		}finally{
			gis.close();
		}
	}
}
