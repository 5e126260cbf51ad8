/*
 * Declares the Hilt entry point in the activity component that injects members into a
 * WorkAppManagerVariantsActivity. Hilt_WorkAppManagerVariantsActivity calls it after casting its
 * component to this interface.
 */
package com.talrira.feature.work.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WorkAppManagerVariantsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WorkAppManagerVariantsActivity_GeneratedInjector {
  void injectWorkAppManagerVariantsActivity(
      WorkAppManagerVariantsActivity workAppManagerVariantsActivity);
}
