/*
 * Rule that rejects a value equal to a stored one, using equals(); a null on only one side never
 * counts as equal.
 */
package com.app.base.validation.rule;

import com.app.base.validation.BaseValidator;
import com.app.base.validation.Result;

public class EqualityValidator<T> extends BaseValidator<Object, T>
{
    private T expected;

    public EqualityValidator(T value, T expected, String invalidDesc)
    {
        super(value, invalidDesc);
        this.expected = expected;
    }

    // fails when the value equals the expected one (two nulls count as equal)
    @Override
    protected Result<T> validateInternal(T value)
    {
        if (value != null || expected != null)
        {
            // Exactly one side is null here, so the values differ and the check passes.
            if (value == null || expected == null)
            {
                return Result.success(getKey(), value);
            }
            else if (value.equals(expected))
            {
                return Result.failure(getKey(), value, getInvalidDesc());
            }
        }
        else
        {
            return Result.failure(getKey(), value, getInvalidDesc());
        }
        // Reached when both are non-null and not equal.
        return Result.success(getKey(), value);
    }
}
