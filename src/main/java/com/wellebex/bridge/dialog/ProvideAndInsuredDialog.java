/*
 * The constructor only stores the texts and width ratio. onCreate applies them when the dialog
 * first builds its content, so they are fixed before show. The button's only action is to dismiss
 * the dialog.
 */
package com.wellebex.bridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.wellebex.R;

/**
 * A notice dialog: title, content and one button that closes it; its width is the given ratio of
 * the screen width.
 */
public class ProvideAndInsuredDialog extends Dialog {
    private final String title, content, buttonText;
    private final double widthRatio;

    public ProvideAndInsuredDialog(Context context, String title, String content, String buttonText, double widthRatio) {
        super(context);
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.widthRatio = widthRatio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wellebex_dialog_provide_and_insured);
        ((TextView) findViewById(R.id.dialogTitleTV)).setText(title);
        ((TextView) findViewById(R.id.dialogContentTV)).setText(content);
        TextView button = (TextView) findViewById(R.id.dialogButtonTV);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The width is taken from the screen's pixels. For example, a 1080 px screen with ratio
        // 0.8 gives 864 px, and the cast truncates any fraction. The height wraps the content.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (screenWidth * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
