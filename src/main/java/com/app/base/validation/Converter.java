/*
 * Single-method contract turning a source object into the value a validator checks.
 */
package com.app.base.validation;

public interface Converter<T1, T2>
{
    T2 convert(T1 object);
}
