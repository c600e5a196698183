/*
 * Rule that passes a String only when String.matches() accepts it, which requires the whole string
 * to fit the pattern, not just a part of it.
 */
package com.app.base.validation.rule;

import com.app.base.validation.BaseValidator;
import com.app.base.validation.Converter;
import com.app.base.validation.Result;

public class RegexValidator<T> extends BaseValidator<T, String>
{
    private String regex;

    @Override
    protected Result<String> validateInternal(String value)
    {
        return matchRegex(value);
    }


    public RegexValidator(Converter<T, String> converter, T source, String invalidDesc, String regex)
    {
        super(converter, source, invalidDesc);
        this.regex = regex;
    }

    /**
     * No message is set, so a failure carries a null description.
     */
    public RegexValidator(String value, String regex)
    {
        super(value);
        this.regex = regex;
    }

    public RegexValidator(String value, String invalidDesc, String regex)
    {
        super(value, invalidDesc);
        this.regex = regex;
    }

    protected Result<String> matchRegex(String value)
    {
        // Null raises an exception instead of a failure result, so a null check must come first,
        // such as a RequiredValidator added with and(), since attached checks run before this one
        // and stop at a failure.
        if(value == null)
        {
            throw new NullPointerException("please add NotNullValidator");
        }
        if(value.matches(regex))
        {
            return Result.success(getKey(), value);
        }
        return Result.failure(getKey(), value, getInvalidDesc());
    }

    public static Result<String> matches(String value,String regex, String invalidDesc)
    {
        return new RegexValidator<String>(value, invalidDesc, regex)
                .validateValue(value);
    }
}
