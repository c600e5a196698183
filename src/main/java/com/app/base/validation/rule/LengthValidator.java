/*
 * Rule that passes a String whose length lies in an inclusive range, taking the string directly or
 * from a Converter applied to a source. The failure message is kept in its own field, so
 * getInvalidDesc() returns null unless set through setInvalidDesc().
 */
package com.app.base.validation.rule;

import com.app.base.validation.BaseValidator;
import com.app.base.validation.Converter;
import com.app.base.validation.Result;

public class LengthValidator<T> extends BaseValidator<T, String>
{
    private int minLength;
    private int maxLength;
    private String invalidDesc2;

    @Override
    protected Result<String> validateInternal(String value)
    {
        return checkLength(value);
    }


    public LengthValidator(Converter<T, String> converter, T source, int minLength, int maxLength, String invalidDesc)
    {
        super(converter, source);
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.invalidDesc2 = invalidDesc;
    }

    public LengthValidator(int minLength, int maxLength, String invalidDesc)
    {
        // The null goes to the String constructor, leaving no stored value, so validate() fails
        // unless a value comes through validateValue() or setValue().
        this(null, minLength, maxLength, invalidDesc);
    }

    public LengthValidator(String value, int minLength, int maxLength, String invalidDesc)
    {
        super(value);
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.invalidDesc2 = invalidDesc;
    }

    protected Result<String> checkLength(String value)
    {
        // Both bounds are inclusive: with 2 and 5, lengths 2 and 5 pass while 1 and 6 fail; a null
        // string always fails.
        if (value != null)
        {
            int length = value.length();
            if (length <= maxLength && length >= minLength)
            {
                return Result.success(getKey(), value);

            }
        }
        return Result.failure(getKey(), value, invalidDesc2);
    }

    public static Result<String> validateLength(String value, int minLength, int maxLength, String invalidDesc)
    {
        return new LengthValidator<String>(value, minLength, maxLength, invalidDesc)
                .validate();
    }

}
