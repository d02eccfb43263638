/*
 * Declares a List of String whose elements can also be read, added, set and bulk-added as byte
 * arrays or ByteSequence values. It also offers raw and byte-array views of the contents and a
 * copy from another such list.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Collection;
import java.util.List;

public interface ByteStringList extends List<String> {
    byte[] getBytes(int index);
    void addBytes(byte[] element);
    void setBytes(int index, byte[] element);
    boolean addAllBytes(Collection<byte[]> elements);
    ByteSequence getByteString(int index);
    void addByteString(ByteSequence element);
    void setByteString(int index, ByteSequence element);
    boolean addAllByteStrings(Collection<? extends ByteSequence> elements);
    List<?> getRawList();
    List<byte[]> asByteArrayList();
    void copyFrom(ByteStringList other);
}
