/*
 * Abstract base for rule validators: it supplies the value to check, either stored directly or
 * produced on each read by a Converter from a source object, and lets further validators be
 * attached with and(). validate() reads the value once and passes it to validateValue(), so every
 * attached validator and the subclass rule see that same value, whatever value those attached
 * validators hold themselves. The key set by withKey() is read through getKey() when results are
 * built here and in subclasses.
 */
package com.app.base.validation;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseValidator<T, V> implements Validator<V>
{
    private T source;
    private Converter<T, V> converter;
    private V value;
    private List<Validator<V>> validators;
    private String invalidDesc;
    private String key;

    public BaseValidator()
    {
    }

    public BaseValidator(V value)
    {
        this.value = value;
    }

    public BaseValidator(V value, String invalidDesc)
    {
        this.value = value;
        this.invalidDesc = invalidDesc;
    }

    public BaseValidator(Converter<T, V> converter, T source)
    {
        this.converter = converter;
        this.source = source;
    }

    public BaseValidator(Converter<T, V> converter, T source, String invalidDesc)
    {
        this.invalidDesc = invalidDesc;
        this.converter = converter;
        this.source = source;
    }



    public String getKey()
    {
        return key;
    }

    public Validator<V> withKey(String key)
    {
        this.key = key;
        return this;
    }

    /**
     * When a converter is present it is called on every read and the stored value, including one
     * set by setValue(), is ignored; with neither set, the result is null.
     */
    public V getValue()
    {
        if (converter != null)
        {
            return converter.convert(source);
        }
        return value;
    }

    public void setValue(V value)
    {
        this.value = value;
    }

    public String getInvalidDesc()
    {
        return invalidDesc;
    }

    public void setInvalidDesc(String invalidDesc)
    {
        this.invalidDesc = invalidDesc;
    }

    @Override
    public Result<V> validate()
    {
        return validateValue(getValue());
    }


    @Override
    public Result<V> validateValue(V value)
    {
        // the chained validators run first; this validator's own check only runs if they all pass
        Result<V> result = checkValidators(value);
        if (result.isPassed())
        {
            result = validateInternal(value);
        }
        return result;
    }

    /**
     * Returns the first failing attached result unchanged, so its key and message come from that
     * validator; with no attached validators, or all passing, it returns a success with this
     * validator's key and the value.
     */
    private Result<V> checkValidators(V value)
    {
        if (validators != null)
        {
            for (Validator<V> validator : validators)
            {
                Result<V> result = validator.validateValue(value);
                if (!result.isPassed())
                {
                    return result;
                }
            }
        }
        return Result.success(getKey(), value);
    }



    @Override
    public Validator<V> and(Validator<V> validator)
    {
        if(validators==null)
        {
            validators = new ArrayList<>();
        }
        if(validator!=null)
        {
            validators.add(validator);
        }
        return this;
    }

    protected abstract Result<V> validateInternal(V value);
}
