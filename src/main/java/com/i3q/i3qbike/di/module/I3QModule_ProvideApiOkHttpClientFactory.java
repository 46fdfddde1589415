/*
 * Factory for I3QModule's OkHttpClient binding. Each get() calls provideApiOkHttpClient on the
 * held module and throws NullPointerException on a null result, because the binding is not
 * @Nullable.
 */
package com.i3q.i3qbike.di.module;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class I3QModule_ProvideApiOkHttpClientFactory implements Factory<OkHttpClient> {
    private final I3QModule module;

    public I3QModule_ProvideApiOkHttpClientFactory(I3QModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        // Nothing is cached here, so repeated get() calls invoke the module method each time.
        OkHttpClient client = module.provideApiOkHttpClient();
        if (client == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return client;
    }

    public static Factory<OkHttpClient> create(I3QModule module) {
        return new I3QModule_ProvideApiOkHttpClientFactory(module);
    }
}
