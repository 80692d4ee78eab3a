/*
 * Callback contract that takes key and value updates and supplies the id the pump gate is built
 * with.
 */
package p.valvonia.client_api.interf;

public interface IPTTableDataListener<T, DT> {

	public void dataEvent(T key, DT new_value);
	public String getId();
	public void flush();
}
