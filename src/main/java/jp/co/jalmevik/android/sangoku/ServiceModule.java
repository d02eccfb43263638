/*
 * An Initializable whose onInitialize emits a single ContextOwner binding built from the context
 * it was given.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

/**
 * ServiceLocatorに載せるサービス
 */
final class ServiceModule extends Initializable {

    private final Context context;

    ServiceModule(Context context) {
        this.context = context;
    }

    @Override
    protected final void onInitialize() {
        emit(ContextOwner.class, new ContextOwner(context));
    }
}
