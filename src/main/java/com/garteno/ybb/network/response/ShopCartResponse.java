package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表: data.info holds the rows, ordered by reserveTime.
 */
public class ShopCartResponse extends YbbHttpResponse {

	public ShopCartData data;

	public static class ShopCartData {
		public List<ShopCartDTo> info = new ArrayList<ShopCartDTo>();
		public String currentpage;

		/**
		 * The page as sent minus one ("1" gives "0"), like InformationListResponse.
		 */
		public String getCurrentpage() {
			return String.valueOf(Integer.parseInt(currentpage) - 1);
		}

		/**
		 * One cart row; selected, enabled, allDay and preStatus are the screen's own state.
		 */
		public static class ShopCartDTo {
			public String productId;
			public String productName;
			public String productNum;
			public String price;
			public String reserveTime;//yyyy-MM-dd
			public String canteenId;
			public String categoryId;
			public String attributeId;
			public String attributeName;
			public String productCategoryId;
			public String productCategoryName;
			public String imgPath;
			public boolean selected;
			/** true until the validity check says otherwise */
			public boolean enabled = true;
			public boolean allDay;
			public String preStatus;
		}
	}
}
