package com.elnovex.enote.shared.data_verification;

import java.io.File;

/**
 * A file is sound when it exists and is not empty.
 */
public class FileSizeVerification implements DataVerification<File> {

    @Override
    public boolean verify(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
