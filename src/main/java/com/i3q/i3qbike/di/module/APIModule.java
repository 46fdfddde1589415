/*
 * Binds I3QApi as a @Singleton. The binding requests the @Named("api") OkHttpClient and returns
 * I3QApi.instance().
 */
package com.i3q.i3qbike.di.module;

import com.i3q.i3qbike.network.I3QApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Module
public class APIModule {

    @Provides
    @Singleton
    I3QApi provideRntingApi(@Named("api") OkHttpClient okHttpClient) {
        return I3QApi.instance();
    }
}
