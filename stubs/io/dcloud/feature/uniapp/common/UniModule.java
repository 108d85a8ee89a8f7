// Stand-in for uni-app's module API (the host program, not served by any registry): the base
// class of a module; the host sets mUniSDKInstance when it creates the module.
package io.dcloud.feature.uniapp.common;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
