/*
 * Converter that reads a TextView's current text as a String, returning null when the view itself
 * is null.
 */
package com.app.base.validation.view;

import android.widget.TextView;
import com.app.base.validation.Converter;

public class TextViewConverter implements Converter<TextView, String>
{
    @Override
    public String convert(TextView object)
    {
        return textOf(object);
    }

    public String textOf(TextView textView)
    {
        if(textView!=null)
        {
            return textView.getText().toString();
        }
        return null;
    }
}
