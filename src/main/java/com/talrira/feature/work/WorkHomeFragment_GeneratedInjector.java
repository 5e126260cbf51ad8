/*
 * Declares the Hilt entry point, installed in the fragment component, through which a
 * WorkHomeFragment instance receives its member injection.
 */
package com.talrira.feature.work;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WorkHomeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WorkHomeFragment_GeneratedInjector {
  void injectWorkHomeFragment(WorkHomeFragment workHomeFragment);
}
