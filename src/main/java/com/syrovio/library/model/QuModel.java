/*
 * Models one selected region with up to three levels: a province id and name, a city id and name,
 * and an innermost level held in the key and value inherited from ItemData. A level counts only
 * when both its id and its name are non-empty. The display methods choose among these levels. The
 * static helpers turn a list of selections either into newline-joined text or into id lists
 * grouped by level for request parameters. Equality compares the province and city only.
 */
package com.syrovio.library.model;

import android.text.TextUtils;

import com.syrovio.library.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuModel extends ItemData {

    private String provinceId;
    private String cityId;

    private String provinceName = "";
    private String cityName = "";

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Joins every present level from outer to inner with no separator. For example, province "A"
     * with no city id and key "5" with value "C" gives "AC", and a model with no present level
     * gives an empty string.
     */
    public String showFullName() {
        StringBuffer str = new StringBuffer();
        if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(provinceName)) {
            str.append(provinceName);
        }
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            str.append(cityName);
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            str.append(value);
        }
        return str.toString();
    }

    /**
     * Returns the most specific present level: the inner value first, then the city, then the
     * province. Returns null when no level is present.
     */
    public String showName() {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            return value;
        }
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            return cityName;
        }
        if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(provinceName)) {
            return provinceName;
        }
        return null;

    }

    /**
     * Joins each model's full name with a newline and skips empty names. The newline goes after a
     * non-empty name unless that name sits at the last index, so full names "A", "", "B" give
     * "A\nB".
     */
    public static String getAddressInfo(ArrayList<QuModel> addressLists) {
        StringBuffer sb = new StringBuffer();
        if (!ListUtils.isEmpty(addressLists)) {
            int length = addressLists.size() - 1;
            int index = 0;
            for (QuModel addressList : addressLists) {
                String temp = addressList.showFullName();
                if (!TextUtils.isEmpty(temp)) {
                    sb.append(temp);
                }
                if (!TextUtils.isEmpty(temp) && index != length) {
                    sb.append("\n");
                }
                index++;

            }
        }
        return sb.toString();
    }

    /**
     * Uses only the first element's full name. A null or empty list gives an empty string.
     */
    public static String getAddressInfoOnlyOne(ArrayList<QuModel> addressLists) {
        StringBuffer sb = new StringBuffer();
        if (!ListUtils.isEmpty(addressLists)) {
            sb.append(addressLists.get(0).showFullName());
        }
        return sb.toString();
    }


    /**
     * All three keys are always present, possibly with empty lists. Each non-null model adds one
     * id to a single list, chosen by its most specific non-empty id: the key goes to "Qus",
     * otherwise cityId goes to "Cites", otherwise provinceId goes to "Provinces". A model with
     * none of these adds nothing.
     */
    public static Map<String, ArrayList<String>> getAddressIds(ArrayList<QuModel> addressLists) {
        Map<String, ArrayList<String>> params = new HashMap<>();
        params.put("Provinces", new ArrayList<String>());
        params.put("Cites", new ArrayList<String>());
        params.put("Qus", new ArrayList<String>());
        if ((addressLists != null) && (addressLists.size() > 0)) {
            for (int i = 0; i < addressLists.size(); i++) {
                QuModel addressList = addressLists.get(i);
                if (addressList != null) {
                    if (!TextUtils.isEmpty(addressList.getKey())) {
                        params.get("Qus").add(addressList.getKey());
                    } else if (!TextUtils.isEmpty(addressList.getCityId())) {
                        params.get("Cites").add(addressList.getCityId());
                    } else if (!TextUtils.isEmpty(addressList.getProvinceId())) {
                        params.get("Provinces").add(addressList.getProvinceId());
                    }
                }
            }
        }
        return params;
    }

    @Override
    public String toString() {
        return "QuModel{" +
                "provinceId='" + provinceId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                "} " + super.toString();
    }

    /**
     * Two models match when provinceId is equal (null-safe), provinceName is equal, and cityId is
     * either null on both or equal; key and value are not compared. An argument that is not a
     * QuModel falls back to the inherited equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof QuModel) {
            QuModel quModel = (QuModel) obj;
            if (TextUtils.equals(provinceId, quModel.getProvinceId()) && provinceName.equals(quModel.getProvinceName())) {

                if (cityId == null && quModel.getCityId() == null) return true;
                if (cityId != null && cityId.equals(quModel.getCityId())) return true;

                return false;

            } else {
                return false;
            }
        }
        return super.equals(obj);
    }
}
