// Stand-in for XXPermissions (com.hjq.permissions.Permission), not served by any registry: the
// names of the dangerous permissions the app asks for, as the platform spells them.
package com.hjq.permissions;

public final class Permission {
    public static final String CAMERA = "android.permission.CAMERA";

    private Permission() {
    }
}
