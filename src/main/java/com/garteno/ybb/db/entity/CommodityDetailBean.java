/*
 * Serializable holder for one product line: id, attribute name, image path, price and reserve time
 * as strings, a combo name, an int type and an int count, with plain getters and setters and no
 * checks.
 */
package com.garteno.ybb.db.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing fields changes it, and copies serialized earlier no longer deserialize.
 */
public class CommodityDetailBean implements Serializable{

    private String productId;
    /**
     * Unset int fields read as 0 and unset strings as null.
     */
    private int sumAddShopCar;
    private String attributeName;
    private String imagePath;
    /**
     * The price is kept as text; nothing here parses or validates it.
     */
    private String customerPrice;
    private String reserveTime;
    private String comboName;
    private int type;

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }



    public String getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(String customerPrice) {
        this.customerPrice = customerPrice;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getSumAddShopCar() {
        return sumAddShopCar;
    }

    public void setSumAddShopCar(int sumAddShopCar) {
        this.sumAddShopCar = sumAddShopCar;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
