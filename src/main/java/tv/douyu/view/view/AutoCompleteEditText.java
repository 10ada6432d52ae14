/*
 * Email input that suggests whole addresses as the user types. After every edit the text is split
 * at the first '@' into a name part and a typed suffix. Each built-in suffix that starts with the
 * typed suffix is joined to the name, and the resulting list becomes the dropdown adapter. The
 * name part is also passed to the listener after each edit, and clicks on the field are forwarded
 * to it.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱输入框: 输入时下拉提示常用邮箱后缀(用户名 + 后缀)
 */
public class AutoCompleteEditText extends AutoCompleteTextView {

    private static final String[] EMAIL_SUFFIXES = {
            "@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com", "@gmail.com", "@hotmail.com", "@yahoo.com"
    };

    private AutoCompleteEditTextListener listener;

    public AutoCompleteEditText(Context context) {
        super(context);
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A threshold of 1 lets the dropdown open after a single character, so suggestions appear
        // as soon as one name letter is typed.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int at = text.indexOf('@');
                // Example: for "abc@1" the name is "abc" and the typed suffix is "@1", so only
                // suffixes starting with "@1" are kept. With no '@' the typed suffix is empty and
                // every suffix matches, because startsWith("") is true.
                String prefix = at >= 0 ? text.substring(0, at) : text;
                String typedSuffix = at >= 0 ? text.substring(at) : "";
                List<String> suggestions = new ArrayList<>();
                // An empty name, from empty text or text that starts with '@', gives an empty
                // list, so the dropdown has no entries.
                if (prefix.length() > 0) {
                    for (String suffix : EMAIL_SUFFIXES) {
                        if (suffix.startsWith(typedSuffix)) {
                            suggestions.add(prefix + suffix);
                        }
                    }
                }
                // A new adapter replaces the old one on every edit, rather than filtering the
                // existing one.
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
                if (listener != null) {
                    listener.onEmailChanged(prefix);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInputClick();
                }
            }
        });
    }

    public void setListener(AutoCompleteEditTextListener listener) {
        this.listener = listener;
    }

    public interface AutoCompleteEditTextListener {
        void onInputClick();

        void onEmailChanged(String emailPreffix);
    }
}
