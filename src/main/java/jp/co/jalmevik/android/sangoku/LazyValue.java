/*
 * Holds a DataSet either as serialized bytes or as a parsed object, converting between them only
 * on demand. Reads parse the bytes on first use with the template's parser and registry;
 * replaceValue swaps in a new object and marks the bytes stale so getSource re-serializes once.
 * Both conversions use double-checked locking on this instance over volatile fields. The nested
 * iterator and entry expose the parsed DataSet for map entries holding a LazyValue.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

class LazyValue {
    
  private final DataSet template;
  private final ExtensionRegistry registry;
  /**
   * Null until first loaded or replaced; volatile so the unlocked null check in ensureLoaded sees
   * writes made under the lock.
   */
  private volatile DataSet value;
  private ByteSequence source;
  private volatile boolean stale = false;
            
  public LazyValue(final DataSet prototype,
    final ExtensionRegistry extReg,
    final ByteSequence bytes) {

    template = prototype;
    registry = extReg;
    source = bytes;
  }

  public DataSet getValue() {
    ensureLoaded();
    return value;
  }

  public DataSet replaceValue(final DataSet value) {
    DataSet prevValue = this.value;
    this.value = value;
    source = null;
    stale = true;
    return prevValue;
  }

  public int size() {
    return stale ? value.getSerializedSize() : source.size();
  }

  public ByteSequence getSource() {
    if (!stale) {
      return source;
    }
    // Re-checked under the lock so two threads that both saw stale serialize only once.
    synchronized (this) {
      if (!stale) {
        return source;
      }
      source = value.toByteString();
      stale = false;
      return source;
    }
  }

  @Override
  public int hashCode() {
    ensureLoaded();
    return value.hashCode();
  }
   
  @Override
  public boolean equals(Object another) {
    ensureLoaded();
    return value.equals(another);
  }

  @Override
  public String toString() {
    ensureLoaded();
    return value.toString();
  }

  private final void ensureLoaded() {
    if (value == null) {
      synchronized (this) {
        if (value == null) {
          try {
            // With neither bytes nor a value, value stays null and getValue returns null.
            if (source != null) {
              value = template.getParserForType().parseFrom(
                source, registry);
            }
          } catch (final IOException e) {
            // A parse failure substitutes the template, so later calls return it instead of
            // retrying.
            value = template;
          }
        }
      }
    }
  }

  static class LazyEntryIterator<K> implements Iterator<Map.Entry<K, Object>> {

    private Iterator<Map.Entry<K, Object>> delegate;

    public LazyEntryIterator(Iterator<Map.Entry<K, Object>> nested) {
      delegate = nested;
    }

    @Override
    public boolean hasNext() {
      return delegate.hasNext();
    }

    @Override
    public Map.Entry<K, Object> next() {
      // Only entries holding a LazyValue are wrapped, so callers get the parsed DataSet; other
      // entries pass through unchanged.
      Map.Entry entry = delegate.next();
      return entry.getValue() instanceof LazyValue ? new LazyEntry<K>(entry)
        : entry;
    }

    @Override
    public void remove() {
      delegate.remove();
    }
  }

  static class LazyEntry<K> implements Map.Entry<K, Object> {

    private Map.Entry<K, LazyValue> entry;

    private LazyEntry(Map.Entry<K, LazyValue> nested) {
      entry = nested;
    }

    @Override
    public K getKey() {
      return entry.getKey();
    }

    @Override
    public Object getValue() {
      LazyValue value = entry.getValue();
      return value == null ? null : value.getValue();
    }

    public LazyValue getLazy() {
      return entry.getValue();
    }

    @Override
    public Object setValue(Object another) {
      // The new DataSet is stored inside the existing LazyValue, and the previously parsed value,
      // null if never loaded, is returned.
      if (!(another instanceof DataSet)) {
        throw new IllegalArgumentException(ConfigString.indexOf(""
          , 3));
      }
      return entry.getValue().replaceValue((DataSet) another);
    }
  }
}
