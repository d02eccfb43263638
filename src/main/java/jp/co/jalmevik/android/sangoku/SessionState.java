/*
 * An eagerly created singleton that exposes a mode and a config name. Neither field is ever
 * written here, so every caller sees NONE and a null name.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * The preview session of the config data: in PRIMARY or SECONDARY mode the named config
 * (getUserName) is previewed instead of the saved one. Nothing starts a preview here, so the
 * state stays NONE.
 */
final class SessionState {
    enum Mode {
        NONE,
        PRIMARY,
        SECONDARY
    }

    private static final SessionState instance = new SessionState();
    private Mode state = Mode.NONE;
    private String userName;

    private SessionState() {
    }

    static SessionState getInstance() {
        return instance;
    }

    Mode getState() {
        return state;
    }

    String getUserName() {
        return userName;
    }
}
