/*
 * Immutable pair of a region name and its dialling code. It is Serializable with a fixed
 * serialVersionUID, so it can be passed as an Intent extra.
 */
package com.telvetec.babywatch.areacode;

import java.io.Serializable;

/**
 * 国家/地区及其电话区号，由 AreaCodeActivity 以 extra "area_code" 返回
 */
public class AreaCode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 国家或地区名，如“中国”
     */
    private String area;
    /**
     * 区号，如“+86”
     */
    private String code;

    /**
     * Gson builds instances by reflection, so the JSON list does not go through this constructor.
     */
    public AreaCode(String area, String code) {
        this.area = area;
        this.code = code;
    }

    public String getArea() {
        return area;
    }

    public String getCode() {
        return code;
    }
}
