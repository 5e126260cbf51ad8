/*
 * Builds the extension-panel plugin list for one conversation type. It starts from the SDK
 * defaults and swaps the SDK file, audio and video plugins for custom ones. It then adds the file,
 * cloud-file, notice, registered and coordination plugins. Finally it filters the whole list
 * against the constructor flags and the conversation type, returning a fresh list.
 */
package com.talrira.im.ui.rong.manager;

import cn.talrira.io.rong.callkit.MyAudioPlugin;
import cn.talrira.io.rong.callkit.MyVideoPlugin;
import cn.talrira.util.BuildConfigUtil;

import com.google.common.collect.Collections2;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.plugin.RealTimeLocationPlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imkit.widget.provider.MyFilePlugin;
import io.rong.imkit.widget.provider.NoticePlugin;
import io.rong.imkit.widget.provider.YunFilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {

    private boolean isRongFilePluginEnabled;
    private boolean useMutliMediaCall;
    private boolean useGnet;
    private boolean useImage;
    private boolean useCombineLocation;
    private boolean isMy_file;
    private boolean isYunPan;
    private String ding_msg_h5;


    public MyExtensionModule(boolean isRongFilePluginEnabled, boolean useMutliMediaCall, boolean useGnet, boolean useImage, boolean useCombineLocation, boolean isMy_file, boolean isYunPan, String ding_msg_h5) {
        this.isRongFilePluginEnabled = isRongFilePluginEnabled;
        this.useMutliMediaCall = useMutliMediaCall;
        this.useGnet = useGnet;
        this.useImage = useImage;
        this.useCombineLocation = useCombineLocation;
        this.isMy_file = isMy_file;
        this.isYunPan = isYunPan;
        this.ding_msg_h5 = ding_msg_h5;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        // Removes every FilePlugin, AudioPlugin and VideoPlugin instance from the default list,
        // subclasses included, before the replacements are added.
        pluginModules.removeAll(Collections2.filter(pluginModules, e -> e instanceof FilePlugin || e instanceof AudioPlugin || e instanceof VideoPlugin));
        pluginModules.add(new MyAudioPlugin());
        pluginModules.add(new MyVideoPlugin());

        pluginModules.add(new MyFilePlugin());
        pluginModules.add(new YunFilePlugin());
        pluginModules.add(new NoticePlugin());

        // Plugins registered in PluginModuleManager are appended after the built-in ones, so they
        // go through the same filter below.
        pluginModules.addAll(PluginModuleManager.INSTANCE.getPluginModules());

        if (useCoordination()) {
            pluginModules.add(new CoordinationPlugin());
        }
        // Collections2.filter returns a live view of pluginModules. Copying it into a new
        // ArrayList on return detaches the result from later changes to the source list.
        Collection<IPluginModule> modules = Collections2.filter(pluginModules, module -> {
            if (module == null) {
                return false;
            }

            // ImagePlugin and its subclasses are kept only when useImage is true.
            if (!useImage && module instanceof ImagePlugin) {
                return false;
            }

            // All three location plugin kinds are dropped together unless useCombineLocation is
            // true.
            if (!useCombineLocation) {
                if (module instanceof RealTimeLocationPlugin) {
                    return false;
                }

                if (module instanceof DefaultLocationPlugin) {
                    return false;
                }

                if (module instanceof CombineLocationPlugin) {
                    return false;
                }
            }

            // FilePlugin is kept only if the Rong file plugin is enabled and neither isMy_file nor
            // isYunPan is set. This catches FilePlugin instances added after the earlier
            // removeAll.
            if (!isRongFilePluginEnabled || isMy_file || isYunPan) {
                if (module instanceof FilePlugin) {
                    return false;
                }
            }
            // YunFilePlugin survives only when isMy_file or isYunPan is true. So with both false,
            // no cloud-file button appears even though one was added above.
            if (!isMy_file && !isYunPan && module instanceof YunFilePlugin) {
                return false;
            }


            // Matches AudioPlugin and VideoPlugin subclasses too, so any call plugin deriving from
            // them is also dropped when calls are off.
            if (!useMutliMediaCall) {
                if (module instanceof VideoPlugin) {
                    return false;
                }

                if (module instanceof AudioPlugin) {
                    return false;
                }
            }

            // The notice button needs a non-empty ding_msg_h5; null and "" both remove it.
            if ((ding_msg_h5 == null || ding_msg_h5.isEmpty()) && module instanceof NoticePlugin) {
                return false;
            }


            // Coordination is offered in every conversation type except PRIVATE.
            if (conversationType == Conversation.ConversationType.PRIVATE && module instanceof CoordinationPlugin) {
                return false;
            }
            return true;
        });
        return new ArrayList<>(modules);
    }

    /**
     * Read once per getPluginModules call, before the filter runs.
     */
    public static boolean useCoordination() {
        return BuildConfigUtil.INSTANCE.getBoolean("useCoordination");
    }
}
