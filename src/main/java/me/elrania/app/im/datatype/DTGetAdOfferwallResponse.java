/*
 * An AdServerOfferList response with an extra private version field that nothing here exposes.
 */
package me.elrania.app.im.datatype;

public class DTGetAdOfferwallResponse extends AdServerOfferList {
    private int version;
    
    
}
