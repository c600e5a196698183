/*
 * Rule that rejects null and the zero-length String; a String of only spaces, or any other
 * non-null object, passes.
 */
package com.app.base.validation.rule;

import com.app.base.validation.BaseValidator;
import com.app.base.validation.Converter;
import com.app.base.validation.Result;

public class RequiredValidator<T, V> extends BaseValidator<T, V>
{
    /**
     * Failure message; the converter constructor also sets the base message, but only this one
     * appears in results.
     */
    private String invalidDesc3;

    /**
     * With no value or converter, validate() checks null and fails; call validateValue() with a
     * value instead.
     */
    public RequiredValidator()
    {
    }

    public RequiredValidator(Converter<T, V> converter, T source, String invalidDesc, String invalidDesc3)
    {
        super(converter, source, invalidDesc);
        this.invalidDesc3 = invalidDesc3;
    }

    public RequiredValidator(String invalidDesc3)
    {
        this.invalidDesc3 = invalidDesc3;
    }

    public RequiredValidator(V value, String invalidDesc3)
    {
        super(value);
        this.invalidDesc3 = invalidDesc3;
    }

    @Override
    protected Result<V> validateInternal(V value)
    {
        if (value == null ||
                value instanceof String && ((String) value).isEmpty()
           )
        {
            return Result.failure(getKey(), value, invalidDesc3);
        }
        return Result.success(getKey(), value);
    }

    public static <V> Result<V> required(V value, String invalidDesc)
    {
        return new RequiredValidator<>(value, invalidDesc)
                .validate();
    }
}
