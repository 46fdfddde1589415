/*
 * Factory for I3QModule's Context binding, used by DaggerI3QComponent inside ScopedProvider. get()
 * calls provideApplicationContext and rejects a null result with NullPointerException.
 */
package com.i3q.i3qbike.di.module;

import android.content.Context;

import dagger.internal.Factory;

public final class I3QModule_ProvideApplicationContextFactory implements Factory<Context> {
    private final I3QModule module;

    public I3QModule_ProvideApplicationContextFactory(I3QModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        Context context = module.provideApplicationContext();
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return context;
    }

    /**
     * Called once in DaggerI3QComponent.initialize with the builder's module, which build has
     * already checked is non-null.
     */
    public static Factory<Context> create(I3QModule module) {
        return new I3QModule_ProvideApplicationContextFactory(module);
    }
}
