/*
 * Implements I3QComponent. Builder requires an I3QModule and makes an APIModule optional by
 * creating a default one. initialize wraps the module's context factory in ScopedProvider, so
 * application() returns the same Context on every call. inject(BaseApplication) uses Dagger's
 * no-op members injector and sets no fields.
 */
package com.i3q.i3qbike.di.component;

import android.content.Context;

import com.i3q.i3qbike.base.BaseApplication;
import com.i3q.i3qbike.di.module.APIModule;
import com.i3q.i3qbike.di.module.I3QModule;
import com.i3q.i3qbike.di.module.I3QModule_ProvideApplicationContextFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerI3QComponent implements I3QComponent {
    private Provider<Context> provideApplicationContextProvider;

    private DaggerI3QComponent(DaggerI3QComponent.Builder builder) {
        this.initialize(builder);
    }

    public static DaggerI3QComponent.Builder builder() {
        return new DaggerI3QComponent.Builder();
    }

    private void initialize(final DaggerI3QComponent.Builder builder) {
        // ScopedProvider backs the @Singleton binding: the first get() calls
        // provideApplicationContext through the factory, and later calls return that cached
        // Context. The factory throws if the module returns null.
        this.provideApplicationContextProvider = ScopedProvider.create(I3QModule_ProvideApplicationContextFactory.create(builder.i3QModule));
    }

    @Override
    public void inject(BaseApplication application) {
        MembersInjectors.<BaseApplication>noOp().injectMembers(application);
    }

    @Override
    public Context application() {
        // Resolved lazily, so the module is not called until the first application() call.
        return this.provideApplicationContextProvider.get();
    }

    public static final class Builder {
        private I3QModule i3QModule;

        private APIModule aPIModule;

        private Builder() {
        }

        public I3QComponent build() {
            if (i3QModule == null) {
                throw new IllegalStateException("i3QModule must be set");
            }
            // APIModule has a no-arg constructor, so an unset one is created here instead of
            // failing the way a missing i3QModule does.
            if (aPIModule == null) {
                this.aPIModule = new APIModule();
            }
            return new DaggerI3QComponent(this);
        }

        public DaggerI3QComponent.Builder i3QModule(I3QModule i3QModule) {
            if (i3QModule == null) {
                throw new NullPointerException("i3QModule");
            }
            this.i3QModule = i3QModule;
            return this;
        }

        public DaggerI3QComponent.Builder aPIModule(APIModule aPIModule) {
            if (aPIModule == null) {
                throw new NullPointerException("aPIModule");
            }
            this.aPIModule = aPIModule;
            return this;
        }
    }
}
