/*
 * Global registry of navigation hosts, looked up by name.
 */
package cn.talrira.im.common.navigation

class NavigationHostManager {
    companion object {
        var hosts = ArrayList<INavigationHost>()

        fun getNavigationHost(navigationHostName: String?): INavigationHost? {
            // The first host whose name equals the query wins; a null query matches a host whose
            // name is null.
            return hosts.firstOrNull { host -> host.name == navigationHostName }
        }
    }
}
