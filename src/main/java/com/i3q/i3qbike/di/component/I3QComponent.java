/*
 * Declares the @Singleton app-wide component built from I3QModule and APIModule. Its application()
 * Context is available to the dependent ActivityComponent.
 */
package com.i3q.i3qbike.di.component;

import android.content.Context;

import com.i3q.i3qbike.base.BaseApplication;
import com.i3q.i3qbike.di.module.APIModule;
import com.i3q.i3qbike.di.module.I3QModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {I3QModule.class, APIModule.class})
public interface I3QComponent {
    Context application();

    void inject(BaseApplication application);
}
