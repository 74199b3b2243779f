/*
 * Holds a DTGetElraniaProductListResponse in a public field that the getter and setter read and
 * write.
 */
package app.event;

import me.elrania.app.im.datatype.DTGetElraniaProductListResponse;

public class ProductListEvent {
	
	public DTGetElraniaProductListResponse response;

	public DTGetElraniaProductListResponse getResponse() {
		return response;
	}

	public void setResponse(DTGetElraniaProductListResponse response) {
		this.response = response;
	}

}
