/*
 * Opens the first article of a public-service multi-article message in a web view when it is
 * tapped; the row itself is drawn by the base variant. The article URL has its spaces removed and
 * is parsed for optional query parameters. These set full-screen mode, the navigation bar color
 * and the title, and all four values go to the listener's onStartCommonWebView.
 */
package io.rong.imkit.widget.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.talrira.feature.rong.im.publicservice.MyPublicServiceMultiRichContentMessageProviderVariant;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.RichContentItem;

import java.util.ArrayList;
import java.util.Set;

/**
 * 类描述：PublicServiceMultiRichContentMessage 显示Provider
 */
@ProviderTag(messageContent = PublicServiceMultiRichContentMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName= false)
public class MyPublicServiceMultiRichContentMessageProvider extends MyPublicServiceMultiRichContentMessageProviderVariant {
	public MyPublicServiceMultiRichContentMessageProvider(boolean useForwardToGroup, MyProviderListener listener){
		setUseForwardToGroup(useForwardToGroup);
		setListener(listener);
	}
	@Override
	public void onItemClick(View view, int position, PublicServiceMultiRichContentMessage content, UIMessage data) {
		// Assumes content and its article list are non-null; an empty list ends the click.
		ArrayList<RichContentItem> items = content.getMessages();
		/**
		 * if there isn't any article, just return
		 */
		if (items.size() == 0)
			return;
		// Only the first article is opened, whichever part of the row was tapped.
		RichContentItem item = items.get(0);
		/**
		 * if url is null ,just return
		 */
		String url = item.getUrl();
		if (TextUtils.isEmpty(url))
			return;
		// Spaces are removed before parsing, and the stripped URL is the one passed on.
		url = url.replaceAll(" ","");
		Uri uri = Uri.parse(url);
		Set<String> querySet = uri.getQueryParameterNames();
		boolean isFullScreen = false;
		String navColor = "#77CA08";
		String titleText = "";
		// The query overrides take effect only when both isFullScreen and navColor are present.
		// Otherwise the default color, no full screen and an empty title are used.
		if(querySet.contains("isFullScreen") && querySet.contains("navColor")) {
			String fullscreen = uri.getQueryParameter("isFullScreen");
			String color = uri.getQueryParameter("navColor");
			titleText = uri.getQueryParameter("titleText");
			if(!TextUtils.isEmpty(fullscreen)) {
				// Only the exact value "1" turns full screen on; "true" leaves it off.
				isFullScreen = ("1".equals(fullscreen) ? true : false);
			}
			if(!TextUtils.isEmpty(color)) {
				// The color is given without '#': navColor=FF0000 becomes "#FF0000".
				navColor ="#"+color;
			}
			if(TextUtils.isEmpty(titleText)) {
				titleText = "";
			}
		}
		// Relies on the listener set in the constructor being non-null.
		getListener().onStartCommonWebView(view.getContext(), url, titleText, isFullScreen, navColor);
	}

}
