/*
 * Watches an EditText set up from a questionnaire extra and copies every edit into that extra's
 * value. For money-type extras it turns a lone dot into "0.", cuts input to two decimals and
 * stores the number scaled by 100 as a string. Other types store the trimmed text.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.question;

import android.text.TextUtils;

import java.math.BigDecimal;
import android.widget.EditText;

import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireInfo;
import com.common.library.ui.base.SimpleTextWatcher;

public class DecimalInputWatcher extends SimpleTextWatcher {

	private EditText editText;

	/**
	 * Maximum digits kept after the dot when truncating.
	 */
	private int decimalPlaces = 2;

	private QuestionnaireInfo.Extra extra;

	private boolean numeric;

	public DecimalInputWatcher(EditText editText, QuestionnaireInfo.Extra extra) {
		this.editText = editText;
		this.extra = extra;
		if (extra != null) {
			editText.setInputType(extra.getInputType());
			numeric = extra.getType() == QuestionnaireInfo.Extra.TYPE_INPUT_MONEY;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (numeric) {
			// Returns without updating the extra's value.
			if (s.toString().trim().equals(".")) {
				setText("0.");
				setSelection(2);
				return;
			}
			if (s.toString().contains(".")) {
				// Example: "12.345" has three digits after the dot at index 2, so it is cut to
				// index 2+2+1, giving "12.34".
				if ((s.length() - 1 - s.toString().indexOf(".")) > decimalPlaces) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + decimalPlaces + 1);
					setText(s);
					setSelection(s.length());
				}
			}
			if (extra != null) {
				extra.setValue(format(s.toString().trim()));
			}
		} else {
			if (extra != null) {
				extra.setValue(s.toString().trim());
			}
		}
	}

	private void setText(CharSequence text) {
		// Detaching the listener first stops setText from calling onTextChanged again.
		editText.removeTextChangedListener(this);
		editText.setText(text);
		editText.addTextChangedListener(this);
	}

	private void setSelection(int index) {
		if (editText.isFocused()) {
			editText.setSelection(index);
		}
	}

	private String format(String value) {
		if (TextUtils.isEmpty(value)) {
			return "-1";
		} else {
			try {
				// Example: "12.34" becomes 1234.0 and is returned as "1234.0". Empty or unparsable
				// text gives "-1".
				return String.valueOf(BigDecimal.valueOf(Double.valueOf(value)).movePointRight(2).doubleValue());
			} catch (Exception e) {
				return "-1";
			}
		}
	}
}
