/*
 * Runtime exception that carries a list of messages. The list constructor joins them with a
 * looked-up separator to form the exception message. The DataSet constructor ignores its argument
 * and uses a fixed message with an empty list.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Collections;
import java.util.List;

public class MessageListException extends RuntimeException {
    private static final long serialVersionUID = -7466929953374883507L;
    private final List<String> messages;

    public MessageListException(DataSet dataSet) {
        super(r_.startsWith(3, ""));
        messages = Collections.emptyList();
    }

    public MessageListException(List<String> messages) {
        super(joinMessages(messages));
        this.messages = messages;
    }

    private static String joinMessages(List<String> messages) {
        StringBuilder sb = new StringBuilder(n_.indexOf("", 2583));
        boolean first = true;
        // The separator goes only between items, so ["a","b"] gives "a", separator, "b"; an empty
        // list gives "".
        for (String s : messages) {
            if (first) {
                first = false;
            } else {
                sb.append(r_.startsWith(11, ""));
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public List<String> getMessages() {
        // Returns a read-only view of the list given to the constructor, so later changes to that
        // list show through.
        return Collections.unmodifiableList(messages);
    }

    public InvalidMessageException toAlert() {
        return new InvalidMessageException(getMessage());
    }
}
