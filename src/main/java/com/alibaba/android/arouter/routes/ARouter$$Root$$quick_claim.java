/*
 * Registers two groups, "camera" and "quickclaim", each with its own group class. A path's first
 * segment selects which one the router loads.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$quick_claim implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("camera", ARouter$$Group$$camera.class);
    routes.put("quickclaim", ARouter$$Group$$quickclaim.class);
  }
}
