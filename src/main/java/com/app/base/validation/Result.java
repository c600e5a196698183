/*
 * Outcome of one validation: a pass flag, the checked value, the key of the validator that
 * produced it, and a failure message.
 */
package com.app.base.validation;

public class Result<V>
{
    private boolean passed;
    private V value;
    private String invalidDesc;
    private String key;

    /**
     * Leaves key and message null.
     */
    public Result(boolean passed, V value)
    {
        this.passed = passed;
        this.value = value;
    }

    /**
     * Leaves key and value null.
     */
    public Result(boolean passed, String invalidDesc)
    {
        this.passed = passed;
        this.invalidDesc = invalidDesc;
    }

    public Result(boolean passed, String invalidDesc, String key, V value)
    {
        this.passed = passed;
        this.invalidDesc = invalidDesc;
        this.key = key;
        this.value = value;
    }

    public boolean isPassed()
    {
        return passed;
    }

    public void setPassed(boolean passed)
    {
        this.passed = passed;
    }

    public String getInvalidDesc()
    {
        return invalidDesc;
    }

    public void setInvalidDesc(String invalidDesc)
    {
        this.invalidDesc = invalidDesc;
    }

    public V getValue()
    {
        return value;
    }

    public void setValue(V value)
    {
        this.value = value;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    /**
     * A success always has a null message; of the two factories, only failure() sets one.
     */
    public static <V> Result<V> success(String key, V v)
    {
        return new Result<>(true, null, key, v);
    }

    public static <V> Result<V> failure(String key, V v, String invalidDesc)
    {
        return new Result<>(false, invalidDesc, key, v);
    }

    /**
     * The key is left out of this text.
     */
    @Override
    public String toString()
    {
        return "Result{" +
                "pass=" + passed +
                ", invalidDesc='" + invalidDesc + '\'' +
                ", value=" + value +
                '}';
    }
}
