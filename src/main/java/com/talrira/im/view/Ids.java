/*
 * Names two identifier kinds, UserId and Imid.
 */
package com.talrira.im.view;

public enum  Ids {
    UserId,
    Imid
}
