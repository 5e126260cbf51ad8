/*
 * Lists the formats a draft can be exported as, each with the file extension that ExportFileInfo
 * adds to the file name.
 */
package com.elnovex.enote.draft.function.export;

/**
 * What a draft can be exported as.
 */
public class Media {

    public enum ExportFormat {
        PDF("pdf"),
        TXT("txt");

        private final String mExtension;

        ExportFormat(String extension) {
            mExtension = extension;
        }

        public String getExtension() {
            return mExtension;
        }
    }

    private Media() {
    }
}
