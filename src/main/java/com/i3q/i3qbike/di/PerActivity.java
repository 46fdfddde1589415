/*
 * Runtime-retained Dagger scope, placed on ActivityComponent and on ActivityModule's provider.
 */
package com.i3q.i3qbike.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
