/*
 * Groups independent validators into a Chain that runs each on its own value, in the order added,
 * and reports the first failure. Unlike and() on BaseValidator, no value is passed from the chain
 * to its members.
 */
package com.app.base.validation;

import java.util.ArrayList;
import java.util.List;

public class Validators
{
    public static Chain newChain()
    {
        return new Chain();
    }

    public static class Chain<V> implements Validator<V>
    {
        /**
         * Created lazily by add() or addAll(); until one of them is called it stays null, and
         * validate() then succeeds.
         */
        private List<Validator> validators;

        public List<Validator> getValidators()
        {
            return validators;
        }

        public Chain<V> add(Validator validator)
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

        /**
         * Copies the other chain's validators into this list, so later additions to either chain
         * do not reach the other.
         */
        public Chain<V> addAll(Chain chain)
        {
            if(validators==null)
            {
                validators = new ArrayList<>();
            }
            if(chain!=null && chain.getValidators()!=null)
            {
                validators.addAll(chain.getValidators());
            }
            return this;
        }

        @Override
        public Result<V> validate()
        {
            if(validators!=null)
            {
                for(Validator validator : validators)
                {
                    Result result = validator.validate();
                    if(!result.isPassed())
                    {
                        return result;
                    }
                }
            }
            // With every validator passing, or none added, the success has a null key and value.
            return Result.success(null, null);
        }

        /**
         * 应该直接使用validate方法
         * @deprecated
         */
        @Override
        @Deprecated
        public Result<V> validateValue(V value)
        {
            return validate();
        }

        /**
         * 应该直接在add方法里面调用
         * @deprecated
         */
        @Override
        @Deprecated
        public Validator<V> and(Validator<V> validator)
        {
            return null;
        }
    }
}
