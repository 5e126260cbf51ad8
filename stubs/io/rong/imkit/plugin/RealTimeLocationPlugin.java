// Stand-in for io.rong.imkit.plugin.RealTimeLocationPlugin of RongCloud IMKit 4.x: the live-location board entry; live
// location sharing is not rebuilt, so this stand-in sends the current place as DefaultLocationPlugin does.
package io.rong.imkit.plugin;

public class RealTimeLocationPlugin extends DefaultLocationPlugin {
}
