/*
 * Maps a (containing type, field number) pair to its extension info. Keys compare the containing
 * type by identity, not by equals, so a lookup must pass the same object that was registered. One
 * shared empty registry backs getEmptyRegistry. copy returns a read-only view, and copying the
 * empty registry yields another empty one.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry {
	private static volatile boolean fullRuntime = false;

	public static boolean isFullRuntime() {
		return fullRuntime;
	}

	public static void setFullRuntime(boolean fullRuntime) {
		ExtensionRegistry.fullRuntime = fullRuntime;
	}

	public static ExtensionRegistry create() {
		return new ExtensionRegistry();
	}

	public static ExtensionRegistry getEmptyRegistry() {
		return emptyRegistry;
	}

	public ExtensionRegistry copy() {
		return new ExtensionRegistry(this);
	}

	public <ContainingType extends DataSet> ExtensionSchema.ExtensionInfo<ContainingType, ?> findExtension(
			ContainingType containingType, int fieldNumber) {
		return (ExtensionSchema.ExtensionInfo<ContainingType, ?>) extensions.get(
				new ObjectIntKey(containingType, fieldNumber));
	}

	public final void add(ExtensionSchema.ExtensionInfo<?, ?> extension) {
		// A second extension with the same type and number replaces the first in the map.
		extensions.put(new ObjectIntKey(extension.getContainingType(), extension.getNumber()), extension);
	}

	ExtensionRegistry() {
		extensions = new HashMap<ObjectIntKey, ExtensionSchema.ExtensionInfo<?, ?>>();
	}

	ExtensionRegistry(ExtensionRegistry other) {
		if (other == emptyRegistry) {
			extensions = Collections.emptyMap();
		} else {
			// The copy wraps the source map instead of duplicating it, so later adds to the source
			// show through, while calling add on the copy throws UnsupportedOperationException.
			extensions =
					Collections.unmodifiableMap(other.extensions);
		}
	}

	private ExtensionRegistry(boolean empty) {
		extensions = Collections.emptyMap();
	}

	private final Map<ObjectIntKey, ExtensionSchema.ExtensionInfo<?, ?>> extensions;
	private static final ExtensionRegistry emptyRegistry =
			new ExtensionRegistry( /* empty */ true);

	private static final class ObjectIntKey {
		private final Object target;
		private final int fieldNumber;

		ObjectIntKey(Object target, int fieldNumber) {
			this.target = target;
			this.fieldNumber = fieldNumber;
		}

		@Override
		public int hashCode() {
			// Combines the identity hash with the field number; for example, identity hash 2 and
			// field 7 give 2*65535+7 = 131077.
			return System.identityHashCode(target) * ((1 << 16) - 1) + fieldNumber;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ObjectIntKey)) {
				return false;
			}
			ObjectIntKey other = (ObjectIntKey) obj;
			return target == other.target && fieldNumber == other.fieldNumber;
		}
	}
}
