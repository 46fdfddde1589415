/*
 * Dagger module built around one BaseApplication, exposing it as the Context and providing a
 * default OkHttpClient bound under the name "api".
 */
package com.i3q.i3qbike.di.module;

import android.content.Context;

import com.i3q.i3qbike.base.BaseApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * Supplies the application context and the OkHttpClient named "api".
 */
@Module
public class I3QModule {
    private final BaseApplication application;

    public I3QModule(BaseApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Context provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    @Named("api")
    public OkHttpClient provideApiOkHttpClient() {
        return new OkHttpClient();
    }
}
