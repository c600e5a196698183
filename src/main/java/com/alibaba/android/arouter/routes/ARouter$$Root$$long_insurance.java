/*
 * Maps two groups, "longinsurance" and "push", to separate group classes. A path's first segment
 * decides which of the two route tables the router loads.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$long_insurance implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("longinsurance", ARouter$$Group$$longinsurance.class);
    routes.put("push", ARouter$$Group$$push.class);
  }
}
