/*
 * Builds an email binding form with an email field, a verification code field, a code button and a
 * submit button. Each field gets a focus listener that recolors its hint and underline. It also
 * gets an InputWatcher that, after any edit to either field, recomputes the submit button's
 * clickable and enabled states and swaps both fields' left icons. Clicks on the two buttons only
 * record analytics events.
 */
package cn.elrotia.learn1.modules.user;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

/**
 * 绑定邮箱
 */
public class BindEmailActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {


    public TextView codeButton;
    public EditText emailInput;
    public EditText codeInput;
    public TextView submitButton;
    public View emailUnderline;
    public View codeUnderline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_bind_email);
        setHomeAsUpEnabled(true);

        emailInput = findViewById(R.id.email_input);
        codeInput = findViewById(R.id.edCode);
        codeButton = findViewById(R.id.code_btn);
        submitButton = findViewById(R.id.tv_btn_submit);
        emailUnderline = findViewById(R.id.tv_email_line);
        codeUnderline = findViewById(R.id.tv_us_line);

        bindFocusColors(emailInput, emailUnderline);
        bindFocusColors(codeInput, codeUnderline);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        emailInput.addTextChangedListener(new InputWatcher(emailInput, codeInput, submitButton));
        codeInput.addTextChangedListener(new InputWatcher(emailInput, codeInput, submitButton));
    }

    public final void setIconDrawable(EditText v, int iconId) {
        Drawable leftDrawable = getResources().getDrawable(iconId);
        // Compound drawables need bounds before setCompoundDrawables, so the icon is sized to its
        // minimum width and height. Only the left slot is filled, so any other compound drawables
        // on the field are removed.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        v.setCompoundDrawables(leftDrawable, null, null, null);
    }

    public void bindFocusColors(final EditText v1, final View v2) {
        v1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focused, the hint and underline share tab_line_pre_color; when unfocused,
                // the hint and underline take two different colors.
                if (hasFocus) {
                    v1.setHintTextColor(getResources().getColor(R.color.tab_line_pre_color));
                    v2.setBackgroundColor(getResources().getColor(R.color.tab_line_pre_color));
                } else {
                    v1.setHintTextColor(getResources().getColor(R.color.tab_line_normal_color));
                    v2.setBackgroundColor(getResources().getColor(R.color.backgroundColor_pc));
                }
            }
        });
    }

    /**
     * Both fields get a watcher built from the same three views, so an edit in either one
     * re-evaluates the button from both fields' current text.
     */
    public class InputWatcher implements TextWatcher {
        public TextView button;
        public EditText emailText;
        public EditText codeText;

        public InputWatcher(EditText emailText, EditText codeText, TextView button) {
            this.emailText = emailText;
            this.codeText = codeText;
            this.button = button;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clickable follows the raw length, so spaces count as content. The single & evaluates
            // both sides, and each side only reads a length.
            if (emailText.getText().length() > 0 & codeText.getText().length() > 0) {
                button.setClickable(true);
            } else {
                button.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled is set to true only when both trimmed texts are non-empty, and to false only
            // when either raw text is empty. For example, an email of two spaces with code 1
            // matches neither test, so enabled keeps its previous value.
            if (!TextUtils.isEmpty(emailText.getText().toString().trim()) && !TextUtils.isEmpty(codeText.getText().toString().trim())) {
                button.setEnabled(true);
            }
            if(TextUtils.isEmpty(emailText.getText().toString()) || TextUtils.isEmpty(codeText.getText().toString())) {
                button.setEnabled(false);
            }
            // Icons follow the trimmed text: the selected icon appears while the field has a
            // non-space character, and the plain icon otherwise.
            if (!TextUtils.isEmpty(emailText.getText().toString().trim())) {
                setIconDrawable(emailText, R.drawable.e3_emali_icon_selected);
            } else {
                setIconDrawable(emailText, R.drawable.e3_emali_icon);
            }
            if (!TextUtils.isEmpty(codeText.getText().toString().trim())) {
                setIconDrawable(codeText, R.drawable.e3_password_icon_selected);
            } else {
                setIconDrawable(codeText, R.drawable.e3_password_icon);
            }
        }
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_bind_email;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.code_btn) {
            StatsAgent.onEvent(this, "bind_code");
        } else if(id == R.id.tv_btn_submit) {
            StatsAgent.onEvent(this, "bind_submit");
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, BindEmailActivity.class);
    }
}
