/*
 * Supplies the AppCompatActivity given to the constructor as a @PerActivity binding. Each
 * component built with this module hands out that one activity object.
 */
package com.i3q.i3qbike.di.module;

import android.support.v7.app.AppCompatActivity;

import com.i3q.i3qbike.di.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private final AppCompatActivity mActivity;

    public ActivityModule(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Provides
    @PerActivity
    public AppCompatActivity provideActivity() {

        return mActivity;
    }

}
