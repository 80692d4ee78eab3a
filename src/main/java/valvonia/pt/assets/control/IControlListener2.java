/*
 * Callback that gets a source and two event payloads of added and deleted items.
 */
package valvonia.pt.assets.control;

public interface IControlListener2<T, TL> {
  void ControlEvent(IControlSource sc, IEventContent<T> data, IEventContent<TL> linkedData);
}
