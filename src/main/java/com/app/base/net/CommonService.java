package com.app.base.net;

/**
 * 公共接口文档
 */
public interface CommonService {
}
