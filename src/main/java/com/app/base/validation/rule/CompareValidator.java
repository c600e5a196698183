/*
 * Checks a Comparable value against a fixed bound in one direction (greater, equal or less),
 * optionally counting equality as a pass and optionally inverting the outcome. The static
 * factories build common cases; between() and the With variants attach further checks through
 * and(), which BaseValidator runs before this class's own comparison.
 */
package com.app.base.validation.rule;

import com.app.base.validation.BaseValidator;
import com.app.base.validation.Result;
import com.app.base.validation.Validator;

public class CompareValidator< T extends Comparable<T>> extends BaseValidator<T, T>
{
    public static final int GREATER = 1;
    public static final int EQUAL = 0;
    public static final int LESS = -1;

    private T bound;

    /**
     * Expected to be GREATER, EQUAL or LESS; compare() multiplies it by the compareTo() result, so
     * its sign decides which side of the bound passes.
     */
    private int direction;
    private boolean inclusive;
    private boolean negated = false;

    @Override
    protected Result<T> validateInternal(T value)
    {
        return compare(value);
    }


    public CompareValidator(T basicValue, T value, int direction, boolean inclusive, String invalidDesc)
    {
        super(value, invalidDesc);
        this.bound = basicValue;
        this.direction = direction;
        this.inclusive = inclusive;
        if (basicValue == null) throw new NullPointerException("basic value cannot be null");
    }

    public CompareValidator(T basicValue, T value, int direction, boolean inclusive, boolean negated, String invalidDesc)
    {
        this(basicValue, value, direction, inclusive, invalidDesc);
        this.negated = negated;

    }

    public CompareValidator(T basicValue, T value, int direction, String invalidDesc, boolean negated)
    {
        this(basicValue, value, direction, false, negated, invalidDesc);
    }

    public CompareValidator(T basicValue, T value, int direction, String invalidDesc)
    {
        this(basicValue, value, direction, false, false, invalidDesc);
    }


    protected Result<T> compare(T value)
    {
        // A null value fails outright and the negated flag is not applied to it, so notEqualTo()
        // also fails on null.
        if (value == null)
        {
            return Result.failure(getKey(), value, getInvalidDesc());
        }
        boolean result;
        // Example: bound 10, GREATER, not inclusive: value 12 gives judge above 0 and 1 times
        // judge above 0, a pass; value 10 gives judge 0 with a nonzero direction and inclusive
        // false, a fail. With EQUAL the product is always 0, so only equality passes.
        int judge = value.compareTo(bound);

        // passes when the value lies on the configured side of the bound,
        // or equals it when the direction is EQUAL or the bound is inclusive
        result = judge == 0 && (direction == 0 || inclusive) ||
                judge * direction > 0;
        if(negated)
        {
            result = !result;
        }
        // On success the result carries getValue(), this validator's own value, rather than the
        // argument that was compared.
        return result ? Result.success(getKey(), getValue()) : Result.failure(getKey(), value, getInvalidDesc());
    }

    public static <T extends Comparable> Validator<T> atLeast(T value, T basicValue, boolean inclusive, String invalidDesc)
    {
        return new CompareValidator<>(basicValue, value, CompareValidator.GREATER, inclusive, invalidDesc);
    }

    public static <T extends Comparable> Validator<T> atMost(T value, T basicValue, boolean inclusive, String invalidDesc)
    {
        return new CompareValidator<>(basicValue, value, CompareValidator.LESS, inclusive, invalidDesc);
    }

    public static <T extends Comparable> Validator<T> equalTo(T value, T basicValue, String invalidDesc)
    {
        return new CompareValidator<>(basicValue, value, CompareValidator.EQUAL, invalidDesc);
    }

    public static <T extends Comparable> Validator<T> notEqualTo(T value, T basicValue, String invalidDesc)
    {
        return new CompareValidator<>(basicValue, value, CompareValidator.EQUAL, invalidDesc, true);
    }

    /**
     * and() returns the atLeast validator itself, so the returned validator runs the upper-bound
     * check first as an attached validator, then its own lower-bound comparison; both use the same
     * message.
     */
    public static <T extends Comparable> Validator<T> between(T value, T min, T max, boolean atLeast, boolean atMost, String invalidDesc)
    {
        return atLeast(value, min, atLeast, invalidDesc)
                .and(atMost(value, max, atMost, invalidDesc));
    }

    /**
     * At validation the extra validators run in array order, then the upper-bound check, and the
     * lower-bound comparison last, since the others are attached and it is the returned
     * validator's own rule.
     */
    public static <T extends Comparable> Validator<T> betweenWith(T value, T min, T max, boolean atLeast, boolean atMost, String invalidDesc, Validator<T> ... validators)
    {
        Validator<T> validator = atLeast(value, min, atLeast, invalidDesc);
        if(validators!=null && validators.length>0)
        {
            for (Validator<T> v : validators)
            {
                validator.and(v);
            }
        }
        validator.and(atMost(value, max, atMost, invalidDesc));
        return validator;
    }

    public static <T extends Comparable> Validator<T> atLeastWith(T value, T basicValue, boolean inclusive, String invalidDesc, Validator<T> ... validators)
    {
        Validator<T> validator = new CompareValidator<>(basicValue, value, CompareValidator.GREATER, inclusive, invalidDesc);
        if(validators!=null && validators.length>0)
        {
            for (Validator<T> v : validators)
            {
                validator.and(v);
            }
        }
        return validator;
    }



}
