package com.mivinia.call.net;

import java.io.Serializable;

/**
 * Common base of the module's parsed response beans; each subclass adds its own result field.
 */
public class BaseResultBean implements Serializable {
}
