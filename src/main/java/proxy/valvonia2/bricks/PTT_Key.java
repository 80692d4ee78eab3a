/*
 * Parses a dotted key string into a note part and a sheet part, and compares keys by the full
 * string.
 */
package proxy.valvonia2.bricks;

import proxy.valvonia2.assets.IHaveSheetName;

public class PTT_Key  extends IHaveSheetName{
	protected final String sheet_note;
	protected final String local_sheet_name;
	protected final String local_note_name;

	public PTT_Key(String sheet_note){
		this.sheet_note=sheet_note;
		// Splits at the last dot: "n.x.s" gives note "n.x" and sheet "s"; a string without a dot
		// gives -1 here, and substring then throws.
		int pos=sheet_note.lastIndexOf('.');
		this.local_note_name=sheet_note.substring(0,pos);
		this.local_sheet_name=sheet_note.substring(pos+1);
	}
	public String getSheetNote(){return sheet_note;}
	
	public String getNoteName(){return local_note_name;}
	
	@Override
	public String getPureSheetName() {
		return local_sheet_name;
	}

	@Override
	public int hashCode() {
		return sheet_note.hashCode();
	}
	
	public boolean equals(Object o){
		if(o!=null && o instanceof PTT_Key && o.toString().equals(this.getSheetNote()))return true;
		else return false;
	}
	
	public String toString(){
		return sheet_note;
	}
}
