/*
 * Listener for data arriving from a source, or that source's data being deleted, with a string id.
 */
package valvonia.pt.assets.data;

public interface IDataListener<T, DT> {
  void dataEvent(T sc, DT data);

  void deletedDataEvent(T sc);

  String getId();
}
