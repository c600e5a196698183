/*
 * Declares an empty class with no fields or methods.
 */
package com.app.base.data.model.module;

public class PushModule {
}
