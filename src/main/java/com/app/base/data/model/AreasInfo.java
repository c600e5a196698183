/*
 * Turns a list of province PlaceModels into an array of province names and a map from each
 * province name to its child places. init builds both once, during construction. The lookup
 * methods then go through that map to get city names, codes and picker indexes. Every city lookup
 * iterates the result of citys.get, so an unknown province name, or a province whose getChildren
 * returned null, throws NullPointerException.
 */
package com.app.base.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreasInfo {
    /**
     * Keyed by province name, so two provinces with the same name leave only the later child list
     * here, while provinces still holds both names.
     */
    public Map<String, List<PlaceModel>> citys = new HashMap<>();
    public String[] provinces;
    private List<PlaceModel> placeModels;
    private boolean isInit = false;

    public AreasInfo(List<PlaceModel> placeModels){
        this.placeModels = placeModels;
        // A null input is replaced by an empty list, so init yields an empty provinces array and
        // an empty map.
        if(this.placeModels==null){
            this.placeModels = new ArrayList<>();
        }
        this.init();
    }



    public List<String> getCities(String name) {
        List<PlaceModel> cities = citys.get(name);
        List<String> names = new ArrayList<>();
        for(PlaceModel placeModel : cities) {
            names.add(placeModel.getName());
        }
        return names;
    }

    /**
     * Returns null when no child of the province has that name. Matching is exact and
     * case-sensitive.
     */
    public String getCityCode(String provinceName , String cityName){
        List<PlaceModel> cities = citys.get(provinceName);
        for(PlaceModel placeModel : cities) {
            if(placeModel.getName().equals(cityName)){
                return placeModel.getCode();
            }
        }
        return null;
    }

    public PlaceModel getFirstCityOfProvince(String name) {
        List<PlaceModel> cities = citys.get(name);
        // A province with no children throws IndexOutOfBoundsException here.
        return cities.get(0);
    }

    /**
     * 获取省份下所有城市的名称
     */
    public String[] getCityNameOfProvince(String provinceName) {
        List<PlaceModel> cities = citys.get(provinceName);
        String[] names = new String[cities.size()];
        for(int i=0;i<cities.size();i++) {
            names[i] = cities.get(i).getName();
        }
        return names;
    }

    /**
     * 获取省份的index，找不到时返回0
     */
    public int getIndexForProvince(String name) {
        // A fallback of 0 cannot be told apart from a real match on the first province.
        for(int i=0;i<provinces.length;i++) {
            if(provinces[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取城市在所属省份中的index，找不到时返回0
     */
    public int getIndexForCity(String parentName,String name) {
        List<String> cities = this.getCities(parentName);
        for(int i=0;i<cities.size();i++) {
            if(cities.get(i).equals(name)) {
                return i;
            }
        }
        return 0;
    }


    public void init() {
        // The constructor already runs init, so the guard turns every later call into a no-op.
        if(isInit) return ;
        isInit = true;

        int pLength = placeModels.size();
        provinces = new String[pLength];
        for(int i=0;i<pLength;i++) {
            PlaceModel place = placeModels.get(i);
            String pName = place.getName();
            provinces[i] = pName;

            List<PlaceModel> cs = place.getChildren();

            citys.put(pName, cs);
        }
    }

}
