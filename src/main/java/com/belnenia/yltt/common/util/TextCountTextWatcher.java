/*
 * A text watcher meant to be attached to the same EditText passed in. On every change it installs
 * a length limit on that field, writes the current length and the limit to the counter view, and
 * forwards the current text to an optional listener.
 */
package com.belnenia.yltt.common.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Limits the length of an EditText and shows "current/limit" in a counter view.
 */
public class TextCountTextWatcher implements TextWatcher {
    private TextView countTextView;
    private int limitTextCount;

    private EditText et;
    private TextChangedListener listener;

    public TextCountTextWatcher(int limitTextCount, EditText et, TextView countTextView) {
        this.countTextView = countTextView;
        this.et = et;
        this.limitTextCount = limitTextCount;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reinstalled on every change, replacing any other input filters already set on the field.
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitTextCount) });
        // Reads the length from et rather than from s, and shows it as current/limit, e.g.
        // "12/140".
        countTextView.setText(String.format("%d/%d", et.getText().length(), limitTextCount));
        // The listener is optional and receives the whole current text, not just the changed part.
        if(listener != null)
            listener.onTextChanged(et.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setonTextChangedListener(TextChangedListener listener){
        this.listener = listener;
    }

    public interface TextChangedListener{
        void onTextChanged(String text);
    }
}
