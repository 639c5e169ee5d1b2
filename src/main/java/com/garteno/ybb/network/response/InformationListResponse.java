/*
 * Describes a paged list of information items: the public data field holds an InformationData
 * page, whose info list holds InformationDTo items made of String fields, next to paging totals
 * also kept as Strings. Unlike the sibling responses, these fields are public and read directly
 * rather than through accessors.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

import java.util.ArrayList;

public class InformationListResponse extends YbbHttpResponse {
  
public InformationData data;

	public static class InformationData{
		 /**
		  * Starts as an empty list, so info is non-null unless something assigns null to it.
		  */
		 public ArrayList<InformationDTo> info = new ArrayList<InformationDTo>();

	        public String totalnum;
	        public String totalpage;
	        public String currentpage;
	        
	        /**
	         * Returns currentpage minus one as a String, e.g. "3" gives "2" and "1" gives "0"; a
	         * null or non-numeric currentpage makes Integer.parseInt throw NumberFormatException.
	         */
	        public String getCurrentpage(){
	        	int currpae = Integer.parseInt(this.currentpage) - 1;
	        	return  String.valueOf(currpae);
	        }

		  public static class InformationDTo {
			  public String advertisingPositionId;

		        public String optTime;
		        public String imagePath;

		        public String releaseState;
		        public String releaseDate;
		        public String beginTime;

		        public String endTime;
		        public String status;
		        public String remark;

		        public String id;
		        public String columnName;
		        public String columnId;

		        public String webLink;
		        public String artChildTitle;
		        public String artTitle;

		        public String artContent;
		        public String artAbstract;
		        public String artSupplier;

		        public String isColl;
		        public String actTag;
		        public String createTime;
		        public String attrCityId;
		        public String userId;
		        public ArrayList<String> imgList;
		
		  
	  }

	}

}
