/*
 * Event payload given as two collections, one of added items and one of deleted items.
 */
package valvonia.pt.assets.control;

import java.util.Collection;

public interface IEventContent<T> {
  Collection<T> add();
  Collection<T> del();
}
