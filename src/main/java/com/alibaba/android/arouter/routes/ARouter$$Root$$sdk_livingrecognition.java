/*
 * Maps group "living" to ARouter$$Group$$living, whose loadInto supplies the routes for paths
 * beginning with that segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$sdk_livingrecognition implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("living", ARouter$$Group$$living.class);
  }
}
