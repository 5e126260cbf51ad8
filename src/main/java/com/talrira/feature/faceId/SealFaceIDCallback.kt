/*
 * Implements the face ID callback using the app's config. Enabling needs both the AppUtils switch
 * and the config's face ID flag. Each credential and endpoint getter returns one face ID field
 * from BusinessContext's app config unchanged.
 */
package com.talrira.feature.faceId

import com.talrira.business.BusinessContext
import com.talrira.im.utils.AppConfigUtils
import com.talrira.im.utils.AppUtils

class SealFaceIDCallback: IFaceIDCallBack{
    override fun isFaceIDEnable(): Boolean {
        // Because && short-circuits, the app config flag is read only when useFaceID returns true.
        // This check reads AppConfigUtils, while the getters below read BusinessContext.
        return AppUtils.useFaceID()&&AppConfigUtils.getAppConfigInfo(null).isFace_id_enable
    }

    override fun getFaceIDAppKey(): String {
        return BusinessContext.getAppConfigInfo().getFace_id_app_key();
    }

    override fun getFaceIDAppSecret(): String {
        return BusinessContext.getAppConfigInfo().getFace_id_app_secret();
    }

    override fun getFaceIDApiUrl(): String {
        return BusinessContext.getAppConfigInfo().getFace_id_api_url();
    }

    override fun getFaceIDAppId(): String {
        return BusinessContext.getAppConfigInfo().getFace_id_app_id();
    }

    override fun getFaceIDTransCode(): String {
        return BusinessContext.getAppConfigInfo().getFace_id_trans_code();
    }

    override fun getFaceIDChannelType(): String {
        return BusinessContext.getAppConfigInfo().getFace_id_channel_type();
    }

}
