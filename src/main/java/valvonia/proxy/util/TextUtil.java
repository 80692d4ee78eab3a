package valvonia.proxy.util;

import java.util.Iterator;

/**
 * Hash of a sequence of names; String.hashCode is fixed by its spec, so the result is the same on
 * every JVM.
 */
public class TextUtil {
	
	private TextUtil(){
	}
	
	public static int generateHashcode(Iterator i){
		return continueGenerateHashcode(0, i);
	}
	
	/**
	 * Passing an earlier result resumes the chain: "a", "b" give 31*97+98 = 3105 in one call or in
	 * two.
	 */
	public static int continueGenerateHashcode(int iHashCode, Iterator i){
		while (i.hasNext()){
			iHashCode=31*iHashCode+i.next().hashCode();
		}
		return iHashCode;
	}
}
