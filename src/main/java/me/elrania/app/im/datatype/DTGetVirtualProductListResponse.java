/*
 * Carries the virtual products the server lists, each with a product id.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

/**
 * Reply to DTGetVirtualProductListCmd.
 */
public class DTGetVirtualProductListResponse extends DTRestCallBase {
    public ArrayList<DTVirtualProduct> selfProductList;
}
