/*
 * Factory for APIModule's I3QApi binding. Each get() resolves an OkHttpClient from its provider,
 * passes it to provideRntingApi, and throws NullPointerException if the module returns null.
 */
package com.i3q.i3qbike.di.module;

import com.i3q.i3qbike.network.I3QApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class APIModule_ProvideRntingApiFactory implements Factory<I3QApi> {
    private final APIModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    public APIModule_ProvideRntingApiFactory(APIModule module, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public I3QApi get() {
        // The client provider is queried before the module method runs, so a failure there ends
        // get() before provideRntingApi is reached.
        I3QApi api = module.provideRntingApi(okHttpClientProvider.get());
        if (api == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return api;
    }

    /**
     * A static create lets a component wrap this factory, e.g. in ScopedProvider, and keep one
     * I3QApi per component.
     */
    public static Factory<I3QApi> create(APIModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new APIModule_ProvideRntingApiFactory(module, okHttpClientProvider);
    }
}
