/*
 * Strips emoji as text is typed: afterTextChanged runs filter, and when the text changed it writes
 * the cleaned text back, keeps the cursor in range and shows a toast. The changing flag stops its
 * own setText from being filtered a second time.
 */
package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/** Removes emoji (characters outside the Basic Multilingual Plane and symbol blocks) as they are typed. */
public class FilterEmoji implements TextWatcher {
    private final EditText editText;
    private final Context context;
    private boolean changing;

    public FilterEmoji(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText below fires afterTextChanged again; the flag makes that nested call return at
        // once.
        if (changing) {
            return;
        }
        String text = s.toString();
        String clean = filter(text);
        if (!clean.equals(text)) {
            changing = true;
            // Clamps the old cursor to the shorter text, e.g. "ab", a two-char emoji, "c" (length
            // 5, cursor 5) cleans to "abc", so sel = min(5, 3) = 3.
            int sel = Math.min(editText.getSelectionStart(), clean.length());
            editText.setText(clean);
            editText.setSelection(Math.max(sel, 0));
            changing = false;
            Toast.makeText(context, "不支持输入表情", Toast.LENGTH_SHORT).show();
        }
    }

    static String filter(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        // Steps by code point rather than char, so both halves of a surrogate pair are tested and
        // dropped together.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    static boolean isEmoji(int cp) {
        // Above 0xFFFF drops every supplementary character, emoji or not; the other ranges are
        // symbol blocks, variation selectors and the zero-width joiner.
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D;
    }
}
