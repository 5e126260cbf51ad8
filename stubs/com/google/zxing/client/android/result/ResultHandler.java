// Stand-in for the ZXing Barcode Scanner app's result.ResultHandler (Android client source, not
// published to any registry): a decoded result parsed by zxing core, with the text to show for it.
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

public class ResultHandler {

    private final Activity activity;
    private final ParsedResult result;
    private final Result rawResult;

    public ResultHandler(Activity activity, Result rawResult) {
        this(activity, ResultParser.parseResult(rawResult), rawResult);
    }

    public ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.activity = activity;
        this.result = result;
        this.rawResult = rawResult;
    }

    public final ParsedResult getResult() {
        return result;
    }

    public final Result getRawResult() {
        return rawResult;
    }

    public final Activity getActivity() {
        return activity;
    }

    public CharSequence getDisplayContents() {
        String contents = result.getDisplayResult();
        return contents.replace("\r", "");
    }

    public final ParsedResultType getType() {
        return result.getType();
    }
}
