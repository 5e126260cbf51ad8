// Stand-in for com.github.barteksc:android-pdf-viewer (PDFView), not served by any registry. The
// real view renders pages through pdfium (native code); this one is a plain, empty layout.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
