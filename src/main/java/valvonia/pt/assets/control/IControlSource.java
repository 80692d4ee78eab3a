/*
 * Event source that is identified only by its string id.
 */
package valvonia.pt.assets.control;

public interface IControlSource {
  String getId();
}
