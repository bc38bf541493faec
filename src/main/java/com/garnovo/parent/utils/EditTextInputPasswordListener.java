package com.garnovo.parent.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 密码输入框：只允许字母、数字和英文符号，最长 18 位，输入了别的字符时去掉并提示
 */
public class EditTextInputPasswordListener implements TextWatcher {

	private static final int MAX_LENGTH = 18;
	private final Context context;
	private final EditText editText;

	public EditTextInputPasswordListener(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String valid = text.replaceAll("[^\\x21-\\x7E]", "");
		if (valid.length() > MAX_LENGTH) {
			valid = valid.substring(0, MAX_LENGTH);
		}
		if (!valid.equals(text)) {
			SysUtil.showShortToast(context, "密码只能由字母、数字和符号组成，最多" + MAX_LENGTH + "位");
			editText.setText(valid);
			editText.setSelection(valid.length());
		}
	}
}
