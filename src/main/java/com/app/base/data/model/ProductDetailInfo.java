/*
 * Empty model type that declares no fields or methods yet.
 */
package com.app.base.data.model;

public class ProductDetailInfo {
}
