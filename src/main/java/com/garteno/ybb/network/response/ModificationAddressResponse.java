/*
 * Carries a ModificationAddressBean payload plus a separate canteenId String beside it, each with
 * its own accessors; neither value is set from the other.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.ModificationAddressBean;

public class ModificationAddressResponse extends YbbHttpResponse{
	
	private ModificationAddressBean data;
	
	private String canteenId;

	public ModificationAddressBean getData() {
		return this.data;
	}

	public void setData(ModificationAddressBean data) {
		this.data = data;
	}

	public String getCanteenId() {
		return canteenId;
	}

	public void setCanteenId(String canteenId) {
		this.canteenId = canteenId;
	}

}
