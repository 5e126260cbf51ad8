// Stand-in for io.rong.imkit.RongBaseNoActionbarActivity of RongCloud IMKit 4.x: the kit's base
// activity for screens that draw their own title bar.
package io.rong.imkit;

import androidx.fragment.app.FragmentActivity;

public class RongBaseNoActionbarActivity extends FragmentActivity {
}
