// Stand-in for io.rong.imkit.plugin.CombineLocationPlugin of RongCloud IMKit 4.x: the "location" board entry offering both
// sending a place and live location; this stand-in sends a place as DefaultLocationPlugin does.
package io.rong.imkit.plugin;

public class CombineLocationPlugin extends DefaultLocationPlugin {
}
