/*
 * Shows single-article public-service messages and opens the article in a web view when one is
 * tapped. bindView lets the base variant fill the row first, then caps the summary at two lines,
 * turns literal "\n" sequences in the title into spaces, and shows or hides the image. onItemClick
 * parses the space-stripped URL the same way as the multi-article provider. When the query
 * overrides are absent it falls back to the article title.
 */
package io.rong.imkit.widget.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talrira.feature.rong.im.publicservice.MyPublicServiceRichContentMessageProviderVariant;
import cn.talrira.util.BuildConfigUtil;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentItem;

import java.util.Set;

/**
 * 类描述：PublicServiceRichContentMessage 显示Provider
 */
@ProviderTag(messageContent = PublicServiceRichContentMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName= false)
public class MyPublicServiceRichContentMessageProvider extends MyPublicServiceRichContentMessageProviderVariant {
	public MyPublicServiceRichContentMessageProvider(boolean useForwardToGroup, MyProviderListener listener){
		setUseForwardToGroup(useForwardToGroup);
		setListener(listener);
	}
	@Override
	public void bindView(View v, int position, PublicServiceRichContentMessage content, UIMessage data) {
		// The base binding must run first; the title read below is the text it set.
		super.bindView(v, position, content, data);
		final TextView contentTextview = (TextView) v.findViewById(R.id.rc_content);
		final TextView titleTextview = (TextView) v.findViewById(R.id.rc_title);
		// The summary is limited to two lines and ends in an ellipsis when cut.
		contentTextview.setMaxLines(2);
		contentTextview.setEllipsize(TextUtils.TruncateAt.END);
		String tilte =titleTextview.getText().toString();
		if(!TextUtils.isEmpty(tilte)){
			// Matches the two characters backslash and n, not a real newline. For example, the
			// title "A\\nB" becomes "A B".
			if(tilte.contains("\\n")){
				tilte =tilte.replace("\\n"," ");
				titleTextview.setText(tilte);
			}
		}
		AsyncImageView imageView = (AsyncImageView) v.findViewById(R.id.rc_img);
		String imageUrl = content.getMessage().getImageUrl();
		// A URL made only of whitespace counts as missing.
		if (imageUrl != null && !TextUtils.isEmpty(imageUrl.trim())) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setResource(imageUrl, 0);
		} else {
			// Without an image URL the image view is hidden so it takes no space; the other branch
			// makes it visible again for a recycled row.
			imageView.setVisibility(v.GONE);
		}

	}

	@Override
	public void onItemClick(View view, int position, PublicServiceRichContentMessage content, UIMessage data) {
		// Assumes content and its article are non-null.
		RichContentItem item = content.getMessage();
		/**
		 * if url is null ,just return
		 */
		String url = item.getUrl();
		if (TextUtils.isEmpty(url))
			return;
		String titleText = "";
		String bfurl = url.replaceAll(" ","");
		Uri uri = Uri.parse(bfurl);
		Set<String> querySet = uri.getQueryParameterNames();
		boolean isFullScreen = false;
		String navColor = "#77CA08";
		// Both isFullScreen and navColor must be present for the query to set the title, color and
		// full-screen mode.
		if(querySet.contains("isFullScreen") && querySet.contains("navColor")) {
			String fullscreen = uri.getQueryParameter("isFullScreen");
			String color = uri.getQueryParameter("navColor");
			titleText = uri.getQueryParameter("titleText");
			if(!TextUtils.isEmpty(fullscreen)) {
				// Only the exact value "1" turns full screen on.
				isFullScreen = ("1".equals(fullscreen) ? true : false);
			}
			if(!TextUtils.isEmpty(color)) {
				// The color is given without '#': navColor=00FF00 becomes "#00FF00".
				navColor ="#"+color;
			}
			if(TextUtils.isEmpty(titleText)) {
				titleText = "";
			}

		}else {
			// Without both overrides the article's own title is used, and the default color and no
			// full screen apply.
			titleText = item.getTitle();
		}
		// Under the style_bjsw build flag a timestamp is added so each click opens a different
		// URL. It starts a query string when the URL has none.
		boolean spec = BuildConfigUtil.INSTANCE.getBoolean("style_bjsw", false);
		if(spec){
			// 追加时间戳参数，每次点击的url都不相同
			bfurl=bfurl+(bfurl.contains("?") ? "&" : "?")+"rantime="+System.currentTimeMillis();
		}
		// The listener gets the space-stripped URL, with the timestamp if one was added, not the
		// article's original URL.
		getListener().onStartCommonWebView(view.getContext(), bfurl, titleText, isFullScreen, navColor);
	}

}
