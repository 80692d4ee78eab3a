/*
 * Lets appendToTable fill any table by adding row and column names.
 */
package proxy.valvonia.interf;

public interface interfValvoNia {
	public void addRow(String row);
	public void addCol(String col);
	
	
}
