/*
 * Rest call reply carrying the list of calling plan products.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTGetElraniaProductListResponse extends DTRestCallBase {
    public ArrayList<DTCallingPlanProduct> callingPlanProductList;
}
