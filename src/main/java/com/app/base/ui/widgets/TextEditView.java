/*
 * A labelled field view inflated from one layout, made of a name label, a value slot shared by an
 * EditText and a read-only TextView, and a right icon. Each value setter takes an editable flag
 * that picks which of the two views receives the change, then shows that view and hides the other,
 * so the flag of the latest call decides what is visible. State changes on the container are
 * copied to every child, setters return this for chaining, and null checks let a layout omit any
 * child.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.R;

/**
 * 文本编辑框
 */
public class TextEditView extends RelativeLayout {

    /**
     * Fields stay null if the inflated layout lacks the matching id, which is why every setter
     * checks them.
     */
    private TextView tvName, tvText;
    private EditText etText;
    private ImageView ivRight;

    public TextEditView(Context context) {
        super(context);
        init(context);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this container makes the layout's views children of this RelativeLayout, so
        // findViewById can locate them right after.
        LayoutInflater.from(context).inflate(R.layout.layout_view_text_edit, this, true);
        tvName = findViewById(R.id.tv_name);
        etText = findViewById(R.id.et_text);
        tvText = findViewById(R.id.tv_text);
        ivRight = findViewById(R.id.iv_arrow);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Children otherwise keep their own enabled state, so it is pushed to each one to let
        // state-based colors and drawables follow the container.
        super.setEnabled(enabled);
        if (tvName != null) {
            tvName.setEnabled(enabled);
        }

        if (etText != null) {
            etText.setEnabled(enabled);
        }

        if (tvText != null) {
            tvText.setEnabled(enabled);
        }

        if (ivRight != null) {
            ivRight.setEnabled(enabled);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Copied to each child for the same reason as in setEnabled, so selector resources on them
        // react to the container's selection.
        super.setSelected(selected);
        if (tvName != null) {
            tvName.setSelected(selected);
        }

        if (etText != null) {
            etText.setSelected(selected);
        }

        if (tvText != null) {
            tvText.setSelected(selected);
        }

        if (ivRight != null) {
            ivRight.setSelected(selected);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Mirrors the pressed state onto each child, e.g. so an arrow with a pressed drawable
        // changes when the row is tapped.
        super.setPressed(pressed);
        if (tvName != null) {
            tvName.setPressed(pressed);
        }

        if (etText != null) {
            etText.setPressed(pressed);
        }

        if (tvText != null) {
            tvText.setPressed(pressed);
        }

        if (ivRight != null) {
            ivRight.setPressed(pressed);
        }
    }

    public TextEditView setName(@StringRes int strResId) {
        if (tvName != null) {
            tvName.setText(strResId);
            // Setting the name also makes the label visible, whatever visibility it had before.
            tvName.setVisibility(VISIBLE);
        }
        return this;
    }


    public TextEditView setNameColor(@ColorInt int color) {
        if (tvName != null) {
            tvName.setTextColor(color);
            tvName.setVisibility(VISIBLE);
        }
        return this;
    }

    public TextEditView setNameColor(ColorStateList colors) {
        if (tvName != null) {
            tvName.setTextColor(colors);
            tvName.setVisibility(VISIBLE);
        }
        return this;
    }

    public TextEditView setText(CharSequence text, boolean editable) {
        // Text is written to only one of the two views and never copied to the other; e.g.
        // setText("a", true) followed by setEditable(false) shows the TextView with whatever it
        // held before, not "a".
        if (editable) {
            if (etText != null) {
                etText.setText(text);
                etText.setVisibility(VISIBLE);
            }
            if (tvText != null) {
                tvText.setVisibility(GONE);
            }
        } else {
            if (tvText != null) {
                tvText.setText(text);
                tvText.setVisibility(VISIBLE);
            }
            if (etText != null) {
                etText.setVisibility(GONE);
            }
        }
        return this;
    }

    public TextEditView setEditable(boolean editable) {
        if (editable) {
            if (etText != null) {
                // Switching to editable also re-enables the EditText, which setEnabled(false) may
                // have disabled; the text itself is left untouched.
                etText.setEnabled(true);
                etText.setVisibility(VISIBLE);
            }
            if (tvText != null) {
                tvText.setVisibility(GONE);
            }
        } else {
            if (tvText != null) {
                // The read-only view is re-enabled in the same way when switching back.
                tvText.setEnabled(true);
                tvText.setVisibility(VISIBLE);
            }
            if (etText != null) {
                etText.setVisibility(GONE);
            }
        }
        return this;
    }


    public TextEditView setTextColor(@ColorInt int color, boolean editable) {
        // Like setText, a colour call also switches the visible view, so setTextColor(c, false)
        // after setText(t, true) hides the EditText holding t.
        if (editable) {
            if (etText != null) {
                etText.setTextColor(color);
                etText.setVisibility(VISIBLE);
            }
            if (tvText != null) {
                tvText.setVisibility(GONE);
            }
        } else {
            if (tvText != null) {
                tvText.setTextColor(color);
                tvText.setVisibility(VISIBLE);
            }
            if (etText != null) {
                etText.setVisibility(GONE);
            }
        }
        return this;
    }

    public TextEditView setTextColor(ColorStateList colors, boolean editable) {
        if (editable) {
            if (etText != null) {
                etText.setTextColor(colors);
                etText.setVisibility(VISIBLE);
            }
            if (tvText != null) {
                tvText.setVisibility(GONE);
            }
        } else {
            if (tvText != null) {
                tvText.setTextColor(colors);
                tvText.setVisibility(VISIBLE);
            }
            if (etText != null) {
                etText.setVisibility(GONE);
            }
        }
        return this;
    }


    /**
     * Hints follow the same rule; the TextView hint only shows while its own text is empty.
     */
    public TextEditView setHint(@StringRes int strResId, boolean editable) {
        if (editable) {
            if (etText != null) {
                etText.setHint(strResId);
                etText.setVisibility(VISIBLE);
            }
            if (tvText != null) {
                tvText.setVisibility(GONE);
            }
        } else {
            if (tvText != null) {
                tvText.setHint(strResId);
                tvText.setVisibility(VISIBLE);
            }
            if (etText != null) {
                etText.setVisibility(GONE);
            }
        }
        return this;
    }

    public TextEditView setHintTextColor(@ColorInt int color, boolean editable) {
        if (editable) {
            if (etText != null) {
                etText.setHintTextColor(color);
                etText.setVisibility(VISIBLE);
            }
            if (tvText != null) {
                tvText.setVisibility(GONE);
            }
        } else {
            if (tvText != null) {
                tvText.setHintTextColor(color);
                tvText.setVisibility(VISIBLE);
            }
            if (etText != null) {
                etText.setVisibility(GONE);
            }
        }
        return this;
    }

    public TextEditView setHintTextColor(ColorStateList colors, boolean editable) {
        if (editable) {
            if (etText != null) {
                etText.setHintTextColor(colors);
                etText.setVisibility(VISIBLE);
            }
            if (tvText != null) {
                tvText.setVisibility(GONE);
            }
        } else {
            if (tvText != null) {
                tvText.setHintTextColor(colors);
                tvText.setVisibility(VISIBLE);
            }
            if (etText != null) {
                etText.setVisibility(GONE);
            }
        }
        return this;
    }

    public TextEditView setRightIconResId(int resId) {
        // A resId of 0 is ignored and leaves the icon as it is; hide the icon with
        // setRightIconVisibility instead.
        if (ivRight != null && resId != 0) {
            ivRight.setImageResource(resId);
            ivRight.setVisibility(VISIBLE);
        }
        return this;
    }

    public TextEditView setRightIconVisibility(int visibility) {
        if (ivRight != null) {
            // Accepts VISIBLE, INVISIBLE or GONE, as passed to View.setVisibility.
            ivRight.setVisibility(visibility);
        }
        return this;
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        if (ivRight != null) {
            // Unlike the other setters this returns void, so it ends a chain.
            ivRight.setOnClickListener(listener);
        }
    }

    public EditText getEditText() {
        // Gives direct access to the EditText, for example to add listeners; it is null if the
        // layout lacks that id.
        return etText;
    }

    public CharSequence getText(boolean editable) {
        // Unlike the setters, this reads the chosen view without a null check, so that view must
        // exist. The editable path returns a trimmed String, e.g. "  ab " gives "ab", while the
        // read-only path returns the TextView's text untrimmed.
        if (editable == true) {
            return etText.getText().toString().trim();
        } else {
            return tvText.getText();
        }
    }
}
