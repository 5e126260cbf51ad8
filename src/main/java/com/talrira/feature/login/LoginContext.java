/*
 * Holds the single ILoginContext that login screens read, set through init.
 */
package com.talrira.feature.login;

public class LoginContext {

    public static ILoginContext instance ;

    public static void init(ILoginContext config){
        instance = config;
    }
}
