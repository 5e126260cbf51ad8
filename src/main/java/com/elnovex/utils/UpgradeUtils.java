/*
 * Reads an XML update listing from a file path and turns it into ApplicationItem objects.
 * parseResponseFile walks the document with a pull parser. An item start tag inside applications
 * builds a new ApplicationItem from its attributes, url and description child elements fill in its
 * link and text, and the item end tag moves it into the result list. ApplicationItem is a plain
 * holder whose constructor fixes identity and version while its two setters are filled during
 * parsing.
 */
package com.elnovex.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取应用升级的工具类
 */
public class UpgradeUtils {
  /**
   * The download URL and description stay null unless the parser meets url or description elements
   * inside the item.
   */
  public static class ApplicationItem {
    private String mTitle;
    private String mPackageName;
    private int mVersionCode;
    private String mVersionName;
    private boolean mHasSystemFlag;
    private String mDownloadUrl;
    private String mDescription;

    public ApplicationItem(String title, String packageName, int versionCode, String versionName,
        boolean hasSystemFlag) {
      this.mTitle = title;
      this.mPackageName = packageName;
      this.mVersionCode = versionCode;
      this.mVersionName = versionName;
      this.mHasSystemFlag = hasSystemFlag;
    }

    public void setDownloadUrl(String downloadUrl) {
      this.mDownloadUrl = downloadUrl;
    }

    public void setDescription(String description) {
      this.mDescription = description;
    }

    public final String getTitle() {
      return mTitle;
    }

    public final String getPackageName() {
      return mPackageName;
    }

    public final int getVersionCode() {
      return mVersionCode;
    }

    public final String getVersionName() {
      return mVersionName;
    }

    public final boolean hasSystemFlag() {
      return mHasSystemFlag;
    }

    public final String getDownloadUrl() {
      return mDownloadUrl;
    }

    public final String getDescription() {
      return mDescription;
    }
  }

  public static String getServerAddress(String paramString) {
    return "You should use a test url instead";
  }
  //假地址
  private static final String SERVER_URL = "You should use a test url instead";

  /**
   * 解析获得的xml文件流，分析出get各个item
   */
  public static ApplicationItem[] parseResponseFile(String xmlPath) {
    // Items are appended in document order; res stays null unless at least one item is completed.
    List<ApplicationItem> itemList = new ArrayList<ApplicationItem>();
    ApplicationItem[] res = null;
    FileInputStream in = null;
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser parser = factory.newPullParser();
      in = new FileInputStream(xmlPath);
      // A null encoding leaves it to the parser to detect the encoding from the stream.
      parser.setInput(in, null);
      int eventType = parser.getEventType();
      // Items are only started while this is true, that is between the applications start and end
      // tags; url and description elsewhere are dropped because currentItem is null there.
      boolean startApplications = false;
      ApplicationItem currentItem = null;
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_TAG:
            String elementName = parser.getName();
            if (TextUtils.equals(elementName, "applications")) {
              startApplications = true;
            } else if (TextUtils.equals(elementName, "item") && startApplications) {
              String itemTitle = parser.getAttributeValue(null, "title");
              String itemPkg = parser.getAttributeValue(null, "package");
              String itemVer = parser.getAttributeValue(null, "versionName");
              String itemType = parser.getAttributeValue(null, "type");
              // Only a type of exactly "system" marks a system app; a missing or different value
              // gives false.
              boolean systemApp = false;
              if (itemType != null) {
                systemApp = TextUtils.equals(itemType, "system");
              }
              String itemVerCode = parser.getAttributeValue(null, "versionCode");
              // A missing or non-numeric versionCode leaves -1: "42" gives 42, while "4.2" makes
              // parseInt throw, is logged, and still gives -1.
              int intItemVer = -1;
              if (itemVerCode != null) {
                try {
                  intItemVer = Integer.parseInt(itemVerCode);
                } catch (Exception ee) {
                  ee.printStackTrace();
                }
              }
              currentItem = new ApplicationItem(itemTitle, itemPkg, intItemVer, itemVer, systemApp);
            } else if (TextUtils.equals(elementName, "url") && currentItem != null) {
              // nextText consumes the text and the url end tag, so the END_TAG branch below never
              // sees url or description.
              currentItem.setDownloadUrl(parser.nextText());
            } else if (TextUtils.equals(elementName, "description") && currentItem != null) {
              currentItem.setDescription(parser.nextText());
            }
            break;
          case XmlPullParser.END_TAG:
            elementName = parser.getName();
            if (TextUtils.equals(elementName, "applications")) {
              startApplications = false;
            } else if (TextUtils.equals(elementName, "item")) {
              if (currentItem != null) {
                itemList.add(currentItem);
                currentItem = null;
              }
            }
            break;
        }
        eventType = parser.next();
      }
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }
    // An empty list yields null rather than an empty array, so callers must check for null.
    int size = itemList.size();
    if (size > 0) {
      res = itemList.toArray(new ApplicationItem[size]);
    }
    return res;
  }
}
