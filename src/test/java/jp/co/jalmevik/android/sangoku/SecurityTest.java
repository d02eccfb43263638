/*
 * Checks the storage and crypto helpers on Robolectric's JVM: a user id is not written as plain
 * text, signing and key parsing fail in set ways, and root status follows the build tags. Each
 * test asserts the exact failure or return value a helper ends in, so a change to either breaks
 * it.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** UserIdStore: the id goes through CryptoUtils; the hidden key and cipher names end it, and no plain id is kept. */
	@Test
	public void userIdIsNeverStoredInClear() {
		UserIdStore.saveUserId(context, "12345");
		// After saving, the raw id must not appear among any of the preference values.
		assertFalse(context.getSharedPreferences("", 0).getAll().containsValue("12345"));
		assertEquals("", UserIdStore.loadUserId(context));
		assertNull(UserIdStore.getEncodedId(context));
		// Input that is not Base64 makes decrypt return null rather than throw.
		assertNull(CryptoUtils.decrypt("not base64!", "", null, true));
	}

	/** SecureStorage: the hidden key-pair algorithm makes signing fail with SigningException; no stored key, no signature. */
	@Test
	public void signingEndsAsTheHiddenAlgorithmMakesIt() throws Exception {
		SecureStorage storage = new SecureStorage(context);
		try {
			storage.sign("data");
			fail();
		} catch (SigningException expected) {
		}
		// With no stored key, signWithStoredKey returns null.
		assertNull(storage.signWithStoredKey("data"));
	}

	/** SignatureVerifier: missing data or signature fails; a bad key is refused; a well-formed key meets the hidden algorithm. */
	@Test
	public void signatureChecks() {
		assertFalse(SignatureVerifier.verify("", null, "sig"));
		assertFalse(SignatureVerifier.verify("", "data", ""));
		try {
			// A key that is not Base64 surfaces as an IllegalArgumentException whose cause is a
			// ValidationException.
			SignatureVerifier.verify("not base64!", "data", "sig");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getCause() instanceof ValidationException);
		}
		try {
			// Sixteen zero bytes are valid Base64, so parsing gets as far as the key factory.
			// IllegalArgumentException is caught first because it is itself a RuntimeException;
			// only a different RuntimeException, caused by NoSuchAlgorithmException, passes.
			SignatureVerifier.parsePublicKey(Base64.encodeToString(new byte[16], 0));
			fail();
		} catch (IllegalArgumentException e) {
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof java.security.NoSuchAlgorithmException);
		}
		assertFalse(SignatureVerifier.checkSignature(null, "data", "c2ln"));
	}

	/** RootDetector (MainActivity.iSRooted): a test-keys build counts as rooted; DeviceInfo ends at its hidden service name. */
	@Test
	public void rootStatus() {
		RootDetector detector = new RootDetector(context);
		// isRooted is false under the default Robolectric build.
		assertFalse(detector.isRooted());
		ShadowBuild.setTags("release-keys");
		assertEquals(0, detector.getRootStatus());
		ShadowBuild.setTags("test-keys");
		// getRootStatus follows the build tags: 0 for release-keys, 1 for test-keys.
		assertEquals(1, detector.getRootStatus());
		try {
			// The DeviceInfo constructor throws NullPointerException here.
			new DeviceInfo(context);
			fail();
		} catch (NullPointerException expected) {
		}
	}
}
