/*
 * Holds the host's IRemotefileContext in a static field that init sets.
 */
package com.talrira.remotefile;

/**
 * 模块需要和宿主交互的能力上下文
 */
public class RemotefileContext {
    public static IRemotefileContext instance;

    public static void init(IRemotefileContext config){
        instance = config;
    }
}
