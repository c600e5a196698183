/*
 * Rule that fails on null, an empty String or an empty List; any other type, such as an array or a
 * Set, passes whatever it holds.
 */
package com.app.base.validation.rule;

import com.app.base.validation.BaseValidator;
import com.app.base.validation.Result;
import java.util.List;

public class NotEmptyValidator<V> extends BaseValidator<Object, V>
{
    /**
     * Message used on failure; this class leaves the base class message unset.
     */
    private String invalidDesc4;
    @Override
    protected Result<V> validateInternal(V value)
    {
        if(value==null)
        {
            return Result.failure(getKey(), value, invalidDesc4);
        }
        else if(value instanceof String && ((String)value).isEmpty())
        {
            return Result.failure(getKey(), value, invalidDesc4);
        }
        else if(value instanceof List && ((List)value).isEmpty())
        {
            return Result.failure(getKey(), value, invalidDesc4);
        }
        return Result.success(getKey(), value);
    }

    public NotEmptyValidator(V value, String invalidDesc4)
    {
        super(value);
        this.invalidDesc4 = invalidDesc4;
    }
}
