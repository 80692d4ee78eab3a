/*
 * Abstract base that requires subclasses to supply a sheet name.
 */
package proxy.valvonia2.assets;

public abstract class IHaveSheetName {
	public abstract String getPureSheetName();
}
