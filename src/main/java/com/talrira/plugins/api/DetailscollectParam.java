/*
 * Serializable holder for a title and an address, with a type that defaults to H5.
 */
package com.talrira.plugins.api;

import java.io.Serializable;

public class DetailscollectParam implements Serializable {

    public String title;
    public String address;
    public String type = "H5";


}
