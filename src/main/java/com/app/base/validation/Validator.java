/*
 * Contract for a check run on its own value or a given one, extendable via and().
 */
package com.app.base.validation;

public interface  Validator<V>
{
    Result<V> validate();

    Result<V> validateValue(V value);

    Validator<V> and(Validator<V> validator);



}
