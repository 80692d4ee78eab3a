/*
 * ValvoNia2 subclass whose clone builds a new ValvoNia and adds the original's rows one by one,
 * then its columns.
 */
package p.valvonia.client_api.data;

import java.util.TreeSet;

import proxy.valvonia2.bricks.ValvoNia2;

public class ValvoNia extends ValvoNia2 {

	public ValvoNia(){
		super();
	}
	
	/**
	 * 
	 * this is clone() constructor
	 * 
	 * @param sColumns
	 * @param sRows
	 */
	private ValvoNia(TreeSet<String> sColumns, TreeSet<String> sRows){
		super();
		for (String r : sRows) {
			this.addRow(r);
		}
		for (String c : sColumns) {
			this.addCol(c);
		}
	}
	
	
	@Override
	public Object clone(){
		return new ValvoNia(super.getCols(), super.getRows());

	}
	
}
