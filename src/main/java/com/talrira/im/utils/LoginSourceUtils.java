/*
 * Collects the drawable ids of up to six numbered login header backgrounds, looking each one up by
 * name at run time and dropping names that have no drawable, so callers get only images that exist
 * in the package.
 */
package com.talrira.im.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

public class LoginSourceUtils {

    /**
     * 根据资源名获取资源id
     */
    public static Integer[] getResource(Context context){
        //获取图片id
        ArrayList<Integer> ivBgs = new ArrayList<>();
        try {
            // Concatenation gives names such as bg_login_header1, and getIdentifier returns 0 for
            // a name with no drawable; the filter below removes those zeros.
            ivBgs.add(LoginSourceUtils.getCommonResources(context, HEADER_BACKGROUND_NAME + 1));
            ivBgs.add(LoginSourceUtils.getCommonResources(context, HEADER_BACKGROUND_NAME + 2));
            ivBgs.add(LoginSourceUtils.getCommonResources(context, HEADER_BACKGROUND_NAME + 3));
            ivBgs.add(LoginSourceUtils.getCommonResources(context, HEADER_BACKGROUND_NAME + 4));
            ivBgs.add(LoginSourceUtils.getCommonResources(context, HEADER_BACKGROUND_NAME + 5));
            ivBgs.add(LoginSourceUtils.getCommonResources(context, HEADER_BACKGROUND_NAME + 6));
        } catch (Exception e) {
            // Ignore
        }
        ArrayList<Integer> ivBgs2 = new ArrayList<>();
        for (Integer ivBg : ivBgs) {
            // If only headers 1 and 3 exist, the list is [id1, 0, id3, 0, 0, 0] and the array
            // returned holds two ids; it is empty when none exist.
            if (ivBg != 0) {
                ivBgs2.add(ivBg);
            }
        }
        return ivBgs2.toArray(new Integer[ivBgs2.size()]);
    }

    public static final String HEADER_BACKGROUND_NAME = "bg_login_header";

    /**
     * @doc: 根据资源名称获取相应id,资源需放在drawable目录下
     */
    public static int getCommonResources(Context context,String resourcesName){
    	Resources r = context.getResources();
    	int id=r.getIdentifier(resourcesName, "drawable",context.getPackageName());
    	return id;
    }
}
