/*
 * Contract for a sender that takes parameter maps with a queue time, a mode and endpoints, and can
 * be flushed or closed.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Collection;
import java.util.Map;

interface Dispatcher {

	void close();

	void flush();

	SenderCallback getConfig();

	void send(Map<String, String> params, long queueTime, String mode, Collection<Endpoint> endpoints);

	void setSessionId(long sessionId);

	void setEnabled(boolean enabled);

}
