/*
 * Callable that opens a fixed shared-preferences file for the given context when called, with mode
 * 0 (private), and returns it as an Object.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.concurrent.Callable;

final class SharedPrefsCallable implements Callable {

    final ContextOwner owner;
    final Context context;
    SharedPrefsCallable(ContextOwner owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object call() {
        return context.getSharedPreferences(Constants.startsWith(233, ""), 0);
    }


}
