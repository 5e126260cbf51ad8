// Stand-in for io.rong.imkit.plugin.location.AMapPreviewActivity of RongCloud IMKit 4.x: the preview of the point of a location
// message passed as the "location" extra. No map renderer here: the place and its coordinates are shown as text.
package io.rong.imkit.plugin.location;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.message.LocationMessage;

public class AMapPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView point = new TextView(this);
        setContentView(point);
        LocationMessage location = getIntent().getParcelableExtra("location");
        if (location != null) point.setText(location.getPoi() + "\n" + location.getLat() + ", " + location.getLng());
    }
}
