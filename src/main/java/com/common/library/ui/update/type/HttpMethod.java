package com.common.library.ui.update.type;

/**
 * 描述     network request method
 *
 */
public enum HttpMethod {

    /**
     * GET
     */
    GET,
    /**
     * POST
     */
    POST
}
