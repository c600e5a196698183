/*
 * Registers LoginInterceptor under key 1 in the router's interceptor map. The key sets its
 * priority order, so another interceptor registered under 1 would collide.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.app.base.interceptor.LoginInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$base_module implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, LoginInterceptor.class);
  }
}
