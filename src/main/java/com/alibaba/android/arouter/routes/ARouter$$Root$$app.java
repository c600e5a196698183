/*
 * Tells the router that paths in group "ui" are loaded by ARouter$$Group$$ui, whose loadInto fills
 * that group's route table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ui", ARouter$$Group$$ui.class);
  }
}
