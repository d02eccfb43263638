/*
 * Builds the shared registry once, on the first call, filling it from DetailOuter; the lock keeps
 * two concurrent calls from both building it.
 */
package jp.co.jalmevik.android.sangoku;

class ExtensionRegistryHolder {
	private static ExtensionRegistry instance;
	
	public synchronized static ExtensionRegistry getInstance() {
		if (instance == null) {
			instance = ExtensionRegistry.create();
			DetailOuter.registerAllExtensions(instance);
		}
		return instance;
	}
}
