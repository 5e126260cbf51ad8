package cn.talrira.business.sso;

/**
 * Single sign-on module: gets the provider through which it reads the logged-in user.
 */
public interface ISsoAuth {
    void init(SSOProvider provider) throws Exception;
}
