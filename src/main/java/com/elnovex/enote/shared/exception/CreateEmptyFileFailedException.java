package com.elnovex.enote.shared.exception;

import java.io.File;
import java.io.IOException;

/**
 * The empty file to write data into could not be created.
 */
public class CreateEmptyFileFailedException extends IOException {

    public CreateEmptyFileFailedException(File file) {
        super("can not create file " + file);
    }
}
