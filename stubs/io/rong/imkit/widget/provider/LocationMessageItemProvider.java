// Stand-in for io.rong.imkit.widget.provider.LocationMessageItemProvider of RongCloud IMKit 4.x: shows the place name of a location
// message; a tap opens the kit's preview of the point.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.location.AMapPreviewActivity;
import io.rong.message.LocationMessage;

@ProviderTag(messageContent = LocationMessage.class)
public class LocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        text.setId(android.R.id.text1);
        return text;
    }

    @Override
    public void bindView(View v, int position, LocationMessage content, UIMessage message) {
        ((TextView) v.findViewById(android.R.id.text1)).setText(content.getPoi());
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString("[位置] " + (data == null || data.getPoi() == null ? "" : data.getPoi()));
    }

    @Override
    public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
        view.getContext().startActivity(new Intent(view.getContext(), AMapPreviewActivity.class).putExtra("location", content));
    }
}
