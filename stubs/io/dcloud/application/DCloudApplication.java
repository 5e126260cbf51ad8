// Stand-in for the DCloud offline SDK base class io.dcloud.application.DCloudApplication (not served):
// the mini-app runtime it hosts is not part of this build, so it is a plain Application.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
