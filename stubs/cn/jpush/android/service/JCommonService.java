// Stand-in for the JCore SDK service cn.jpush.android.service.JCommonService (JPush/JCore is not
// served); the app subclasses it. The push connection it would keep is not part of this build.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
